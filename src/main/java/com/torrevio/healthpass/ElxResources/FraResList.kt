package com.torrevio.healthpass.ElxResources

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SearchView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrevio.ElxApp.AppSharePrefernces.AppSharePreferences
import com.torrevio.actiondialog.Dialog.ActionDialog
import com.torrevio.actiondialog.Dialog.ActionItem
import com.torrevio.elxdb.PackageType
import com.torrevio.elxlib.BaseFragmentCommon
import com.torrevio.elxlib.GlobalData
import com.torrevio.elxresources.Data.Res
import com.torrevio.elxresources.Data.ResCategory
import com.torrevio.elxresources.Data.ResCategoryHandler
import com.torrevio.elxresources.ElxResources
import com.torrevio.elxresources.ElxUtils.Utils
import com.torrevio.healthpass.Adapters.ItemClickListener
import com.torrevio.healthpass.Adapters.RvResListAdapter
import com.torrevio.healthpass.Adapters.SwipeToDeleteCallback
import com.torrevio.healthpass.DB.SQLLite.SQLiteMain
import com.torrevio.healthpass.Fragment.BaseFragment
import com.torrevio.healthpass.Fragment.Main.FraHealthPassList
import com.torrevio.healthpass.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import java.io.IOException
import java.util.Locale
import java.util.Random

/**
 * Argument key names; whoever writes and reads each argument must use the identical string.
 */
private const val ARG_RES_ID = "id"
private const val ARG_RES_RECYCLE_BIN = "RECYCLE_BIN"
private const val ARG_RES_CRITERIA = "criteria"
private const val ARG_RES_CATEG = "category"
private const val ARG_RES_ORDER_BY = "orderBy"

class FraResList(masterID: String = "") : BaseFragment() {

    // region Properties

    // Kept in the arguments too, so a fragment re-created by the system gets it back.
    var masterID = masterID

    var rvRes: RecyclerView? = null
    lateinit var viewManager: RecyclerView.LayoutManager
    lateinit var viewAdapter: RvResListAdapter


    private var resID: String? = null
    private var categoryName: String? = null
    private var criteria: String? = null
    private var orderBy: String? = null
    private var recycleBin: Boolean = false

    /**
     * This is the spacing used both for inserting banners and for stepping through them when
     * loading.
     */
    val ITEMS_PER_AD = 5

    var curRes: Res? = null

    private var filePath: Uri? = null
    var CameraFileName: String? = null

    var sqLiteMain: SQLiteMain? = null
    var elxResources: ElxResources? = null

    var list: ArrayList<Any>? = null

    var searchView: SearchView? = null
    private var dsSearchNotes: ArrayList<Any>? = null

    var resCategory: ResCategory = ResCategory.MANUAL
    val enableReminderByCateg = arrayListOf(
        ResCategory.ID_CARD.code,
        ResCategory.INSURANCE.code,
        ResCategory.DRIVING_LICENSE.code,
        ResCategory.NOTE.code,
        ResCategory.PASSWORD_NOTE.code
    )
    // endregion

    // region MainMethod

    companion object {
        @JvmStatic
        fun newInstance(
            masterID: String,
            id: String,
            category: String,
            criteria: String = "",
            orderby: String = "",
            recycleBin: Boolean = false
        ): FraResList {
            // Every value travels in the arguments bundle that onCreate reads.
            return FraResList(masterID).apply {
                arguments = Bundle().apply {
                    putString("masterID", masterID)
                    putString(ARG_RES_ID, id)
                    putString(ARG_RES_CATEG, category)
                    putString(ARG_RES_CRITERIA, criteria)
                    putString(ARG_RES_ORDER_BY, orderby)
                    putBoolean(ARG_RES_RECYCLE_BIN, recycleBin)
                }
            }
        }
    }

    /**
     * The layout is fixed, and assigned values are ignored.
     */
    override fun getLauoutID(): Int? = R.layout.fra_rv
    override fun setLauoutID(value: Int?) {}

