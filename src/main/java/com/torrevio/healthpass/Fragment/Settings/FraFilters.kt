/*
 * Edits five stored settings: a default directory and four filter strings for vaccination, rapid
 * test, self test and self test edu. onGetData fetches the AppSharePreferences singleton, and
 * onUpdateUI copies its stored values into the text fields. Each small reset button only puts the
 * default value into its own field. Nothing is written back until Save calls onSetData, which then
 * stores all five fields together. Leaving the screen without tapping Save keeps the earlier
 * stored values.
 */
package com.torrevio.healthpass.Fragment.Settings

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import com.torrevio.ElxApp.AppSharePrefernces.AppSharePreferences
import com.torrevio.healthpass.Fragment.BaseFragment
import com.torrevio.healthpass.R
import com.google.android.material.textfield.TextInputLayout

class FraFilters : BaseFragment() {

    companion object {
        val TAG = FraFilters::class.java.simpleName
    }

    /**
     * Shared preferences instance, assigned in onGetData and read by both onUpdateUI and
     * onSetData.
     */
    lateinit var defSettings: AppSharePreferences
    lateinit var tiDir: TextInputLayout
    lateinit var tiVaccination: TextInputLayout
    lateinit var tiRapidTest: TextInputLayout
    lateinit var tiSelfTest: TextInputLayout
    lateinit var tiSelfTestEdu: TextInputLayout

    lateinit var btnDefDir: ImageButton
    lateinit var btnDefVaccination: ImageButton
    lateinit var btnDefRapidTest: ImageButton
    lateinit var btnDefSelfTest: ImageButton
    lateinit var btnDefSelfTestEdu: ImageButton
    lateinit var btnSave: Button


    override fun getLauoutID(): Int? = R.layout.fra_filters
    override fun setLauoutID(value: Int?) {}

    /**
     * Adds nothing to the inherited behavior; it only passes the call to the base class.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onGetData() {
        super.onGetData()
        // requireContext throws if the fragment is detached; this must run before onUpdateUI or
        // onSetData touches the lateinit field.
        defSettings = AppSharePreferences.getInstance(requireContext())
    }

    override fun onInitUI(view: View, savedInstanceState: Bundle?) {
        super.onInitUI(view, savedInstanceState)

        tiDir = view.findViewById(R.id.tiDir)
        tiVaccination = view.findViewById(R.id.tiVaccination)
        tiRapidTest = view.findViewById(R.id.tiRapidTest)
        tiSelfTest = view.findViewById(R.id.tiSelfTest)
        tiSelfTestEdu = view.findViewById(R.id.tiSelfTestEdu)

        btnDefDir = view.findViewById(R.id.btnDefDir)
        btnDefVaccination = view.findViewById(R.id.btnDefVaccination)
        btnDefRapidTest = view.findViewById(R.id.btnDefRapidTest)
        btnDefSelfTest = view.findViewById(R.id.btnDefSelfTest)
        btnDefSelfTestEdu = view.findViewById(R.id.btnDefSelfTestEdu)

        btnSave = view.findViewById(R.id.btnSave)
    }

    override fun onUpdateUI() {
        super.onUpdateUI()
        // editText is nullable in TextInputLayout, so a layout without an inner EditText is
        // skipped silently instead of crashing.
        tiDir.editText?.setText(defSettings.getDefDir())
        tiVaccination.editText?.setText(defSettings.getDefFilterVCN())
        tiRapidTest.editText?.setText(defSettings.getDefFilterRPT())
        tiSelfTest.editText?.setText(defSettings.getDefFilterSLT())
        tiSelfTestEdu.editText?.setText(defSettings.getDefFilterSLT_EDU())
    }

    override fun onInitListeners(view: View) {
        super.onInitListeners(view)
        // Each "default" button restores the corresponding field to its default value
        btnDefDir.setOnClickListener {
            // The directory default is not a string resource. It is computed at tap time as the
            // path of the device's public Downloads directory.
            tiDir.editText?.setText(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                ).toString()
            )
        }
        btnDefVaccination.setOnClickListener {
            tiVaccination.editText?.setText(this.getString(R.string.def_filter_vac))
        }
        btnDefRapidTest.setOnClickListener {
            tiRapidTest.editText?.setText(this.getString(R.string.def_filter_rpt))
        }
        btnDefSelfTest.setOnClickListener {
            tiSelfTest.editText?.setText(this.getString(R.string.def_filter_slt))
        }
        btnDefSelfTestEdu.setOnClickListener {
            tiSelfTestEdu.editText?.setText(this.getString(R.string.def_filter_slt_edu))
        }

        // This is the only place that persists the form; the reset buttons above change only the
        // visible text.
        btnSave.setOnClickListener {
            onSetData()
        }
    }

    override fun onSetData() {
        super.onSetData()
        // All five values are saved in one pass, so a field left unchanged is still written back
        // with the text it currently shows.
        defSettings.setDefDir(tiDir.editText?.text.toString())
        defSettings.setDefFilterVCN(tiVaccination.editText?.text.toString())
        defSettings.setDefFilterRPT(tiRapidTest.editText?.text.toString())
        defSettings.setDefFilterSLT(tiSelfTest.editText?.text.toString())
        defSettings.setDefFilterSLT_EDU(tiSelfTestEdu.editText?.text.toString())


    }


}
