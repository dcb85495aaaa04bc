/*
 * Settings screen for editing the mail recipient, subject and body kept in AppSharePreferences.
 * onInitUI binds the views, onInitListeners wires the save button, onUpdateUI fills the fields
 * from stored values, and saveSettings writes them back. Saving happens both when the button is
 * pressed (through onSetData) and on every onPause, so edits are kept even without pressing save.
 */
package com.torrevio.ElxApp.Fragment.Settings

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.torrevio.ElxApp.AppSharePrefernces.AppSharePreferences
import com.torrevio.healthpass.Fragment.BaseFragment
import com.torrevio.healthpass.R
import com.google.android.material.textfield.TextInputLayout

class FraGeneral: BaseFragment()
{
    companion object
    {
        val TAG = FraGeneral::class.java.simpleName
    }


    /**
     * These are assigned in onInitUI. onInitListeners, onUpdateUI and saveSettings use them, so
     * any of these running before onInitUI throws an uninitialized-property error.
     */
    lateinit var tiTo: TextInputLayout                                    // 받는사람
    lateinit var tiSubject: TextInputLayout                               // 제목
    lateinit var tiBody: TextInputLayout                                  // 본문
    lateinit var btnSave: Button                                          // 저장


    override fun getLauoutID(): Int?
    {
        return R.layout.fra_settings_gen
    }

    override fun setLauoutID(value: Int?)
    {}

    override fun onGetData()
    {
        super.onGetData()
    }

    override fun onInitListeners(view: View)
    {
        super.onInitListeners(view)
        btnSave.setOnClickListener { onSetData() }
    }

    override fun onInitUI(view: View, savedInstanceState: Bundle?)
    {
        super.onInitUI(view, savedInstanceState)

        tiTo = view.findViewById(R.id.tiTo)
        tiSubject = view.findViewById(R.id.tiSubject)
        tiBody = view.findViewById(R.id.tiBody)
        btnSave = view.findViewById(R.id.btnSave)
    }

    override fun onUpdateUI()
    {
        super.onUpdateUI()

        // Missing keys come back as empty strings, so the fields show blank text until something
        // is saved.
        var preferences = AppSharePreferences.getInstance(context!!)

        tiTo.editText?.setText(preferences.getTo())
        tiSubject.editText?.setText(preferences.getSubject())
        tiBody.editText?.setText(preferences.getMessage())
    }

    override fun onSetData()
    {
        super.onSetData()
        saveSettings()
    }

    private fun saveSettings()
    {
        // context!! throws if the fragment has no context.
        var preferences = AppSharePreferences.getInstance(context!!)

        // Each setter runs its own apply(), so the three values are written as three separate
        // edits.
        preferences.setTo(tiTo.editText?.text.toString())
        preferences.setSubject(tiSubject.editText?.text.toString())
        preferences.setMessage(tiBody.editText?.text.toString())
    }

    override fun onPause()
    {
        super.onPause()
        saveSettings()
    }
}
