/*
 * Shows a short status message in a TextView in a given colour resource, optionally tinting an
 * ImageView icon to match, then clears the text after a delay. Both showMsg overloads call
 * runDefault right away, before the delay. They then post a task that empties the text and calls
 * runAfter.
 */
package com.torrevio.elxutils.ElxUtils

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat

class ElxThread(val context : Context) {

    interface IMsg {
        fun runDefault()   //callback run default
        fun runAfter()     //callback run after delay
    }


    fun changeIconColor(imageView: ImageView, color : Int) {
        val unwrappedDrawable: Drawable = imageView.drawable
        val wrappedDrawable: Drawable = DrawableCompat.wrap(unwrappedDrawable)
        // The wrapped drawable is tinted and then set back on the view, so the view shows the
        // tinted copy.
        DrawableCompat.setTint(wrappedDrawable, context.resources.getColor(color))
        imageView.setImageDrawable(wrappedDrawable)
    }


    fun showMsg(img : ImageView, tv : TextView, msg : String, color : Int, delay : Long = 2000, callback  : IMsg? = null) {
        changeIconColor(img, color)
        tv.text = msg
        tv.setTextColor(context.resources.getColor(color))
        if(callback != null) { callback.runDefault() }
        // Handler() binds to the calling thread's Looper, so showMsg must run on a Looper thread,
        // normally the main one. With the default delay, the text clears after 2000 ms.
        Handler().postDelayed({
            tv.text = ""
            if(callback != null) { callback.runAfter() }
        }, delay)
    }

    fun showMsg(tv : TextView, msg : String, color : Int, delay : Long = 2000, callback: IMsg? = null) {
        tv.text = msg
        tv.setTextColor(context.resources.getColor(color))
        if(callback != null) { callback.runDefault() }
        Handler().postDelayed({
            tv.text = ""
            if(callback != null) { callback.runAfter() }
        }, delay)
    }
}
