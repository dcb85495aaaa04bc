/*
 * Manages the resources (files, sites, notes, password notes) attached to a master record, on top
 * of an abstract viewer and chooser layer it does not implement. loadDataRes fills mRes from the
 * SQLite handler. openOrSetFile and openFile choose the resource to show and send it to the
 * matching viewer. When a category has nothing yet, a chooser is opened. The chooser's category is
 * kept in tempCateg until resArchivingByFile reads it, and resArchiving then copies the file and
 * inserts or updates the row. curRes is shared by all of these, and its value at archive time
 * decides between insert and update.
 */
package com.torrevio.elxresources

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.widget.ImageButton
import android.widget.Toast
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.torrevio.elxdb.Data
import com.torrevio.elxio.ElxIO
import com.torrevio.elxio.FileUtil
import com.torrevio.elxio.ValidFileFilter
import com.torrevio.elxlib.FragmentControl
import com.torrevio.elxlib.GlobalData
import com.torrevio.elxresources.DB.SQLLite.SQLiteRes
import com.torrevio.elxresources.Data.Res
import com.torrevio.elxresources.Data.ResCategory
import com.torrevio.elxresources.Data.ResType
import com.torrevio.elxresources.Data.ResTypeHandler
import com.torrevio.elxresources.ElxUtils.Utils
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID

/**
 * Subclasses supply the viewers, choosers and updateImagBtnColors. Several methods force-unwrap
 * context, so it must be set before they run.
 */
abstract class ElxResources(var context: Context?, var sqLiteDBResHandler: SQLiteRes, var fragment: Fragment?, var fragmentControl: FragmentControl) : IElxResources {

    /**
     * Replaced by a fresh list on each loadDataRes, so a reference to an older list does not see
     * later loads.
     */
    lateinit var mRes:ArrayList<Res>
    /**
     * At archive time, a stored id here means "update this row"; null or an unstored id means
     * "insert".
     */
    var curRes: Res? = null
    /**
     * Category name from the last chooser opened, read and cleared by the next resArchivingByFile.
     */
    var tempCateg: String? = null

    /**
     * Example: two NOTE rows with dtIns 100 and 200 give [100, 200]; with BOTH or OPENONLY, the
     * 200 row becomes curRes and is shown.
     */
    fun openOrSetFile(curData:Data, resCategory: ResCategory, where: String="", resMode: ElxResMode=ElxResMode.BOTH) {
        run {
            // With a null id nothing is loaded, and mRes keeps whatever an earlier call left.
            curData.id?.let { loadDataRes(it, where) }
            val newRes = ArrayList<Res>()
            // Ascending by insert time, so the last element is the newest resource of this
            // category.
            newRes.addAll(mRes.filter{it.categ!! ==resCategory.code}.sortedBy { it.dtIns })
            if (newRes.size > 0) {
                if (resMode == ElxResMode.BOTH || resMode == ElxResMode.OPENONLY) { curRes = newRes[newRes.size-1] }
                // In SETONLY mode curRes is not reassigned here, so whatever it already held is
                // what gets shown.
                if(curRes?.categ == ResCategory.SITE.code) { curRes?.path?.let { showWeb(it) } }
                else curRes?.path?.let { autoSelectPreview(it, curData.id!!) }
            }
            else {
                // Nothing of this category exists yet, so the user is offered a way to create one.
                if (resMode == ElxResMode.BOTH || resMode == ElxResMode.SETONLY) {
                    when (resCategory) {
                        ResCategory.SITE -> addSite(curData.id)
                        ResCategory.NOTE -> showNote(curData.id!!, null)
                        else -> {curRes = null; showPDFChooser(resCategory.name)}
                    }
                }
            }
        }
    }

    /**
     * tempCateg is set even when context or fragment is null and no chooser opens.
     */
    fun showPDFChooser(categ: String){
        tempCateg = categ
        context?.let { fragment?.let { it1 ->
            Utils(it).showPDFChooser(it1, arrayOf("image/*", "application/pdf"))
        } }
    }

