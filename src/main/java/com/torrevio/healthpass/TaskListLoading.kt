/*
 * Runs the app's startup task list. It registers named, ordered tasks whose status moves through
 * CHECK, WAIT and COMPLETE, and it supplies the methods those tasks name. The welcome step builds
 * the shared state the later steps read: user ID, SQLite handle, resource helper, fragment control
 * and the five-entry GlobalHealthPass.fileCategory list. Each document step looks up PDFs through
 * MediaStore, then adds the newest match as a resource or restores a deleted record of the same
 * file. The instructions step lists categories that still lack a document and may show an HTML
 * splash, so welcome must run before these steps.
 */
package com.torrevio.healthpass

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import com.torrevio.ElxApp.AppSharePrefernces.AppSharePreferences
import com.torrevio.ElxUtils.ElxUtils.Utils
import com.torrevio.elxdb.PackageType
import com.torrevio.elxlib.BaseFragmentCommon
import com.torrevio.elxlib.ElxMainActivity
import com.torrevio.elxlib.FragmentControl
import com.torrevio.elxlib.GlobalData
import com.torrevio.elxresources.Data.Res
import com.torrevio.elxresources.Data.ResCategory
import com.torrevio.healthpass.DB.SQLLite.SQLiteMain
import com.torrevio.healthpass.Data.FileCategory
import com.torrevio.healthpass.Fragment.Splash.FraSplashHtml
import com.torrevio.healthpass.Loader.IElxTaskList
import com.torrevio.healthpass.Loader.ProcessStatus
import com.torrevio.healthpass.Loader.TaskParams
import java.io.File
import java.util.UUID

/**
 * mainActivity must be an ElxMainActivity, because welcome casts it to reach its fragmentControl
 * and the cast throws otherwise.
 */
class TaskListLoading(private val context: Context, var mainActivity: Activity) : IElxTaskList {
    private lateinit var fragmentControl: FragmentControl
    /**
     * Filled by setTasks and keyed by the capitalized task names that every status update below
     * looks up with !!, so setTasks must run before any task method.
     */
    override var taskList: HashMap<String, TaskParams>? = HashMap<String, TaskParams>()
    private var flgUpgrade: Boolean? = null
    var sqLiteMain: SQLiteMain? = null
    lateinit var defSettings: AppSharePreferences

    override var showActivity: Class<*>? = ElxMatrixMainActivity::class.java

    var elxResources: HealthPassResources? = null

    init {
        taskList = HashMap()
    }

    /**
     * Each task's name matches a method of this class, and Permissions also names its check and
     * wait methods. The order values run from 0 to 6 in the order the tasks are written.
     */
    override fun setTasks() {
        // Add Task Status to list
        var i=0
        taskList!!["Permissions"] = TaskParams(
            name = "Permissions",
            order = i++,
            checkFunctionName = "checkPermissions",
            waitFunctionName = "waitPermissions",
            desc = context.getString(R.string.checkpermission)
        )
        // The name is lowercase to match the method welcome(), while the map key stays "Welcome".
        taskList!!["Welcome"] = TaskParams("welcome",order = i++, desc = context.getString(R.string.loadcategories))
        taskList!!["Vaccination"] = TaskParams("Vaccination",order = i++, desc = context.getString(R.string.checkvaccination))
        taskList!!["RapidTest"] = TaskParams("RapidTest",order = i++, desc = context.getString(R.string.checkrapidtest))
        taskList!!["SelfTest"] = TaskParams("SelfTest",order = i++, desc = context.getString(R.string.checkselftest))
        taskList!!["SelfTestEdu"] = TaskParams("SelfTestEdu",order = i++, desc = context.getString(R.string.checkselftestedu))
        taskList!!["Instructions"] = TaskParams("Instructions",order = i++, desc = context.getString(R.string.please_wait))
    }

    /**
     * Only marks the permission task as CHECK; the actual permission test is in checkPermissions.
     */
    fun Permissions() {
        taskList!!["Permissions"]!!.processStatus = ProcessStatus.CHECK
    }

    fun checkPermissions() {
        val common = Common()
        // Stored globally so that waitPermissions can read the same flag later.
        GlobalHealthPass.isStorePerm = common.checkPermission(context)
        if (!GlobalHealthPass.isStorePerm) {
            common.requestPermission(mainActivity)
            // WAIT hands the task to waitPermissions. Within this class the flag is only written
            // here, so completion depends on the flag being set true elsewhere.
            taskList!!["Permissions"]!!.processStatus = ProcessStatus.WAIT
        } else {
            taskList!!["Permissions"]!!.processStatus = ProcessStatus.COMPLETE
        }
    }

