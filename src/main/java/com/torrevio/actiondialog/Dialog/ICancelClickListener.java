/*
 * Single no-argument callback that both dialogs call from their cancel listener.
 */
package com.torrevio.actiondialog.Dialog;

public interface ICancelClickListener {
    void onCancelClick();
}
