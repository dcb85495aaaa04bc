package com.torrevio.elxlib.Volley

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import com.android.volley.RequestQueue
import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.Volley
import com.torrevio.elxlib.GlobalData

/**
 * One Volley request queue and image loader for the whole process. It is made on first use from
 * GlobalData.context, which must be set by then.
 */
class AppControllerVolley private constructor(context: Context) {

    private val requestQueue: RequestQueue = Volley.newRequestQueue(context.applicationContext)
    private val imageLoader = ImageLoader(requestQueue, BitmapCache())

    fun getImageLoader(): ImageLoader = imageLoader

    /**
     * Keeps the loaded bitmaps in memory, up to an eighth of the heap (sizes in KB).
     */
    private class BitmapCache : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()),
        ImageLoader.ImageCache {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024

        override fun getBitmap(url: String): Bitmap? = get(url)

        override fun putBitmap(url: String, bitmap: Bitmap) {
            put(url, bitmap)
        }
    }

    companion object {
        private var instance: AppControllerVolley? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): AppControllerVolley {
            if (instance == null) {
                instance = AppControllerVolley(GlobalData.context!!)
            }
            return instance!!
        }
    }
}
