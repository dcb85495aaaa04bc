/*
 * Wraps a Context to load images into ImageViews from URLs, file paths or content Uris, convert
 * between date strings and epoch milliseconds, and launch file pickers and the camera. The only
 * state is the context; several methods cast it to Activity, so they need an Activity context.
 * Pickers and the camera report back through the caller's onActivityResult, matched against the
 * request codes in the companion object.
 */
package com.torrevio.elxresources.ElxUtils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.torrevio.elxlib.Volley.ElxVolley.ElxVolley
import com.torrevio.elxresources.R
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class Utils (private val context: Context) {

    companion object {
        val TAG = Utils::class.java.simpleName
        /**
         * Request codes passed to startActivityForResult or requestPermissions below; result
         * handlers must compare against these same constants.
         */
        val PICK_IMAGE_REQUEST = 234
        val CHOOSE_FILE_REQUESTCODE = 235
        val NEW_PICTURE = 1
        val MY_CAMERA_PERMISSION_CODE = 100;
        val CAMERA_REQUEST = 1888;
    }

    /**
     * Any exception, including a malformed URL, becomes a toast showing its message; a null url
     * skips the check and goes straight to ElxVolley.
     */
    fun getImageFromUrl(imageView: ImageView, url: String?, defaultDrawable: Int) {
        try {
            // Validates the URL; a malformed one is reported through the toast below
            if (url != null) URL(url)
            ElxVolley(context).getImageFromUrl(imageView, url, defaultDrawable)
        } catch (e: Exception) {
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Falls back to defaultDrawable for a null or empty path, and also when decodeFile returns
     * null because the file is missing or not a decodable image.
     */
    fun getImageFromFile(imageView: ImageView, file: String?, defaultDrawable: Int) {
        if (file != "" && file != null) {
            val bitmap: Bitmap? = BitmapFactory.decodeFile(file)
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
            }else    {
                imageView.setImageResource(defaultDrawable)
            }
        } else {
            imageView.setImageResource(defaultDrawable)
        }
    }

    fun getImageFromFile(imageView: ImageView, file: Uri?, defaultDrawable: Int) {
        if (file.toString() != "" && file != null) {
            // Loads the full image through the content resolver on the calling thread; nothing
            // here catches what it throws, so errors reach the caller.
            val bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, file)
            imageView.setImageBitmap(bitmap)
        } else {
            imageView.setImageResource(defaultDrawable)
        }
    }

    /**
     * Uses the default locale and time zone, so time 0 with pattern "yyyy" gives "1970" where the
     * zone is UTC.
     */
    fun convertLongToTime(time: Long, pattern : String) : String {
        val date = Date(time)
        val format = SimpleDateFormat(pattern)
        return format.format(date)
    }

    fun convertDatetoLong(date: String): Long {
        // The pattern comes from R.string.formatDate; text that does not match makes parse throw
        // ParseException.
        val format = SimpleDateFormat(context.getString(R.string.formatDate))
        return format.parse(date).time
    }

    /**
     * field is a Calendar constant; with Calendar.DAY_OF_MONTH and amount 1, January 31 rolls over
     * to February 1.
     */
    fun addDay(date: String, field : Int, amount : Int): Long {
        val format = SimpleDateFormat(context.getString(R.string.formatDate))
        val calendar = Calendar.getInstance()
        calendar.time = format.parse(date)
        calendar.add(field, amount)
        return calendar.timeInMillis
    }

    /**
     * Throws ClassCastException when the context is not an Activity.
     */
    fun getActivity(): Activity {
        return context as Activity
    }

    fun showPDFChooser(fragment: Fragment, mimeTypes: Array<String> = arrayOf("*/*")) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        var mimeTypeString = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.type = if (mimeTypes.size == 1) mimeTypes[0] else "*/*"
            if (mimeTypes.size > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            }
        } else {
            for (mimeType in mimeTypes) {
                mimeTypeString += "$mimeType|"
            }
            mimeTypeString = mimeTypeString.substring(0, mimeTypeString.length - 1)
            intent.type = mimeTypeString
        }
        // Started from the Activity, so the result reaches the Activity with
        // CHOOSE_FILE_REQUESTCODE.
        val chooser = Intent.createChooser(intent, "File")
        (context as Activity).startActivityForResult(chooser, CHOOSE_FILE_REQUESTCODE)
    }

    /**
     * The result goes to the fragment with PICK_IMAGE_REQUEST.
     */
    fun showFileChooser(fragment: Fragment) {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        fragment.startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST)
    }

    fun showFileChooser(activity: Activity) {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST)
    }

    /**
     * Without camera permission this only asks for it, with the result going to the Activity, and
     * returns; the caller must call again once it is granted.
     */
    fun takePhoto(fragment: Fragment) {
        val activity = getActivity()
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(arrayOf(Manifest.permission.CAMERA),
                    MY_CAMERA_PERMISSION_CODE)
        }
        else {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // No EXTRA_OUTPUT is set, so the camera app returns only a small thumbnail in the
            // result data.
            fragment.startActivityForResult(cameraIntent, CAMERA_REQUEST)
        }
    }

    /**
     * Returns the planned path right away; the file exists only after the camera app writes it and
     * NEW_PICTURE comes back.
     */
    fun takePhoto(activity: Activity) : String {

        /** Get an image from the camera.  */

        val intent = Intent()
        intent.action = MediaStore.ACTION_IMAGE_CAPTURE

        val date = Date()
        // "kk" is the hour from 1 to 24, so names sort by capture time.
        val df = SimpleDateFormat("yyyy-MM-dd-kk-mm-ss", Locale.US)

        var newPicFile = df.format(date) + ".jpg"
        newPicFile = File(Environment.getExternalStorageDirectory(), newPicFile).path

        val outPath = File(newPicFile).toString()
        // A content Uri from the app's FileProvider; a file Uri may not leave the app.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(newPicFile)))
        // Lets the camera app write to the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        Log.i(TAG, "Importing New Picture: $outPath")
        try {
            activity.startActivityForResult(intent, NEW_PICTURE)
        } catch (e: ActivityNotFoundException) {
            // The path is still returned even though no camera will write it.
            showToast("There doesn't seem to be a camera.")
        }

        return outPath
    }

    fun showToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, text, duration).show()
    }
}
