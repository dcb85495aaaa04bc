package com.torrevio.healthpass

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.torrevio.elxlib.FragmentControl
import com.torrevio.elxresources.Data.Res
import com.torrevio.elxresources.Data.ResCategory
import com.torrevio.healthpass.DB.SQLLite.SQLiteMain
import com.example.elxvideomanagement.ElxPermissions.ElxPermissions

import java.io.File

class Common {

    /**
     *
     *  Aggiunge un resource
     *
     *  ID - SQLite
     *  ID - Master id (Es. informazioni personale = account ID)
     *
     */
    fun AddRes(context : Context, fragmentControl : FragmentControl, masterID : String, file : File, title : String, category : ResCategory, pathRoot : String, fl_show : Boolean = false) {
        //Archivia il file e aggiunge la risorsa al database
        val sqliteMain = SQLiteMain(context)

        // Throws NullPointerException when the database has no resource handler.
        val resHandler = HealthPassResources(context, sqliteMain.sqLiteDBResHandler!!, fragmentControl.getActiveFragment(), fragmentControl, sqliteMain)

        resHandler.resArchivingByFile(masterID,file, title, defaultCategory = category, pathRoot = pathRoot, fl_show = fl_show)
    }

    /****
     * Controlla i permessi
     *
     * @param context The request context
     * @return true if granted all permissions, otherwise false.
     */
    fun checkPermission(context: Context): Boolean {
        // From Android 11 (R) on, storage access means all-files access. The separate read and
        // write permissions are only checked below that level.
        return if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            val readResult = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
            val writeResult = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            readResult == PackageManager.PERMISSION_GRANTED && writeResult == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Check and requests necessary permissions
     *
     * @param activity Request activity
     */
    fun requestPermission(activity: Activity) {

        // From R on, this opens the all-files access settings screen for this package. If that
        // intent cannot start, it falls back to the general all-files access screen. The result
        // arrives with request code REQUEST_EXTERNAL_STORAGE.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse(String.format("package:%s", activity.packageName))
                activity.startActivityForResult(intent, ElxPermissions().REQUEST_EXTERNAL_STORAGE)
            } catch (ec: Exception) {
                val intent = Intent()
                intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                activity.startActivityForResult(intent, ElxPermissions().REQUEST_EXTERNAL_STORAGE)
            }
        }else {
            // Below R, both storage permissions are requested at runtime in one dialog, with the
            // same request code.
            ActivityCompat.requestPermissions(activity,
                arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), ElxPermissions().REQUEST_EXTERNAL_STORAGE)
        }
    }


    /**
     * Ritorna l'ultimo resource inserito per la categoria richiesta
     *
     * @param sqLiteMain : database
     * @param masterID : master id dei resources
     * @param where : condizione aggiuntiva
     * @param resCategory : la categoria che vogliamo controllare
     */
    fun getLastRes(sqLiteMain : SQLiteMain, masterID : String, where : String = "", resCategory: ResCategory) : Res? {
        var res : Res? = null

        val lstRes =  arrayListOf<Res>()
        sqLiteMain.sqLiteDBResHandler?.getResByMasterID(masterID, where)?.let { lstRes.addAll(it) }

        val lstResCateg = lstRes.filter { resFile ->
            resFile.categ!! == resCategory.code
        }

        // Latest is taken by dtIns, not by crtFile. Returns null when nothing matches or the
        // handler is missing, and a resource with a null categ throws.
        val lstResSorted = lstResCateg.sortedBy { it.dtIns }

        if( lstResSorted.isNotEmpty()) {
            res = lstResSorted[lstResSorted.size - 1]
        }

        return res
    }

}
