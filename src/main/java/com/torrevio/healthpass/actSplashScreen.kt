/*
 * Splash activity that fades in a logo, applies the saved default font to two header views and
 * starts a LoadingData instance after giving it the progress bar and info text views. Callers
 * report task progress through updateProgressStatus, which sets the status of a named task in
 * LoadingData's task list. Storage-permission results, from either the runtime permission dialog
 * or the all-files access screen, are written to GlobalHealthPass.isStorePerm. The remaining
 * overrides supply the layout, theme and frame ids that ElxMainActivity asks for, and every setter
 * ignores its value.
 */
package com.torrevio.healthpass

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.torrevio.ElxApp.AppSharePrefernces.AppSharePreferences
import com.torrevio.elxlib.BaseFragmentCommon
import com.torrevio.elxlib.ElxMainActivity
import com.torrevio.elxlib.GlobalData
import com.torrevio.elxlib.Font.FontsOverride
import com.torrevio.healthpass.Loader.LoadingData
import com.torrevio.healthpass.Loader.ProcessStatus
import com.example.elxvideomanagement.ElxPermissions.ElxPermissions

class actSplashScreen : ElxMainActivity() {

    private var fm : FragmentManager? = null
    private lateinit var tvHeader1 : TextView
    private lateinit var tvHeader2 : TextView
    private lateinit var act_splashscreen_Logo : ImageView
    private lateinit var loadingData : LoadingData