    /**
     * Completes the task only once the flag is true; otherwise the status stays WAIT.
     */
    fun waitPermissions() {
        if (GlobalHealthPass.isStorePerm) {
            taskList!!["Permissions"]!!.processStatus = ProcessStatus.COMPLETE
        }
    }

    fun welcome() {
        taskList!!["Welcome"]!!.processStatus = ProcessStatus.WAIT
        fragmentControl = (mainActivity as ElxMainActivity).fragmentControl
        defSettings = AppSharePreferences.getInstance(context)
        // An empty stored ID is replaced by a random UUID and saved, so later runs reuse the same
        // ID.
        if (defSettings.getUserID() == "") {
            defSettings.setUserID(UUID.randomUUID().toString())
        }
        GlobalData.userID = defSettings.getUserID()
        defSettings.setPackageType(PackageType.UNLIMITED)
        sqLiteMain = SQLiteMain.getInstance(context)
        // The !! throws if SQLiteMain has no resource handler.
        elxResources = HealthPassResources(
            context,
            sqLiteMain?.sqLiteDBResHandler!!,
            fragmentControl.getActiveFragment(),
            fragmentControl,
            sqLiteMain!!
        )
        val sDocDir = AppSharePreferences.getInstance(context).getDefDir()
        // List positions matter: 0 is the ID card, then vaccination, rapid test, self test and
        // self test edu at 1 to 4, which the later steps read with get(1) to get(4).
        GlobalHealthPass.fileCategory = ArrayList()
        GlobalHealthPass.fileCategory?.let {
            // Each glob is turned into a regex by replacing * with .*, so "IDENTITY*.PDF" becomes
            // "IDENTITY.*.PDF", where the dot before PDF matches any character.
            it.add(FileCategory("1", ResCategory.ID_CARD.code, filter = "IDENTITY*.PDF".replace("*",".*",true), title = context.getString(R.string.identity), directory = sDocDir, iconID = R.drawable.ic_outline_perm_identity_24, userID = GlobalData.userID))
            it.add(FileCategory("2", ResCategory.VACCINATION.code, filter = defSettings.getDefFilterVCN().replace("*",".*",true), title = context.getString(R.string.vaccination), directory = sDocDir, iconID = R.drawable.ic_vaccine_svgrepo_com, userID = GlobalData.userID))
            it.add(FileCategory("3", ResCategory.RAPID_TEST.code, filter = defSettings.getDefFilterRPT().replace("*",".*",true), title = context.getString(R.string.rapid_test), directory = sDocDir, iconID = R.drawable.ic_test_tube_for_science_education_svgrepo_com, userID = GlobalData.userID))
            it.add(FileCategory("4", ResCategory.SELF_TEST.code, filter = defSettings.getDefFilterSLT().replace("*",".*",true), title = context.getString(R.string.self_test), directory = sDocDir, iconID = R.drawable.ic_test_tube_svgrepo_com, userID = GlobalData.userID))
            it.add(FileCategory("5", ResCategory.SELF_TEST_EDU.code, filter = defSettings.getDefFilterSLT_EDU().replace("*",".*",true), title = context.getString(R.string.self_test_edu), directory = sDocDir, iconID = R.drawable.ic_outline_school_24, userID = GlobalData.userID))
        }
        // Fixed one-second pause before the task is marked complete.
        Thread.sleep(1000)
        taskList!!["Welcome"]!!.processStatus = ProcessStatus.COMPLETE
    }

    fun Vaccination() {
        taskList!!["Vaccination"]!!.processStatus = ProcessStatus.WAIT
        // get(1) must be the vaccination entry built in welcome. ?. guards only a null list, and
        // filter!! throws if the pattern is null.
        GlobalHealthPass.fileCategory?.get(1)?.let {
            //add last file
            checkLastDoc("1", it.filter!!, ResCategory.VACCINATION)
        }
        taskList!!["Vaccination"]!!.processStatus = ProcessStatus.COMPLETE
    }

    fun RapidTest() {
        taskList!!["RapidTest"]!!.processStatus = ProcessStatus.WAIT
        GlobalHealthPass.fileCategory?.get(2)?.let {
            //add last file
            checkLastDoc("1", it.filter!!, ResCategory.RAPID_TEST)
        }
        taskList!!["RapidTest"]!!.processStatus = ProcessStatus.COMPLETE
    }

    fun SelfTest() {
        taskList!!["SelfTest"]!!.processStatus = ProcessStatus.WAIT
        GlobalHealthPass.fileCategory?.get(3)?.let {
            //add last file
            checkLastDoc("1", it.filter!!, ResCategory.SELF_TEST)
        }
        taskList!!["SelfTest"]!!.processStatus = ProcessStatus.COMPLETE
    }

