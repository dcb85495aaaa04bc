package com.torrevio.elxio

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Turns a picked content Uri into a plain File: a copy of its bytes in the cache directory under
 * the name the provider gives it, so the name and extension can be checked and archived.
 */
object FileUtil {

    @JvmStatic
    @Throws(IOException::class)
    fun from(context: Context?, uri: Uri?): File {
        val file = File(context!!.cacheDir, getFileName(context, uri!!))
        val input = context.contentResolver.openInputStream(uri)
            ?: throw FileNotFoundException(uri.toString())
        input.use { inp -> FileOutputStream(file).use { inp.copyTo(it) } }
        return file
    }

    // The provider's display name, or the last path segment when the provider has none (file Uris).
    private fun getFileName(context: Context, uri: Uri): String {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getString(0)?.let { if (it.isNotEmpty()) return it }
                }
            }
        return uri.lastPathSegment ?: "file"
    }
}
