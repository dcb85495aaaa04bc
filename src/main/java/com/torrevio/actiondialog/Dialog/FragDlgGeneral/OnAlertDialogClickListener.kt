/*
 * Callbacks for FraDlgGeneral's three AlertDialog buttons, each given the dialog and the clicked
 * button's id.
 */
package com.torrevio.actiondialog.Dialog.FragDlgGeneral

import android.content.DialogInterface

interface OnAlertDialogClickListener {
    fun onPositiveClick(dialog: DialogInterface, id: Int)
    fun onNegativeClick(dialog: DialogInterface, id: Int)
    fun onNeutralClick(dialog: DialogInterface, id: Int)
}