    fun SelfTestEdu() {
        taskList!!["SelfTestEdu"]!!.processStatus = ProcessStatus.WAIT
        GlobalHealthPass.fileCategory?.get(4)?.let {
            //add last file
            checkLastDoc("1", it.filter!!, ResCategory.SELF_TEST_EDU)
        }
        taskList!!["SelfTestEdu"]!!.processStatus = ProcessStatus.COMPLETE
    }

    /**
     * When fileCategory is null, the whole block is skipped and the task goes straight to
     * COMPLETE.
     */
    fun Instructions() {
        GlobalHealthPass.fileCategory?.let{

            taskList!!["Instructions"]!!.processStatus = ProcessStatus.WAIT
            //show instructions
            var missedDocs = ""
            // Maps each category code to its latest resource, with null meaning no document yet.
            val lastDoc = CheckCategories(context,it).getLastResByCategories()
            for ((k,v) in lastDoc)
                // The ID card is never reported as missing.
                if (v==null && k!=  ResCategory.ID_CARD.code) {
                    val category = it.firstOrNull { it.categoryID == k }
                    // Builds a list such as "Vaccination, Rapid test, " with a trailing separator.
                    missedDocs += category?.title + ", "
                }
            if (missedDocs.length > 0) {
                // The splash is shown only while the stored intro count is at most 3. The count
                // grows by one each time the splash is shown.
                if (defSettings.getIntroCnt()<=3) {
                    val utils = Utils(context)
                    // toHexString of an opaque ARGB colour gives eight digits, and substring(2)
                    // drops the alpha pair. For example, 0xFF1A2B3C becomes "ff1a2b3c", then
                    // "#1a2b3c".
                    val clrBackColor = "#" + Integer.toHexString(
                        utils.getColorFromAttribute(
                            R.attr.BackgroundDark
                        )
                    ).substring(2)
                    val clrNavItemTextColor = "#" + Integer.toHexString(
                        utils.getColorFromAttribute(
                            R.attr.NavItemTextColor
                        )
                    ).substring(2)
                    val clrSecondTextColor = "#" + Integer.toHexString(
                        utils.getColorFromAttribute(
                            R.attr.SecondTextColor
                        )
                    ).substring(2)
                    // The format arguments fill the HTML template in this order: background,
                    // secondary text colour, nav item colour, missing-document list.
                    val text = context.getString(
                        R.string.html_instructions,
                        clrBackColor,
                        clrSecondTextColor,
                        clrNavItemTextColor,
                        missedDocs
                    )
                    val fraSplashHtml = FraSplashHtml()
                    val bundle = Bundle()
                    bundle.putString(
                        "html",
                        text
                    )
                    fraSplashHtml.arguments = bundle
                    fragmentControl.showFragment(fraSplashHtml)
                    // Blocks the calling thread for ten seconds while the splash is visible, then
                    // records one more viewing.
                    SystemClock.sleep(10_000)
                    defSettings.setIntroCnt(defSettings.getIntroCnt() + 1)
                }
            }
        }
        taskList!!["Instructions"]!!.processStatus = ProcessStatus.COMPLETE
    }

    /**
     * Returns the files in sDir whose whole name matches the regex. File.listFiles returns null if
     * sDir is not a readable directory.
     */
    fun getFiles(sDir: String, fileNameFilter: Regex): Array<File>? {
        return File(sDir).listFiles { _, name ->
            fileNameFilter.matches(name)

        }
    }

    /**
     * Collects the paths of all PDF entries that MediaStore reports, newest DATE_ADDED first, and
     * keeps only those whose file name wholly matches fileNameFilter. The filter keeps the date
     * order.
     */
    fun getCertPdfList(fileNameFilter: Regex): ArrayList<File> {
        val fileList = ArrayList<String?>()
        val selectionProjection = arrayOf(
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE
        )
        val selectionMimeType = MediaStore.MediaColumns.MIME_TYPE + " = ?"
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")!!
        val selectionArgs = arrayOf(mimeType)
        // From Android Q the query reads the Downloads collection of the primary external volume;
        // before that it reads the external Files collection.
        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Files.getContentUri("external")
        }
        val cr: ContentResolver? = context.contentResolver
        val cursor: Cursor? = cr?.query(
            path,
            selectionProjection, selectionMimeType, selectionArgs, "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )
        cursor.use {
            assert(it != null)
            // An empty cursor leaves fileList empty, so the method returns an empty list.
            if (it!!.moveToFirst()) {
                val pathMediaColumn: Int = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                val nameMediaColumn: Int = it.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                do {
                    fileList.add(it.getString(pathMediaColumn))
                    Log.d(BaseFragmentCommon.TAG, "getPdf: ${it.getString(pathMediaColumn)}")
                } while (it.moveToNext())
            }
        }
        // matches needs the whole name to fit. With IGNORE_CASE, "IDENTITY.*.PDF" accepts
        // "identity_card.pdf" but not "my_identity.pdf".
        var matchingPaths= fileList.filter { fileNameFilter.matches(File(it!!).name) }
        val matchingFiles= ArrayList<File>()
        matchingPaths.forEach{ file -> matchingFiles.add(File(file))}
        return matchingFiles
    }

