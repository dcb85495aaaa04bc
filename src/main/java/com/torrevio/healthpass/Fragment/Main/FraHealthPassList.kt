/*
 * Shows a category's stored resources, or its recycle bin, inside a child container, and imports
 * files the user picks. onCreate reads the category and the view choice from the arguments.
 * onGetData then builds the database access and a FragmentControl over the child fragment manager,
 * and showChildFragment hands both to HealthPassResources, which draws the list. Picker results
 * come back through onActivityResult and are archived or added under master id "1". While the
 * fragment exists, the window uses pan mode for the soft keyboard, and onDestroy puts back the
 * earlier mode.
 */
package com.torrevio.healthpass.Fragment.Main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.bvapp.arcmenulibrary.ArcMenu
import com.torrevio.ElxApp.AppSharePrefernces.AppSharePreferences
import com.torrevio.ElxUtils.ElxUtils.Utils
import com.torrevio.elxio.FileUtil
import com.torrevio.elxlib.BaseFragmentCommon
import com.torrevio.elxlib.FragmentControl
import com.torrevio.elxresources.Data.ResCategory
import com.torrevio.elxresources.Data.ResCategoryHandler
import com.torrevio.healthpass.ArcMenuAction
import com.torrevio.healthpass.Common
import com.torrevio.healthpass.DB.SQLLite.SQLiteMain
import com.torrevio.healthpass.Fragment.BaseFragment
import com.torrevio.healthpass.HealthPassResources
import com.torrevio.healthpass.R
import java.io.IOException

private const val ARG_CHILD_FRAGMENT = "CHILD_FRAGMENT"
private const val ARG_MASTER_ID = "MASTER_ID"
private const val ARG_CATEG_ID = "CATEG_ID"
private const val ARG_GEN_PARAM = "GEN_PARAM"

class FraHealthPassList : BaseFragment()
{
    /**
     * Layout and root view id are fixed; both setters discard the value they get.
     */
    override fun getLauoutID(): Int? = R.layout.fra_health_pass_list
    override fun setLauoutID(value: Int?) {}
    override var constraint_rootID: Int?
        get() = R.id.constraint_root
        set(value) {}

    /**
     * Soft input mode the window had before onCreate switched it, kept for onDestroy to put back.
     */
    private var originalMode: Int? = null

    private var childFragment: String? = null
    private var masterID: String?= null
    private var gategID: String? = null
    private var genParam: Int = 0

    lateinit var sqLiteMain:  SQLiteMain

    private var mResCategory: ResCategory? = null
    lateinit var elxResources :  HealthPassResources
    private var defSettings: AppSharePreferences? = null

    private var fm: FragmentManager? = null
    lateinit var fragmentControl : FragmentControl

    /**
     * Last picked URI; each accepted result overwrites it.
     */
    private var filePath: Uri?=null

