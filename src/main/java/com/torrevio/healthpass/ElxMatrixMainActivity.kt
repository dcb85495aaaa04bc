/*
 * Hosts the app's main activity: it wires a toolbar, a slide-out navigation drawer and an optional
 * bottom menu, and each of them routes taps to fragmentControl.showFragment to swap the visible
 * fragment. Startup runs in a fixed order: attachBaseContext loads preferences, then onCreate
 * makes sure a per-install user ID exists, builds the toolbar, bottom menu and drawer, and shows
 * the main fragment. Two property setters push shared state into the UI: emailAttachFile toggles
 * the toolbar email action that later sends that file, and mCartItemCount drives a badge. Back
 * presses combine a two-press exit window with per-fragment back handling.
 */
package com.torrevio.healthpass

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.documentfile.provider.DocumentFile
import androidx.drawerlayout.widget.DrawerLayout

import com.torrevio.ElxApp.AppSharePrefernces.AppSharePreferences
import com.torrevio.ElxUtils.ElxUtils.Utils
import com.torrevio.about.PrivacyPolicyTerms.FraWebView
import com.torrevio.elxlib.BaseFragmentCommon
import com.torrevio.elxlib.CircularImageView.CircularImageView
import com.torrevio.elxlib.GlobalData
import com.torrevio.elxresources.Data.ResCategory
import com.torrevio.healthpass.Fragment.Main.FraHealthPassList
import com.torrevio.healthpass.Fragment.Main.fraMain
import com.torrevio.healthpass.Fragment.Splash.FraSplashHtml
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ElxMatrixMainActivity : ElxAppMainActivity() {
    val TAG = this::class.java.simpleName
    var defSettings: AppSharePreferences? = null
    var imgInfo: ImageView? = null
    /**
     * Set by twiceBackExit and reset 2000 ms later; while it is true, a back press outside
     * FraSubmission finishes the activity.
     */
    private var doubleBackToExitPressedOnce = false


    /**
     * Bound by initNav from the drawer header; these are lateinit, so reading any of them before
     * slideNav has run throws UninitializedPropertyAccessException.
     */
    lateinit var headerView: View
    lateinit var tvComponentName: TextView
    lateinit var tvComponentDesc: TextView
    lateinit var tvUserName: TextView
    lateinit var tvUserEmail: TextView
    lateinit var imgUser: CircularImageView
    lateinit var imgUserMember: CircularImageView
    /**
     * Assigned in slideNav; the home button handler in onOptionsItemSelected opens and closes this
     * drawer.
     */
    lateinit var drawer_layout: DrawerLayout
    var bmenu: BottomNavigationView?=null
    var itemMenuEmail: MenuItem? = null
    /**
     * Path of the file to attach to the toolbar email action; non-null shows the action and null
     * hides it. itemMenuEmail stays null until onCreateOptionsMenu runs, so a value set earlier is
     * applied later by customToolbarInfoInit.
     */
    var emailAttachFile: String?=null
        set(value) {
            field=value
            itemMenuEmail?.let {
                showToolBarAction(it, value != null)
            }
        }
    var tv_info_badge: TextView? = null

    /**
     * Each assignment re-runs setupBadge on both the text badge and the info image, so both views
     * follow the count without separate calls.
     */
    var mCartItemCount=0
        set(value) {
            field=value
            setupBadge(tv_info_badge)
            setupBadge(imgInfo)
        }

    override fun attachBaseContext(newBase: Context?) {

        // Preferences are read from newBase before super so that elxAppSharePreferences is already
        // set when the base class initialises; a null newBase throws here.
        defSettings=AppSharePreferences.getInstance(newBase!!)
        elxAppSharePreferences = defSettings
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first launch the stored user ID is an empty string, so a random UUID is generated and
        // saved once; later launches reuse it, and GlobalData.userID mirrors the stored value.
        if(AppSharePreferences.getInstance(baseContext).getUserID()==""){
            AppSharePreferences.getInstance(baseContext).setUserID(UUID.randomUUID().toString())
        }
        GlobalData.userID= AppSharePreferences.getInstance(baseContext).getUserID()
        if (isEnabledToolBar) {
            toolBar()
        }
        bottomMenu()
        slideNav()

        // The main fragment is registered before it is shown, so showMainForm and back handling
        // can return to it later.
        setMainFragmentCommon(fraMain())
        getMainFragmentCommon()?.let {
            fragmentControl.showFragment(
                fragment = it
            )
        }
    }
    /**
     * Locks the screen to portrait and shows the registered main fragment again; nothing happens
     * if none is registered.
     */
    fun showMainForm() {
        getMainFragmentCommon()?.let {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fragmentControl.showFragment(
            fragment = it
        )}
    }
    /**
     * Builds a FraHealthPassList for the given child mode and IDs and shows it. If newInstance
     * returns null the screen stays as it is. With the defaults it shows the resource list under
     * master ID "1".
     */
    fun showHealthPassList(
        childFragment: FraHealthPassList.ChildFragment = FraHealthPassList.ChildFragment.RES_LIST,
        masterID: String = "1",
        gategID: String,
        genParam: Int?=null
    ) {
        val frg= FraHealthPassList.newInstance(childFragment.name,masterID,gategID,genParam)
        frg?.let {
            fragmentControl.showFragment(
                    fragment = it
            )
        }
    }
    /**
     * At count 0 the view is hidden. Otherwise it is shown and the count, capped at 99, is written
     * into tv_info_badge: 7 shows "7" and 150 shows "99".
     */
    private fun setupBadge(textView: View?) {
        textView?.let{
            if (mCartItemCount == 0) {
                if (textView.visibility != View.GONE) {
                   textView.visibility = View.GONE
                }
            } else {
                tv_info_badge?.text = min(mCartItemCount, 99).toString()
                if (textView.visibility != View.VISIBLE) {
                    textView.visibility = View.VISIBLE
                }
            }
        }
    }
    /**
     * Passes the site to the web-view fragment through its FraWebView.SITE argument.
     */
    private fun showWeb(site:String){
        val fragment=FraWebView()
        val bundle=Bundle()
        bundle.putString(FraWebView.SITE,site)
        fragment.arguments=bundle
        fragmentControl.showFragment(fragment)
    }
    /**
     * Shows the info page as HTML formatted from a string resource with three theme colours, so
     * the page matches the current theme.
     */
    private fun showWedInfo(){
        val fragment=FraSplashHtml()
        val bundle=Bundle()
        val utils= Utils(this@ElxMatrixMainActivity)
        // Theme colours are ARGB ints. toHexString gives eight hex digits for an opaque colour and
        // substring(2) drops the alpha pair, so 0xFF1A2B3C becomes "ff1a2b3c" and then "#1a2b3c".
        val bgColor="#"+Integer.toHexString(utils.getColorFromAttribute(R.attr.BackgroundDark)).substring(2)
        val fgDark="#"+Integer.toHexString(utils.getColorFromAttribute(R.attr.SecondTextColor)).substring(2)
        val fgColor="#"+Integer.toHexString(utils.getColorFromAttribute(R.attr.NavItemTextColor)).substring(2)
        bundle.putString("html",baseContext.getString(R.string.html_info,bgColor,fgDark,fgColor))
        fragment.arguments=bundle
        fragmentControl.showFragment(fragment)
    }

    /**
     * Finishes this activity and starts the splash screen, so the app flow starts again from the
     * beginning; the help action calls this.
     */
    fun restartApp() {
        val intent = Intent(GlobalData.context, actSplashScreen::class.java)
        finish()
        startActivity(intent)
    }

    private fun showToolBarAction(menuItem: MenuItem?, bValue: Boolean) {
        menuItem?.setVisible(bValue)
    }

    /**
     * Caches the email item so that emailAttachFile can toggle it; returning true lets the menu
     * show.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar, menu)
        customToolbarInfoInit(menu)
        return true
    }

    fun refreshToolBar() {

    }

    fun customToolbarInfoInit(menu: Menu?) {
        // The !! throws if the menu is null. The current emailAttachFile is applied here because
        // its setter could not reach the item before inflation.
        itemMenuEmail = menu!!.findItem(R.id.action_email)
        itemMenuEmail?.let {
            showToolBarAction(itemMenuEmail, emailAttachFile != null)
        }
        refreshToolBar()
     }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home button shows the menu icon set in toolBar and toggles the drawer.
            android.R.id.home -> {
                // Check if left drawer is open
                if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                    // Close left drawer
                    drawer_layout.closeDrawer(GravityCompat.START)
                } else {
                    // Open Left drawer
                    drawer_layout.openDrawer((GravityCompat.START))
                }
            }
            // Sends the attached file with the subject, recipient and body stored in preferences;
            // nothing happens when no file is set.
            R.id.action_email -> {
                emailAttachFile?.let {
                    val preferences = AppSharePreferences.getInstance(GlobalData.context!!)
                    sendEmail(
                            preferences.getSubject(),
                            arrayOf(preferences.getTo()),
                            preferences.getMessage(),
                            File(it)
                    )
                }
            }
            R.id.action_help -> {
                restartApp()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return super.onOptionsItemSelected(item)

    }

    fun getFilesN(){
        val mediaStorageRead= MediaStorageRead()
        // Points MediaStorageRead at the app-specific Downloads directory; the !! throws if
        // GlobalData.context was never set.
        val uri=Uri.fromFile(GlobalData.context!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
        mediaStorageRead.openDirectory(this,uri)

    }
    /**
     * Downloads a PDF on the IO dispatcher and stores it in the shared Downloads collection under
     * the display name "test".
     */
    fun downloadPdfWithMediaStore() {
        val pdfUrl = "https://www.w3.org/WAI/ER/tests/xhtml/testfiles/resources/pdf/dummy.pdf"
        val filename = "test"

        // The scope is created on the spot, so the download is not tied to the activity lifecycle
        // and continues after finish.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val connection = URL(pdfUrl).openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connect()
                val inputStream = connection.inputStream
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                    // IS_PENDING 1 hides the new entry from other apps while bytes are written;
                    // after the write it is set to 0, which publishes the file.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }
                val contentResolver = GlobalData.context!!.contentResolver
                // insert returns null if the row cannot be created; then nothing is written and
                // the pending flag is never cleared.
                val localUri = contentResolver.insert(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues)

                localUri?.let { uri ->
                    contentResolver.openFileDescriptor(uri, "w").use { parcelFileDescriptor ->
                        val fileOutputStream = ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor)
                        // readBytes holds the whole response in memory before writing, and use
                        // closes the descriptor when the block ends.
                        fileOutputStream.write(inputStream.readBytes())
                    }

                    contentValues.clear()
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    contentResolver.update(uri, contentValues, null, null)
                }
            } catch (e: Exception) {
                // Failures are only printed, and the caller is never told whether the download
                // succeeded.
                e.printStackTrace()
            }
        }
    }

    /**
     * Collects the paths of entries in the external files collection whose MEDIA_TYPE is
     * MEDIA_TYPE_NONE, meaning they are not image, audio or video files. Returns an empty list
     * when none match. The query runs on the calling thread.
     */
    @SuppressLint("Range")
    fun getFile2(): ArrayList<String> {
        val listOfAllImages = ArrayList<String>()
        val uri = MediaStore.Files.getContentUri("external")

        val cursor = contentResolver.query(uri, null, MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE, null, null)

        // The !! throws if the provider returns a null cursor.
        while (cursor!!.moveToNext()) {

            // The DATA column holds the absolute file path of each row.
            val absolutePathOfImage = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))

            listOfAllImages.add(absolutePathOfImage)
        }
        cursor.close()
        return listOfAllImages
    }



    fun toolBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        // The action bar background comes from the theme's colorPrimaryDark attribute, so it
        // follows theme changes.
        val actionbarColorBackground=Utils(this).getColorFromAttribute(R.attr.colorPrimaryDark)
        val colorDrawable = ColorDrawable(actionbarColorBackground)
        supportActionBar?.setBackgroundDrawable(colorDrawable)
        // The menu icon replaces the up arrow, and its taps arrive as android.R.id.home in
        // onOptionsItemSelected.
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_menu_24)
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true);
    }

    fun slideNav() {
        val navView: NavigationView = findViewById(R.id.nav_view)
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        // Header views are bound before the drawer listeners are set up.
        initNav()
        // Nav Menu
        drawer_layout = findViewById(R.id.drawer_layout);
        // LOCK_MODE_LOCKED_CLOSED blocks opening the drawer by swipe, but openDrawer from the home
        // button still opens it.
        if (isEnabledSlideNavigationView) {
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {}
            override fun onDrawerClosed(drawerView: View) {}
            override fun onDrawerStateChanged(newState: Int) {}
        })

        // After any item the drawer closes, and returning true marks the item as selected.
        navView.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.nav_home -> {
                        showMainForm()
                    }
                    R.id.nav_recycleBin -> {
                        // Opens the recycle bin for the vaccination category under master ID "1".
                        showHealthPassList(FraHealthPassList.ChildFragment.RECYCLE_BIN, "1", ResCategory.VACCINATION.code.toString())
                    }
                    R.id.nav_info -> {
                        showWedInfo()
                    }
                    R.id.nav_settings -> {
                        // Settings and About force portrait first; if getSettings or getAbout
                        // returns null, nothing is shown.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        getSettings()?.let {
                            fragmentControl.showFragment(fragment = it)
                        }
                    }
                    R.id.nav_about -> {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        getAbout()?.let {
                            fragmentControl.showFragment(fragment = it)
                        }
                    }
                    R.id.nav_exit -> {
                        ExitApp()
                    }
                }
                drawer_layout.closeDrawer(GravityCompat.START);
                return true
            }
        })
    }

    fun initNav() {
        val navView: NavigationView = findViewById(R.id.nav_view)
        // Header index 0 is the first header attached to the navigation view.
        headerView = navView.getHeaderView(0)
        tvComponentName = headerView.findViewById(R.id.tvCompanyName)
        tvComponentDesc = headerView.findViewById(R.id.tvCompanyDesc)
        tvUserName = headerView.findViewById(R.id.tvUserName)
        tvUserEmail = headerView.findViewById(R.id.tvUserEmail)
        imgUser = headerView.findViewById(R.id.imgUser)
        imgUserMember = headerView.findViewById(R.id.imgUserMember)

    }




    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        val navitationView: NavigationView = findViewById(R.id.nav_view)

        return true
    }






    override fun onRequestPermissions() {
        super.onRequestPermissions()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Outside FraSubmission, the first press starts the two-second exit window and a second press
     * within it finishes the activity. backFramgent then handles the current fragment. A null
     * result (FraMain or any other name) or any value other than 1 shows the main fragment again,
     * while FraSubmission returning 1 keeps the current screen. With no current fragment, the main
     * fragment is shown.
     */
    override fun onBackPressed() {
        when(getCurFragmentCommon()?.getFragmentName().toString()){
            "FraSubmission"->{

            }
            else->{
                if (doubleBackToExitPressedOnce) {
                    ExitApp()
                } else twiceBackExit()
            }
        }


        getCurFragmentCommon()?.let {
            val rst=backFramgent(curFragment = it)
            if(rst==null){
                showMainForm()
                return
            }
            if(rst!=1)showMainForm()
            return
        }
        showMainForm()

    }


    /**
     * Returns null for every fragment except FraSubmission, whose own onBackPressed result is
     * passed through; for FraMain it first steps fragmentControl back to the previous fragment.
     */
    fun backFramgent(curFragment: BaseFragmentCommon):Int? {
        var rstVal:Int?=null
        when(curFragment.getFragmentName().toString()){
            "FraMain"->{
                fragmentControl.backPreviousFragment()
            }
            "FraSubmission"->{
                rstVal=curFragment.onBackPressed()
                return rstVal
            }
        }
        return rstVal
    }

    fun twiceBackExit() {
        doubleBackToExitPressedOnce = true
        Toast.makeText(this, getString(R.string.Please_click_BACK_again_to_exit), Toast.LENGTH_SHORT).show()
        // Handler() uses the current thread's looper, here the main thread, so the flag is reset
        // on the UI thread after 2000 ms.
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }





    private fun bottomMenu() {
        bmenu = findViewById(R.id.bmenu)
        // When the bottom menu is disabled it is hidden and gets no menu or listener; otherwise
        // its items route like the drawer's.
        if (isEnabledBottomNavigationView) {
            bmenu?.setVisibility(View.VISIBLE)
            bmenu?.inflateMenu(R.menu.bottom_menu)
            bmenu?.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
                override fun onNavigationItemSelected(item: MenuItem): Boolean {
                    when (item.itemId) {
                        R.id.bmenu_main -> {
                            showMainForm()
                        }
                        R.id.bmenu_settings -> {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            getSettings()?.let {
                                fragmentControl.showFragment(fragment = it)
                            }
                        }
                        R.id.bmenu_about -> {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            getAbout()?.let {
                                fragmentControl.showFragment(fragment = it)
                            }
                        }
                        R.id.bmenu_exit -> {
                            ExitApp()
                        }
                    }
                    return true
                }

            })
        } else {
            bmenu?.setVisibility(View.GONE)
        }

    }
    /**
     * Shows the bottom menu by default; pass false to hide it.
     */
    fun showBottomMenu(value:Boolean=true){
        if(value)bmenu?.setVisibility(View.VISIBLE)
        else bmenu?.setVisibility(View.GONE)
    }



    fun ExitApp() {
        // Finishes only this activity; other activities in the task are left as they are.
        finish()

    }

    fun openMessage() {
        // Launches the default messaging app through CATEGORY_APP_MESSAGING; startActivity throws
        // ActivityNotFoundException if no app handles it.
        val sendIntent = Intent(Intent.ACTION_MAIN)
        sendIntent.addCategory(Intent.CATEGORY_APP_MESSAGING)
        startActivity(sendIntent)
    }



    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached fragment gets the result, whichever one started the request, so each must
        // ignore request codes it does not own.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        // REQUEST_DIRECTORY is 200, defined in the companion object.
        if (requestCode == REQUEST_DIRECTORY) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val treeUri = data.data
            }
        }
        // Treats the returned URI as a document tree; a cancelled picker returns no data.
        if (requestCode == 3000 && data?.data != null) {
            Toast.makeText(GlobalData.context, data.data.toString(), Toast.LENGTH_SHORT).show()
            val fileUri = data.data!!

            Log.d(TAG, "File Uri: " + fileUri)
            // Resolves the picked tree and lists its children; the !! throws if no DocumentFile
            // can be built.
            val pickedDir = DocumentFile.fromTreeUri(GlobalData.context!!, fileUri)
            val chdir=pickedDir!!.listFiles()
            Log.d(TAG, chdir.toString())
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) )  {
                    // Logs the picked URI's metadata through MediaStorageRead.
                    val mediaStorageRead= MediaStorageRead()
                    mediaStorageRead.dumpImageMetaData(applicationContext,data.data!!)
                }
            }
        }



    fun sendEmail(subject: String, to: Array<String>, msg: String, filelocation: File) {
        // The authority is the package name plus ".provider", and it must match a FileProvider
        // declared in the manifest or getUriForFile throws.
        val contentUri: Uri? = FileProvider.getUriForFile(
            GlobalData.context!!,
            applicationContext.packageName + ".provider",
            filelocation
        )
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/plain"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to)
        // Lets the receiving mail app read the content URI of the attachment.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        emailIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, msg)

        // The chooser lets the user pick the sending app each time instead of using a default.
        startActivity(Intent.createChooser(emailIntent, "Send email..."))
    }







    private var mAdView: AdView?=null
    private fun adMob(){
        // Initialises the Mobile Ads SDK before ads runs.
        MobileAds.initialize(this)
        ads()

    }

    fun ads(){
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    companion object{
        /**
         * Request code matched in onActivityResult for directory picks.
         */
        private const val REQUEST_DIRECTORY = 200
        private const val MY_PERMISSIONS_REQUEST_SMS_RECEIVE = 10
    }
}
