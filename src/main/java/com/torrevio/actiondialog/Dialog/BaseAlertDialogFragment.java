/*
 * Fragment counterpart of BaseAlertDialog that redeclares DialogFragment's dismiss, getDialog and
 * getContext as abstract, so every concrete subclass must supply them, with getDialog narrowed to
 * return an AlertDialog.
 */
package com.torrevio.actiondialog.Dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public abstract class BaseAlertDialogFragment extends DialogFragment {
    public final static String TAG = "CrofisAlertDialog";

    Context context;
    AlertDialog dialog;
    View dialogView;

    public abstract void dismiss();
    public abstract AlertDialog getDialog() ;
    public abstract View getDialogView() ;
    public abstract Context getContext();

    public interface OnClickListener {
        void onClick(View view, BaseAlertDialogFragment dialog);
    }

}
