package com.torrevio.actiondialog.Dialog;

import android.graphics.drawable.Drawable;

/**
 * One row of an ActionDialog: its icon, its title and what a tap on it runs.
 */
public class ActionItem {

    private final Drawable icon;
    private final String title;
    private final ActionItemClickListener actionItemClickListener;

    public ActionItem(Drawable icon, String title, ActionItemClickListener actionItemClickListener) {
        this.icon = icon;
        this.title = title;
        this.actionItemClickListener = actionItemClickListener;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public ActionItemClickListener getActionItemClickListener() {
        return actionItemClickListener;
    }
}
