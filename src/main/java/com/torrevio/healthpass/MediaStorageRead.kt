/*
 * Wraps MediaStore and Storage Access Framework calls. collection picks the Downloads collection
 * on Android Q and later, or the external Files collection before that. queryMediaCollection reads
 * the file path of each PDF row, newest first. openDirectory launches the system tree picker, and
 * perm persists read and write access to a URI; dumpImageMetaData calls perm and then the PDF
 * query on the same URI.
 */
package com.torrevio.healthpass

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap

class MediaStorageRead {

    /**
     * Get MediaStore Collection
     * @return MediaStore Download Collection
     */
    fun collection() : Uri
    {
        val collection: Uri

        // MediaStore.Downloads exists only from API 29, so older devices query the general
        // external Files table.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            collection = MediaStore.Files.getContentUri("external")
        }

        return collection

    }

    /**
    * Lists the paths of the PDF files in a collection, newest first.
    * @param context Application Context
    * @param uri MediaStore Collection
    */
    fun queryMediaCollection(context: Context, uri: Uri = collection()): List<String> {

        val resultList = mutableListOf<String>()
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,

            )

        // The !! throws if the platform has no MIME mapping for "pdf". The resulting type, such as
        // application/pdf, is bound through the "?" placeholder rather than written into the SQL.
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")!!
        val selection = "${MediaStore.Files.FileColumns.MIME_TYPE} = ?"

        val selectionArgs = arrayOf(type)
        // DATE_ADDED descending puts the newest files first.
        val sortOrder = "${MediaStore.Files.FileColumns.DATE_ADDED} DESC"
        val contentResolver = context.contentResolver
        val query =
            contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)


        // use closes the cursor afterward; a null cursor leaves the list empty. The
        // Images.Media.DATA constant names the same _data column as the projection's DATA.
        query?.use{ cursor ->
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)

            while (cursor.moveToNext()) {
                resultList.add(cursor.getString(dataColumn))

            }
        }

     return resultList

    }

    fun openDirectory(activity: Activity, pickerInitialUri: Uri) {
        // Choose a directory using the system's file picker.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
            // Specify a URI for the directory that should be opened in
            // the system file picker when it loads.
            putExtra(DocumentsContract.EXTRA_INITIAL_URI, pickerInitialUri)
        }

        // Request code 3000 identifies this picker's result in the activity's onActivityResult.
        activity?.startActivityForResult(intent, 3000)
    }

    fun perm(context: Context, uri : Uri) {
        val contentResolver = context.contentResolver

        val takeFlags: Int = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        // The grant survives restarts. It throws SecurityException if the URI was not handed out
        // with persistable permission, as picker results are.
        contentResolver.takePersistableUriPermission(uri, takeFlags)
    }

    fun dumpImageMetaData(context: Context, uri: Uri) {

        val contentResolver = context.contentResolver

        // Permission is taken before the query reads from the URI.
        perm(context, uri)

        queryMediaCollection(context, uri)

    }

}
