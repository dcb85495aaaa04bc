/*
 * Shows a mixed list in which AdView elements become ad banner rows and FileCategory elements
 * become certificate rows. getItemViewType picks a row type from each element's runtime class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the row to
 * vhAdBanner or vhCert. A certificate row shows an icon resolved from iconID, the category title,
 * and a subtitle from updUiWithLastHealthPass, which reads sqLiteMain for the newest Res of that
 * category under master "1". Taps and long presses on a row are forwarded to itemClickListener
 * with the row's current adapter position.
 */
package com.torrevio.healthpass.Adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.torrevio.ElxUtils.ElxUtils.Utils
import com.torrevio.elxlib.GlobalData
import com.torrevio.elxresources.Data.Res
import com.torrevio.healthpass.DB.SQLLite.SQLiteMain
import com.torrevio.healthpass.Data.FileCategory
import com.torrevio.healthpass.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

import java.util.Arrays

/**
 * Any element that is not an AdView is cast to FileCategory in onBindViewHolder, outside any try,
 * so any other element type throws ClassCastException when its row is bound.
 */
class RvCertListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> {

    val sqLiteMain: SQLiteMain
    /**
     * The list passed to the constructor is kept by reference, so changes the caller makes to it
     * show up once the adapter is notified.
     */
    private var mDataset: ArrayList<Any>
    var context: Context
    var itemClickListener: ItemClickListener? =null
    var itemTouchHelperContract: SwipeToDeleteCallback.ItemTouchHelperContract? =null
    var iSwipeDropItem: ISwipeDropItem? =null

    var TYPE_NORMAL = 0
        private set
    val TYPE_BANNER = 1
    val OFFSET = 5

    /**
     * Receives the dataset together with the start and end indices of a drag.
     */
    interface ISwipeDropItem {
     fun onDrop(mDataset: ArrayList<Any>, dragFrom: Int, dragTo: Int)
    }

    /**
     * An AdView at index 3 gives 1 and gets the banner layout; any other element gives 0.
     */
    override fun getItemViewType(index: Int): Int {
        return if (mDataset[index] is AdView) {
            TYPE_BANNER
        } else TYPE_NORMAL
    }

    constructor(data: ArrayList<Any>, context: Context, sqLiteMain: SQLiteMain) : super() {
        this.mDataset = data
        this.context = context
        this.sqLiteMain = sqLiteMain
    }

    /**
     * The AdView in the dataset only marks the position; the ad itself loads into the AdView
     * inflated from item_adbanner.
     */
    inner class AdViewHolder : RecyclerView.ViewHolder {
        var itm_banner: AdView

        constructor(adViewLayoutView: View) : super(adViewLayoutView) {
            itm_banner = adViewLayoutView.findViewById(R.id.itm_banner)
        }
    }

