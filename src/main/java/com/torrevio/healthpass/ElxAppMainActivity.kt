/*
 * Supplies the app-specific configuration that ElxMainActivity reads. This covers the layout, the
 * home, settings and about fragments, the content frame, the root view, the theme and soft-input
 * assist. Most setters are empty, so their getters always return fixed values, and only the main
 * frame ID can be changed. Each fragment getter creates a new instance on every call.
 */
package com.torrevio.healthpass

import android.view.View

import com.torrevio.ElxApp.AppSharePrefernces.AppSharePreferences
import com.torrevio.about.FraAbout
import com.torrevio.elxlib.BaseFragmentCommon
import com.torrevio.elxlib.ElxMainActivity
import com.torrevio.healthpass.Fragment.Main.fraMain
import com.torrevio.healthpass.Fragment.Settings.FraSettings

open class ElxAppMainActivity : ElxMainActivity() {

    var isEnabledToolBar = true
    var isEnabledSlideNavigationView = true
    var isEnabledBottomNavigationView = false


    override fun getMainActivityID(): Int = R.layout.activity_main_nav
    override fun setMainActivityID(value: Int) {}

    //ini Pagina principale dell'applicazione
    override fun getMainFragmentCommon(): BaseFragmentCommon? = fraMain()
    override fun setMainFragmentCommon(fragment: BaseFragmentCommon?) {}

    override fun getSettings(): BaseFragmentCommon? = FraSettings()
    override fun setSettings(fragCommon: BaseFragmentCommon?) {}

    override fun getAbout(): BaseFragmentCommon? {
            return FraAbout()
        }
    override fun setAbout(fragCommon: BaseFragmentCommon?) {}


    private var mainFrame: Int = R.id.frame
    override fun getMainFrame(): Int = mainFrame
    override fun setMainFrame(frame: Int) { mainFrame = frame }

    /**
     * The theme resource is read from shared preferences on each call.
     */
    override fun getThemeID(): Int? = AppSharePreferences.getInstance(this).getTheme().resID
    override fun setThemeID(value: Int?) {}


    /**
     * Each call builds a new ArcMenuAction, reapplies the default styling and removes all child
     * items before setting visibility. Hiding uses INVISIBLE, so the menu still occupies layout
     * space.
     */
    override fun arcMenuVisible(flag: Boolean) {
        super.arcMenuVisible(flag)

        val arcMenuAction = ArcMenuAction(this)
        arcMenuAction.deafultArcMenuAction()
        arcMenuAction.arcMenu.removeAllChild()

        arcMenuAction.arcMenu.visibility = if(flag) View.VISIBLE else View.INVISIBLE
    }

    override fun getMainViewRoot(): Int = R.id.View_root
    override fun setMainViewRoot(root: Int) {}

    override fun getSoftInputAssist(): Boolean = true
    override fun setSoftInputAssist(keyboard: Boolean) {}

}
