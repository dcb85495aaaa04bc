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


    /**
     * These getters ignore the backing field, so assignments have no effect. The fragment getters
     * below return a new instance on every read.
     */
    override var mainActivityID: Int = 0
        get() = R.layout.activity_main_nav

    //ini Pagina principale dell'applicazione
    override var mainFragmentCommon: BaseFragmentCommon? = null
        get() = fraMain()

    override var settings : BaseFragmentCommon? = null
        get() = FraSettings()

    override var about: BaseFragmentCommon? = null
        get() {
            return FraAbout()
        }


    override var mainFrame: Int = R.id.frame

    /**
     * The theme is read from shared preferences on every access, and the setter discards any
     * value.
     */
    override var themeID: Int?
        get() = AppSharePreferences.getInstance(this).theme.resID
        set(value) {}


    /**
     * Each call rebuilds ArcMenuAction, reapplies the default styling and removes all children.
     * Items must therefore be added after this runs.
     */
    override fun arcMenuVisible(flag: Boolean) {
        super.arcMenuVisible(flag)

        val arcMenuAction = ArcMenuAction(this)
        arcMenuAction.deafultArcMenuAction()
        arcMenuAction.arcMenu.removeAllChild()

        arcMenuAction.arcMenu.visibility = if(flag) View.VISIBLE else View.INVISIBLE
    }

    override var mainViewRoot: Int
        get() = R.id.View_root
        set(value) {}

    override var softInputAssist: Boolean
        get() = true
        set(value) {}

}
