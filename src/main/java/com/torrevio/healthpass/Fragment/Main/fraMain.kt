/*
 * Shows the main list of document categories and, for a tapped category, opens or attaches its
 * stored files. onInitElxCreateView builds the SQLite access, the fragment control and the
 * HealthPassResources helper. onInitUI then fills the RecyclerView from
 * GlobalHealthPass.fileCategory, and onInitListeners makes a tap call openOrSetFile and a long tap
 * switch to FraHealthPassList. Both paths store the chosen category in mCategory, which
 * onActivityResult reads when a picked file is added. sqLiteMain, fragmentControl and elxResources
 * are lateinit, so the setup must run before any UI, listener or result code touches them.
 */
package com.torrevio.healthpass.Fragment.Main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrevio.ElxApp.AppSharePrefernces.AppSharePreferences
import com.torrevio.ElxUtils.ElxUtils.Utils
import com.torrevio.elxdb.Data
import com.torrevio.elxio.FileUtil
import com.torrevio.elxlib.BaseFragmentCommon
import com.torrevio.elxlib.FragmentControl
import com.torrevio.elxlib.GlobalData
import com.torrevio.elxresources.Data.Res
import com.torrevio.elxresources.Data.ResCategory
import com.torrevio.elxresources.Data.ResCategoryHandler
import com.torrevio.elxresources.ElxResMode
import com.torrevio.healthpass.Adapters.ItemClickListener
import com.torrevio.healthpass.Adapters.RvCertListAdapter
import com.torrevio.healthpass.Common
import com.torrevio.healthpass.DB.SQLLite.SQLiteMain
import com.torrevio.healthpass.Data.FileCategory
import com.torrevio.healthpass.ElxMatrixMainActivity
import com.torrevio.healthpass.Fragment.BaseFragment
import com.torrevio.healthpass.GlobalHealthPass
import com.torrevio.healthpass.HealthPassResources
import com.torrevio.healthpass.R
import java.io.File
import java.io.IOException

/**
 * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads them
 * back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [fraMain.newInstance] factory method to
 * create an instance of this fragment.
 */
class fraMain : BaseFragment() {
    /**
     * Copied from the arguments bundle in onCreate and left null when no arguments were set.
     */
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Created in onInitElxCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sqLiteMain: SQLiteMain
    private var fm: FragmentManager? = null
    private var defSettings: AppSharePreferences? = null


    var rvCertList : RecyclerView? =null
    lateinit var viewAdapter: RvCertListAdapter
    lateinit var viewManager: RecyclerView.LayoutManager

    /**
     * Holds FileCategory objects typed as Any, so the click handlers cast each entry back to
     * FileCategory.
     */
    var dsData: ArrayList<Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * Supplies fra_main as this fragment's layout resource id.
     */
    override fun getLauoutID(): Int? {
        return R.layout.fra_main
    }
    /**
     * The value is ignored, so the layout id always stays fra_main.
     */
    override fun setLauoutID(value: Int?){
    }

    /**
     * Loads rows for the master id plus the SQL suffix in where, keeps rows whose categ equals the
     * category code, sorts by crtFile ascending and returns the last one. For crtFile values 100,
     * 300 and 200 it returns the 300 row. sortedBy puts null crtFile first, so such rows win only
     * when no row has a date. A null or empty list gives null, and a row with null categ throws at
     * categ!!.
     */
    fun getLastRes(masterID: String, where: String = "", resCategory: ResCategory): Res? {
        var result: Res? = null
        var lstResult: ArrayList<Res> = ArrayList()
        val resList = sqLiteMain.sqLiteDBResHandler?.getResByMasterID(masterID, where)
        if (resList != null) {
            lstResult.addAll(resList)
        }
        val filteredList = lstResult.filter { it.categ!! == resCategory.code }
        val sortedList = filteredList.sortedBy { it.crtFile }

        if (sortedList.size > 0) {
            result = sortedList.get(sortedList.size - 1)
        }
        return result
    }

