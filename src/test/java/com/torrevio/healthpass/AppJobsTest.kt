/*
 * Drives the app end to end under Robolectric, as a user would. Each test prepares a device
 * through AppHost, puts PDFs into Downloads, launches the launcher activity and runs the splash,
 * then works the main screen through its drawer, toolbar, fragments and preferences. State is
 * shared only through AppHost's application, the app's preferences singleton and SQLiteMain's
 * static handle, which the @Before step clears. Tests that need stored documents call launchSplash
 * or startApp first. The drawer and page helpers idle the main looper after acting, so fragments
 * are committed before shown() looks them up.
 */
package com.torrevio.healthpass

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.torrevio.ElxApp.AppSharePrefernces.AppSharePreferences
import com.torrevio.ElxApp.Theme.Themes
import com.torrevio.about.FraAbout
import com.torrevio.about.PrivacyPolicyTerms.FraWebView
import com.torrevio.elxlib.GlobalData
import com.torrevio.elxresources.Data.Res
import com.torrevio.elxresources.Data.ResCategory
import com.torrevio.healthpass.DB.SQLLite.SQLiteMain
import com.torrevio.healthpass.Fragment.Settings.FraSettings
import com.torrevio.healthpass.Fragment.Splash.FraSplashHtml
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.Locale

/** The app's jobs J01, J02 and J08-J11, run from the launcher as a user runs them. */
@RunWith(RobolectricTestRunner::class)
class AppJobsTest {
    /**
     * A getter, not a stored value, so each access reads the application AppHost holds for the
     * current test.
     */
    private val app get() = AppHost.app
    private val realSpinner = "robolectric.useRealSpinnerSelection"
    /**
     * Looked up through a getter at each use. Tests seed values here before launch and read back
     * what the screens stored.
     */
    private val prefs get() = AppSharePreferences.getInstance(app)
    /**
     * Just a PDF header line and end marker. The tests check where this file is copied and stored,
     * not how it renders.
     */
    private val pdf = "%PDF-1.4\n%%EOF\n".toByteArray()

    /** Spinners report selections after layout, with the row view, as on a device (Robolectric's default calls at once with none). */
    @Before fun realSpinners() {
        // Set in @Before so it is already in force when any activity in the test is launched.
        System.setProperty(realSpinner, "true")
        SQLiteMain.sqLiteMain = null // a static singleton kept from an earlier test's app
    }
    /**
     * Clearing the property after every test keeps the real-selection mode out of other test
     * classes run in the same JVM.
     */
    @After fun defaultSpinners() { System.clearProperty(realSpinner) }

    /** A device with a vaccination PDF in Downloads; the splash run with storage access granted. */
    private fun launchSplash(introCnt: Int? = null): AppCompatActivity {
        // Order matters. The device is prepared before the download so the PDF lands in a fresh
        // Downloads collection, and the intro count is stored before launch so the splash can read
        // it.
        AppHost.prepareDevice()
        AppHost.download("VACCINATION_2021.pdf", pdf)
        // Null leaves the stored count untouched. Only the instructions rule passes a value, 4.
        introCnt?.let { prefs.setIntroCnt(it) }
        // Returns the splash before it has run, so callers decide through runSplash whether
        // storage access gets granted.
        return AppHost.launch() as AppCompatActivity
    }

    /**
     * The cast holds only if the splash, run with access granted, opened the main activity. A null
     * or any other result fails here with an exception.
     */
    private fun startApp() = AppHost.runSplash(launchSplash()) as ElxMatrixMainActivity

    /**
     * Reads the documents the splash stored under master id "1". Either !! fails the test if the
     * database handle or its Res handler is missing.
     */
    private fun rows(): List<Res> = SQLiteMain.getInstance(app)!!.sqLiteDBResHandler!!.getResByMasterID("1")

    private fun drawer(main: Activity, id: Int) {
        // Fires the drawer's menu action directly, without opening the drawer. The idle that
        // follows commits the fragment it shows.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        AppHost.idle()
    }

    /**
     * single() fails when the fragment is absent or added more than once, so every lookup also
     * checks that exactly one such screen is shown.
     */
    private inline fun <reified T : Fragment> shown(a: AppCompatActivity) =
        a.supportFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * Returns the tab labels as AppHost.texts reports them, compared by the tests as a list in tab
     * order.
     */
    private fun tabs(f: Fragment) = AppHost.texts(f.requireView().findViewById<TabLayout>(R.id.tabs))

