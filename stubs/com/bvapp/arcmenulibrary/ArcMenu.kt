// Stand-in for com.bvapp.arcmenulibrary.ArcMenu, from the ArcMenu library, which no registry
// serves: the app's floating action button. It shows its icon on a round button and hands a tap
// to the click listener set on it. The tooltip, animation and child-size settings are kept for
// the menu's item buttons; the app adds none, so the arc never opens.
package com.bvapp.arcmenulibrary

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.bvapp.arcmenulibrary.widget.FloatingActionButton

class ArcMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    // Draws the menu's button; taps pass through it to this view and its click listener.
    private val button = FloatingActionButton(context).apply {
        isClickable = false
        isFocusable = false
        isDuplicateParentStateEnabled = true
    }

    private var tooltipShown = false
    private var tooltipBackColor = 0
    private var tooltipTextColor = 0
    private var tooltipCorner = 0f
    private var tooltipPadding = 0f
    private var childSize = 0
    private var anim = IntArray(6)

    init {
        isClickable = true
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setIcon(icon: Drawable?) {
        button.setIcon(icon)
    }

    fun showTooltip(show: Boolean) {
        tooltipShown = show
    }

    fun setToolTipBackColor(color: Int) {
        tooltipBackColor = color
    }

    fun setToolTipTextColor(color: Int) {
        tooltipTextColor = color
    }

    fun setToolTipCorner(corner: Float) {
        tooltipCorner = corner
    }

    fun setToolTipPadding(padding: Float) {
        tooltipPadding = padding
    }

    /** Open and close durations in milliseconds, then the four animation kinds of the arc. */
    fun setAnim(openDuration: Int, closeDuration: Int, openItemAnim: Int, closeItemAnim: Int, openMenuAnim: Int, closeMenuAnim: Int) {
        anim = intArrayOf(openDuration, closeDuration, openItemAnim, closeItemAnim, openMenuAnim, closeMenuAnim)
    }

    /** Size in pixels of the item buttons. */
    fun setChildSize(size: Int) {
        childSize = size
    }

    /** Removes every item of the menu; its own button stays. */
    fun removeAllChild() {
        for (i in childCount - 1 downTo 0) {
            if (getChildAt(i) !== button) removeViewAt(i)
        }
    }
}
