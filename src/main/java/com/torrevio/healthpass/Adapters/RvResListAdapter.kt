/*
 * Feeds a RecyclerView from a mixed list in which AdView entries become banner rows and every
 * other entry is cast to Res and shown as an icon, a title and a formatted insert time. Taps on a
 * row or its menu button, and long presses on a row, go to itemClickListener with the current
 * adapter position. A drag contract reorders the shared list in place and reports the drop through
 * iSwipeDropItem. Outside the recycle bin, a delete or restore writes the delete flag to SQLite
 * and removes the row; inside it, a confirmation dialog hands the list to elxResources for
 * removal.
 */
package com.torrevio.healthpass.Adapters

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torrevio.ElxUtils.ElxUtils.Utils
import com.torrevio.actiondialog.Dialog.FragDlgGeneral.FraDlgGeneral
import com.torrevio.elxlib.CircularImageView.CircularImageView
import com.torrevio.elxresources.Data.Res
import com.torrevio.elxresources.ElxResources
import com.torrevio.elxresources.ICallback
import com.torrevio.healthpass.DB.SQLLite.SQLiteMain
import com.torrevio.healthpass.Dialog.Dialogs
import com.torrevio.healthpass.Fragment.BaseFragment
import com.torrevio.healthpass.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import java.util.Collections

/**
 * mDataset is held by reference and changed in place, so whoever passed it sees every move and
 * removal; recycleBin decides which delete path deleteItem takes.
 */
