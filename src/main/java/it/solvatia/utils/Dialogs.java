/*
 * Static dialog helpers. ShowMessage builds and shows an alert whose single OK button has no
 * listener, so pressing it only closes the alert. GetLoadingDialog only configures a progress
 * dialog; the caller must show and dismiss it.
 */
package it.solvatia.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class Dialogs {
    // Show Message in a dialog
    public static void ShowMessage(Context _context, String _title, String _message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setMessage(_message)
                .setTitle(_title)
                .setPositiveButton("OK", null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Loading dialog
    public static ProgressDialog GetLoadingDialog(Context _context, String _title, String _message) {
        // Create a progressdialog
        ProgressDialog mProgressDialog = new ProgressDialog(_context);
        // Set progressdialog title
        mProgressDialog.setTitle(_title);
        // Set progressdialog message
        mProgressDialog.setMessage(_message);
        mProgressDialog.setIndeterminate(false);
        // Return progressdialog
        return mProgressDialog;
    }
}
