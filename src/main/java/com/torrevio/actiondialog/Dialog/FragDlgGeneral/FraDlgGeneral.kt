/*
 * Shows a dialog in one of two forms, chosen by the arguments that onCreateDialog reads first.
 * When "notAlertDialog" is true it returns a plain Dialog whose content is the layout from
 * onCreateView: title, message, an optional child fragment and OK and Cancel buttons that report
 * to dlgFragment. Otherwise it builds an AlertDialog with positive, negative and neutral buttons
 * that report to alertDialogListener. The caller sets customFragment and the listeners as
 * properties before showing the dialog, since they are read while the views are built.
 */
package com.torrevio.actiondialog.Dialog.FragDlgGeneral

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.torrevio.actiondialog.R

/*
This Class implement a Custom AlertDialog where
Buttons take the actual name of the AlertDialog Buttons
*/
class FraDlgGeneral: DialogFragment() {
    /**
     * Assigned only in onCreateDialog; with no arguments they stay unset and reading them throws.
     */
    private lateinit var title: String
    private lateinit var message: String

    private lateinit var btnPosText: String
    private var btnPosEnabled: Boolean = true
    private var btnPosVisible: Boolean = true

    private lateinit var btnNegText: String
    private lateinit var btnNeuText: String

    private lateinit var dialog_title: TextView
    private lateinit var dialog_description: TextView
    private lateinit var customView: FrameLayout
    var btnOk: Button ?= null
    var btnCancel: Button ?= null

    /**
     * Must be set before the view is created; it is placed into customView and passed to both
     * dlgFragment callbacks.
     */
    var customFragment:Fragment? = null

    var dlgFragment: IDlgFragment ?= null

    var alertDialogListener: OnAlertDialogClickListener ?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.dlg_frg_general, container, false)
        dialog_title = view.findViewById(R.id.dialog_title)
        dialog_description = view.findViewById(R.id.dialog_description)
        customView = view.findViewById(R.id.customView)

        // Hosts the fragment inside customView through the child fragment manager under the tag
        // "dlgframe".
        customFragment?.let {
            val transaction: FragmentTransaction = childFragmentManager. beginTransaction()
            val prev: Fragment? = fragmentManager?.findFragmentByTag("dlgframe")
            if (prev != null) {
                transaction.remove(prev)
            }

            transaction.addToBackStack(null)
            transaction.replace(R.id.customView, customFragment!!,"dlgframe")
            transaction.commit();
        }

        btnOk = view.findViewById(R.id.btnOk)
        btnOk?.isEnabled = btnPosEnabled
        // INVISIBLE keeps the button's space in the layout, so the Cancel button does not shift.
        btnOk?.visibility = if (btnPosVisible) View.VISIBLE else View.INVISIBLE

        btnCancel = view.findViewById(R.id.btnCancel)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Transparent, so only the layout's own background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.windowAnimations = R.style.customDialogAnimation
        // Relies on onCreateDialog having already read the arguments, which the dialog lifecycle
        // runs before the view is built.
        dialog_title.text = title

        dialog_description.text = message

        // Each button passes the hosted fragment, or null when none was set, and then closes the
        // dialog.
        btnOk?.setOnClickListener {
            dlgFragment?.onPositiveClickListener(customFragment)
            this.dismiss()
        }

        btnCancel?.setOnClickListener {
            dlgFragment?.onNegativeClickListener(customFragment)
            this.dismiss()
        }
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing strings become empty and the OK flags default to true.
        arguments?.let {
            title = it.getString("title") ?: ""
            message = it.getString("message") ?: ""
            btnPosText = it.getString("btnpostext") ?: ""
            btnNegText = it.getString("btnnegtext") ?: ""
            btnNeuText = it.getString("btnneutext") ?: ""
            btnPosEnabled = it.getBoolean("BtnOKEnabled", true)
            btnPosVisible = it.getBoolean("BtnOKVisible", true)

            // A plain Dialog takes the layout from onCreateView as its content, so the custom
            // layout is used.
            if(it.getBoolean("notAlertDialog")){
                return super.onCreateDialog(savedInstanceState)
            }
        }

        // Each button forwards the DialogInterface and its button id, such as
        // DialogInterface.BUTTON_POSITIVE, to the listener.
        val builder = AlertDialog.Builder(this.getContext())
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(
            btnPosText
        ) { dialog, id -> alertDialogListener?.onPositiveClick(dialog, id) }
        builder.setNegativeButton(
            btnNegText
        ) { dialog, id -> alertDialogListener?.onNegativeClick(dialog, id) }
        builder.setNeutralButton(
                btnNeuText
        ) { dialog, id -> alertDialogListener?.onNeutralClick(dialog, id) }

            return builder.create()

    }

    private fun initFragment(view: View){
        val layout1: FrameLayout = view.findViewById(R.id.customView)

    }


    /*
    Local Interface
     */

    interface IDlgFragment{
        /**
         * Gets customFragment as it was when the button was clicked.
         */
        fun onPositiveClickListener(fragment: Fragment?)
        fun onNegativeClickListener(fragment: Fragment?)
    }

}
