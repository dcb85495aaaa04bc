/*
 * Lets the user switch the app between dark and light themes and supplies the language choices to
 * the shared appearance base class. The theme choice is kept in the AppSharePreferences singleton,
 * which onGetData fetches for onUpdateUI to read. Tapping the theme button saves the opposite
 * theme, applies its resource to the host activity and recreates that activity so the views are
 * rebuilt with it. The theme button's label always names the theme a tap would switch to, not the
 * current one.
 */
package com.torrevio.healthpass.Fragment.Settings

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.torrevio.ElxApp.AppSharePrefernces.AppSharePreferences
import com.torrevio.ElxApp.Theme.Themes
import com.torrevio.elxsettings.ElxFraAppearance
import com.torrevio.healthpass.ElxMatrixMainActivity
import com.torrevio.healthpass.R
import java.util.ArrayList
import java.util.Locale

class FraAppearance : ElxFraAppearance() {
    companion object {
        val TAG = FraAppearance::class.java.simpleName
    }

    private lateinit var btn_thene: Button
    private lateinit var btn_UI: Button
    private lateinit var sharePreferences: AppSharePreferences


    private var rLanguages: Map<String, String>? = null
    private var flgActrecreate: Boolean = false


    /**
     * The layout is fixed; the matching setter ignores any value passed to it.
     */
    override fun getLauoutID(): Int? {
        return R.layout.fra_appearance
    }

    override fun setLauoutID(value: Int?) {
    }


    override fun onGetData() {
        super.onGetData()

        // context!! throws if the fragment is not attached. onUpdateUI reads this lateinit field,
        // so it must be assigned before that runs.
        sharePreferences = AppSharePreferences.getInstance(context!!)
    }

    override fun onInitUI(view: View, savedInstanceState: Bundle?) {
        super.onInitUI(view, savedInstanceState)
        btn_thene = view.findViewById(R.id.btn_thene)

        btn_UI = view.findViewById(R.id.btn_UI)
        // The second button is looked up only to hide it, which leaves the theme toggle as the
        // only visible button.
        btn_UI.visibility = View.GONE
    }


    override fun onInitListeners(view: View) {
        super.onInitListeners(view)

        // Toggle between dark and light theme, then recreate the activity to apply it
        btn_thene.setOnClickListener {
            // Example: if the stored theme is DARK, LIGHT is saved and the label becomes "dark",
            // naming the next choice.
            if (AppSharePreferences.getInstance(context!!).getTheme() == Themes.DARK) {
                AppSharePreferences.getInstance(context!!).setTheme(Themes.LIGHT)
                btn_thene.text = this.getString(R.string.dark)
            } else {
                AppSharePreferences.getInstance(context!!).setTheme(Themes.DARK)
                btn_thene.text = this.getString(R.string.Light)
            }
            // The resource is read back from the preference just written, so the activity gets the
            // theme that was saved; recreate() is what makes it visible.
            elxMainActivity.setTheme(AppSharePreferences.getInstance(context!!).getTheme().resID)
            elxMainActivity.recreate()
        }
    }

    override fun onUpdateUI() {
        super.onUpdateUI()
        if (sharePreferences.getTheme() == Themes.DARK) {
            // Same inverse labeling as the click handler: a DARK theme shows the "Light" label.
            btn_thene.text = this.getString(R.string.Light)
        } else {
            btn_thene.text = this.getString(R.string.dark)
        }
    }

    override fun initDataLanguage(dsLanguage: ArrayList<Locale>) {
        // The order here is the order of the list.
        dsLanguage.add(Locale("el"))
        dsLanguage.add(Locale("ru"))
        dsLanguage.add(Locale("en"))
    }

    /**
     * Restarting relies on the host activity being an ElxMatrixMainActivity; the cast throws if it
     * is not.
     */
    override fun onRestartApp() {
        (elxMainActivity as ElxMatrixMainActivity).restartApp()
    }


}
