/*
 * Edits a message template of recipient, subject and body kept in AppSharePreferences. onInitUI
 * binds the three input layouts and the save button. onInitListeners wires the button, and
 * onUpdateUI copies the stored values into the fields. The views are lateinit, so onInitUI must
 * run before any hook that touches them. Edits are written back both on the button and in onPause,
 * so leaving the screen also saves.
 */
package com.torrevio.ElxApp.Fragment.Settings

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.torrevio.ElxApp.AppSharePrefernces.AppSharePreferences
import com.torrevio.healthpass.Fragment.BaseFragment
import com.torrevio.healthpass.R
import com.google.android.material.textfield.TextInputLayout

class FraMsgTemplate : BaseFragment() {
    companion object {
        val TAG = FraMsgTemplate::class.java.simpleName
    }
    lateinit var tiTo: TextInputLayout
    lateinit var tiSubject: TextInputLayout
    lateinit var tiBody: TextInputLayout
    lateinit var btnSave: Button

    override fun getLauoutID(): Int? {
        return R.layout.fra_settings_msg
    }

    /**
     * The layout is fixed by getLauoutID, so a value passed here is ignored.
     */
    override fun setLauoutID(value: Int?) {
    }

    override fun onGetData() {
        super.onGetData()
    }

    override fun onInitListeners(view: View) {
        super.onInitListeners(view)
        btnSave.setOnClickListener {
            onSetData()
        }
    }

    override fun onInitUI(view: View, savedInstanceState: Bundle?) {
        super.onInitUI(view, savedInstanceState)
        tiTo = view.findViewById(R.id.tiTo)
        tiSubject = view.findViewById(R.id.tiSubject)
        tiBody = view.findViewById(R.id.tiBody)
        btnSave = view.findViewById(R.id.btnSave)
    }

    override fun onUpdateUI() {
        super.onUpdateUI()
        val preferences = AppSharePreferences.getInstance(context!!)
        tiTo.editText?.setText(preferences.getTo())
        tiSubject.editText?.setText(preferences.getSubject())
        tiBody.editText?.setText(preferences.getMessage())
    }

    override fun onSetData() {
        super.onSetData()
        saveSettings()
    }

    private fun saveSettings() {
        val preferences = AppSharePreferences.getInstance(context!!)
        // If a layout has no EditText, the null text's toString stores the string "null".
        preferences.setTo(tiTo.editText?.text.toString())
        preferences.setSubject(tiSubject.editText?.text.toString())
        preferences.setMessage(tiBody.editText?.text.toString())
    }

    override fun onPause() {
        super.onPause()
        saveSettings()
    }
}
