package com.torrevio.elxsettings.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.torrevio.ElxUtils.ElxUtils.Utils
import java.util.Locale

/**
 * Spinner adapter over locales; each row shows Utils.getStringValue of the language code only, so
 * en_US and en_GB both look up "en" and get the same title.
 */
class SpLanguagesAdapter(private val mContext: Context, private val mResourceID: Int, private val mResTitleID: Int, private val mDataset: ArrayList<Locale>) :
    ArrayAdapter<Locale>(mContext, mResourceID, mDataset) {

    val TAG: String = SpLanguagesAdapter::class.java.simpleName

    /**
     * Shared and overwritten on every bind; each row's own holder lives in its view tag.
     */
    var viewHolder: ViewHolder? = null

    /**
     * A recycled convertView must carry a ViewHolder in its tag; the cast throws otherwise.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        // Create a blank new spinner view if needed, otherwise reuse an old one.
        if (convertView == null) {
            // Fast way to inflate a view
            val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(mResourceID, null)
            viewHolder = ViewHolder() // View holder pattern: avoids repeated view lookups
            // May be null if the layout lacks mResTitleID; the ?. chain below then skips the
            // title.
            viewHolder!!.tvTitle = convertView!!.findViewById(mResTitleID)

            // NOTE: other views would be accessed with the same pattern here if necessary
            convertView.tag = viewHolder
        } else viewHolder = convertView.tag as ViewHolder

        // Initialise utils
        val utils = Utils(context)

        // Get spinner entry.
        val entry = mDataset[position]

        // Set row title
        viewHolder?.tvTitle?.text = utils.getStringValue(entry.language)
        return convertView
    }

    /**
     * Dropdown rows reuse the closed spinner's layout and binding.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getCustomView(position, convertView, parent)
    }

    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView

        // Create a blank new spinner view if needed, otherwise reuse an old one.
        if (convertView == null) {
            // fast way to inflate a view
            val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(mResourceID, null)
            viewHolder = ViewHolder() // view holder pattern: avoids repeated view lookups
            viewHolder!!.tvTitle = convertView.findViewById(mResTitleID)

            // NOTE: other views would be accessed with the same pattern here if necessary
            convertView.tag = viewHolder
        } else viewHolder = convertView.tag as ViewHolder

        // Initialise utils
        val utils = Utils(context)

        // Get spinner entry.
        val entry = mDataset[position]

        // Set row title
        viewHolder?.tvTitle?.text = utils.getStringValue(entry.language)

        return convertView
    }

    /**
     * Positions index straight into mDataset.
     */
    override fun getCount() = mDataset.size

    override fun add(obj: Locale?) {
        super.add(obj)
    }

    override fun remove(obj: Locale?) {
        super.remove(obj)
    }

    inner class ViewHolder {
        var tvTitle: TextView? = null
    }
}
