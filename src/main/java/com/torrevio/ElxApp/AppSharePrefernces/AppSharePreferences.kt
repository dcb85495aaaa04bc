/*
 * Stores app settings in the default SharedPreferences and reads them back with fallbacks: theme,
 * user id, intro count, mail recipient, subject and message, package type, a default directory and
 * four filter strings. The init block hands the default preference store to the parent through
 * setSharedPreferences, so every accessor below works on that store. Each setter writes its key
 * with apply() and also copies the value into a private field, while each stored setting's getter
 * reads the store rather than that field. getInstance builds a new object on every call, so
 * instances share settings only through the common preference store.
 */
package com.torrevio.ElxApp.AppSharePrefernces

import android.content.Context
import android.os.Environment
import android.preference.PreferenceManager
import android.util.Log
import com.torrevio.ElxApp.Theme.Themes
import com.torrevio.elxdb.PackageType
import com.torrevio.elxlib.AppSharePrefernces.ElxAppSharePreferences
import com.torrevio.healthpass.R

class AppSharePreferences
constructor(private val context: Context) : ElxAppSharePreferences(context)
{
    // Each getter and its setter must use the same key string. Renaming a key leaves values saved
    // under the old name unreadable. USERID and FILEBOOK_NO are var, so reassigning one on an
    // instance moves where that instance reads and writes.
    val THEME = "THEME"
    var USERID = "USERID"
    var FILEBOOK_NO = "FILEBOOK_NO"
    val TO = "TO"
    val SUBJECT = "SUBJECT"
    val MESSAGE = "MESSAGE"
    val PACKAGE_TYPE = "PACKAGE_TYPE"
    val DEF_DIR = "DEF_DIR"
    val DEF_FILTER_VCN = "DEF_FILTER_VCN"
    val DEF_FILTER_RPT = "DEF_FILTER_RPT"
    val DEF_FILTER_SLT = "DEF_FILTER_SLT"
    val DEF_FILTER_SLT_EDU = "DEF_FILTER_SLT_EDU"
    val INTRO_CNT = "INTRO_CNT"
    // The font path is fixed: the getter returns this constant on every call, and the setter does
    // not change it.
    override fun getFontDefault(): String = "/elxis_project_font.ttf"
    override fun setFontDefault(value: String) {}



    // Initial values match the getters' fallbacks, such as DARK, LIMITED and an intro count of 1.
    // The lateinit fields are all assigned in init, so reading them after construction does not
    // throw.
    private var theme = Themes.DARK
    private var UserID = ""
    private var introCnt = 1
    private var to = ""
    private var subject = ""
    private var message = ""
    private var packageType = PackageType.LIMITED
    private lateinit var defDir: String
    private lateinit var defFilterVCN: String
    private lateinit var defFilterRPT: String
    private lateinit var defFilterSLT: String
    private lateinit var defFilterSLT_EDU: String




    init
    {
        Log.d(TAG, "packagename: ${getContext().applicationContext.packageName}")

        // This must come before any get or set, because every accessor reaches the data through
        // getSharedPreferences().
        val preferences = PreferenceManager.getDefaultSharedPreferences(getContext())
        setSharedPreferences(preferences)

        // Defaults are resolved once here; the getters resolve the same defaults again on each
        // call.
        defDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
        defFilterVCN  = getContext().getString(R.string.def_filter_vac)
        defFilterRPT  = getContext().getString(R.string.def_filter_rpt)
        defFilterSLT  = getContext().getString(R.string.def_filter_slt)
        defFilterSLT_EDU  = getContext().getString(R.string.def_filter_slt_edu)
    }


    companion object
    {
        private val TAG = "AppSharePreferences"


        // No cached singleton is kept. Separate instances still agree, because they share the same
        // default preference store and apply() updates its in-memory copy at once.
        fun getInstance(context: Context): AppSharePreferences
        {
            return AppSharePreferences(context)
        }

    }


    override fun getContext(): Context
    {
        return context
    }

    fun setTheme(value: Themes)
    {
        // apply() updates memory immediately and writes to disk in the background, so a getTheme
        // call right after this returns the new value.
        getSharedPreferences().edit().putString(THEME, value.name).apply()
        this.theme = value
    }

    fun getTheme(): Themes
    {
        // The stored enum name is turned back into a constant with valueOf. A missing key gives
        // DARK, and a stored name that matches no Themes constant throws IllegalArgumentException.
        return Themes.valueOf(getSharedPreferences().getString(THEME, Themes.DARK.name)!!)
    }



    fun setUserID(value: String)
    {
        getSharedPreferences().edit().putString(this.USERID, value).apply()
        this.UserID = value
    }

    fun getUserID(): String
    {
        return getSharedPreferences().getString(USERID, "")!!
    }

    fun setIntroCnt(value: Int)
    {
        getSharedPreferences().edit().putInt(this.INTRO_CNT, value).apply()
        this.introCnt = value
    }

    fun getIntroCnt(): Int
    {
        // With nothing stored, the count reads as 1.
        return getSharedPreferences().getInt(INTRO_CNT, 1)
    }

    fun setTo(value: String)
    {
        getSharedPreferences().edit().putString(this.TO, value).apply()
        this.to = value
    }

    fun getTo(): String
    {
        return getSharedPreferences().getString(TO, "")!!
    }

    fun setSubject(value: String)
    {
        getSharedPreferences().edit().putString(this.SUBJECT, value).apply()
        this.subject = value
    }

    fun getSubject(): String
    {
        return getSharedPreferences().getString(SUBJECT, "")!!
    }


    fun setMessage(value: String)
    {
        getSharedPreferences().edit().putString(this.MESSAGE, value).apply()
        this.message = value
    }

    fun getMessage(): String
    {
        return getSharedPreferences().getString(MESSAGE, "")!!
    }




    fun setPackageType(value: PackageType)
    {
        getSharedPreferences().edit().putString(PACKAGE_TYPE, value.name).apply()
        this.packageType = value
    }

    fun getPackageType(): PackageType
    {
        // Works the same way as the theme: a missing key gives LIMITED, and an unknown stored name
        // makes valueOf throw.
        return PackageType.valueOf(getSharedPreferences().getString(PACKAGE_TYPE, PackageType.LIMITED.name)!!)
    }


    fun setDefDir(value: String)
    {
        getSharedPreferences().edit().putString(DEF_DIR, value).apply()
        this.defDir = value
    }

    fun getDefDir(): String
    {
        // The fallback is recomputed on each call, so until a directory is saved this returns the
        // public Downloads directory path.
        return getSharedPreferences().getString(DEF_DIR, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString())!!
    }


    fun setDefFilterVCN(value: String)
    {
        getSharedPreferences().edit().putString(DEF_FILTER_VCN, value).apply()
        this.defFilterVCN = value
    }

    fun getDefFilterVCN(): String
    {
        // Until a value is saved, the fallback is the string resource for the current
        // configuration, looked up again on each call.
        return getSharedPreferences().getString(DEF_FILTER_VCN, getContext().getString(R.string.def_filter_vac))!!
    }


    fun setDefFilterRPT(value: String)
    {
        getSharedPreferences().edit().putString(DEF_FILTER_RPT, value).apply()
        this.defFilterRPT = value
    }

    fun getDefFilterRPT(): String
    {
        return getSharedPreferences().getString(DEF_FILTER_RPT, getContext().getString(R.string.def_filter_rpt))!!
    }

    fun setDefFilterSLT(value: String)
    {
        getSharedPreferences().edit().putString(DEF_FILTER_SLT, value).apply()
        this.defFilterSLT = value
    }

    fun getDefFilterSLT(): String
    {
        return getSharedPreferences().getString(DEF_FILTER_SLT, getContext().getString(R.string.def_filter_slt))!!
    }

    fun setDefFilterSLT_EDU(value: String)
    {
        getSharedPreferences().edit().putString(DEF_FILTER_SLT_EDU, value).apply()
        this.defFilterSLT_EDU = value
    }

    fun getDefFilterSLT_EDU(): String
    {
        // Follows the same pattern as the other filter getters: a saved value wins; otherwise the
        // def_filter_slt_edu resource is returned.
        return getSharedPreferences().getString(DEF_FILTER_SLT_EDU, getContext().getString(R.string.def_filter_slt_edu))!!
    }
}
