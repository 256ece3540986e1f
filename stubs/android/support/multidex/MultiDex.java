/*
 * Stand-in for the support library's MultiDex (not served by a registry). The runtime that hosts
 * the app here loads every dex file itself, so install has nothing to do.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    /**
     * Does nothing here; the support library's install loads secondary dex files on older Android.
     */
    public static void install(Context context) {
    }
}
