package com.galmeren.utill;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Class to show a message in a dialog with an OK button
 *
 */
public class ShowDialog {

    /**
     * OK only cancels the dialog; no result goes back to the caller, so the caller cannot wait on
     * the user's answer.
     */
    public void showMsg(Context context, String msg) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).create().show();
    }
}
