/*
 * Wraps an AlertDialog whose whole content is the inflated ui_progress_dialog layout, with a
 * transparent window so only that layout is drawn. The constructor looks up the title and
 * description views and makes a tap on the layout's background view close the dialog unless it is
 * locked. show() always makes the dialog cancelable, so back press and outside taps cancel it and
 * notify whichever ICancelClickListener is set at that moment. Direct dismiss() calls and
 * background taps are ignored while the dialog is locked.
 */
package com.torrevio.actiondialog.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torrevio.actiondialog.R;

public class ProgressDialog extends BaseAlertDialog {


    private TextView title;
    private TextView description;

    private boolean allowAnimation = true;
    private boolean isLocked = false;
    private ICancelClickListener mCancelClickListener = null;

    public ProgressDialog(final Context context) {
        this.context = context;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        dialogView = LayoutInflater.from(this.context).inflate(R.layout.ui_progress_dialog, null);

        // Both views come from the inflated layout, so unlike in CheckBoxListDialog the text
        // setters work without supplying views first.
        title = (TextView) dialogView.findViewById(R.id.dialog_title);
        description = (TextView) dialogView.findViewById(R.id.dialog_description);



        // Tapping the background view closes the dialog unless it is locked.
        dialogView.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLocked) dismiss();
            }
        });

        builder.setView(dialogView);

        dialog = builder.create();

        // A transparent window background means only what the layout itself draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (allowAnimation) {

            dialog.getWindow().getAttributes().windowAnimations = R.style.customDialogAnimation;
        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The field is read when cancelling happens, so setmCancelClickListener works even
                // after construction.
                if (mCancelClickListener != null) {
                    mCancelClickListener.onCancelClick();
                }
            }
        });


    }


    /**
     * Shows the title view and sets its text; the NullPointerException catch only matters if
     * setTitle has replaced the view with null.
     */
    public void setDialogTitle(String t) {
        try {
            setTitleVisable(true);
            title.setText(t);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setDialogDescription(String d) {
        try {
            setDescriptionVisable(true);
            description.setText(d);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden title takes no space in the layout.
     */
    public void setTitleVisable(boolean v) {
        try {
            if (v) {
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setDescriptionVisable(boolean v) {
        try {
            if (v) {
                description.setVisibility(View.VISIBLE);
            } else {
                description.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void show() {
        // Always cancelable, whatever the lock says, so a locked dialog can still be closed by
        // back press, and that press fires the cancel listener.
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void dismiss() {
        // Locked dialogs ignore both direct dismiss calls and background taps.
        if (!isLocked) {
            dialog.dismiss();
        }
    }

    @Override
    public AlertDialog getDialog() {
        return dialog;
    }

    @Override
    public View getDialogView() {
        return dialogView;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Swapping the view only changes which TextView the text setters write to; it does not change
     * the dialog's layout.
     */
    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getDescription() {
        return description;
    }

    public void setDescription(TextView description) {
        this.description = description;
    }

    public boolean isAllowAnimation() {
        return allowAnimation;
    }

    public void setAllowAnimation(boolean allowAnimation) {
        this.allowAnimation = allowAnimation;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public ICancelClickListener getmCancelClickListener() {
        return mCancelClickListener;
    }

    public void setmCancelClickListener(ICancelClickListener mCancelClickListener) {
        this.mCancelClickListener = mCancelClickListener;
    }
}