    /**
     * Each holder registers itself for taps on the card and on the details button, and for long
     * presses on the card.
     */
    inner class ViewHolder : RecyclerView.ViewHolder, View.OnClickListener, View.OnLongClickListener{

        var btnCert : CardView
        var imgIcon : ImageView
        var tvTitle : TextView
        var tvUpd : TextView
        var imgDetails : ImageButton

        constructor (view: View) : super(view){
            btnCert = view.findViewById(R.id.btnCert)
            imgIcon = view.findViewById(R.id.imgIcon)
            tvTitle = view.findViewById(R.id.tvTitle)
            tvUpd =     view.findViewById(R.id.tvUpd)
            imgDetails =    view.findViewById(R.id.imgDetails)

            imgDetails.setOnClickListener(this)
            btnCert.setOnClickListener(this)
            btnCert.setOnLongClickListener(this)
        }

        override fun onClick(view: View?) {
            // adapterPosition is read at click time, so it stays correct after items move; it is
            // -1 (NO_POSITION) while the row is being removed.
            itemClickListener?.onClick(view!!, adapterPosition)
        }

        override fun onLongClick(view: View?): Boolean {
            // When the listener returns true, the long press is consumed and no click follows it.
            return itemClickListener!!.onLongClick(view!!, adapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the banner type uses item_adbanner; every other view type is inflated from
        // item_cert.
        if (viewType == TYPE_BANNER) {
            val bannerView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_adbanner, parent, false)
            return AdViewHolder(bannerView)
        }
        var v = LayoutInflater.from(parent.context).inflate(R.layout.item_cert, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var cert: Any = mDataset.get(position)
        if (getItemViewType(position) == TYPE_BANNER) {
            vhAdBanner(holder)
        }
        else{
            vhCert(holder, cert as FileCategory)
        }
    }

    /**
     * Each time a banner is bound, this sets the request configuration, initializes MobileAds and
     * then requests a new ad for that row.
     */
    private fun vhAdBanner(holder: RecyclerView.ViewHolder) {
        // Devices registered here receive test ads
        val testDeviceIds = Arrays.asList(
        "B3EEABB8EE11C2BE770B684D95219ECB",
        "488873B3F184356CD93B191253198742",
        "1208D0FE4B7863BD3A0940879687AAFD",
        "5649634DA7035D8A97D4B1083C5FACD0",
        )
        val configuration =
            RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        // The configuration is set before initialization and before loadAd, so those requests use
        // the listed test devices.
        MobileAds.setRequestConfiguration(configuration)
        MobileAds.initialize(context)
        val adViewHolder = holder as AdViewHolder
        adViewHolder.itm_banner.loadAd(AdRequest.Builder().build())
    }

    private fun vhCert(holder: RecyclerView.ViewHolder, cert: FileCategory){
        var hd = holder as ViewHolder
        // An exception from the icon lookup, the title or the subtitle becomes a long Toast with
        // its message, and any fields already set stay as they are.
        try {
            var icon: Drawable? = null
            val resourceID = Utils(context).getResourceID(cert.iconID.toString())
            if (resourceID != null) {
                icon = context.resources.getDrawable(resourceID, null)
            }
            // With no drawable found the ImageView is cleared, so a recycled row shows no old icon.
            hd.imgIcon.setImageDrawable(icon)

            hd.tvTitle.text = cert.title
            // The master ID is always "1"; a null categoryID throws here and ends in the Toast
            // above.
            updUiWithLastHealthPass(
                tvDesc = hd.tvUpd,
                masterID = "1",
                resCategory = cert.categoryID!!
            )
        } catch (e: Exception) {
            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        }
    }

    override fun getItemCount(): Int {
        return mDataset.size
    }

    fun updUiWithLastHealthPass(
        tvDesc: TextView,
        masterID: String,
        resCategory: Int
    ) {
        // For resCategory 4 this gives " AND <category column> = 4 AND <delete column> = 0 ",
        // which leaves out rows marked as deleted.
        val mWhere = " AND ${sqLiteMain.sqLiteDBResHandler?.RS_COL_CATEG} = $resCategory AND ${sqLiteMain.sqLiteDBResHandler?.RS_COL_DELETE} = 0 "

        val res: Res? = getLastRes(masterID, mWhere, resCategory)

        res?.run {
            val utils = Utils(GlobalData.context!!)
            tvDesc.text = "${res?.title} "
        }

        // When nothing is found, the not-found text replaces any title left from a recycled row.
        res.also {
            if (it == null){
                tvDesc.text = context.getString(R.string.doc_not_found)
            }
        }

    }

    // Returns the most recent resource of the category, ordered by crtFile
    fun getLastRes(masterID: String, where: String = "", resCategory: Int): Res?{
        // A null handler or a null query result leaves resLst empty, and the method then returns
        // null.
        var resLst = ArrayList<Res>()
        var res: Res? = null

        sqLiteMain.sqLiteDBResHandler?.getResByMasterID(masterID, where)?.also { resList ->
            resLst.addAll(resList)
        }

        var rs = ArrayList<Res>()

        for (item in resLst){
            // The category is checked again in memory; a row with a null categ throws here.
            if(item.categ!! == resCategory){
                rs.add(item)
            }
        }
        
        // sortedBy sorts in ascending order and is stable, so the last element has the greatest
        // crtFile; with equal values, the row that came later in the query result wins.
        var sortedRes = rs.sortedBy {
            it.crtFile
        }

        // An empty filtered list leaves res null, which updUiWithLastHealthPass shows as not
        // found.
        if(sortedRes.isNotEmpty())
            res = sortedRes.last()

        return res
    }

}