    /**
     * Filters by category and deleted = 0 in SQL, so deleted records are never shown, then reuses
     * getLastRes for the newest match.
     */
    fun updUiWithLastHealthPass(tvDesc : TextView, masterID: String, resCategory: ResCategory){
        var lastRes:Res? = null
        lastRes = getLastRes(masterID ,
            " AND ${sqLiteMain.sqLiteDBResHandler?.RS_COL_CATEG} = ${resCategory.code} AND ${sqLiteMain.sqLiteDBResHandler?.RS_COL_DELETE} = 0 ", resCategory)
        if(lastRes != null) {
            // Throws if GlobalData.context has not been set.
            val utils = Utils(GlobalData.context!!)
            // date stays null when crtFile is null, and the text then shows only the title.
            val date = lastRes.crtFile?.let {
                utils.convertLongToTime(
                    it,
                resources.getString(R.string.formatDateTimeHM)
                    )
            }
            // The title and the file's date; a missing record falls through to the not-found text.
            tvDesc.text = "${lastRes.title} ${date ?: ""}"
        } else{
            tvDesc.text = getString(R.string.doc_not_found)
        }

    }

    override fun onInitElxCreateView() {
        super.onInitElxCreateView()
        // The fragment must be attached, since context!! and activity!! throw otherwise.
        sqLiteMain = SQLiteMain(context!!)
        fm = activity?.supportFragmentManager
        // Fragments shown later through fragmentControl are placed in the R.id.frame container.
        fragmentControl = FragmentControl( activity!!, id =  R.id.frame,  fm!!)
        defSettings = AppSharePreferences.getInstance(context!!)
        // Must follow the two lines above because the helper receives sqLiteMain and
        // fragmentControl.
        elxResources = HealthPassResources(context, sqLiteMain.sqLiteDBResHandler!!, this, fragmentControl, sqLiteMain)
    }

    override fun onGetData() {
        super.onGetData()
    }

    override fun onInitUI(view: View, savedInstanceState: Bundle?) {
        super.onInitUI(view, savedInstanceState)
        // A fresh list on each call copies the global categories, and throws if
        // GlobalHealthPass.fileCategory is null.
        dsData = ArrayList<Any>()
        dsData!!.addAll(GlobalHealthPass.fileCategory!!)
        viewManager = LinearLayoutManager(this.context)
        viewAdapter = RvCertListAdapter( dsData!!, context!!, sqLiteMain)
        rvCertList = view.findViewById<RecyclerView>(R.id.rvCertList).apply {

            // use a linear layout manager
            layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter

        }
    }
    override fun onInitListeners(view: View) {
        super.onInitListeners(view)
            // position indexes dsData, the same list handed to the adapter, so both must stay in
            // step.
            viewAdapter.itemClickListener = object : ItemClickListener{
                override fun onClick(view: View, position: Int) {
                    val dataModel = dsData!![position] as FileCategory
                    // Throws if ResCategoryHandler finds no category for the id.
                    val resCategory = ResCategoryHandler().fromId(dataModel.categoryID!!)!!
                    openOrSetFile(resCategory, ElxResMode.BOTH)
                }
                override fun onClickTitle(view: View, position: Int) {
                }
                override fun onLongClick(view: View, position: Int): Boolean {
                    val dataModel = dsData!![position] as FileCategory
                    val resCategory = ResCategoryHandler().fromId(dataModel.categoryID!!)!!
                    openResList(resCategory)
                    // Returning true marks the long click as handled.
                    return true
                }
            }
        }
    private fun openResList(currentCategory: ResCategory) {
        this.mCategory = currentCategory
        // The category code goes to FraHealthPassList as a string, with master id "1".
        showHealthPassList(FraHealthPassList.ChildFragment.RES_LIST, "1", gategID =  currentCategory.code.toString())
    }
    override fun onChkPermissions() {
        super.onChkPermissions()
    }

    override fun onStart() {
        // Hides the activity's arc menu before the base class start logic runs.
        elxMainActivity.arcMenuVisible(false)
        super.onStart()
    }
    override fun onResume() {
        // Drops any pending email attachment each time the fragment returns to the foreground.
        elxMatrixMainActivity?.emailAttachFile = null
        super.onResume()
    }
    /**
     * Last category chosen by a tap or long tap, and the target of a file later added through
     * CHOOSE_FILE_REQUESTCODE.
     */
    var mCategory: ResCategory? = null
    private fun openOrSetFile(currentCategory: ResCategory, resMode: ElxResMode){
        this.mCategory = currentCategory
        // Data record carrying the master id for the resource lookup
        class tempData(val masterID: String) : Data(masterID)
        // Uses master id "1" and hides deleted records; mCategory was just set, so the !! cannot
        // fail here.
        elxResources.openOrSetFile(tempData("1"), mCategory!!,
            " AND ${sqLiteMain.sqLiteDBResHandler!!.RS_COL_DELETE} = 0", resMode
        )
    }

