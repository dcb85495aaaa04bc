/*
 * Gathers helpers bound to one Context: loading images into ImageViews, formatting and parsing
 * dates, launching pickers and the camera, and reading theme attributes and resources by name.
 * Methods that start another activity pass a companion request code, and the result arrives in the
 * caller's onActivityResult. getActivity, and takePhoto through it, need the Context to be an
 * Activity, or the cast throws ClassCastException.
 */
package com.torrevio.ElxUtils.ElxUtils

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
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class Utils(private val context: Context) {

    fun getImageFromUrl(imageView: ImageView, url:String?, deafultDrawable:Int) {
        try{
            if(url != null) {
                // throws if the URL is malformed
                val imgUrl = URL(url)
            }
            // When that check throws, this load is skipped and the catch shows the exception
            // message in a toast.
            ElxVolley(context).getImageFromUrl(imageView, url, deafultDrawable)
        }catch (e:Exception) {
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    fun getImageFromFile(imageView: ImageView, file:String?, deafultDrawable:Int) {
        if((file == "") || (file == null)) {
            imageView.setImageResource(deafultDrawable)
        }else{
            // decodeFile returns null when the file is missing or not a decodable image, which
            // falls back to the default drawable.
            val bmp = BitmapFactory.decodeFile(file)
            if(bmp!=null) {
                imageView.setImageBitmap(bmp)
            }else{
                imageView.setImageResource(deafultDrawable)
            }
        }
    }

    @Throws(IOException::class)
    fun getImageFromFile(imageView: ImageView, file:Uri?, deafultDrawable:Int) {
        if((file.toString() == "") || (file == null)) {
            imageView.setImageResource(deafultDrawable)
        }else{
            // getBitmap reads the Uri through the ContentResolver and may throw IOException, which
            // reaches the caller.
            val bmp = MediaStore.Images.Media.getBitmap(context.contentResolver, file)
            imageView.setImageBitmap(bmp)
        }
    }

    fun convertLongToTime(time: Long, pattern: String): String {
        val date = Date(time)
        // Uses the default locale and time zone, e.g. time 0 with pattern "HH:mm" gives "00:00" in
        // UTC but "01:00" in UTC+1.
        return SimpleDateFormat(pattern).format(date)
    }

    @Throws(ParseException::class)
    fun convertDatetoLong(date: String, formatDateID: Int): Long {
        val format = context.getString(formatDateID)
        // The pattern comes from a string resource, and input that does not match it makes parse
        // throw ParseException.
        val parsedDate = SimpleDateFormat(format).parse(date)
        return parsedDate.time
    }

    @Throws(ParseException::class)
    fun addDay(date: String, field: Int, amount: Int, formatDateID: Int): Long {
        val format = context.getString(formatDateID)
        val dateFormat = SimpleDateFormat(format)
        val calendar = Calendar.getInstance()
        calendar.time = dateFormat.parse(date)
        // Calendar.add moves whatever field is passed and clamps the day, e.g. the 31st plus one
        // Calendar.MONTH lands on the last day of a shorter month.
        calendar.add(field, amount)
        return calendar.timeInMillis
    }

    fun getActivity(): Activity {
        return context as Activity
    }

    fun showPDFChooser(fragment: Fragment, mimeTypes: Array<String> = arrayOf("*/*")) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.type = if (mimeTypes.size == 1) mimeTypes[0] else "*/*"
            if (mimeTypes.size > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            }
        } else {
            var mimeTypesStr = ""
            for (mimeType in mimeTypes) {
                mimeTypesStr += "$mimeType|"
            }
            // One type string is used here, so types are joined with '|' and the trailing '|' is
            // cut: ["application/pdf", "image/png"] becomes "application/pdf|image/png".
            intent.type = mimeTypesStr.substring(0, mimeTypesStr.length - 1)
        }
        fragment.startActivityForResult(Intent.createChooser(intent, "File"), CHOOSE_FILE_REQUESTCODE)
    }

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

    fun showFolderChooser(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        fragment.startActivityForResult(Intent.createChooser(intent, "File"), CHOOSE_FOLDER_REQUESTCODE)
    }

    fun showFolderChooser(activity: Activity) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        activity.startActivityForResult(Intent.createChooser(intent, "File"), CHOOSE_FOLDER_REQUESTCODE)
    }

    fun takePhoto(fragment: Fragment) {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
            // Without the camera permission, only the request is made and the camera does not
            // open, so the caller must call again after the grant arrives under
            // MY_CAMERA_PERMISSION_CODE.
            getActivity().requestPermissions(arrayOf(Manifest.permission.CAMERA), MY_CAMERA_PERMISSION_CODE)
        } else {
            // No EXTRA_OUTPUT is given, so the camera app returns its picture only through the
            // result intent.
            fragment.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST)
        }
    }

    fun takePhoto(activity: Activity): String {
        val newIntent = Intent()
        newIntent.action = MediaStore.ACTION_IMAGE_CAPTURE
        val now = Date()
        // kk prints hours as 1 to 24, so a photo taken at midnight gets 24 in the hour place.
        val fileName = SimpleDateFormat("yyyy-MM-dd-kk-mm-ss", Locale.US).format(now)
        val fileNameStr = fileName.plus(".jpg")

        val storageDir = Environment.getExternalStorageDirectory()
        val imageFile = File(storageDir, fileNameStr)
        val newImagePath = imageFile.path
        // A FileProvider with authority packageName + ".provider" must have paths covering this
        // file, or getUriForFile throws IllegalArgumentException.
        val myFile = File(newImagePath)
        val newImage_uri = myFile.toString()
        // A content Uri from the app's FileProvider; a file Uri may not leave the app.
        newIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.packageName + ".provider", myFile))
        newIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        Log.i(TAG, "Importing New Picture: $newImage_uri")
        try {
            activity.startActivityForResult(newIntent, NEW_PICTURE)
        } catch (e: ActivityNotFoundException) {
            showToast("There doesn't seem to be a camera.")
        }
        // The returned path is where the camera app writes the picture, so the caller keeps it to
        // read the photo when NEW_PICTURE comes back; it is returned even when no camera was
        // found.
        return newImage_uri
    }

    fun showToast(text:String, duration:Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, text, duration).show()
    }

    fun getColorFromAttribute(attribute: Int): Int {
        val ta = context.obtainStyledAttributes(intArrayOf(attribute))
        // Resolves the attribute against the context's theme, giving 0 when it is unset; recycle
        // hands the TypedArray back for reuse.
        val color = ta.getColor(0, 0)
        ta.recycle()
        return color
    }

    fun dimensionFromAttribute(attribute: Int): Int {
        val ta = context.obtainStyledAttributes(intArrayOf(attribute))
        val dimensionPixelSize = ta.getDimensionPixelSize(0, 0)
        ta.recycle()
        return dimensionPixelSize
    }

    fun getBitmapAsByteArray(bitmap: Bitmap): ByteArray {
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument 0 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream)
        return outputStream.toByteArray()
    }

    fun getStringValue(key:String?):String? {
        val name = context.applicationContext.packageName
        val res = context.applicationContext.resources
        var id = res.getIdentifier(key, "string", name)
        // getIdentifier returns 0 when no string of that name exists in the app's package; key
        // "app_name" would find R.string.app_name.
        if (id == 0) return null
        return res.getString(id)
    }

    fun getResourceID(key:String?, defType:String = "drawable"):Int? {
        val name = context.applicationContext.packageName
        val res = context.applicationContext.resources
        var id = res.getIdentifier(key, defType, name)
        if (id == 0) return null
        return id
    }

    companion object {
        val TAG = Utils::class.java.simpleName

        val PICK_IMAGE_REQUEST = 234
        val CHOOSE_FILE_REQUESTCODE = 235
        /**
         * Shares the value 235 with CHOOSE_FILE_REQUESTCODE, so a result handler sees the same
         * code for file and folder picks.
         */
        val CHOOSE_FOLDER_REQUESTCODE = CHOOSE_FILE_REQUESTCODE
        //for new picture
        val NEW_PICTURE = 1
        // Request code for the camera permission request
        val MY_CAMERA_PERMISSION_CODE = 3
        val CAMERA_REQUEST = 1888
    }

}
