package com.galmeren.utill;

import android.util.Patterns;

/**
 * Class to check the format of an e-mail address
 *
 */
public class EmailValidator {

    public static boolean isValid(String email) {
        // The whole string must match the platform's EMAIL_ADDRESS pattern, not just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
