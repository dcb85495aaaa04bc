/*
 * Robolectric tests that drive the library features through the same entry points the app uses.
 * They cover resource dialogs and archiving, dialogs, message templates, subscriptions, file IO,
 * intents to other apps, location, utilities, payments, banners in the resource list, media-store
 * helpers and a query text. Each test starts from the state cleared in reset. Tests of the main
 * screen get ElxMatrixMainActivity from main(), and resources() builds the resource model on a
 * fresh SQLiteMain that the test then reads back. AppHost.idle runs pending transactions and
 * posted work, so each assertion sees the screen after a step has settled.
 */
package com.torrevio

import android.Manifest
import android.app.DatePickerDialog
import android.location.Location
import android.location.LocationManager
import android.app.TimePickerDialog
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.paypal.checkout.createorder.CurrencyCode
import com.paypal.checkout.createorder.OrderIntent
import com.paypal.checkout.paymentbutton.PayPalButton
import com.paypal.pyplcheckout.services.queries.ThreeDSResolveContingencyQuery
import com.torrevio.ElxApp.AppSharePrefernces.AppSharePreferences
import com.torrevio.ElxApp.Fragment.Settings.FraGeneral
import com.torrevio.ElxApp.Fragment.Settings.FraMsgTemplate
import com.torrevio.ElxApp.Fragment.Splash.FraSplashMessage
import com.torrevio.elxutils.ElxUtils.ElxThread
import com.torrevio.ElxUtils.ElxUtils.Utils
import com.torrevio.about.PrivacyPolicyTerms.FraWebView
import com.torrevio.actiondialog.Dialog.DateTimePicker
import com.torrevio.actiondialog.Dialog.FragDlgGeneral.FraDlgGeneral
import com.torrevio.actiondialog.Dialog.FragDlgGeneral.OnAlertDialogClickListener
import com.example.elxvideomanagement.ElxPermissions.ElxPermissions
import com.torrevio.healthpass.Fragment.Settings.FraFilters
import com.torrevio.elxdb.*
import com.torrevio.elxio.ElxIO
import com.torrevio.elxio.FileUtil
import com.torrevio.elxlib.Actions.CallOtherApp
import com.torrevio.elxlib.Actions.FusedLocation
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.torrevio.elxlib.GlobalData
import com.torrevio.elxresources.Data.Res
import com.torrevio.elxresources.Data.ResCategory
import com.torrevio.healthpass.*
import com.torrevio.healthpass.AppHost.app
import com.torrevio.healthpass.DB.SQLLite.SQLiteMain
import com.torrevio.healthpass.Data.FileCategory
import com.torrevio.healthpass.Dialog.Dialogs
import com.torrevio.healthpass.Fragment.BaseFragment
import com.torrevio.healthpass.Fragment.FraIMGViewer
import com.torrevio.healthpass.Fragment.GPay.GPay
import com.torrevio.healthpass.Fragment.Main.FraHealthPassList
import com.torrevio.healthpass.Fragment.Main.fraMain_old
import com.torrevio.makethepicture.Dialog.FraProgressbar
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar
import java.util.Date
import java.text.SimpleDateFormat

/** The library jobs L01 to L12 of JOBS.md, each called as its callers call it. */
@RunWith(RobolectricTestRunner::class)
class LibraryJobsTest {

    @Before
    fun reset() {
        // The static database handle and user id are cleared so that neither carries over from one
        // test into the next.
        SQLiteMain.sqLiteMain = null
        GlobalData.userID = null
    }

    /** ElxMatrixMainActivity started as the splash starts it, after what the splash sets. */
    private fun main(): ElxMatrixMainActivity {
        // This must be set before start, because AppControllerVolley.getInstance builds its queue
        // from GlobalData.context with !! and throws if it is null.
        GlobalData.context = app
        // The main screen starts with a single category, VACCINATION, carrying this filter.
        GlobalHealthPass.fileCategory = arrayListOf(FileCategory("2", ResCategory.VACCINATION.code,
            filter = "VCN.*", title = "Vaccination", userID = null))
        // idle lets the activity's first fragment be shown before the test uses
        // getCurFragmentCommon.
        return (AppHost.start(Intent(app, ElxMatrixMainActivity::class.java)) as ElxMatrixMainActivity).also { AppHost.idle() }
    }