    /**
     * Asks MediaStore for files whose MIME type matches the pdf extension, newest first, and
     * returns their DATA paths.
     */
    protected fun getPdfList(): ArrayList<String> {
        val pdfs = ArrayList<String>()
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE
        )

        // Return only PDF metadata.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")!!

        // The ? placeholder is bound to the MIME type from selectionArgs.
        val selection =  MediaStore.Files.FileColumns.MIME_TYPE + " = ?"
        val selectionArgs = arrayOf(mimeType)

        val queryUri: Uri

        // Android Q and later use the VOLUME_EXTERNAL constant, and older versions use the literal
        // volume name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            queryUri = MediaStore.Files.getContentUri(
                    MediaStore.VOLUME_EXTERNAL
            )
        } else {
            queryUri = MediaStore.Files.getContentUri("external")
        }

        val sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC"

        // use closes the cursor after the block. If context is null the query is skipped and
        // cursor!! then throws.
        context?.getContentResolver()?.query(
                queryUri,
                projection, selection, selectionArgs, sortOrder
        ).use { cursor ->
            assert(cursor != null)
            // Cache column indices.
            val columnIndex: Int
            // An empty result makes moveToFirst false, so the method returns an empty list.
            if (cursor!!.moveToFirst()) {
                columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                val nameColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                do {
                    val path = cursor.getString(columnIndex)
                    pdfs.add(path)
                    Log.d(BaseFragmentCommon.TAG, "getPdf: " + cursor.getString(columnIndex))

                } while (cursor.moveToNext())
            }

        }
        return pdfs
    }
    fun showHealthPassList(childFragment: FraHealthPassList.ChildFragment = FraHealthPassList.ChildFragment.RES_LIST,masterID: String = "1", gategID : String, genParam : Int? = null){
        // The switch happens only when newInstance returns a fragment, passing flgAddStack = false
        // and flgStackClear = true.
        var f = FraHealthPassList.newInstance(childFragment.name, masterID, gategID, genParam)
        if (f != null) {
            fragmentControl.showFragment(f, flgAddStack = false, flgStackClear = true)
        }
    }

    lateinit var fragmentControl: FragmentControl
    lateinit var elxResources: HealthPassResources
    /**
     * Replaces elxResources with a new helper before showing the list, so later calls use the new
     * instance.
     */
    fun initResources(masterID: String, resCategory: ResCategory, criteria : String = "", orderBy : String = "", recycleBin: Boolean = false){
        elxResources = HealthPassResources(context, sqLiteMain.sqLiteDBResHandler!!, this, fragmentControl, sqLiteMain)
        elxResources.showResList(masterID, resCategory, criteria, orderBy, recycleBin)
    }
    private var filePath: Uri? = null
    /**
     * Handles three request codes, and only a RESULT_OK with a non-null data URI has any effect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == Utils.PICK_IMAGE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.data != null) {
                        filePath = data.data
                        try {

                            // The whole result intent goes to the helper under master id "1", and
                            // an IOException is only printed.
                            elxResources.resArchivingByIntent("1", data)

                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        }else if (requestCode == Utils.CAMERA_REQUEST) {
                if (resultCode == Activity.RESULT_OK) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null && data.data != null) {
                            // For the camera result only the URI is kept in filePath; nothing is
                            // archived here.
                            filePath = data.data
                        }
                    }
                } else {
                    // Any result other than RESULT_OK for the camera request is logged as a
                    // warning.
                    Log.w(BaseFragmentCommon.TAG, "Unknown Activity Result from mediaImport: $resultCode")
                }
        }
        else if (requestCode == Utils.CHOOSE_FILE_REQUESTCODE) {

            if (resultCode == Activity.RESULT_OK) {
                if(resultCode == Activity.RESULT_OK) {
                    if (data != null && data.data != null) {
                        filePath = data.data
                        try {

                            // FileUtil.from turns the picked URI into a File whose name is used as
                            // the record name.
                            val file: File = FileUtil.from(context, filePath)
                            var fName = file.name
                            // Adds the file under master id "1" and the category last set in
                            // mCategory, which throws if no item was tapped first.
                            Common().AddRes(
                                context!!,
                                this.fragmentControl,
                                "1",
                                file,
                                fName,
                                mCategory!!,
                                context!!.filesDir.absolutePath,
                                true
                            )
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }

                }
            }
        }
    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment fraMain.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            fraMain().apply {
                // These arguments survive re-creation and are read back in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