    companion object {
        /**
         * A null genParam is stored as 0, so a missing value and a null one both read back as 0 in
         * onCreate.
         */
        @JvmStatic
        fun newInstance(childFragment: String, masterID: String, categID: String, genParam: Int? = null) =
            FraHealthPassList().apply {
                arguments = Bundle().apply {
                    putString(ARG_CHILD_FRAGMENT, childFragment)
                    putString(ARG_MASTER_ID, masterID)
                    putString(ARG_CATEG_ID, categID)
                    putInt(ARG_GEN_PARAM, genParam ?: 0)

                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate and the argument reads share one try, so a failure, such as a category id
        // that is not a number, is only logged and leaves the remaining fields at their defaults.
        try {
            super.onCreate(savedInstanceState)
            arguments?.let {
                childFragment = it.getString(ARG_CHILD_FRAGMENT)
                masterID = it.getString(ARG_MASTER_ID)
                gategID = it.getString(ARG_CATEG_ID)
                genParam = it.getInt(ARG_GEN_PARAM, 0)
                mResCategory = ResCategoryHandler().fromId(gategID!!.toInt())
            }
        }catch (e: Exception)
        {
            Log.d(BaseFragmentCommon.TAG, "onCreate: ${e.message}")
        }
        originalMode = activity?.window?.getSoftInputMode()

        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }


    fun Window.getSoftInputMode(): Int
    {
        return getAttributes().softInputMode
    }


    /**
     * Each call creates a new HealthPassResources; onGetData must already have set sqLiteMain and
     * fragmentControl, or the lateinit access throws.
     */
    fun initResources(masterID: String, resCategory: ResCategory, criteria: String = "", orderBy: String = "", recycleBin: Boolean = false)
    {
        elxResources = HealthPassResources(context, sqLiteMain.sqLiteDBResHandler!!, this, fragmentControl, sqLiteMain)
        elxResources.showResList(masterID, resCategory, criteria, orderBy, recycleBin)
    }



    override fun onGetData()
    {
        super.onGetData()

        // These fields must be set before showChildFragment, which reads sqLiteMain and, through
        // initResources, fragmentControl.
        sqLiteMain = SQLiteMain(context!!)
        fm = childFragmentManager

        fragmentControl = FragmentControl(
            activity!!,
            R.id.fragment2,
            fm!!
        )

        defSettings = AppSharePreferences.getInstance(context!!)

        // The stored childFragment must exactly match an enum name, e.g. "RECYCLE_BIN", because
        // valueOf throws for any other string. The master id passed here is always "1".
        showChildFragment(
                ChildFragment.valueOf(childFragment.toString()),
                "1",
                mResCategory!!,
                genParam
            )

    }



    fun showChildFragment(childFragment: ChildFragment, masterID: String, category: ResCategory, genParam: Int? = null)
    {
        when (childFragment) {
            ChildFragment.RES_LIST -> {
                // Each criteria string starts with AND and compares the handler's delete column. 0
                // selects live entries, ordered by RS_COL_AA. 1 selects the recycle bin, unordered
                // and with recycleBin true.
                val criteria = " AND ${sqLiteMain.sqLiteDBResHandler?.RS_COL_DELETE} = 0 "
                initResources(masterID, category, criteria, "${sqLiteMain.sqLiteDBResHandler?.RS_COL_AA}",false)
            }
            ChildFragment.RECYCLE_BIN ->{
                val criteria = " AND ${sqLiteMain.sqLiteDBResHandler?.RS_COL_DELETE} = 1 "
                initResources(masterID, category, criteria,"",true)
            }
            // REMINDER leaves the child container as it is.
            ChildFragment.REMINDER ->{

            }
        }
    }

    enum class ChildFragment  {
        RES_LIST,
        RECYCLE_BIN,
        REMINDER
    }



    override fun onUpdateUI() {

    }

    override fun onInitUI(view: View, savedInstanceState: Bundle?) {
        super.onInitUI(view, savedInstanceState)
    }

    override fun onInitListeners(view: View) {
        super.onInitListeners(view)
    }

    override fun onChkPermissions() {
        super.onChkPermissions()
    }

    override fun onInitArcMenu() {
        super.onInitArcMenu()

        val action = ArcMenuAction(requireActivity())
        action.deafultArcMenuAction()
        // The arc menu is stripped of its child items. A tap on it then opens the PDF chooser for
        // this category, but only once initResources has created elxResources.
        action.arcMenu.removeAllChild()

        action.arcMenu.setOnClickListener {
            if(this::elxResources.isInitialized)
            elxResources.showPDFChooser(mResCategory!!.name)
        }


        // It starts hidden; onStart later calls arcMenuVisible(true).
        action.arcMenu.visibility = View.INVISIBLE

    }

    override fun onStart() {
        super.onStart()
        // onStart and onStop swap the arc menu icon between add and apps and call arcMenuVisible
        // with true and false, so the add icon shows only while this fragment is started.
        activity!!.findViewById<ArcMenu>(R.id.arcMenu).setIcon(resources.getDrawable(R.drawable.ic_baseline_add_24))
        elxMainActivity.arcMenuVisible(true)
    }

    override fun onStop() {
        super.onStop()
        activity!!.findViewById<ArcMenu>(R.id.arcMenu).setIcon(resources.getDrawable(R.drawable.ic_apps_black_24dp))
        elxMainActivity.arcMenuVisible(false)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A picked image is handed to elxResources under master id "1"; only IOException is
            // caught, and any other exception propagates.
            Utils.PICK_IMAGE_REQUEST ->
            {
                if (resultCode == Activity.RESULT_OK) {
                    if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                        filePath = data.data
                        try {

                        elxResources.resArchivingByIntent("1", data)

                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }

                }
            }
            Utils.CAMERA_REQUEST ->
            {
                // A photo result is only remembered in filePath; a failed or cancelled one is
                // logged.
                if (resultCode == Activity.RESULT_OK) {
                    // REQUEST_CAMERA
                    if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                        filePath = data.data

                    }

                } else {
                    Log.w(BaseFragmentCommon.TAG, "Unknown Activity Result from mediaImport: $resultCode")
                }
            }
            Utils.CHOOSE_FILE_REQUESTCODE ->
            {
                if (resultCode == Activity.RESULT_OK) {
                    // PICK_FILE_RESULT_CODE
                    if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                        filePath = data.data

                        try {



                            // FileUtil.from turns the picked URI into a File. Common().AddRes
                            // receives that File and its name, together with the category and the
                            // path of the app's files directory.
                            val myFile = FileUtil.from(context, filePath!!)
                            val fileName = myFile.name

                            Common().AddRes(context!!, fragmentControl, "1", myFile, fileName, mResCategory!!, context!!.filesDir.absolutePath, true)


                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restores the mode only if onCreate managed to read one.
        originalMode?.let {
            activity?.window?.setSoftInputMode(
                it
            )
        }
    }

    
}