    private fun page(f: Fragment, i: Int): View {
        // Selecting the page and idling lets the pager create that page's fragment before its view
        // is read.
        f.requireView().findViewById<ViewPager>(R.id.viewPage).currentItem = i
        AppHost.idle()
        // Assumes the child fragment list follows page order, so index i is page i's fragment.
        return f.childFragmentManager.fragments[i].requireView()
    }

    /**
     * Resolves a theme attribute to its colour and keeps the low 24 bits as lower-case #rrggbb,
     * dropping alpha. For example, 0xff1a2b3c becomes #1a2b3c, the form the info page's CSS is
     * compared against.
     */
    private fun hex(a: Activity, attr: Int) =
        "#%06x".format(TypedValue().also { a.theme.resolveAttribute(attr, it, true) }.data and 0xffffff)

    @Test
    fun j01_splashWaitsForStorageAccessStoresTheVaccinationPdfShowsInstructionsAndOpensMain() {
        // Before the splash runs, the logo must have a drawable.
        val splash = launchSplash()
        assertNotNull(splash.findViewById<ImageView>(R.id.act_splashscreen_Logo).drawable)
        // Both headers must carry text in the bundled font.
        for (id in listOf(R.id.tvHeader1, R.id.tvHeader2)) {
            val tv = splash.findViewById<TextView>(id)
            assertTrue(tv.text.isNotBlank())
            assertEquals("fonts/elxis_project_font.ttf", shadowOf(tv.typeface).fontDescription.familyName)
        }
        assertNull(AppHost.runSplash(splash, grant = false)) // the access screen is open, not yet granted
        // Waits real time and drains the looper to show the splash does not finish on its own
        // while access is still missing.
        Thread.sleep(1000); AppHost.idle()
        assertFalse(splash.isFinishing)
        assertEquals(app.getString(R.string.checkpermission), splash.findViewById<TextView>(R.id.tvloading_info).text)
        // Access is granted first, then the settings screen's result is delivered. This mirrors a
        // user who turns access on and comes back.
        AppHost.setStorageAccess(true)
        shadowOf(splash).receiveResult(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
            Uri.parse("package:" + app.packageName)).addCategory(Intent.CATEGORY_DEFAULT), Activity.RESULT_OK, null)

