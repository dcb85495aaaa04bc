/*
 * Abstract base for dialogs that wrap an AlertDialog: subclasses fill the package-private context,
 * dialog and dialogView fields and expose them, while show and dismiss control display.
 */
package com.torrevio.actiondialog.Dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public abstract class BaseAlertDialog {
    public final static String TAG = "CrofisAlertDialog";

    Context context;
    AlertDialog dialog;
    View dialogView;

    public abstract void show();
    public abstract void dismiss();
    public abstract AlertDialog getDialog() ;
    public abstract View getDialogView() ;
    public abstract Context getContext();

    public interface OnClickListener {
        void onClick(View view, BaseAlertDialog dialog);
    }

}
