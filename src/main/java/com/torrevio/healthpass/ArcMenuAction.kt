/*
 * Styles the arc menu in the hosting activity's layout and builds buttons for it. The context must
 * be an Activity containing R.id.arcMenu, because the constructor casts it and looks the menu up
 * at once. newItem sizes a button and optionally colours it. It also sets the menu's child size to
 * that button's height.
 */
package com.torrevio.healthpass

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable

class ArcMenuAction (val context: Context) {
    private var mActivity : Activity = context as Activity
    var arcMenu : com.bvapp.arcmenulibrary.ArcMenu = (context as Activity).findViewById(R.id.arcMenu) as com.bvapp.arcmenulibrary.ArcMenu

    fun deafultArcMenuAction() {
        arcMenu.showTooltip(true) // Set if you want to show the tooltip or not
        arcMenu.setToolTipBackColor(context.resources.getColor(R.color.transWhitee0F))// Color of the background
        arcMenu.setToolTipCorner(6f)  // Round corner of the background of the tooltip
        arcMenu.setToolTipPadding(2f)

        arcMenu.setToolTipTextColor(context.resources.getColor(R.color.colorAccent))
        arcMenu.setAnim(300, 300, 3855, 3855, 3864, 3864)

    }

    fun newItem(size : Int, icon : Drawable, color : Int? = null) : com.bvapp.arcmenulibrary.widget.FloatingActionButton{
        val fab = com.bvapp.arcmenulibrary.widget.FloatingActionButton(context)
        fab.setSize(size)
        fab.setIcon(icon)
        if(color != null) fab.setBackgroundColor(color)
        arcMenu.setChildSize(fab.intrinsicHeight)
        return fab
    }
}
