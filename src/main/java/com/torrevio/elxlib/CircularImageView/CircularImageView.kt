/*
 * Clips the image to a circle centred in the view, with a radius of half the shorter side, and
 * rebuilds the path on every draw so that size changes are followed.
 */
package com.torrevio.elxlib.CircularImageView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that shows its picture clipped to the largest circle centred in the view.
 */
class CircularImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        clip.reset()
        // For a 200×100 view, the circle is centred at (100, 50) with radius 50.
        clip.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        // save and restoreToCount keep the clip to the image's own drawing, leaving the canvas as
        // it was found.
        val saveCount = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(saveCount)
    }
}
