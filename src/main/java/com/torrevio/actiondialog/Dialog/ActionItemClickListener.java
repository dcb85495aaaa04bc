/*
 * Single callback with no arguments or result, fired on selection.
 */
package com.torrevio.actiondialog.Dialog;

public interface ActionItemClickListener {
    void onActionSelected();


}