        val main = AppHost.runSplash(splash)
        assertTrue(main is ElxMatrixMainActivity)
        assertTrue(splash.isFinishing)
        // The progress bar counts seven steps and is full once the splash has done its work.
        splash.findViewById<ProgressBar>(R.id.pgLoading).run { assertEquals(7, max); assertEquals(7, progress) }
        // The user id held in GlobalData matches the one stored in preferences.
        assertEquals(prefs.getUserID(), GlobalData.userID)
        val rows = rows()
        // Only the one downloaded PDF becomes a row, filed as a vaccination document, and its file
        // is a copy inside the app's data directory.
        assertEquals(1, rows.size)
        assertEquals(ResCategory.VACCINATION.code, rows[0].categ)
        assertTrue(rows[0].title!!.startsWith("VACCINATION_2021"))
        assertTrue(File(rows[0].path!!).run { exists() && path.startsWith(app.dataDir.path) })
        // The instructions are a FraSplashHtml added on the splash, and their page comes from its
        // "html" argument.
        val html = shown<FraSplashHtml>(splash).requireArguments().getString("html")!!
        // The instructions list the test categories but not Vaccination or Identity, so both
        // inclusion and exclusion are checked.
        assertTrue(html, html.contains("Rapid test, Self-test, School self-test, "))
        assertFalse(html.contains("Vaccination") || html.contains("Identity"))
        // A first run leaves the intro count at 2, below the threshold past which the next test
        // shows no instructions.
        assertEquals(2, prefs.getIntroCnt())
    }

    @Test
    fun rule_instructionsAreNotShownOnceIntroCntIsPastThree() {
        // With the count at 4 the splash still opens main, but adds no instructions fragment.
        val splash = launchSplash(introCnt = 4)
        assertNotNull(AppHost.runSplash(splash))
        assertTrue(splash.supportFragmentManager.fragments.none { it is FraSplashHtml })
        // The count stays 4, so it is not raised once past the threshold.
        assertEquals(4, prefs.getIntroCnt())
    }

    @Test
    fun rule_theStoredFilterDecidesWhichDownloadIsStored() {
        AppHost.prepareDevice()
        // A stored rapid-test filter replaces the default RAPIDTEST*.PDF. RAPIDTEST_1.pdf is
        // therefore skipped and only RT_2.pdf is stored.
        prefs.setDefFilterRPT("RT_*.PDF")
        AppHost.download("RAPIDTEST_1.pdf", pdf)
        AppHost.download("RT_2.pdf", pdf)
        assertNotNull(AppHost.runSplash(AppHost.launch()))
        assertEquals(listOf(ResCategory.RAPID_TEST.code), rows().map { it.categ })
        assertTrue(rows()[0].title!!.startsWith("RT_2"))
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun j02_mainScreenShowsToolbarDrawerAndTheFiveCategoriesWithTheirNewestDocument() {
        val main = startApp()
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(app.getString(R.string.app_name), toolbar.title)
        shadowOf(main).clickMenuItem(android.R.id.home) // the toolbar's menu button
        val dl = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer opens by animation. Twenty 50 ms steps advance the clock by one second, and
        // computeScroll moves the drawer at each step until it is open.
        repeat(20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); dl.computeScroll() } // frames drawn
        assertTrue(dl.isDrawerOpen(GravityCompat.START))
        val rv = main.findViewById<RecyclerView>(R.id.rvCertList)
        // Counts children rather than adapter items, so only rows actually laid out are included.
        val rows = (0 until rv.childCount).map { rv.getChildAt(it) }
        assertEquals(5, rows.size)
        rows.forEach { assertNotNull(it.findViewById<ImageView>(R.id.imgIcon).drawable) }
        val nf = app.getString(R.string.doc_not_found)
        // The rows come in a fixed order: Identity, Vaccination, Rapid test, Self-test and school
        // self-test.
        assertEquals(listOf(R.string.identity, R.string.vaccination, R.string.rapid_test, R.string.self_test, R.string.self_test_edu)
            .map { app.getString(it) }, rows.map { it.findViewById<TextView>(R.id.tvTitle).text.toString() })
        val docs = rows.map { it.findViewById<TextView>(R.id.tvUpd).text.toString() }
        // Every row but index 1 shows the not-found text, since only a vaccination PDF was
        // downloaded. Row 1 shows that document's title.
        assertEquals(listOf(nf, nf, nf, nf), docs.filterIndexed { i, _ -> i != 1 })
        assertTrue(docs[1], docs[1].startsWith("VACCINATION_2021"))
    }

    @Test
    fun j08_drawerInfoShowsTheHtmlInfoPageInTheThemeColours() {
        val main = startApp()
        drawer(main, R.id.nav_info)
        val fra = shown<FraSplashHtml>(main)
        val data = shadowOf(fra.requireView().findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        assertTrue(data, data.contains("background:" + hex(main, R.attr.BackgroundDark)))
        assertTrue(data.contains("color:" + hex(main, R.attr.NavItemTextColor)))
        assertTrue(data.contains("color:" + hex(main, R.attr.SecondTextColor)))
    }

    @Test
    fun j09_settingsAppearanceSwitchesThemeFontAndLanguage() {
        val main = startApp()
        drawer(main, R.id.nav_settings)
        val settings = shown<FraSettings>(main)
        assertEquals(listOf(app.getString(R.string.appearance), app.getString(R.string.filters)), tabs(settings))
        val fonts = page(settings, 0).findViewById<Spinner>(R.id.spFonts)
        assertEquals(1, fonts.count) // DejaVuSans of /system/fonts is not in the list
        // Spinner items are map entries keyed by font path. The only entry is the bundled font,
        // which is also the stored preference.
        val font = (fonts.selectedItem as Map.Entry<*, *>).key.toString()
        assertTrue(font.endsWith("/elxis_project_font.ttf"))
        assertEquals(font, prefs.getFont())
        // btn_thene shows the theme it switches to. Under the starting theme it reads Light, and
        // clicking it stores LIGHT.
        page(settings, 0).findViewById<Button>(R.id.btn_thene).run { assertEquals(app.getString(R.string.Light), text); performClick() }
        AppHost.idle()
        assertEquals(Themes.LIGHT, prefs.getTheme())
        assertTrue(main.isDestroyed && main.isChangingConfigurations && !main.isFinishing) // recreated

        // A fresh main activity is started by intent rather than through the splash. Its theme
        // button must now offer Dark.
        val light = AppHost.start(Intent(app, ElxMatrixMainActivity::class.java)) as ElxMatrixMainActivity
        drawer(light, R.id.nav_settings)
        val v = page(shown<FraSettings>(light), 0)
        assertEquals(app.getString(R.string.dark), v.findViewById<Button>(R.id.btn_thene).text) // reads the stored theme
        val lang = v.findViewById<Spinner>(R.id.spLanguage)
        // Languages are listed as Greek, Russian, English, and English is selected at start.
        assertEquals(listOf("el", "ru", "en"), (0 until lang.count).map { (lang.getItemAtPosition(it) as Locale).language })
        assertEquals("en", (lang.selectedItem as Locale).language)
        // Selecting position 1 stores "ru" and finishes the activity so the app restarts.
        lang.setSelection(1); AppHost.idle()
        assertEquals("ru", prefs.getLanguage())
        assertTrue(light.isFinishing)
        // the restart goes through the splash, and every screen shows the chosen language
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(actSplashScreen::class.java.name, restart.component!!.className)
        val splash = AppHost.start(restart)
        // The restarted splash shows its second header already in Russian.
        assertEquals("Ваши медицинские сертификаты в одном месте", splash.findViewById<TextView>(R.id.tvHeader2).text)
        val ru = AppHost.runSplash(splash) as ElxMatrixMainActivity
        // The drawer's menu titles and the settings tabs are also in Russian.
        assertEquals("Настройки", ru.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_settings).title)
        drawer(ru, R.id.nav_settings)
        assertEquals(listOf("Оформление", "Фильтры"), tabs(shown<FraSettings>(ru)))
        val ruLang = page(shown<FraSettings>(ru), 0).findViewById<Spinner>(R.id.spLanguage)
        assertEquals("ru", (ruLang.selectedItem as Locale).language)
        assertEquals("ru", prefs.getLanguage()) // the choice survives the restart
        // Position 2 switches back to English through the same restart through the splash.
        ruLang.setSelection(2); AppHost.idle()
        val en = AppHost.runSplash(AppHost.start(shadowOf(app).nextStartedActivity)) as ElxMatrixMainActivity
        assertEquals("en", prefs.getLanguage())
        assertEquals("Settings", en.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_settings).title)
        // selections reported with no row view, as after a state restore
        drawer(en, R.id.nav_settings)
        val enPage = page(shown<FraSettings>(en), 0)
        // The listeners are called with a null view. Neither may fail, and the stored language
        // must stay "en".
        enPage.findViewById<Spinner>(R.id.spFonts).run { onItemSelectedListener!!.onItemSelected(this, null, 0, 0) }
        enPage.findViewById<Spinner>(R.id.spLanguage).run { onItemSelectedListener!!.onItemSelected(this, null, 2, 2) }
        assertEquals("en", prefs.getLanguage())
    }

    @Test
    fun j09_settingsFiltersSaveStoresTheFieldsAndDefaultButtonsResetThem() {
        val main = startApp()
        drawer(main, R.id.nav_settings)
        val v = page(shown<FraSettings>(main), 1)
        val ids = listOf(R.id.tiDir to R.id.btnDefDir, R.id.tiVaccination to R.id.btnDefVaccination,
            R.id.tiRapidTest to R.id.btnDefRapidTest, R.id.tiSelfTest to R.id.btnDefSelfTest, R.id.tiSelfTestEdu to R.id.btnDefSelfTestEdu)
        // Takes the editText of each TextInputLayout: index 0 is the directory, then the four
        // category filters.
        val fields = ids.map { v.findViewById<TextInputLayout>(it.first).editText!! }
        val defaults = fields.map { it.text.toString() }
        // The four category defaults are compared. The directory's default is only kept for the
        // reset check below.
        assertEquals(listOf("VACCINATION*.PDF", "RAPIDTEST*.PDF", "SELFTEST*.PDF", "SCHOOLSELFTEST*.PDF"), defaults.drop(1))
        // X0 to X4 give each field a distinct value, so a field saved under the wrong preference
        // shows up in the comparison.
        fields.forEachIndexed { i, f -> f.setText("X$i") }
        v.findViewById<Button>(R.id.btnSave).performClick()
        assertEquals(listOf("X0", "X1", "X2", "X3", "X4"),
            listOf(prefs.getDefDir(), prefs.getDefFilterVCN(), prefs.getDefFilterRPT(), prefs.getDefFilterSLT(), prefs.getDefFilterSLT_EDU()))
        // Each default button resets its own field, and the values must again match what the form
        // first showed.
        ids.forEach { v.findViewById<View>(it.second).performClick() }
        assertEquals(defaults, fields.map { it.text.toString() })
    }

    @Test
    fun j10_aboutShowsUserIdWithoutSubscriptionAndContactButtonsOpenPagesAndMails() {
        val main = startApp()
        drawer(main, R.id.nav_about)
        val about = shown<FraAbout>(main)
        assertEquals(listOf(app.getString(R.string.lbversion), app.getString(R.string.contact_us)), tabs(about))
        val ver = page(about, 0)
        assertEquals(GlobalData.userID, ver.findViewById<TextView>(R.id.tvUserID).text)
        assertEquals(prefs.getUserID(), GlobalData.userID)
        // Without a subscription, the package, title, expiry date, balance bar and upgrade button
        // are all hidden.
        for (id in listOf(R.id.tvPackage, R.id.tvPackageTitle, R.id.tvDateExpire, R.id.pbBalanceDays, R.id.btnUpgrade))
            assertEquals(View.GONE, ver.findViewById<View>(id).visibility)

        val contact = page(about, 1)
        // Each mail button starts an ACTION_VIEW mailto intent whose address contains the given
        // prefix.
        for ((id, to) in listOf(R.id.btnImprovements to "improvements@", R.id.btnBug to "bug@")) {
            contact.findViewById<Button>(id).performClick()
            val mail = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, mail.action)
            assertTrue(mail.dataString, mail.dataString!!.startsWith("mailto:") && mail.dataString!!.contains(to))
        }
        contact.findViewById<Button>(R.id.btnRating).performClick()
        // The rating button opens this package's store page through a market URI.
        assertEquals("market://details?id=" + app.packageName, shadowOf(app).nextStartedActivity.dataString)
        // Privacy policy and terms load bundled asset pages in the app's web view. The third
        // button only needs to load an http URL.
        for ((id, url) in listOf(R.id.btn_privacy_policy to "file:///android_asset/policy/privacy_policy.html",
                R.id.btnterms to "file:///android_asset/policy/terms_and_conditions.html", R.id.btnMTP to "http://")) {
            // Idling after the click commits the FraWebView. single() also fails if an earlier one
            // is still added.
            contact.findViewById<Button>(id).performClick(); AppHost.idle()
            val web = shown<FraWebView>(main).requireView().findViewById<WebView>(R.id.webView)
            assertTrue(shadowOf(web).lastLoadedUrl.startsWith(url))
        }
        drawer(main, R.id.nav_about) // a second time: its own tabs again
        assertEquals(GlobalData.userID, page(shown<FraAbout>(main), 0).findViewById<TextView>(R.id.tvUserID).text)
    }

    @Test
    fun j11_helpRestartsFromTheSplashExitFinishesAndTwoBacksExit() {
        val main = startApp()
        // The help action finishes main and starts the splash again.
        main.onOptionsItemSelected(main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_help))
        assertTrue(main.isFinishing)
        assertEquals(actSplashScreen::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val again = Intent(app, ElxMatrixMainActivity::class.java) // as the splash opens it
        val exit = AppHost.start(again)
        // Exit in the drawer finishes the activity.
        drawer(exit, R.id.nav_exit)
        assertTrue(exit.isFinishing)

        val back = AppHost.start(again) as ElxMatrixMainActivity
        // The first Back only shows the toast.
        back.onBackPressed()
        assertEquals(app.getString(R.string.Please_click_BACK_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(back.isFinishing)
        // After 2.1 s the window has lapsed, so the next Back only arms it again.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS) // the window passes
        back.onBackPressed()
        assertFalse(back.isFinishing)
        // An immediate second Back then finishes the activity.
        back.onBackPressed()
        assertTrue(back.isFinishing)
    }
}
