package com.torrevio.elxlib

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import com.torrevio.elxlib.ElxAppSharePrefernces.IElxAppSharePrefernces
import com.torrevio.elxlib.Font.FontsOverride
import java.util.Locale

/**
 * Applies the subclass's theme and content view, and shows fragments in its main frame.
 */
abstract class ElxMainActivity : ElxActivity(), IElxActivityListener, IElxMainControls,
    IElxRegisterModule, IElxTheme {

    lateinit var fragmentControl: FragmentControl
    var fragmentTag: String? = null
    var elxAppSharePreferences: IElxAppSharePrefernces? = null

    // Subclasses set elxAppSharePreferences before calling this; its stored language becomes
    // the locale of the screen's resources.
    override fun attachBaseContext(newBase: Context?) {
        val config = Configuration(newBase!!.resources.configuration)
        elxAppSharePreferences?.let { config.setLocale(Locale(it.getLanguage())) }
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        getThemeID()?.let { setTheme(it) }
        super.onCreate(savedInstanceState)
        setContentView(getMainActivityID())
        fragmentControl = FragmentControl(this, getMainFrame(), supportFragmentManager)
        elxAppSharePreferences?.let { setActivityFonts(it.getFont()) }
    }

    // The chosen font replaces the typefaces the views fall back to.
    fun setActivityFonts(fontPath: String) {
        for (name in arrayOf("DEFAULT", "SANS_SERIF", "SERIF", "MONOSPACE"))
            FontsOverride.setDefaultFont(this, name, fontPath)
    }

    fun getCurFragmentCommon(): BaseFragmentCommon? =
        fragmentControl.getActiveFragment() as? BaseFragmentCommon

    // Screens without an arc menu have nothing to show or hide.
    override fun arcMenuVisible(visible: Boolean) {
    }

    override fun onChangeFragment(fragmentCommon: BaseFragmentCommon?) {
        fragmentTag = fragmentCommon?.getFragmentName()
    }

    override fun onRequestPermissions() {
    }

    override fun releaseMemory() {
        getCurFragmentCommon()?.onReleaseMemory()
    }
}