    /**
     * With embedded false, every type goes to an external app.
     */
    fun autoSelectPreview(filename: String, masterID:String, embedded:Boolean=true) {
        if (embedded) {
            // The kind of viewer is decided from the filename alone, not from the stored category.
            when (ResTypeHandler().findType(filename)) {
                ResType.IMAGE -> showIMGViewer(filename)
                ResType.PDF -> showPDFViewer(filename)
                ResType.SITE -> showWeb(filename)
                ResType.TEXT -> showNote(masterID,curRes?.id)
                ResType.CRYPT -> {
                    // Encrypted files starting with 'N' are notes, the others password notes
                    if (File(filename).getName()[0] == 'N') { showNote(masterID,curRes?.id) }
                    else { showPasswordNote(curRes?.id, masterID) }
                }

                else -> ElxIO(context!!).openFileWithExternalApp(filename, "com.torrevio.elxresources")
            }
        } else {
            ElxIO(context!!).openFileWithExternalApp(filename, "com.torrevio.elxresources")
        }
    }

    /**
     * where is passed through to getResByMasterID unchanged, and the default "" is sent as well.
     */
    fun loadDataRes(id:String, where: String="" ){
        run {
            this.mRes = arrayListOf()
            var res = sqLiteDBResHandler.getResByMasterID(id, where)
            // A null result from the handler leaves mRes empty rather than uninitialised.
            if (res != null) {
                mRes.addAll(res)
            }
            // Runs on every load, including an empty one, so buttons return to the empty colour.
            updateImagBtnColors(mRes)
        }
    }

    /**
     * The button's tag must hold an Int category code; any other tag becomes null and matches no
     * resource.
     */
    fun changeIconColor(ResArray: ArrayList<Res>, imageButton: ImageButton, colorEmpty:Int, colorFill:Int){
        val drawable = DrawableCompat.wrap(imageButton.drawable)
        val intCateg:Int?
        if (imageButton.tag is Int) intCateg = imageButton.tag as Int else intCateg = null
        // Fill colour if at least one resource has this button's category; otherwise empty colour
        // plus a toast.
        if (ResArray.filter{ it.categ!! == intCateg }.size > 0)
        { DrawableCompat.setTint(drawable,
                context!!.resources.getColor(colorFill)) }
        else
        { DrawableCompat.setTint(drawable,
                context!!.resources.getColor(colorEmpty))
            Toast.makeText(context,"No Exist", Toast.LENGTH_SHORT).show() }
        // The tint is applied to the wrapped copy, so it only takes effect once that copy is set
        // back on the button.
        imageButton.setImageDrawable(drawable)
    }

    fun changeIconColor(imageButton: ImageButton, color: Int) {
        val drawable = DrawableCompat.wrap(imageButton.drawable)
        DrawableCompat.setTint(drawable, context!!.resources.getColor(color))
        imageButton.setImageDrawable(drawable)
    }

    fun setReminder(){}

    @Throws(IOException::class)
    fun resArchivingByIntent(masterID: String, data: Intent) {
        // An intent without a data URI archives nothing and raises nothing.
        data.data?.let { resArchivingByUri(masterID, it) }
    }

    @Throws(IOException::class)
    fun resArchivingByUri(masterID: String, uri:Uri, title:String="", okFileExtensions: Array<String> = arrayOf("jpg", "png", "gif", "jpeg", "pdf"), defaultCategory: ResCategory=ResCategory.OTHER, pathRoot:String=Environment.getExternalStorageDirectory().absolutePath, subPath: String=context!!.getString(R.string.app_name) , fl_Copy:Boolean = true, fl_show:Boolean=false  ){
        // FileUtil.from turns the URI into a File, which then follows the same path as a direct
        // file.
        val file = FileUtil.from(context, uri)
        resArchivingByFile(masterID, file, title, okFileExtensions, defaultCategory, pathRoot, subPath, fl_Copy, fl_show)
    }

