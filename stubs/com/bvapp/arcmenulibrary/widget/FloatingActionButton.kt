// Stand-in for com.bvapp.arcmenulibrary.widget.FloatingActionButton, from the ArcMenu library,
// which no registry serves: a round button that shows an icon. ArcMenu uses one as its own button.
package com.bvapp.arcmenulibrary.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView

class FloatingActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    private val circle = GradientDrawable().apply { shape = GradientDrawable.OVAL }

    /** Diameter in pixels; 56 dp until setSize says otherwise. */
    private var diameter = (56 * resources.displayMetrics.density).toInt()

    /** The height the button asks for: its diameter. */
    val intrinsicHeight: Int
        get() = diameter

    init {
        isClickable = true
        isFocusable = true
        scaleType = ScaleType.CENTER_INSIDE
        background = circle
        setBackgroundColor(themeAccent(context))
        applyPadding()
    }

    /** Sets the diameter in pixels. */
    fun setSize(size: Int) {
        diameter = size
        applyPadding()
        requestLayout()
    }

    fun setIcon(icon: Drawable?) {
        setImageDrawable(icon)
    }

    /** Colours the circle; pressed, it is drawn darker. */
    override fun setBackgroundColor(color: Int) {
        val pressed = Color.argb(
            Color.alpha(color), Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4
        )
        circle.color = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
            intArrayOf(pressed, color)
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize(diameter, widthMeasureSpec), resolveSize(diameter, heightMeasureSpec))
    }

    /** The icon takes the middle half of the circle. */
    private fun applyPadding() {
        val inset = diameter / 4
        setPadding(inset, inset, inset, inset)
    }

    private fun themeAccent(context: Context): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true) &&
            value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
        ) value.data else Color.rgb(0x21, 0x96, 0xF3)
    }
}
