package com.torrevio.elxsettings.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.torrevio.ElxUtils.ElxUtils.Utils
import com.torrevio.elxlib.Font.FontsOverride

/**
 * Spinner adapter over (key, value) pairs: the value is the row's text and the key is handed to
 * FontsOverride.getTypeFace to style that same row.
 */
class SpFontsAdapter(private val mContext: Context, private val mResourceID: Int, private val mResTitleID: Int, private val mDataset: ArrayList<Map.Entry<String, String>>) :
    ArrayAdapter<Map.Entry<String, String>>(mContext, mResourceID, mDataset) {

    val TAG: String = SpFontsAdapter::class.java.simpleName

    /**
     * Shared by every call and overwritten on each bind, so it only holds the last row's holder;
     * each row's own holder lives in its view tag.
     */
    var viewHolder: ViewHolder? = null

    /**
     * A recycled convertView must carry a ViewHolder in its tag, as set on first inflation below;
     * the cast throws otherwise.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        // Create a blank new spinner view if needed, otherwise reuse an old one.
        if (convertView == null) {
            // fast way to inflate a view
            val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // With a null parent, the layout_* attributes of the layout's root are ignored.
            convertView = inflater.inflate(mResourceID, null)
            viewHolder = ViewHolder() // view holder pattern: avoids repeated view lookups

            // Null when mResTitleID is absent from the layout; the binding below checks for that
            // and leaves the row blank.
            viewHolder!!.tvTitle = convertView?.findViewById(mResTitleID)

            // NOTE: other views would be accessed with the same pattern here if necessary

            convertView?.tag = viewHolder
        } else viewHolder = convertView.tag as ViewHolder

        // Initialise utils
        Utils(context)

        // Get spinner entry.
        val entry = mDataset[position]

        // Set row text and font only if the title view is not null
        if (viewHolder?.tvTitle != null) viewHolder?.tvTitle?.text = entry.value
        if (viewHolder?.tvTitle != null) viewHolder?.tvTitle?.typeface = context?.let {
            FontsOverride.getTypeFace(
                it,
                entry.key
            )
        }
        // Never null here: it was either passed in or inflated above.
        return convertView!!
    }

    /**
     * Dropdown rows use the same layout and binding as the closed spinner.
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
        Utils(context)

        // Get spinner entry.
        val entry = mDataset[position]

        // Set row text and font only if the title view is not null
        if (viewHolder?.tvTitle != null) viewHolder?.tvTitle?.text = entry.value
        if (viewHolder?.tvTitle != null) viewHolder?.tvTitle?.typeface = context?.let {
            FontsOverride.getTypeFace(
                it,
                entry.key
            )
        }

        return convertView
    }

    /**
     * Counts mDataset as it stands, so positions index straight into it.
     */
    override fun getCount() = mDataset.size

    override fun add(obj: Map.Entry<String, String>?) {
        super.add(obj)
    }

    override fun remove(obj: Map.Entry<String, String>?) {
        super.remove(obj)
    }

    inner class ViewHolder {
        var tvTitle: TextView? = null
    }
}
