/*
 * Robolectric tests of the app's stored settings: the defaults read from resources, values that
 * persist across getInstance calls, the font applied at first start, and the stored theme taken up
 * by a newly built activity. AppHost supplies the application context and prepares the device.
 */
package com.torrevio.ElxApp.AppSharePrefernces

import android.graphics.Typeface
import android.os.Environment
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.torrevio.ElxApp.Theme.Themes
import com.torrevio.elxdb.PackageType
import com.torrevio.healthpass.AppHost
import com.torrevio.healthpass.ElxMatrixMainActivity
import com.torrevio.healthpass.GlobalHealthPass
import com.torrevio.healthpass.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Stored settings behind Filters and Appearance (J09). */
@RunWith(RobolectricTestRunner::class)
class SettingsRulesTest {
    private val app get() = AppHost.app

    @Test
    fun defaultsFromResourcesThenStoredValues() {
        val p = AppSharePreferences.getInstance(app)
        // These are the four default file-name filters, in the order VCN, RPT, SLT, SLT_EDU.
        assertEquals(listOf("VACCINATION*.PDF", "RAPIDTEST*.PDF", "SELFTEST*.PDF", "SCHOOLSELFTEST*.PDF"),
            listOf(p.getDefFilterVCN(), p.getDefFilterRPT(), p.getDefFilterSLT(), p.getDefFilterSLT_EDU()))
        // The default folder is the public Downloads directory of the test device.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString(), p.getDefDir())
        // Before anything is set, the defaults are the DARK theme, the LIMITED package, an intro
        // count of 1 and an empty user id.
        assertEquals(listOf(Themes.DARK, PackageType.LIMITED, 1, "", "/elxis_project_font.ttf"),
            listOf(p.getTheme(), p.getPackageType(), p.getIntroCnt(), p.getUserID(), p.getFont()))
        p.setDefFilterVCN("V*.PDF"); p.setDefFilterRPT("R*.PDF"); p.setDefFilterSLT("S*.PDF"); p.setDefFilterSLT_EDU("E*.PDF")
        // Every setting is written through the first instance, and the values are then read
        // through a second one.
        p.setDefDir("/docs"); p.setTheme(Themes.LIGHT); p.setPackageType(PackageType.UNLIMITED); p.setIntroCnt(4); p.setFont("fonts/x.ttf")
        // every instance reads the same stored values
        val q = AppSharePreferences.getInstance(app)
        assertEquals(listOf("V*.PDF", "R*.PDF", "S*.PDF", "E*.PDF", "/docs", Themes.LIGHT, PackageType.UNLIMITED, 4, "fonts/x.ttf"),
            listOf(q.getDefFilterVCN(), q.getDefFilterRPT(), q.getDefFilterSLT(), q.getDefFilterSLT_EDU(), q.getDefDir(),
                q.getTheme(), q.getPackageType(), q.getIntroCnt(), q.getFont()))
    }

    @Test
    fun defaultFontIsTheAssetFontFromTheFirstStart() {
        AppHost.prepareDevice()
        AppHost.runSplash(AppHost.launch()) // to the end, so that no loader is left polling
        // The shadow records the family of the typeface that replaced Typeface.DEFAULT, which here
        // is the asset path of the bundled font.
        assertEquals("fonts/elxis_project_font.ttf", shadowOf(Typeface.DEFAULT).fontDescription.familyName)
    }

    @Test
    fun storedThemeIsAppliedToTheActivity() {
        // The category list is emptied so the activity starts with no file categories.
        GlobalHealthPass.fileCategory = arrayListOf()
        // A fresh activity is built for each call because ElxMainActivity applies its theme in
        // onCreate, before super.onCreate; an activity that already exists would keep its old
        // theme.
        fun background(): Int {
            val act = Robolectric.buildActivity(ElxMatrixMainActivity::class.java).setup().get()
            val v = TypedValue()
            // With resolveRefs true, v.data holds the final colour rather than a reference to it.
            act.theme.resolveAttribute(R.attr.BackgroundDark, v, true)
            return v.data
        }
        assertEquals(ContextCompat.getColor(app, R.color.darkBackground), background())
        // Only the stored preference changes between the two builds, so the second build shows
        // that onCreate reads it.
        AppSharePreferences.getInstance(app).setTheme(Themes.LIGHT)
        assertEquals(ContextCompat.getColor(app, R.color.lightBackground), background())
    }
}
