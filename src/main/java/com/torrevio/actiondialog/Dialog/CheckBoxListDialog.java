/*
 * Wraps an AndroidX AlertDialog that shows a multi-choice checkbox list with OK and Cancel
 * buttons. The constructor builds and styles the dialog at once and forwards each checkbox toggle
 * to the caller's listener and each button press to the given click listeners. show() applies the
 * cancelable flag and then displays the dialog, and dismiss() is ignored while the dialog is
 * locked. Cancelling by back press or outside touch reaches whichever ICancelClickListener is
 * stored at that moment. Title and description text views exist only once they are supplied
 * through setTitle and setDescription.
 */
package com.torrevio.actiondialog.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torrevio.actiondialog.R;

public class CheckBoxListDialog extends BaseAlertDialog {


    private TextView title;
    private TextView description;

    private boolean allowAnimation = true;
    private boolean cancelable = true;
    private boolean isLocked = false;
    private ICancelClickListener mCancelClickListener = null;
    private DialogInterface.OnClickListener onPositiveButton = null;
    private DialogInterface.OnClickListener onNegativeButton = null;

    private ListView listView;

    /**
     * Each index in checkedItems marks whether the item at the same index starts checked, and null
     * means nothing is pre-checked; dialouge_title must not be null.
     */
    public CheckBoxListDialog(final Context context,
                              String dialouge_title,
                              final String[] items,
                              final boolean[] checkedItems,
                              final DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener,
                              DialogInterface.OnClickListener onPositiveButton,
                              DialogInterface.OnClickListener onNegativeButton
    ) {
        this.context = context;
        this.onNegativeButton = onNegativeButton;
        this.onPositiveButton = onPositiveButton;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        // An empty string skips setTitle, so the dialog gets no title, while a null title throws
        // here.
        if (!dialouge_title.isEmpty()) builder.setTitle(dialouge_title);

        // Specify the list array, the items to be selected by default (null for none),
        // and the listener through which to receive callbacks when items are selected
        builder.setMultiChoiceItems(items, checkedItems,
                new DialogInterface.OnMultiChoiceClickListener() {
                    // Passes each toggle, with the item index and its new checked state, to the
                    // caller's listener, which must be non-null or the tap throws.
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        onMultiChoiceClickListener.onClick(dialog, which, isChecked);
                    }
                });
        // Set the action buttons
        builder.setPositiveButton("OK", onPositiveButton);
        // Either button listener may be null, because AlertDialog closes the dialog on any button
        // press by itself, without going through this class's dismiss().
        builder.setNegativeButton("Cancel", onNegativeButton);

        builder.setView(dialogView);

        dialog = builder.create();

        // getWindow() is only usable after create(), which is why styling follows it; the default
        // frame is replaced by the library drawable.
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ui_dialog_design));
        if (allowAnimation) {

            dialog.getWindow().getAttributes().windowAnimations = R.style.customDialogAnimation;
        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The field is read when cancelling happens, so a listener set after construction
                // still fires, and with none set cancelling just closes the dialog.
                if (mCancelClickListener != null) {
                    mCancelClickListener.onCancelClick();
                }
            }
        });



    }


    /**
     * Shows the title view and then sets its text; if no view was supplied through setTitle, the
     * NullPointerException is caught and printed, and the call changes nothing.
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
        // cancelable is applied here rather than in the constructor, so setCancelable takes effect
        // on the next show().
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    @Override
    public void dismiss() {
        // The lock blocks only direct dismiss calls; the OK and Cancel buttons and, when
        // cancelable, the back press still close the dialog.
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

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnPositiveButton(DialogInterface.OnClickListener onPositiveButton) {
        this.onPositiveButton = onPositiveButton;
    }

    public void setOnNegativeButton(DialogInterface.OnClickListener onNegativeButton) {
        this.onNegativeButton = onNegativeButton;
    }

}