class RvResListAdapter(
    private val mDataset: ArrayList<Any>,
    var context: Context,
    var recycleBin: Boolean,
    val elxResources: ElxResources,
    val fragment: BaseFragment
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned after construction; a tap does nothing while it is null.
     */
    var itemClickListener: ItemClickListener? = null
    /**
     * Optional receiver told when a drag ends.
     */
    var iSwipeDropItem: ISwipeDropItem? = null
    val OFFSET = 5
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    val TYPE_NORMAL = 0
    val TYPE_BANNER = 1
    /**
     * Collects the title of every Res passed to deleteItem, duplicates included.
     */
    private var dsDeleteTasks: ArrayList<String> = ArrayList()

    /**
     * The type depends only on the runtime class of the entry, so an AdView gets a banner row at
     * any position.
     */
    override fun getItemViewType(position: Int): Int {
        if (mDataset[position] is AdView)
            return TYPE_BANNER
        return TYPE_NORMAL
    }


    /**
     * Banner rows get item_adbanner in an AdViewHolder and all others get item_imgline2 in a
     * ViewHolder, which are the classes the bind step casts to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_BANNER) {
            val inflatedView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_adbanner, parent, false)
            return AdViewHolder(inflatedView)
        }
        val inflatedView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_imgline2, parent, false)
        return ViewHolder(inflatedView)
    }

    /**
     * Every entry that is not an AdView must be a Res, or the cast below throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val typeRes = mDataset[position]
        if (getItemViewType(position) == TYPE_BANNER)
            vhAdBanner(holder)
        else
            vhRes(holder, typeRes as Res)
    }


    /**
     * Each time a banner row is bound, this sets the request configuration with the listed test
     * device ids, initializes the Mobile Ads SDK and starts a new ad load on that holder's AdView.
     */
    private fun vhAdBanner(holder: RecyclerView.ViewHolder) {
        val testDeviceIds: MutableList<String> = ArrayList()
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB")
        testDeviceIds.add("48C93364AA81D002C3E46505EA2DA481")
        testDeviceIds.add("122D1986FC9255908FAA60E5B11B631A")
        testDeviceIds.add("565F3A9F02A84A450DB219C91BDD153A")
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        )
        MobileAds.initialize(context)
        val adRequest = AdRequest.Builder().build()
        (holder as AdViewHolder).itm_banner.loadAd(adRequest)
    }

    private fun vhRes(holder: RecyclerView.ViewHolder, res: Res) {
        val holder = holder as ViewHolder
        // Any exception while binding is shown as a long toast, and the row keeps whatever fields
        // were set before it.
        try {
            val utils = Utils(context)
            // When iconID is null or yields no drawable, the view stays cleared.
            holder.imgIcon.setImageDrawable(null)
            // utils maps iconID to a resource id, and that id is loaded as a drawable.
            res.iconID?.let { utils.getResourceID(it) }?.let {
                val drawable = context.resources.getDrawable(it, null)
                if (drawable != null) {
                    holder.imgIcon.setImageDrawable(drawable)
                }
            }
            holder.tvTitle.text = res.title
            holder.tvUpd.text = res.dtIns.toString()

            // This replaces the text set just above with dtIns formatted by formatDateTimeHM; a
            // null dtIns leaves the text null.
            holder.tvUpd.text = res.dtIns?.let {
                utils.convertLongToTime(
                    it, context.getString(R.string.formatDateTimeHM)
                )
            }
        } catch (e: Exception) {
            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        }
    }


    override fun getItemCount(): Int {
        return mDataset.size
    }

    inner class ViewHolder(itemLayoutView: View) :
        RecyclerView.ViewHolder(itemLayoutView) {
        var imgIcon: CircularImageView = itemLayoutView.findViewById(R.id.imgIcon)
        var tvTitle: TextView = itemLayoutView.findViewById(R.id.tvTitle)
        var tvUpd: TextView = itemLayoutView.findViewById(R.id.tvUpd)
        var imgBtnItemMenu: ImageButton = itemLayoutView.findViewById(R.id.imgBtnItemMenu)


        /**
         * The row and its menu button share one listener, so the receiver tells them apart by the
         * view passed in; adapterPosition is read at click time, so it reflects any moves since
         * binding.
         */
        init {
            val onClickListener =
                View.OnClickListener {
                    itemClickListener?.onClick(
                        it, adapterPosition
                    )
                }
            val onLongClickListener = View.OnLongClickListener {
                itemClickListener!!.onLongClick(it, adapterPosition)
            }

            itemLayoutView.setOnClickListener(onClickListener)
            imgBtnItemMenu.setOnClickListener(onClickListener)
            itemLayoutView.setOnLongClickListener(onLongClickListener)
        }
    }


    /**
     * Holds only the AdView that vhAdBanner loads.
     */
    inner class AdViewHolder(itemLayoutView: View) :
        RecyclerView.ViewHolder(itemLayoutView) {
        var itm_banner: AdView = itemLayoutView.findViewById(R.id.itm_banner)

    }


    //Swipe Delete items
    var itemTouchHelperContract: SwipeToDeleteCallback.ItemTouchHelperContract =
        object : SwipeToDeleteCallback.ItemTouchHelperContract {
            // Background color saved when a row is picked up and put back when it is released; it
            // stays 0 if that background was not a ColorDrawable.
            var saveColor: Int = 0

            // Adjacent swaps shift the rows in between by one. Example: moving 1 to 4 swaps (1,2),
            // (2,3), (3,4), so the item ends at 4 and the old items 2 to 4 move to 1 to 3.
            override fun onRowMoved(fromPosition: Int, toPosition: Int) {
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(mDataset, i, i + 1)
                    }
                } else {
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(mDataset, i, i - 1)
                    }
                }
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onRowSelected(myViewHolder: RecyclerView.ViewHolder?) {
                val bkground = myViewHolder?.itemView?.background
                if (bkground is ColorDrawable) {
                    saveColor = bkground.color
                }
                myViewHolder?.itemView?.setBackgroundResource(R.drawable.btn_gen_pressed);
            }

            // Resetting to 0 keeps one row's color from being applied to the next row picked up.
            override fun onRowClear(myViewHolder: RecyclerView.ViewHolder?) {
                myViewHolder?.itemView?.setBackgroundColor(saveColor);
                saveColor = 0;
            }

            // The list passed on already has every move applied.
            override fun onDrop(fromPosition: Int, toPosition: Int) {
                iSwipeDropItem?.onDrop(mDataset, fromPosition, toPosition)
            }
        }


    /**
     * Clears the delete flag in the database and removes the item from this list.
     */
    public fun restoreItem(position: Int) {
        val res = mDataset[position] as Res
        var sqlLiteMain = SQLiteMain.getInstance(context)
        updFlgDelete(false, res, sqlLiteMain)
    }

    public fun deleteItem(position: Int) {
        val deletedItem: Res = mDataset[position] as Res
        deleteItem(deletedItem);
    }

    /**
     * Outside the recycle bin this flags the item deleted at once; inside it, this asks for
     * confirmation first.
     */
    public fun deleteItem(res: Res) {
        dsDeleteTasks.add(res.title.toString())
        var sqlLiteMain = SQLiteMain.getInstance(context)

        if (!recycleBin) {


            updFlgDelete(true, res, sqlLiteMain)

        } else {
            deleteDialog(res)
        }
    }

    /**
     * Stores 1 or 0 in res.delete and updates the row only if the SQLite instance and its handler
     * exist, but removes the item from the list in every case, then redraws every row.
     */
    fun updFlgDelete(
        isDelete: Boolean,
        res: Res,
        sqlLiteMain: SQLiteMain?
    ) {
        var deleteFlg = if (isDelete) 1 else 0
        res.delete = deleteFlg
        sqlLiteMain?.sqLiteDBResHandler?.update(res)
        mDataset.remove(res)

        notifyDataSetChanged()
    }

    /**
     * Confirming passes the list and item to elxResources.deleteRes and redraws in its callback;
     * declining only redraws and leaves the list as it is.
     */
    fun deleteDialog(res: Res) {

        val dialogs = Dialogs(context);
        var title: String = context.getString(R.string.delete)
        var message: String = context.getString(R.string.msg_Delete)


        dialogs.showDlg(
            title,
            message,
            fragment,
            object : FraDlgGeneral.IDlgFragment {
                override fun onPositiveClickListener(positiveDialog: Fragment?) {
                    elxResources.deleteRes(mDataset, res, object : ICallback {
                        override fun callback() {
                            notifyDataSetChanged()
                        }
                    })
                }

                override fun onNegativeClickListener(negativeDialog: Fragment?) {
                    notifyDataSetChanged()

                }
            })

    }


    /**
     * Receives the whole reordered list along with the start and end positions of the drag.
     */
    public interface ISwipeDropItem {
        fun onDrop(mDataset: ArrayList<Any>, fromPosition: Int, toPosition: Int)
    }


}