    private fun plain() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** The resource model of the main screen, as the app's fragments build it. */
    private fun resources(main: ElxMatrixMainActivity): Pair<HealthPassResources, SQLiteMain> {
        // The SQLiteMain is returned too, so the test reads from the same handler the model writes
        // to.
        val sql = SQLiteMain(main)
        return HealthPassResources(main, sql.sqLiteDBResHandler!!, main.getCurFragmentCommon(), main.fragmentControl, sql) to sql
    }

    /**
     * The view type is taken from the call site, as in v<WebView>(id).
     */
    private fun <T : View> View.v(id: Int): T = findViewById(id)

    /** What the app handed to a stand-in, read back from it. */
    private fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun l01_chooserSiteStoresTypedPageAndWebViewLoadsIt() {
        val main = main()
        val (res, sql) = resources(main)
        val host = main.getCurFragmentCommon() as BaseFragment
        // For SITE, NewRes opens a FraDlgGeneral under the tag "dialog" in the host's child
        // fragment manager, with a FraWebView as its custom screen.
        res.NewRes(ResCategory.SITE, "1", "0")
        AppHost.idle()
        val dlg = host.childFragmentManager.findFragmentByTag("dialog") as FraDlgGeneral
        val page = dlg.customFragment as FraWebView
        val web = page.requireView().v<WebView>(R.id.webView)
        page.edURL.setText("https://example.org/a")
        // ftLoadUrl loads whatever address is typed in edURL.
        page.requireView().v<View>(R.id.ftLoadUrl).performClick()
        assertEquals("https://example.org/a", shadowOf(web).lastLoadedUrl)
        // Right after a load request, with no page finished yet, Ok stays disabled.
        assertFalse(dlg.btnOk!!.isEnabled)
        // The user follows a link; the page finishes loading
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://example.org/b")
        // The test calls the client callbacks itself; after onPageFinished the address field shows
        // the last finished page, not the typed one.
        shadowOf(web).webViewClient.onPageFinished(web, "https://example.org/b")
        assertEquals("https://example.org/b", page.edURL.text.toString())
        dlg.btnOk!!.performClick()
        AppHost.idle()
        // single() fails unless exactly one resource is stored under master id "1".
        val site = sql.sqLiteDBResHandler!!.getResByMasterID("1").single()
        assertEquals(ResCategory.SITE.code, site.categ)
        assertEquals("https://example.org/b", site.path)
        // Opening the stored SITE resource shows a FraWebView loaded with the saved address.
        res.openOrSetFile(Data("1"), ResCategory.SITE)
        AppHost.idle()
        val shown = main.fragmentControl.getActiveFragment() as FraWebView
        assertEquals("https://example.org/b", shadowOf(shown.requireView().v<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun l02_dialogsReportTheUsersChoice() {
        val main = main()
        val host = main.getCurFragmentCommon() as BaseFragment
        var said = ""
        // showDlg hosts a FraDlgGeneral under the tag "dialog"; its buttons report to the
        // IDlgFragment passed in.
        Dialogs(main).showDlg("Title", "Message", host, object : FraDlgGeneral.IDlgFragment {
            override fun onPositiveClickListener(fragment: Fragment?) { said += "ok" }
            override fun onNegativeClickListener(fragment: Fragment?) { said += "cancel" }
        })
        AppHost.idle()
        val dlg = host.childFragmentManager.findFragmentByTag("dialog") as FraDlgGeneral
        // The first two texts in the dialog view are the title and the message, in that order.
        assertEquals(listOf("Title", "Message"), AppHost.texts(dlg.requireView()).take(2))
        dlg.btnOk!!.performClick()
        AppHost.idle()
        assertEquals("ok", said)
        // After Ok, the dialog fragment has been removed.
        assertNull(host.childFragmentManager.findFragmentByTag("dialog"))
        // showDlgCustom hosts the given screen in the dialog
        val custom = FraFilters()
        // showDlgCustom returns the dialog fragment it added; assertSame confirms it is the one
        // found under "dialog".
        assertSame(Dialogs(main).showDlgCustom("Filters", "Edit", custom, host, object : FraDlgGeneral.IDlgFragment {
            override fun onPositiveClickListener(fragment: Fragment?) { said += "custom" }
            override fun onNegativeClickListener(fragment: Fragment?) {}
        }).also { AppHost.idle() }, host.childFragmentManager.findFragmentByTag("dialog"))
        // The hosted screen reached the resumed state inside the dialog.
        assertTrue(custom.isResumed)
        assertTrue(ShadowLog.getLogsForTag("dialog").isEmpty()) // shown with no error
        // Alert mode: an AlertDialog whose buttons report to alertDialogListener
        val alert = FraDlgGeneral().apply {
            // In alert mode the dialog is set up entirely from these argument keys.
            arguments = bundleOf("title" to "T", "message" to "M", "btnpostext" to "Yes", "btnnegtext" to "No", "btnneutext" to "Later")
            alertDialogListener = object : OnAlertDialogClickListener {
                override fun onPositiveClick(dialog: DialogInterface, id: Int) { said += "yes" }
                override fun onNegativeClick(dialog: DialogInterface, id: Int) {}
                override fun onNeutralClick(dialog: DialogInterface, id: Int) {}
            }
        }
        alert.show(host.childFragmentManager, "alert"); AppHost.idle()
        (alert.dialog as AlertDialog).getButton(BUTTON_POSITIVE).performClick(); AppHost.idle()
        // said is "okyes" because it gathers "ok" from the first dialog and then "yes" from the
        // alert; the custom dialog's Ok was never pressed.
        assertEquals("okyes", said)
        // DateTimePicker: the date first, then the time, to one Date
        var picked: Date? = null
        // The date picker opens first. The test sets month index 2, which is March because
        // Calendar months start at 0, and confirms; the time picker only appears after idle.
        DateTimePicker(main).setDateTime(Date()) { picked = it }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(2024, 2, 5); getButton(BUTTON_POSITIVE).performClick() }
        AppHost.idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run { updateTime(13, 45); getButton(BUTTON_POSITIVE).performClick() }
        val c = Calendar.getInstance().apply { time = picked!! }
        // All five fields come from the single Date passed to the callback; seconds are not
        // checked.
        assertEquals(listOf(2024, 2, 5, 13, 45), listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE).map { c.get(it) })
    }

    @Test
    fun l03_messageTemplateShowsAndStoresTheMessage() {
        val main = main()
        val prefs = AppSharePreferences.getInstance(main)
        // The preferences are filled first, so FraGeneral shows the stored address when it opens.
        prefs.setTo("a@example.org"); prefs.setSubject("Pass"); prefs.setMessage("Hello")
        val gen = FraGeneral()
        main.fragmentControl.showFragment(gen)
        AppHost.idle()
        assertEquals("a@example.org", gen.tiTo.editText!!.text.toString())
        gen.tiTo.editText!!.setText("b@example.org")
        // The save button writes to the preferences at once.
        gen.btnSave.performClick()
        assertEquals("b@example.org", prefs.getTo())
        val tpl = FraMsgTemplate()
        main.fragmentControl.showFragment(tpl)
        AppHost.idle()
        // FraMsgTemplate reads back the address saved from FraGeneral and the subject and body
        // stored earlier.
        assertEquals(listOf("b@example.org", "Pass", "Hello"), listOf(tpl.tiTo, tpl.tiSubject, tpl.tiBody).map { it.editText!!.text.toString() })
        tpl.tiSubject.editText!!.setText("Certificate")
        // No save button is pressed here; the edited subject reaches the preferences only because
        // the screen is left.
        main.showMainForm() // leaving the screen pauses it
        AppHost.idle()
        assertEquals("Certificate", AppSharePreferences.getInstance(main).getSubject())
    }

    @Test
    fun l04_oldMainCardsShowNewestDocumentsAndOpenTheirJobs() {
        val main = main()
        // One rapid-test resource is stored, inserted at time 1L, and none is stored for
        // vaccination.
        SQLiteMain(main).sqLiteDBResHandler!!.add(Res("0", "1", 1, ResCategory.RAPID_TEST.code, "", "Rapid 1",
            "/x/r.pdf", 1L, 1L, dtIns = 1L, userID = null))
        val old = fraMain_old()
        main.fragmentControl.showFragment(old)
        AppHost.idle()
        val v = old.requireView()
        // The card shows the title plus the insertion time in formatDateTimeHM; Date(1L) is
        // formatted in the device's default time zone.
        assertEquals("Rapid 1 " + SimpleDateFormat(main.getString(R.string.formatDateTimeHM)).format(Date(1L)), v.v<TextView>(R.id.tvPrvLastRapidTest).text.toString())
        assertEquals(main.getString(R.string.doc_not_found), v.v<TextView>(R.id.tvPrvLastVaccination).text.toString())
        v.v<View>(R.id.btnVaccination).performClick() // no document: the file chooser opens
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivityForResult.intent.action)
        // A long press opens the resource list in R.id.frame instead of opening a file.
        v.v<View>(R.id.btnRapidTest).performLongClick()
        AppHost.idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.frame) is FraHealthPassList)
    }

    @Test
    fun l04_splashMessageProgressAndNativeAdFragments() {
        // A plain FragmentActivity is used, so these fragments run without the library's main
        // activity.
        val act = plain()
        val msg = FraSplashMessage().apply { arguments = bundleOf("MSG1" to "one", "MSG2" to "two", "MSG3" to "three", "MSG4" to "four") }
        val ads = FraNativeAds.newInstance("a", "b")
        val progress = FraProgressbar()
        // commitNow adds all three fragments synchronously, so their views exist for the checks
        // that follow.
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, msg)
            .add(android.R.id.content, progress).add(android.R.id.content, ads).commitNow()
        assertTrue(AppHost.texts(msg.requireView()).containsAll(listOf("one", "two", "three", "four")))
        assertEquals(View.VISIBLE, progress.requireView().visibility)
        // Pending work runs before the ad container is inspected.
        AppHost.idle()
        assertEquals(0, ads.adsNativeIntro.childCount) // the stand-in brings no native ad
    }

    @Test
    fun l05_chosenFileIsArchivedUnderItsCategoryAndOpened() {
        val main = main()
        val (res, sql) = resources(main)
        // For a file category, NewRes starts the system chooser for a result.
        res.NewRes(ResCategory.VACCINATION, "1", "0")
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivityForResult.intent.action)
        val png = File(main.filesDir, "shot.png")
        // A real 2×2 PNG is written, so the archived copy has bytes to compare.
        png.outputStream().use { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The chosen file arrives as the Intent's data; the stored title is the file name without
        // its extension.
        res.resArchivingByIntent("1", Intent().setData(Uri.fromFile(png)))
        val stored = sql.sqLiteDBResHandler!!.getResByMasterID("1").single()
        assertEquals(listOf<Any?>(ResCategory.VACCINATION.code, "shot"), listOf(stored.categ, stored.title))
        // An equal length with a different path shows that the file was copied rather than
        // referenced.
        assertTrue(File(stored.path!!).length() == png.length() && stored.path != png.path)
        res.openOrSetFile(Data("1"), ResCategory.VACCINATION)
        AppHost.idle()
        // A PNG resource opens in FraIMGViewer.
        assertTrue(main.fragmentControl.getActiveFragment() is FraIMGViewer)
    }

    @Test
    fun l06_expiredSubscriptionAndPackagePrices() {
        // One day in milliseconds, 86,400,000.
        val day = 24 * 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        // The subscription is marked ACTIVE but started 30 days ago and expired yesterday.
        val sub = Subscription(subscription_status = SubscriptionStatus.ACTIVE, package_type = PackageType.UNLIMITED,
            date = now - 30 * day, date_Expire = now - day)
        var told = 0
        val control = SubscriptionControl.newInstance(sub, object : IElxUpdateStatusToExpireListener {
            override fun OnExecute() { told++ }
        })
        // Reading status twice gives EXPIRE both times while the listener is told once, so the
        // expiry is reported once, not on every read.
        assertEquals(listOf(SubscriptionStatus.EXPIRE, SubscriptionStatus.EXPIRE), listOf(control.status, control.status))
        assertEquals(1, told)
        // The JSON carries no package type or ads value, so the defaults LIMITED and RANDOM
        // remain, while price is read.
        val pkg = Gson().fromJson("""{"id":"y","period":12,"price":24.0}""", Packages::class.java)
        assertEquals(listOf<Any?>(PackageType.LIMITED, Ads.RANDOM, 24.0), listOf(pkg.packageType, pkg.ads, pkg.price))
        val period = PackagesPeriod(month = pkg.period, initPrice = pkg.price, discountPrice = 6.0)
        // The expected values agree with (24 − 6) / 12 = 1.5 per month and 6 / 24 × 100 = 25
        // percent.
        assertEquals(listOf(1.5, 25.0), listOf(period.pricePerMonth(), period.discountPrc()))
    }

    @Test
    fun l07_filesAreWrittenReadCopiedAndOpened() {
        val act = plain()
        val io = ElxIO(act)
        io.writeFileOnInternalStorage("notes", "hello")
        // readInternalFile returns a File, read back here.
        assertEquals("hello", io.readInternalFile("notes")!!.readText())
        val src = File(act.filesDir, "cert.pdf").apply { writeText("%PDF-1.4") }
        // FileUtil takes the name from the provider's display name and copies the bytes into the
        // cache directory.
        val copy = FileUtil.from(act, FileProvider.getUriForFile(act, "com.torrevio.healthpass.provider", src))
        assertEquals(listOf("cert.pdf", "%PDF-1.4"), listOf(copy.name, copy.readText()))
        // The copy goes into a nested archive path under filesDir.
        val kept = io.CopyFile(copy, act.filesDir.path + "/archive/1/cert.pdf")
        assertEquals("%PDF-1.4", kept.readText())
        io.openFileWithExternalApp(kept.path, "com.torrevio.healthpass")
        val open = shadowOf(act).nextStartedActivity
        // The view intent carries a type matching the .pdf extension and a content Uri rather than
        // a file path.
        assertEquals(listOf(Intent.ACTION_VIEW, "application/pdf", "content"), listOf(open.action, open.type, open.data!!.scheme))
    }

    @Test
    fun l08_otherAppsAreCalled() {
        val act = plain()
        val call = CallOtherApp(act)
        call.openUrl("example.org")
        assertEquals("http://example.org", shadowOf(act).nextStartedActivity.dataString)
        call.sendEmail("a@example.org", "S&T #1?", "B\nC")
        // Subject and body are percent-encoded: & becomes %26, a space %20, # %23, ? %3F and a
        // newline %0A, while the address is appended as it is.
        assertEquals("mailto:?subject=S%26T%20%231%3F&body=B%0AC&to=a@example.org", shadowOf(act).nextStartedActivity.dataString)
        call.sendSMS("123", "hi")
        assertEquals("hi", shadowOf(act).nextStartedActivity.getStringExtra("sms_body"))
        // A blank number starts no activity.
        call.callNumber(" ")
        assertNull(shadowOf(act).nextStartedActivity)
        // the camera without its permission: the user is asked, under code 3
        ElxPermissions().verifyCameraPermissions(act)
        // The request asks only for CAMERA, under request code 3.
        shadowOf(act).lastRequestedPermission.run { assertEquals(3, requestCode); assertArrayEquals(arrayOf(Manifest.permission.CAMERA), requestedPermissions) }
    }

    @Test
    fun l08_locationAndAddressFromTheDevice() {
        val act = plain()
        // Both location permissions are granted, so FusedLocation can query the device.
        shadowOf(act.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 37.98; longitude = 23.73; time = System.currentTimeMillis() }
        val fused = FusedLocation(act)
        var last: Location? = null
        // With no fix known yet, the callback receives null.
        fused.getLocation { last = it }
        ShadowLooper.idleMainLooper()
        assertNull(last) // the device knows no location yet
        // The simulated fix becomes the device's last known location, which the second call
        // returns.
        shadowOf(act.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        fused.getLocation { last = it }
        ShadowLooper.idleMainLooper()
        assertEquals(37.98, last!!.latitude, 1e-9)
        // The host has no geocoder data: no address, and the lookup's error is shown.
        assertNull(fused.getAddress(last!!))
        assertNotNull(ShadowToast.getLatestToast())
        var update: Location? = null
        // Location updates reach the LocationCallback; the next simulated fix, moved to latitude
        // 40.64, arrives as its lastLocation.
        fused.requestNewLocationData(object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) { update = result.lastLocation }
        })
        shadowOf(act.getSystemService(LocationManager::class.java)).simulateLocation(Location(fix).apply { latitude = 40.64 })
        ShadowLooper.idleMainLooper()
        assertEquals(40.64, update!!.latitude, 1e-9)
    }

    @Test
    fun l09_utilsDatesChoosersLookupsAndMessages() {
        val main = main()
        val u = Utils(main)
        // Adding one day to 31/01/2024 rolls over into February.
        val day = u.addDay("31/01/2024", Calendar.DAY_OF_MONTH, 1, R.string.formatDate)
        assertEquals("01/02/2024", u.convertLongToTime(day, "dd/MM/yyyy"))
        u.showPDFChooser(main.getCurFragmentCommon()!!, arrayOf("image/*", "application/pdf"))
        // The chooser wraps the picking intent in EXTRA_INTENT, which carries the requested MIME
        // types.
        val chosen = shadowOf(main).nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("image/*", "application/pdf"), chosen.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        assertEquals("HealthPass", u.getStringValue("app_name"))
        // An unknown resource name gives null rather than 0.
        assertNull(u.getResourceID("no_such_drawable"))
        assertNotEquals(0, u.getColorFromAttribute(R.attr.BackgroundDark))
        val img = ImageView(main)
        // An empty path falls back to the given default drawable.
        com.torrevio.elxresources.ElxUtils.Utils(main).getImageFromFile(img, "", R.drawable.ic_baseline_add_24)
        assertEquals(R.drawable.ic_baseline_add_24, shadowOf(img.drawable).createdFromResId)
        val tv = TextView(main)
        ElxThread(main).showMsg(tv, "Saved", android.R.color.black)
        assertEquals("Saved", tv.text.toString())
        // The message is cleared after a delay, and moving the main looper clock on by 2 seconds
        // reaches it.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("", tv.text.toString())
    }

    @Test
    fun l10_paymentsAnswerUnpaid() {
        val act = plain()
        val gpay = GPay(act)
        // Only the readiness check is called here.
        gpay.isReadyToPay()
        // loadPaymentData is private and nothing calls it; reached as the class itself would reach it
        GPay::class.java.getDeclaredMethod("loadPaymentData").apply { isAccessible = true }.invoke(gpay)
        AppHost.idle()
        // Nothing was started for a result.
        assertNull(shadowOf(act).nextStartedActivityForResult) // no payment sheet, no payment data
        val button = PayPalButton(act)
        // configPaypal sets the library's global checkout config, which is read back by
        // reflection.
        PaypalDonate(act).configPaypal(act.application, button)
        assertEquals(CurrencyCode.EUR, com.paypal.checkout.PayPalCheckout.field("config")!!.field("currencyCode"))
        button.performClick()
        // After the click, the order sits in the button's checkout; it has one purchase unit,
        // captured, in EUR for 10.00.
        val order = button.field("checkout")!!.field("order")!!
        val amount = (order.field("purchaseUnitList") as List<*>).single()!!.field("amount")!!
        assertEquals(listOf(OrderIntent.CAPTURE, CurrencyCode.EUR, "10.00"), listOf(order.field("intent"), amount.field("currencyCode"), amount.field("value")))
        assertTrue(ShadowLog.getLogsForTag("CaptureOrder").isEmpty())
    }

    @Test
    fun l10_bannersInResListLoadNoAdForLimitedPackage() {
        val main = main()
        // With the LIMITED package, the resource list places banner rows among the resources.
        AppSharePreferences.getInstance(main).setPackageType(PackageType.LIMITED)
        val db = SQLiteMain(main).sqLiteDBResHandler!!
        // Eleven vaccination resources are stored, titled A to K.
        for (t in "ABCDEFGHIJK".map(Char::toString)) db.add(Res("0", "1", 1, ResCategory.VACCINATION.code, "", t, "/x/$t.pdf", 1L, 1L, dtIns = 1L, userID = GlobalData.userID))
        main.showHealthPassList(gategID = ResCategory.VACCINATION.code.toString())
        AppHost.idle()
        val rows = main.findViewById<RecyclerView>(R.id.rvList)
        val items = rows.adapter!!.field("mDataset") as List<*>
        val banners = items.filterIsInstance<AdView>()
        // The count of 14 is the 11 resources plus 3 banners.
        assertEquals(listOf(14, 3), listOf(rows.adapter!!.itemCount, banners.size))
        rows.scrollToPosition(items.indexOf(banners[0])); AppHost.idle()
        // The banner row is the visible child that shows no text.
        val banner = (0 until rows.childCount).map { rows.getChildAt(it) }.first { AppHost.texts(it).isEmpty() }
        assertEquals(0, banner.findViewById<AdView>(R.id.itm_banner).childCount)
        // each banner is loaded wherever it was put
        assertTrue(banners.all { it.adListener != null })
        assertTrue(ShadowLog.getLogsForTag("MainActivity").any { it.msg.contains("failed to load") })
        // a drag, then a search: still one banner
        val res = (0 until 14).filter { rows.adapter!!.getItemViewType(it) == 0 }
        rows.adapter!!.let { it as com.torrevio.healthpass.Adapters.RvResListAdapter }.run {
            // onRowMoved and then onDrop are called in the order SwipeToDeleteCallback calls them
            // for a drag.
            itemTouchHelperContract.onRowMoved(res[0], res[1]); itemTouchHelperContract.onDrop(res[0], res[1])
        }
        main.findViewById<android.widget.SearchView>(R.id.searchView).setQuery("b", true); AppHost.idle()
        // After the search, only 2 items are left.
        assertEquals(2, rows.adapter!!.itemCount)
    }

    @Test
    fun l11_mediaStorageAndMainActivityHelpers() {
        val main = main()
        // prepareDevice runs before the download is stored in the device's media store.
        AppHost.prepareDevice()
        AppHost.download("VCN_1.pdf", "%PDF-1.4".toByteArray())
        // A download that the media scanner classes as no media (MEDIA_TYPE_NONE)
        val zip = app.contentResolver.insert(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "data.zip") })!!
        app.contentResolver.update(zip, ContentValues().apply { put(MediaStore.Files.FileColumns.MEDIA_TYPE, 0) }, null, null)
        val media = MediaStorageRead()
        // The collection is taken from VOLUME_EXTERNAL.
        assertEquals(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL), media.collection())
        // Only the PDF is listed; the zip, which has no media type, is left out.
        assertTrue(media.queryMediaCollection(app).single().contains("VCN_1"))
        // getFile2 lists the zip alone.
        assertTrue(main.getFile2().single().contains("data"))
        main.getFilesN()
        val pick = shadowOf(main).nextStartedActivityForResult
        // getFilesN asks for a folder tree under request code 3000.
        assertEquals(listOf<Any>(Intent.ACTION_OPEN_DOCUMENT_TREE, 3000), listOf(pick.intent.action, pick.requestCode))
        shadowOf(main).receiveResult(pick.intent, android.app.Activity.RESULT_CANCELED, null) // the user cancels
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload")
        // perm takes a persistable permission on the tree, which then shows in
        // persistedUriPermissions.
        media.perm(app, tree)
        assertEquals(tree, app.contentResolver.persistedUriPermissions.single().uri)
        main.openMessage()
        assertTrue(shadowOf(app).nextStartedActivity.hasCategory(Intent.CATEGORY_APP_MESSAGING))
        // The attachment is a small file in filesDir.
        main.sendEmail("Pass", arrayOf("a@example.org"), "Hello", File(main.filesDir, "c.pdf").apply { writeText("x") })
        // The send intent is wrapped in a chooser, and its attachment is a content Uri.
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf<Any?>(Intent.ACTION_SEND, "Pass", "content"), listOf(send.action, send.getStringExtra(Intent.EXTRA_SUBJECT), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme))
    }

    @Test
    fun l12_threeDsMutationText() {
        // get() returns the query text, which is checked for its header and its call.
        val q = ThreeDSResolveContingencyQuery.get()
        assertTrue(q.startsWith("mutation THREE_DS_RESOLVE_CONTINGENCY (") && q.contains("resolveThreeDsContingency ("))
        // Each variable must appear as "name: $name"; the $ is escaped so Kotlin keeps it literal.
        for (v in listOf("token", "authId", "status", "referenceId", "creditCardId")) assertTrue(v, q.contains("$v: \$$v"))
        // Equal counts of { and } show that the braces are balanced in number.
        assertEquals(q.count { it == '{' }, q.count { it == '}' })
    }
}
