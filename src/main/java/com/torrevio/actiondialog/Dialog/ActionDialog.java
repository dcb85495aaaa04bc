/*
 * Builds an AlertDialog from the ui_action_dialog layout and fills its actionList container with
 * one row per ActionItem, in list order. The constructor does all the building, so the inherited
 * dialog and dialogView fields are ready before show, dismiss or any getter is called. The title
 * and description setters also switch their views back to visible.
 */
package com.torrevio.actiondialog.Dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torrevio.actiondialog.R;

import java.util.List;

/**
 * Dialog listing actions, one row (icon and title) per ActionItem. A tap on a row closes the
 * dialog and runs that item's action. Title and description are hidden until set.
 */
public class ActionDialog extends BaseAlertDialog {

    /**
     * Both are found in the inflated view by the constructor, and every getter and setter below
     * uses them, so the layout must contain dialog_title and dialog_description.
     */
    private TextView title;
    private TextView description;

    /**
     * context is stored first because createRow and dp read it while rows are built; an empty
     * items list gives a dialog with no rows.
     */
    public ActionDialog(final Context context, List<ActionItem> items) {
        this.context = context;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // Inflated with no parent, so the root's layout params take effect only once
        // builder.setView places the view in the dialog.
        dialogView = LayoutInflater.from(this.context).inflate(R.layout.ui_action_dialog, null);

        title = (TextView) dialogView.findViewById(R.id.dialog_title);
        description = (TextView) dialogView.findViewById(R.id.dialog_description);

        LinearLayout actionList = (LinearLayout) dialogView.findViewById(R.id.actionList);
        for (ActionItem item : items) {
            actionList.addView(createRow(item));
        }

        builder.setView(dialogView);

        // The window tweaks below come after create() because they work on the created dialog's
        // window.
        dialog = builder.create();

        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ui_dialog_design));
        dialog.getWindow().getAttributes().windowAnimations = R.style.customDialogAnimation;
    }

    /**
     * Rows are built in code: the item's title at 16sp, with 12dp padding on every side and
     * between icon and text; at density 2.0 that padding is 24px.
     */
    private View createRow(final ActionItem item) {
        int padding = dp(12);
        TextView row = new TextView(context);
        row.setText(item.getTitle());
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);

        // An item with no icon gets a text-only row. setBounds is needed because
        // setCompoundDrawablesRelative draws the drawable at its own bounds, here 24dp square
        // (72px at density 3.0), on the start side.
        Drawable icon = item.getIcon();
        if (icon != null) {
            icon.setBounds(0, 0, dp(24), dp(24));
            row.setCompoundDrawablesRelative(icon, null, null, null);
        }

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the action runs; an item whose listener is null
                // throws a NullPointerException after the dialog has already closed.
                dismiss();
                item.getActionItemClickListener().onActionSelected();
            }
        });
        return row;
    }

    /**
     * Scales by display density and truncates toward zero: 12dp at density 1.5 is 18px, and 12dp
     * at density 1.33 is 15.96, which becomes 15.
     */
    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public String getDialogTitle() {
        return title.getText().toString();
    }

    /**
     * Setting text also makes the view visible again, even after an earlier
     * setTitleVisable(false).
     */
    public void setDialogTitle(String t) {
        setTitleVisable(true);
        title.setText(t);
    }

    public String getDialogDescription() {
        return description.getText().toString();
    }

    public void setDialogDescription(String d) {
        setDescriptionVisable(true);
        description.setText(d);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden title takes no space in the layout.
     */
    public void setTitleVisable(boolean v) {
        title.setVisibility(v ? View.VISIBLE : View.GONE);
    }

    public void setDescriptionVisable(boolean v) {
        description.setVisibility(v ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        // Each call reuses the one dialog made in the constructor, so it can be shown again after
        // a dismiss.
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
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
}