    override fun getFragmentName(): String {
        // The suffix tells the recycle bin instance apart from the normal list.
        return super.getFragmentName() + if (recycleBin) " RecycleBin" else ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            masterID = it.getString("masterID") ?: masterID
            resID = it.getString(ARG_RES_ID)
            categoryName = it.getString(ARG_RES_CATEG)
            criteria = it.getString(ARG_RES_CRITERIA)
            orderBy = it.getString(ARG_RES_ORDER_BY)
            recycleBin = it.getBoolean(ARG_RES_RECYCLE_BIN)
            // The category argument must be a ResCategory constant name, or valueOf throws.
            // Without arguments, resCategory stays MANUAL.
            resCategory = ResCategory.valueOf(categoryName!!)
        }
        sqLiteMain = SQLiteMain(context!!)
    }

    override fun onGetData() {
        super.onGetData()
        list?.clear()
        val sqLiteRes = sqLiteMain?.sqLiteDBResHandler

        // Outside the recycle bin, only this category and password notes are listed. criteria is
        // appended as given, and an empty orderBy sorts by dtIns DESC. orderBy must not be null,
        // which newInstance ensures with its "" default.
        val rs = sqLiteRes!!.get(
            "",
            "WHERE  ${sqLiteMain?.sqLiteDBResHandler?.RS_COL_MASTERID} = '${resID}' AND " +
                    "${sqLiteMain?.sqLiteDBResHandler?.RS_COL_USERID} = '${GlobalData.userID}' ${if (!recycleBin) " AND categ in (${this.resCategory.code},${ResCategory.PASSWORD_NOTE.code}) " else ""}  $criteria ORDER BY ${if (this.orderBy!! == "") "dtIns DESC" else this.orderBy}"
        )
        if (rs != null) this.list?.addAll(rs)

        // An empty search text keeps every item, since any title contains "".
        filterRes("")

    }

    //BEGIN NOTE SEARCH
    private fun initSearchView(view: View) {

        dsSearchNotes = ArrayList()

        this.searchView = view.findViewById(R.id.searchView)
        // Expanding the view and then clearing focus shows the search field without taking focus.
        searchView!!.setIconified(false)

        searchView!!.clearFocus()
        searchView!!.setOnQueryTextListener(onQueryTextListener)

    }

    private val onQueryTextListener: SearchView.OnQueryTextListener =
        object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {

                filterRes(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the search reloads from the database instead of filtering the cached
                // list.
                if (newText.equals("")) onGetData() else filterRes(newText)
                return true
            }

            private fun getDealsFromDb(searchText: String) {}
        }

    private fun filterRes(searchText: String) {

        // dsSearchNotes is the adapter's backing list, so it is cleared and refilled in place.
        // Replacing it would detach the adapter. Its banners are dropped, so they are destroyed.
        dsSearchNotes!!.forEach { if (it is AdView) it.destroy() }
        dsSearchNotes!!.clear()
        try {
            dsSearchNotes?.addAll(list!!.filter {
                // Items other than Res, such as banners, always pass the filter. A Res with a null
                // title throws here, and the catch below leaves the list partly filled.
                if (it is Res) it.title!!.lowercase(Locale.getDefault()).contains(searchText.lowercase(Locale.getDefault())) else true
            })

            // A missing package type counts as the limited package
            if (PackageType.LIMITED == (AppSharePreferences.getInstance(context!!).getPackageType() ?: PackageType.LIMITED)) {
                addBannerAds()
                loadBannerAds()
            }

        } catch (e: Exception) {
            // Any failure while filtering or adding banners is only logged. The adapter is still
            // notified with whatever was collected.
            Log.d(BaseFragmentCommon.TAG, e.message.toString())
        }
        viewAdapter.notifyDataSetChanged()

    }

    //END NOTE SEARCH


    override fun onInitUI(view: View, savedInstanceState: Bundle?) {
        super.onInitUI(view, savedInstanceState)

        // This must run before the adapter is built, because it allocates dsSearchNotes, which the
        // adapter holds.
        initSearchView(view)

        // onGetData relies on this list existing, and the lifecycle ad loops below on
        // dsSearchNotes. Before this point, onResume, onPause and onDestroy would throw.
        list = ArrayList()
        // Re-created by the system, it takes the resources of the list screen that holds it.
        if (elxResources == null) elxResources = (parentFragment as? FraHealthPassList)?.elxResources

        viewManager = LinearLayoutManager(context)
        viewAdapter = RvResListAdapter(
            dsSearchNotes!!,
            context!!,
            recycleBin,
            this.elxResources!!,
            this
        )

        // Dragging up and down is always allowed. Swiping left is enabled only in the recycle bin,
        // and swiping right always.
        val callback: ItemTouchHelper.Callback = SwipeToDeleteCallback(
            viewAdapter,
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            if (recycleBin) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else ItemTouchHelper.RIGHT
        )
        val touchHelper = ItemTouchHelper(callback)


        // référence RecyclerView
        rvRes = view.findViewById<RecyclerView>(R.id.rvList).apply {
            // utilisation du LayoutManager défini lors de l'initialisation des variable de classe
            layoutManager = viewManager

            // Utilisation de l'adaptateur spécifié
            adapter = viewAdapter
            touchHelper.attachToRecyclerView(this)
        }

    }

    override fun onUpdateUI() {
        super.onUpdateUI()
        viewAdapter.notifyDataSetChanged()
    }

    override fun onInitListeners(view: View) {
        super.onInitListeners(view)

        viewAdapter.itemClickListener = object : ItemClickListener {
            override fun onClick(view: View, position: Int) {

                if (view.id == R.id.imgBtnItemMenu) {
                    // Positions index dsSearchNotes, the filtered list with banners, so the item
                    // here must be a Res for the cast.
                    curRes = dsSearchNotes?.get(position) as Res
                    if (curRes != null) showActionDialog(curRes as Res, masterID)
                } else {
                    // openFile gets the filtered list and the position within it, not the full
                    // list.
                    elxResources?.openFile(dsSearchNotes, position, masterID)
                }

            }

            override fun onLongClick(view: View, position: Int): Boolean {
                return true
            }

            override fun onClickTitle(view: View, position: Int) {}
        }

        viewAdapter.iSwipeDropItem = object : RvResListAdapter.ISwipeDropItem {
            override fun onDrop(mDataset: ArrayList<Any>, dragFrom: Int, dragTo: Int) {
                // After a drop, list takes the adapter's new order of resources, so a later filter
                // keeps the dragged order; the banners stay in the displayed list alone.
                list?.clear()
                list?.addAll(mDataset.filterIsInstance<Res>())
                // Each resource stores its position in the whole dataset
                var aa = 0
                // aa counts every entry, banners included. For [Res, AdView, Res], the resources
                // are stored with aa 0 and 2.
                mDataset.forEach {
                    if (it is Res) {
                        it.AA = aa
                        sqLiteMain?.sqLiteDBResHandler?.update(it)
                    }
                    aa++
                }
            }
        }
    }

    fun showActionDialog(res: Res, masterID: String) {
        val resCategoryHandler = ResCategoryHandler()

        val categ = res.categ
        categ?.let { resCategoryHandler.fromId(it) }

        val listItem: ArrayList<ActionItem> = ArrayList<ActionItem>()
        // Restore is offered only in the recycle bin. Delete is always offered.
        if (recycleBin) {
            listItem.add(
                ActionItem(
                    resources.getDrawable(R.drawable.ic_outline_restore_from_trash_24),
                    getString(R.string.restore)
                ) {
                    viewAdapter.updFlgDelete(false, res, sqLiteMain)
                })
        }
        listItem.add(
            ActionItem(
                resources.getDrawable(R.drawable.ic_baseline_delete_outline_24),
                getString(R.string.delete)
            ) {
                viewAdapter.deleteItem(res)
            })


        val dialog = ActionDialog(context, listItem)
        dialog.setTitleVisable(true)
        dialog.dialogTitle = "Resource " + res.title
        dialog.setDescriptionVisable(true)
        dialog.dialogDescription = getString(R.string.action_dialog_msg)
        dialog.show()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onReleaseMemory() {
        super.onReleaseMemory()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Picked images and chosen files are archived under masterID. A camera result only records
        // filePath.
        if (requestCode == Utils.PICK_IMAGE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                    filePath = data.data

                    try {
                        elxResources?.resArchivingByIntent(masterID, data)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }
        } else if (requestCode == Utils.CAMERA_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                    filePath = data.data
                }
            } else {
                // This warning is logged only for a camera result that is not OK.
                Log.w(BaseFragmentCommon.TAG, "Unknown Activity Result from mediaImport: $resultCode")
            }
        } else if (requestCode == Utils.CHOOSE_FILE_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                filePath = data.data
                try {
                    elxResources?.resArchivingByIntent(masterID, data)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

    }

    override fun onInitArcMenu() {
        super.onInitArcMenu()
    }
    // endregion

    // region AdMobBannerImplementation
    override fun onResume() {
        // Only AdView entries in the displayed list, where the banners are put, are resumed. The
        // same scan is used for pause and destroy.
        for (item in dsSearchNotes!!) {
            if (item is AdView) {
                val adView: AdView = item
                adView.resume()
            }
        }
        super.onResume()
    }

    override fun onPause() {
        for (item in dsSearchNotes!!) {
            if (item is AdView) {
                val adView: AdView = item
                adView.pause()
            }
        }
        super.onPause()
    }

    override fun onDestroy() {
        for (item in dsSearchNotes!!) {
            if (item is AdView) {
                val adView: AdView = item
                adView.destroy()
            }
        }
        super.onDestroy()
    }

    /** Adds banner ads to the displayed list */
    private fun addBannerAds() {
        // Insert one banner ad at a random position for every ITEMS_PER_AD items.
        val spaceNumber = if (dsSearchNotes == null) 0 else dsSearchNotes!!.size

        if (spaceNumber > 0) {
            run {
                var i = 0
                // The loop runs for i = 0, 5, 10, … while i <= spaceNumber, so it inserts
                // spaceNumber / ITEMS_PER_AD + 1 banners. For example, 12 items give i = 0, 5, 10,
                // which is 3 banners.
                while (i <= spaceNumber) {
                    val adView = AdView(context)
                    adView.setAdSize(AdSize.BANNER)
                    adView.adUnitId = context!!.getString(R.string.banner_ad_item_id)
                    val random = Random()
                    // The bound comes from the size before any insertion, so every banner lands at
                    // an index from 0 to spaceNumber - 1.
                    val randomResult: Int = random.nextInt(spaceNumber)
                    if (dsSearchNotes != null) {
                        dsSearchNotes!!.add(randomResult, adView)
                    }
                    i += ITEMS_PER_AD
                }
            }
        }
    }

    /**
     * Sets up and loads the banner ads. The banner ads are loaded one at a time.
     */
    private fun loadBannerAds() {
        loadBannerAd(0)
    }

    /**
     * Loads the banner ads in the items list.
     */
    private fun loadBannerAd(index: Int) {
        // The chain walks dsSearchNotes, where addBannerAds puts the banners at random places: it
        // loads the first banner at or after index, then the next, and ends past the last one.
        if (index >= (if (dsSearchNotes == null) 0 else dsSearchNotes!!.size)) {
            return
        }
        val at = (index until dsSearchNotes!!.size).firstOrNull { dsSearchNotes!![it] is AdView } ?: return
        val item = dsSearchNotes?.get(at)
        // Only the first call runs inside filterRes's try block, where this exception is logged.
        // Calls made from the ad listener are outside it.
        if (item !is AdView) {
            throw ClassCastException("Expected item at index " + index + " to be a banner ad ad.")
        }
        val adView: AdView = item
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(at + 1)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                val error = String.format(
                    "domain: %s, code: %d, message: %s",
                    loadAdError.domain, loadAdError.code, loadAdError.message
                )
                Log.e(
                    "MainActivity",
                    "The previous banner ad failed to load with error: "
                            + error
                            + ". Attempting to load the next banner ad in the items list."
                )
                // The previous banner ad failed to load, call this method again to load
                // the next ad in the items list.
                loadBannerAd(at + 1)
            }
        }

        // Load the banner ad.
        adView.loadAd(AdRequest.Builder().build())
    }

    enum class Mode {
        NORMAL, RECYCLE_BIN
    }

    // endregion
}