    /**
     * The subPath default reads the app name from context, so context must be set when it is not
     * given.
     */
    fun resArchivingByFile(masterID: String, openFile:File, title:String="", okFileExtensions: Array<String> = arrayOf("jpg", "png", "gif", "jpeg", "pdf"), defaultCategory: ResCategory=ResCategory.OTHER, pathRoot:String=Environment.getExternalStorageDirectory().absolutePath, subPath: String=context!!.getString(R.string.app_name) , fl_Copy:Boolean = true, fl_show:Boolean=false  ){
        try {
            var stCategory = tempCateg
            // The chooser's category serves this one archive only.
            tempCateg = null
            Log.d("resArchivingByIntent", "stCategory ${stCategory}")
            // With no chooser category (for example, a direct call), defaultCategory is used.
            if (stCategory==null || stCategory.isBlank()) stCategory = defaultCategory.name
            Log.d("resArchivingByIntent", "stCategory ${stCategory}")
            // valueOf needs an exact enum constant name. An unknown name throws
            // IllegalArgumentException, which the IOException handler does not catch.
            val category = ResCategory.valueOf(stCategory)

            Log.d("resArchivingByIntent", "stCategory ${category}")
            Log.d("file", "File...:::: uti - ${openFile.path} file -$openFile : ${openFile.exists()}")
            val filter = ValidFileFilter(openFile, okFileExtensions)
            // Files the filter rejects get only a toast, and nothing is copied or stored.
            if (filter.accept(openFile)) {
                // The literal "resource" becomes the folder between masterID and the category
                // directory.
                resArchiving(openFile, masterID, title, category, ResTypeHandler().findType(openFile.absolutePath), pathRoot, "resource", fl_Copy)
                if (fl_show) {
                    if (fragmentControl.getActiveFragment() != null) {
                        // Reloads mRes so the list matches the row just written. curRes, set by
                        // resArchiving, is what gets shown.
                        loadDataRes(masterID)
                        if(curRes?.path!=null) if (curRes?.categ==ResCategory.SITE.code) { curRes!!.path?.let { showWeb(it) } }
                        else curRes!!.path?.let { autoSelectPreview(it, masterID) }
                    }
                }
            } else {
                Toast.makeText(
                    context,
                    "Only image files and pdf supported.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Member extension, so inside this class it wins over the standard library one. "scan.pdf"
     * gives "pdf" and "README" gives "".
     */
    val File.extension: String
        get() = name.substringAfterLast('.', "")

    /**
     * Example: source /x/scan.pdf, masterID 42, category OTHER and app name "My App" give
     * targetPath pathRoot/My_App/42/resource/other/<uuid>.pdf and title "scan".
     */
    fun resArchiving(openFile:File, masterID: String, title:String="", resCategory: ResCategory, resType: ResType, pathRoot:String=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath, path: String , fl_Copy:Boolean = true  ){
        val fStr = openFile.absolutePath
        val fileStr = fStr.subSequence(fStr.lastIndexOf('/')+1, fStr.length)
        // A random name keeps two archives of the same file from overwriting each other. Only the
        // extension is kept.
        var fileName = UUID.randomUUID().toString() + "." + openFile.extension
        // Taken from the source before any copy. updFile below comes from the archived file, so both
        // times are stored.
        val crtFile = openFile.lastModified()
        val resTitle = if (title=="") fileStr.subSequence(0, fileStr.lastIndexOf('.')).toString() else title
        val subPath = context!!.resources.getString(R.string.app_name).replace(' ','_')
        val categoryDir = resCategory.name.lowercase(Locale.getDefault())
        var targetPath = pathRoot+"/"+subPath+"/"+masterID+"/"+path+"/"+categoryDir+"/"+fileName
        Log.d("resArchiving", "targetPath ${targetPath}")
        // A missing source file stores nothing, and curRes is left as it was.
        if (openFile.exists()) {
            // Without copying, the row points at the source file and targetPath is not used.
            val outFile = if (fl_Copy) ElxIO(context!!).CopyFile(openFile, targetPath) else openFile.absoluteFile

            val updFile = outFile.lastModified()
            Log.d("resArchiving", "curRes ${curRes}")
            // null: no current resource, true: current resource is stored and gets updated, false: insert a new one
            val flg = curRes?.id?.let { sqLiteDBResHandler.isExistRes(it) }
                if (flg == null) {
                    curRes = Res(
                        "0",
                        masterID,
                            resType.code,
                        resCategory.code,
                        "",
                        resTitle,
                        outFile.toString(),
                        crtFile, updFile,
                        dtIns = System.currentTimeMillis(),
                        userID = GlobalData.userID
                    )
                    Log.d("resArchiving", "flg ${flg} curRes ${curRes}")
                    sqLiteDBResHandler.add(curRes!!)
                    setReminder()
                } else {
                    // Update keeps the row's title, category and creation time and replaces only
                    // the path and modified time. The replaced file is not deleted here.
                    if (flg){
                        curRes?.path = outFile.toString()
                        curRes?.updFile = updFile
                        Log.d("resArchiving update", "flg ${flg} curRes ${curRes}")
                        sqLiteDBResHandler.update(curRes!!)
                        setReminder()
                    }
                    else{
                        curRes = Res(
                            "0",
                            masterID,
                            resType.code,
                            resCategory.code,
                            "",
                            resTitle,
                            outFile.toString(),
                            crtFile, updFile,
                            dtIns = System.currentTimeMillis(),
                            userID = GlobalData.userID
                        )
                        Log.d("resArchiving ins", "flg ${flg} curRes ${curRes}")
                        sqLiteDBResHandler.add(curRes!!)
                        setReminder()
                    }
                }
            }
        }

    /**
     * position must be valid for list, and the element must be a Res.
     */
    fun openFile(list: ArrayList<Any>?, position: Int, masterID:String){
        curRes = list?.get(position) as Res
            // Notes and password notes are opened by their category; everything else goes through
            // the filename's type.
            when {
                curRes?.categ ==ResCategory.SITE.code -> { curRes?.path?.let { showWeb(it) } }
                curRes?.categ ==ResCategory.NOTE.code -> showNote(masterID, curRes?.id)
                curRes?.categ ==ResCategory.PASSWORD_NOTE.code -> showPasswordNote(curRes?.id, masterID)

                else -> { curRes?.path?.let { autoSelectPreview(it, masterID) } }
            }
        }

    fun NewRes(resCategory:ResCategory, masterID:String, resID:String) {
        when (resCategory) {
            ResCategory.SITE -> showChooserSite(masterID, resID)
            ResCategory.NOTE -> showNote(masterID, resID)
            ResCategory.PASSWORD_NOTE -> showPasswordNote(resID, masterID)
            else -> {
                // resID "0" means a new resource. Clearing curRes makes the next resArchiving
                // insert. Any other id keeps curRes, so a stored row is updated with the chosen
                // file.
                if (resID=="0")  curRes = null
                showChooser(resCategory)
            }
        }
    }

    /**
     * The callback runs in every case, including when nothing was deleted.
     */
    fun deleteRes(list: ArrayList<Any>?, res: Res, delRes: ICallback) {
        val path = res.path
        // Site rows have no local file, so only the row is removed.
        if (res.categ==ResCategory.SITE.code) {
            sqLiteDBResHandler.delete(res)
            list?.remove(res)
            Toast.makeText(context,"file Deleted :" + path, Toast.LENGTH_SHORT).show()
        }
        else{
            var fileOrDirectory: File = File(path!!)
            // If the file is already gone, the row stays and no toast is shown. The row is removed
            // only after a successful file delete.
            if (fileOrDirectory.exists()) {
                if (fileOrDirectory.delete()) {
                    sqLiteDBResHandler.delete(res)
                    list?.remove(res)
                    Toast.makeText(context,"file Deleted :" + path, Toast.LENGTH_SHORT).show()
                }
                else Toast.makeText(context,"file not Deleted :" + path, Toast.LENGTH_SHORT).show()
            }
        }
        delRes.callback()
    }

    fun showChooser(resCategory:ResCategory) {
        // Passes the enum name, which resArchivingByFile turns back into a category with valueOf.
        showPDFChooser(resCategory.name)
    }
}