    /**
     * Sorts the caller's list in place by lastModified ascending and returns the last element. An
     * empty list makes last() throw, so callers check the size first.
     */
    fun getLastModified(files: ArrayList<File>): File {
        if (files.size>1)
            files.sortBy{ it.lastModified()}
        return files.last()
    }

    /**
     * Restricts the query to one category column value, then delegates to getLastRes.
     */
    fun getLastFile(masterID: String, resCategory: ResCategory): Res?{
        val db = sqLiteMain?.sqLiteDBResHandler
        val field = db?.RS_COL_CATEG
        return getLastRes(masterID," AND $field = ${resCategory.code}  ", resCategory)
    }

    /**
     * Strictly newer only: equal timestamps count as not newer.
     */
    fun isLastFile(curFile: File, newFile: File):Boolean{
        return newFile.lastModified()>curFile.lastModified()
    }

    /**
     * crtFile holds the stored modification time in the same milliseconds that File.lastModified
     * returns. The !! throws if it is null.
     */
    fun isLastFile(curRes: Res, newFile: File):Boolean{
        return newFile.lastModified()>curRes.crtFile!!
    }
    /**
     * Filters again by category in memory, sorts by dtIns ascending and returns the last entry, or
     * null if there is none.
     */
    fun getLastRes(masterID: String, where: String = "", resCategory: ResCategory): Res?{
        val resArray = ArrayList<Res>()
        sqLiteMain?.sqLiteDBResHandler?.getResByMasterID(masterID, where)?.let { resArray.addAll(it) }
        val resListByCategory = resArray.filter{it.categ!! == resCategory.code }.sortedBy{ it.dtIns }
        return if (resListByCategory.isNotEmpty()) resListByCategory[resListByCategory.size-1] else null
    }

    /**
     * Picks the most recently modified matching PDF and compares it with the newest stored
     * resource of that category.
     */
    fun checkLastDoc(masterID: String, filter: String, category: ResCategory) {
        val DocFiles = getCertPdfList(Regex(filter,RegexOption.IGNORE_CASE))
        if (DocFiles.size>0) {
            val lastDocFile = getLastModified(DocFiles)
            val utils = Utils(GlobalData.context!!)
            val lastRes = getLastFile(masterID, category)
            // is new file
            var isNewFile = if (lastRes==null)
                true
            else
                isLastFile(lastRes, lastDocFile);

            //is last file
            val fileName = lastDocFile.name + " "
            // Stored titles carry the file name plus a trailing space, so fileName is built the
            // same way to compare them.
            if (lastRes!=null && lastRes.title.equals(fileName)){
                // The same file with an unchanged timestamp whose record is flagged deleted is
                // restored by clearing the flag, not added again. For example, with both
                // timestamps at 1000 and delete at 1, the record is updated and no new resource is
                // created.
                if (lastDocFile.lastModified() == lastRes.crtFile!! && lastRes.delete == 1){
                    isNewFile = false
                    lastRes.delete = 0
                    sqLiteMain?.sqLiteDBResHandler?.update(lastRes)
                }
            }
            if (isNewFile) {
                // Reached when no resource exists yet or the file is strictly newer. The app's
                // private data directory is passed as the target path.
                Common().AddRes(context, fragmentControl, masterID, lastDocFile, fileName, category, context.dataDir.absolutePath)
            }
        }
    }

    fun isExistFileInDB(masterID:String, resCategory: ResCategory, filename:String): Res {
        val resArray = ArrayList<Res>()
        sqLiteMain?.sqLiteDBResHandler?.let{
            val categCol = sqLiteMain?.sqLiteDBResHandler?.RS_COL_CATEG
            val pathCol = sqLiteMain?.sqLiteDBResHandler?.RS_COL_PATH
            // quotes doubled so the file name stays inside the SQL literal
            val safeName = filename.replace("'", "''")
            // LIKE with a leading % matches any stored path that ends with the given file name.
            it.getResByMasterID(masterID," AND $categCol = ${resCategory.code}  AND $pathCol LIKE '%$safeName' ")?.let { list -> resArray.addAll(list) }
        }
        // When nothing matches, indexing the empty list throws IndexOutOfBoundsException instead
        // of returning a value.
        return resArray[0]
    }
}