    override fun onCreate(savedInstanceState: Bundle?) {

        // Assigned before super.onCreate, so it already holds this context when the base class's
        // onCreate runs.
        GlobalData.context = this.getBaseContext()

        super.onCreate(savedInstanceState)
        // Cached here for onBackPressed, showFragment and removeFragment; the last two use fm!!,
        // so calling them before onCreate throws.
        fm = supportFragmentManager

        act_splashscreen_Logo = findViewById(R.id.act_splashscreen_Logo)

        val logoAnim = AnimationUtils.loadAnimation(baseContext, R.anim.abc_fade_in)

        act_splashscreen_Logo.startAnimation(logoAnim)

        // The default font is named as FontsOverride reads asset fonts; a missing one gives
        // Typeface.DEFAULT.
        val inCurFont = FontsOverride.getTypeFace(
            this,
            AppSharePreferences.getInstance(this).getFontDefault()
        )

        tvHeader1 = findViewById(R.id.tvHeader1)
        tvHeader2 = findViewById(R.id.tvHeader2)

        tvHeader1.typeface = inCurFont
        tvHeader2.typeface = inCurFont



        // The progress views are attached before startDownloadData so the loader has them from the
        // first step.
        loadingData = LoadingData(this, this).also {

            it.progressBar = findViewById(R.id.pgLoading)
            it.loadingInfo = findViewById(R.id.tvloading_info)
            it.startDownloadData()

        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // Preferences are set up here because attachBaseContext runs before onCreate; a null
        // newBase throws at the !!.
        elxAppSharePreferences = AppSharePreferences.getInstance(newBase!!)
        super.attachBaseContext(newBase)
    }

    override fun onStart() {
        super.onStart()
    }

    // Back only works while fragments are on the back stack
    override fun onBackPressed() {
        // With nothing stacked the press is swallowed, so Back cannot close the splash; a null fm
        // counts as nothing stacked.
        val backStackCount = fm?.backStackEntryCount
        if(backStackCount != null && backStackCount > 0){
            super.onBackPressed()
        }
    }

    /**
     * Finishing after startActivity keeps the splash out of the task, so Back from the next screen
     * does not return here.
     */
    private fun load(){
        startActivity(Intent(this, ElxMatrixMainActivity::class.java))
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        finish()
    }

    fun showFragment(contentrfame: Int, fragment: Fragment){

        val ft: FragmentTransaction =  fm!!.beginTransaction()

        // No addToBackStack is called, so fragments shown this way do not count toward the
        // back-stack check in onBackPressed.
        ft.replace(contentrfame, fragment).commit()
    }

    fun removeFragment(fragment: Fragment){
        val ft: FragmentTransaction = fm!!.beginTransaction()
        ft.remove(fragment).commit()
    }

    /**
     * Pops every back-stack entry synchronously, then removes each fragment still attached; with 2
     * entries, popBackStackImmediate runs twice before the removal pass.
     */
    fun clearStack(){
        val backStackCount = supportFragmentManager.backStackEntryCount

        if(backStackCount > 0){
            for (i in 0 until backStackCount)
            {
                supportFragmentManager.popBackStackImmediate()
            }
        }
        if (supportFragmentManager.fragments != null && supportFragmentManager.fragments.size > 0) {
            // commit schedules the removals asynchronously, so the fragments list does not shrink
            // while this loop indexes it.
            for (i in 0 until supportFragmentManager.fragments.size) {

                val f = supportFragmentManager.fragments[i]
                if (f != null) {
                    supportFragmentManager.beginTransaction().remove(f).commit()
                }
            }
        }

    }

    /**
     * resultCode 0 sets the task to START, 1 sets it to CHECK, and any other code leaves it
     * unchanged. An unknown requestCode or a null task list throws NullPointerException.
     */
    fun updateProgressStatus(requestCode : String, resultCode : Int) {
        when (resultCode) {
            0 -> {
                loadingData.iElxTaskList?.taskList!![requestCode]!!.processStatus = ProcessStatus.START

            }
            1 -> {
                loadingData.iElxTaskList?.taskList!![requestCode]!!.processStatus = ProcessStatus.CHECK

            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handled only for the storage request code on API 30 and above, where all-files access is
        // read from isExternalStorageManager; on older versions isStorePerm is not changed here.
        if ( requestCode == ElxPermissions().REQUEST_EXTERNAL_STORAGE)
            if ( Build.VERSION.SDK_INT >= 30) {
                if ( Environment.isExternalStorageManager()) {

                    GlobalHealthPass.isStorePerm = true

                } else {
                    GlobalHealthPass.isStorePerm = false
                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();

                }
            }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // isStorePerm follows the first grant result alone; for example [GRANTED, DENIED] sets it
        // to true and shows no toast.
        if ( requestCode ==  ElxPermissions().REQUEST_EXTERNAL_STORAGE && grantResults.isNotEmpty()) {
            val readStoragePermission: Boolean = grantResults[0] == PackageManager.PERMISSION_GRANTED
            val writeStoragePermission: Boolean = grantResults[1] == PackageManager.PERMISSION_GRANTED
            if (readStoragePermission) {

                GlobalHealthPass.isStorePerm = true

            } else {
                GlobalHealthPass.isStorePerm = false
                Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private fun LoadSettings() {

    }

    override fun getSoftInputAssist(): Boolean {
        return true
    }

    override fun getThemeID(): Int? {
        // The theme comes from the resID of the theme stored in preferences.
        return AppSharePreferences.getInstance(this).getTheme().resID
    }

    /**
     * The splash has no main, about or settings fragment, so these return null.
     */
    override fun getMainFragmentCommon(): BaseFragmentCommon? {
        return null
    }

    override fun getMainViewRoot(): Int {
        return R.id.View_root
    }

    override fun getMainFrame(): Int {
        return R.id.fragment
    }

    override fun getAbout(): BaseFragmentCommon? {
        return null
    }

    override fun getSettings(): BaseFragmentCommon? {
        return null
    }

    override fun getMainActivityID(): Int {
        return R.layout.act_splashscreen
    }

    /**
     * These setters do nothing, so the values returned by the getters above never change.
     */
    override fun setSoftInputAssist(value: Boolean) {

    }

    override fun setThemeID(value: Int?) {

    }

    override fun setMainFragmentCommon(value: BaseFragmentCommon?) {

    }

    override fun setMainViewRoot(value: Int) {

    }

    override fun setMainFrame(value: Int) {

    }

    override fun setAbout(value: BaseFragmentCommon?) {

    }

    override fun setSettings(value: BaseFragmentCommon?) {

    }

    override fun setMainActivityID(value: Int) {

    }
}
