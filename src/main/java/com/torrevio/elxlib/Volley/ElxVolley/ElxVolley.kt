/*
 * Loads remote images into ImageViews through the image loader from
 * AppControllerVolley.getInstance(). A drawable resource is shown when there is no URL or the
 * image is not cached yet. String URLs are parsed first, and a parse failure is reported in a
 * toast. The third overload hands the caller's listener straight to the loader and returns its
 * container.
 */
package com.torrevio.elxlib.Volley.ElxVolley

import android.content.Context
import android.util.Log
import android.widget.ImageView
import android.widget.Toast

import com.android.volley.toolbox.ImageLoader
import com.torrevio.elxlib.Volley.AppControllerVolley

import java.net.URL

class ElxVolley(private val context: Context) {

    fun getImageFromUrl(imageView: ImageView, url: URL?, deafultDrawable: Int? = null) {
        if (url != null) {
            try {
                var imageLoader = AppControllerVolley.getInstance().getImageLoader();
                // Zero for both resource ids means the listener only sets the bitmap once it
                // arrives. The get call below starts the request, and it returns a null bitmap
                // unless the image is cached. In that case the default drawable fills the view
                // meanwhile.
                val imageListener = ImageLoader.getImageListener(imageView, 0, 0)
                // show the default drawable while the image is not loaded yet
                if (!url.toString().isEmpty() && url.toString() != null && imageLoader.get(
                        url.toString(), imageListener
                    ).bitmap == null && deafultDrawable != null
                )
                    imageView.setImageResource(deafultDrawable);
            } catch (e: Exception) {
                Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show();
                Log.d("ImageFromUrl", "getImageFromUrl " + e.message)
            }
        } else if (deafultDrawable != null)
            imageView.setImageResource(deafultDrawable)
    }

    fun getImageFromUrl(imageView: ImageView, url: String?, deafultDrawable: Int?) {
        try {
            // A string without a protocol makes URL throw, and the catch reports it in a toast. A
            // null string takes the no-URL path.
            getImageFromUrl(imageView, url?.let { URL(it) }, deafultDrawable);
        } catch (e: Exception) {
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show();
        }
    }

    fun getImageFromUrl(url: String, imageListener: ImageLoader.ImageListener):ImageLoader.ImageContainer  =
        AppControllerVolley.getInstance().getImageLoader().get(
            url, imageListener)
}
