/*
 * Shows four health-pass cards (vaccination, rapid test, self test and self test edu), each with a
 * label holding its newest stored resource, and reacts to taps on them. A tap hands the card's
 * category to HealthPassResources to open or attach a file and then refreshes that label. A long
 * press opens FraHealthPassList for the category. The chosen category is kept in mCategory, so a
 * file returned later through onActivityResult is stored under the card that was last used. The
 * database handler, fragment control and resource helper are built in onInitElxCreateView, and the
 * listeners need the views bound in onInitUI.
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
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import com.torrevio.ElxApp.AppSharePrefernces.AppSharePreferences
import com.torrevio.ElxUtils.ElxUtils.Utils
import com.torrevio.elxdb.Data
import com.torrevio.elxio.FileUtil
import com.torrevio.elxlib.FragmentControl
import com.torrevio.elxlib.GlobalData
import com.torrevio.elxresources.Data.Res
import com.torrevio.elxresources.Data.ResCategory
import com.torrevio.elxresources.ElxResMode
import com.torrevio.healthpass.Common
import com.torrevio.healthpass.DB.SQLLite.SQLiteMain
import com.torrevio.healthpass.Fragment.BaseFragment
import com.torrevio.healthpass.HealthPassResources
import com.torrevio.healthpass.R
import java.io.IOException

/**
 * Bundle keys under which newInstance stores the two arguments and onCreate reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class fraMain_old : BaseFragment() {

    // Fragment manager
    private var fm: FragmentManager? = null
    /**
     * Built in onInitElxCreateView and hosts child screens in R.id.frame; showHealthPassList and
     * the resource helper both use it to swap fragments.
     */
    lateinit var fragmentControl: FragmentControl

    // DB
    lateinit var sqLiteMain: SQLiteMain

    // Elx Model View for Resources
    lateinit var elxResources: HealthPassResources

    // Preference
    private var defSettings: AppSharePreferences? = null

    /**
     * Category of the last card tapped or long-pressed; the CHOOSE_FILE_REQUESTCODE branch of
     * onActivityResult reads it with !!, so a card must have been used before that result arrives.
     */
    var mCategory: ResCategory? = null

    /**
     * Copied from the arguments bundle in onCreate; nothing else in this class reads them.
     */
    private var param1: String? = null
    private var param2: String? = null

    // The layout is fixed; assignments are ignored
    override fun getLauoutID(): Int? = R.layout.fra_main_old
    override fun setLauoutID(value: Int?) {}

    // UI
    private lateinit var btnVaccination: CardView
    /**
     * Bound in onInitUI; reading any of these lateinit views earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var btnRapidTest: CardView
    private lateinit var btnSelfTest: CardView
    private lateinit var btnSelfTestEdu: CardView

    /**
     * Labels that updUiWithLastHealthPass fills with the newest resource of each card's category.
     */
    private lateinit var tvPrvLastVaccination: TextView
    private lateinit var tvPrvLastRapidTest: TextView
    private lateinit var tvPrvLastSelfTest: TextView
    private lateinit var tvPrvLastSelfTestEdu: TextView

    // File
    private var filePath: Uri? = null

    /**
     * Reads the optional arguments; with no bundle both params stay null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * Returns the newest resource of a category: it queries by master ID and extra SQL, keeps only
     * rows whose categ equals the category code, sorts by crtFile ascending and takes the last.
     * For crtFile values 100, 300 and 200 the sorted order is 100, 200, 300, so the row with 300
     * is returned. With no handler or no matching row it returns null. Each row must have a
     * non-null categ, because the !! throws otherwise.
     */
    fun getLastRes(masterID: String, where: String = "", resCategory: ResCategory): Res? {
        var lstdata: ArrayList<Res> = ArrayList<Res>()

        val lstBase: ArrayList<Res>? =
            sqLiteMain.sqLiteDBResHandler?.getResByMasterID(masterID, where)

        if (lstBase != null) {
            lstdata.addAll(lstBase)
        }

        val lstFiltered = ArrayList<Res>()

        for (res in lstdata) {
            if (res.categ!! == resCategory.code)
                lstFiltered.add(res)
        }

        // sortedBy puts null crtFile values first, so a row with a real timestamp wins over one
        // without.
        val lstSorted = lstFiltered.sortedBy { it.crtFile }
        return if (lstSorted.isNotEmpty()) lstSorted.get(lstSorted.size - 1) else null
    }

    fun updUiWithLastHealthPass(tvDesc: TextView, masterID: String, resCategory: ResCategory) {

        // Limits the query to the category and to rows whose delete flag is 0, so resources in the
        // recycle bin are not shown.
        val where = " AND ${sqLiteMain.sqLiteDBResHandler?.RS_COL_CATEG} = ${resCategory.code}" +
                " AND ${sqLiteMain.sqLiteDBResHandler?.RS_COL_DELETE} = 0 "

        val lastHealthPass = getLastRes(masterID, where, resCategory)

        if (lastHealthPass != null) {
            val utils = Utils(GlobalData.context!!)
            // A missing crtFile leaves date null, and the label then shows only the title.
            val date = lastHealthPass.crtFile?.let {
                utils.convertLongToTime(
                    it,
                    resources.getString(R.string.formatDateTimeHM)
                )
            }

            tvDesc.text = "${lastHealthPass.title} ${date ?: ""}"

        } else {
            // Shown when getLastRes finds nothing for the category.
            tvDesc.text = getString(R.string.doc_not_found)
        }
    }

    override fun onInitElxCreateView() {
        super.onInitElxCreateView()

        // Must run before onInitListeners and onUpdateUI, which reach the database through
        // sqLiteMain.
        sqLiteMain = SQLiteMain(context!!)

        // Fragment Manager
        fm = activity?.supportFragmentManager!!
        // The !! calls throw if the fragment is not attached to an activity at this point.
        fragmentControl = FragmentControl(activity!!, R.id.frame, fm!!)

        defSettings = AppSharePreferences.getInstance(context!!)

        // The helper gets this fragment, the fragment control and the database so it can open
        // files and show lists for the cards.
        elxResources =
            HealthPassResources(
                context,
                sqLiteMain.sqLiteDBResHandler!!,
                this,
                fragmentControl,
                sqLiteMain
            )
    }

    override fun onGetData() {
        super.onGetData()

    }

    override fun onInitUI(view: View, savedInstanceState: Bundle?) {
        super.onInitUI(view, savedInstanceState)

        btnVaccination = view.findViewById(R.id.btnVaccination)
        btnRapidTest = view.findViewById(R.id.btnRapidTest)
        btnSelfTest = view.findViewById(R.id.btnSelfTest)
        btnSelfTestEdu = view.findViewById(R.id.btnSelfTestEdu)

        tvPrvLastVaccination = view.findViewById(R.id.tvPrvLastVaccination)
        tvPrvLastRapidTest = view.findViewById(R.id.tvPrvLastRapidTest)
        tvPrvLastSelfTest = view.findViewById(R.id.tvPrvLastSelfTest)
        tvPrvLastSelfTestEdu = view.findViewById(R.id.tvPrvLastSelfTestEdu)

    }

    override fun onInitListeners(view: View) {
        super.onInitListeners(view)

        // Each card works the same way: a tap opens or sets a file for its category, then updates
        // its label; a long press opens the list of its resources. All of them use master ID "1".
        btnVaccination.setOnClickListener {
            openOrSetFile(ResCategory.VACCINATION, ElxResMode.BOTH)
            updUiWithLastHealthPass(
                tvPrvLastVaccination,
                "1",
                ResCategory.VACCINATION
            )
        }

        // Returning true marks the long press as handled, so the tap listener does not also fire.
        btnVaccination.setOnLongClickListener {
            openResList(ResCategory.VACCINATION)
            true
        }

        btnRapidTest.setOnClickListener {
            openOrSetFile(ResCategory.RAPID_TEST, ElxResMode.BOTH)
            updUiWithLastHealthPass(
                tvPrvLastRapidTest,
                "1",
                ResCategory.RAPID_TEST
            )
        }

        btnRapidTest.setOnLongClickListener {
            openResList(ResCategory.RAPID_TEST)
            true
        }

        btnSelfTest.setOnClickListener {
            openOrSetFile(ResCategory.SELF_TEST, ElxResMode.BOTH)
            updUiWithLastHealthPass(
                tvPrvLastSelfTest,
                "1",
                ResCategory.SELF_TEST
            )
        }

        btnSelfTest.setOnLongClickListener {
            openResList(ResCategory.SELF_TEST)
            true
        }

        btnSelfTestEdu.setOnClickListener {
            openOrSetFile(ResCategory.SELF_TEST_EDU, ElxResMode.BOTH)
            updUiWithLastHealthPass(tvPrvLastSelfTestEdu,
                "1", ResCategory.SELF_TEST_EDU)
        }

        btnSelfTestEdu.setOnLongClickListener {
            openResList(ResCategory.SELF_TEST_EDU)
            true
        }

    }

    /**
     * Records the category first so a later activity result uses it, then shows the resource list
     * for master ID "1".
     */
    private fun openResList(category: ResCategory) {
        mCategory = category
        showHealthPassList(
            FraHealthPassList.ChildFragment.RES_LIST,
            "1",
            category.code.toString()
        )
    }

    /**
     * Stores the category for onActivityResult, then asks the resource helper to open or set a
     * file, skipping rows flagged as deleted.
     */
    private fun openOrSetFile(category: ResCategory, resMode: ElxResMode) {
        mCategory = category

        // Carries the master ID the resources belong to
        class tempData(val masterID: String) : Data(masterID)

        elxResources.openOrSetFile(
            tempData("1"), category,
            " AND ${sqLiteMain.sqLiteDBResHandler!!.RS_COL_DELETE} = 0",
            resMode
        )
    }

    /**
     * Queries external MediaStore files whose MIME type matches the one mapped from the "pdf"
     * extension, newest first, and returns each row's DATA path. The !! throws if no MIME type is
     * mapped for "pdf", and use closes the cursor when the block ends.
     */
    protected fun getPdfList(): ArrayList<String?>? {
        val pdfList = ArrayList<String?>()
        val projections = arrayOf(
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE
        )

        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")!!
        val selectionArgs = arrayOf(mimeType)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = MediaStore.Files.getContentUri("external")
        } else {
            uri = MediaStore.Files.getContentUri("external")
        }
        val sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC"

        val selection: String = MediaStore.Files.FileColumns.MIME_TYPE + " = ?"

        context?.getContentResolver()?.query(uri, projections, selection, selectionArgs, sortOrder)
            .use { data ->
                assert(data != null)
                if (data!!.moveToFirst()) {
                    val dataIndex: Int =
                        data.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                    val nameIndex: Int =
                        data.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                    do {
                        pdfList.add(data.getString(dataIndex))
                        Log.d(TAG, "getPdf: " + data.getString(dataIndex))
                    } while (data.moveToNext())
                }
            }
        return pdfList
    }

    /**
     * Creates FraHealthPassList for the given child screen, master ID and category ID, and shows
     * it only if creation returned a fragment. It is not added to the back stack, and the stack is
     * cleared first.
     */
    fun showHealthPassList(
        childFragment: FraHealthPassList.ChildFragment =
            FraHealthPassList.ChildFragment.RES_LIST,
        masterID: String = "1",
        gategID: String,
        genParam: Int? = null
    ) {
        val fragment = FraHealthPassList.newInstance(
            childFragment.name, masterID, gategID,
            genParam
        )
        fragment?.let {
            fragmentControl.showFragment(
                fragment, flgAddStack = false,
                flgStackClear = true
            )
        }
    }

    /**
     * Replaces elxResources with a new helper, then lists the resources of one master ID and
     * category using the given filter, order and recycle-bin flag.
     */
    fun initResources(
        masterID: String,
        resCategory: ResCategory,
        criteria: String = "",
        orderBy: String = "",
        recycleBin: Boolean = false
    ) {
        // Elx Model View for Resources
        elxResources =
            HealthPassResources(
                context,
                sqLiteMain.sqLiteDBResHandler!!,
                this,
                fragmentControl,
                sqLiteMain
            )
        elxResources.showResList(masterID, resCategory, criteria, orderBy, recycleBin)
    }

    override fun onChkPermissions() {
        super.onChkPermissions()
    }

    /**
     * Refreshes all four labels so they match the database each time the base fragment asks for a
     * UI update.
     */
    override fun onUpdateUI() {

        updUiWithLastHealthPass(
            tvPrvLastVaccination,
            "1",
            ResCategory.VACCINATION
        )

        updUiWithLastHealthPass(
            tvPrvLastRapidTest,
            "1",
            ResCategory.RAPID_TEST
        )

        updUiWithLastHealthPass(
            tvPrvLastSelfTest,
            "1",
            ResCategory.SELF_TEST
        )

        updUiWithLastHealthPass(
            tvPrvLastSelfTestEdu, "1",
            ResCategory.SELF_TEST_EDU
        )
    }

    override fun onStart() {
        // Hides the activity's arc menu before the base onStart runs.
        elxMainActivity.arcMenuVisible(false)
        super.onStart()
    }

    override fun onResume() {
        // Clears any attachment kept on the main activity while this screen is visible.
        elxMatrixMainActivity?.emailAttachFile = null
        super.onResume()
    }

    /**
     * Handles three request codes. A picked image is archived through the resource helper under
     * master ID "1". A camera result only records its URI in filePath. A chosen file is turned
     * into a file and added through Common under mCategory, in the app's filesDir, with its file
     * name as caption. Any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == Utils.PICK_IMAGE_REQUEST) {
            if (resultCode == Activity.RESULT_OK
                && data != null && data.data != null
            ) {
                filePath = data.data
                try {
                    elxResources.resArchivingByIntent(
                        "1",
                        data
                    )
                } catch (e: IOException) {
                    // IOException from archiving is only printed, so a failed import leaves the
                    // screen unchanged.
                    e.printStackTrace()
                }
            }
        } else if (requestCode == Utils.CAMERA_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.data != null) {
                        filePath = data.data
                    }
                }
            } else {
                Log.w(
                    TAG,
                    "Unknown Activity Result from mediaImport: $resultCode"
                )
            }
        } else if (requestCode == Utils.CHOOSE_FILE_REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK
                && data != null && data.data != null
            ) {
                filePath = data.data
                try {
                    // FileUtil.from turns the content URI into a file, and its name becomes the
                    // resource caption.
                    val file = FileUtil.from(context, filePath)
                    val caption: String = file.name
                    Common().AddRes(
                        context!!,
                        fragmentControl,
                        "1",
                        file,
                        caption,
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
                // The bundle is set inside apply, so it is already attached when the new fragment
                // is returned to the caller.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
