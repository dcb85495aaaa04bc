/*
 * Wraps file and image I/O for an Android app around a single Context. Text files live in a
 * per-name folder under filesDir, and bitmaps are JPEG-compressed to a path. The saveImage
 * overloads all lead to the (Bitmap, path) form: the ImageView forms take the bitmap from a
 * BitmapDrawable, and the folder form builds a path under external storage named by getAppLable.
 * The CopyFile overloads end in the ByteArray form, which creates parent folders and then calls
 * writeBytesToFile. The path helpers split strings on the last '/' or '.', and deleteFolder
 * removes a tree depth first.
 */
package com.torrevio.elxio

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.FileProvider

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.nio.file.Files

/**
 * Holds the Context used for filesDir, cacheDir, toasts, the package manager and starting
 * activities; no other state is kept between calls.
 */
class ElxIO(private val context: Context) {
    val TAG = this::class.java.simpleName
    /**
     * On failure onError fires and then onReadComplete fires with a null reader, so both methods
     * run.
     */
    interface ReadFileCallback {
        fun onReadComplete(bufferedReader: BufferedReader?)
        fun onError(e: Exception)
    }

    // Reads filesDir/<sFileName>/<sFileName>, the layout used by writeFileOnInternalStorage
    fun readInternalFile(sFileName: String,callback: ReadFileCallback? = null): BufferedReader? {
        val directory = File(context.filesDir, sFileName)
        var bufferedReader: BufferedReader? = null
        try {
            val file = File(directory, sFileName)
            val fileInputStream = FileInputStream(file)
            // The reader is returned open, and whoever receives it, by return value or callback,
            // must close it.
            bufferedReader = BufferedReader(InputStreamReader(fileInputStream))

        } catch (e: Exception) {
            callback?.onError(e)
        }
        // Runs on success and failure alike; after a failure the reader is null.
        callback?.onReadComplete(bufferedReader)
        return bufferedReader
    }

    fun dirDownload(): File {
        return Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    }

    /**
     * Writes sBody to filesDir/<sFileName>/<sFileName>, so "notes" becomes filesDir/notes/notes;
     * FileWriter opens without append, so any old content is replaced.
     */
    fun writeFileOnInternalStorage(sFileName: String, sBody: String) {
        val dir = File(context.filesDir, sFileName)
        if (!dir.exists()) {
            // mkdir makes only one level, and a failing write below is only printed, not reported
            // to the caller.
            dir.mkdir()
        }
        try {
            val file = File(dir, sFileName)
            val writer = FileWriter(file)
            writer.append(sBody)
            writer.flush()
            writer.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveImage(imageView: ImageView,pathAndFileName :String, quality:Int = 100,showToast:Boolean = false) {
        // A drawable that is null or not a BitmapDrawable fails this cast and throws.
        val drawable :BitmapDrawable  = imageView.drawable as BitmapDrawable
        val bitmap = drawable.bitmap
        saveImage(bitmap,pathAndFileName,quality,showToast)
    }

    fun saveImage(bitmap: Bitmap,pathAndFileName :String, quality:Int = 100,showToast:Boolean = false) {
        try {
            (File(pathAndFileName)).parentFile?.mkdirs()
            val  output =  File(pathAndFileName)
            val fOut = FileOutputStream(output)
            // Always JPEG regardless of the file's extension; compress takes quality in the range
            // 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut)
            fOut.flush()
            fOut.close()
            if (showToast) Toast.makeText(context,"$pathAndFileName saved", Toast.LENGTH_LONG).show()
        } catch (e: IOException) {
            Log.e(TAG,"${e.message}")
            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The default folderName starts with '/' because it is appended directly to the directory's
     * absolute path.
     */
    fun saveImage(bitmap: Bitmap,environmentExternalStorageDirectory :File? = null,folderName: String = "/"+getAppLable(context),filename: String? = null, quality:Int = 100,showToast:Boolean = false) {
        try {
            // A null directory falls back to the external storage root.
            val directory =environmentExternalStorageDirectory ?:Environment.getExternalStorageDirectory()
            val myDir =  File(directory.absolutePath +folderName)
            myDir.mkdirs()
            var pathAndFileName =""
            // Without a filename the current millisecond count names the file, e.g. 12345 gives
            // 12345.jpg.
            if (filename == null)  pathAndFileName = "${myDir.absolutePath}/${"%d.jpg".format(System.currentTimeMillis())}"
            else pathAndFileName = "${myDir.absolutePath}/$filename"
            saveImage(bitmap,pathAndFileName,quality,showToast)
        } catch (e: IOException) {
            Log.e(TAG,"${e.message}")
            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Has no showToast parameter, so the Bitmap form runs with its default false; the label comes
     * from the view's context.
     */
    fun saveImage(imageView: ImageView,environmentExternalStorageDirectory :File? = null,folderName: String = "/"+getAppLable(imageView.context),filename: String? = null, quality:Int = 100) {
        val drawable :BitmapDrawable  = imageView.drawable as BitmapDrawable
        val bitmap = drawable.bitmap
        saveImage(bitmap,environmentExternalStorageDirectory,folderName,filename,quality)
    }
    
    /**
     * Checks the path exactly as given.
     */
    fun isExistFileLocal(filename: String) = File(filename).exists()

    @Throws(IOException::class)
    fun makeTempFile(context: Context, data: String, prefix: String ="temporary", suffix: String =".temp", directory: File = context.cacheDir): File {
        val tempFile = File.createTempFile(prefix, suffix, directory)
        val writer = FileWriter(tempFile)
        writer.write(data)
        // Write failures propagate to the caller as IOException.
        writer.close()
        return tempFile
    }

    fun loadImage(filename: String): Bitmap? {
        val imgFile = File(filename)
        if (imgFile.exists()) {
            // decodeFile returns null for undecodable data, so a null result means missing or
            // undecodable.
            return  BitmapFactory.decodeFile(imgFile.absolutePath)
        }
        return null
    }
    /**
     * Returns the label the package manager reports for this app's own package, or "Unknown" when
     * the lookup fails.
     */
    fun getAppLable(context : Context):String{
        val packageManager = context.packageManager
        var applicationInfo: ApplicationInfo? = null
        try {
            applicationInfo = packageManager.getApplicationInfo(context.applicationInfo.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        var applicationName:Any = "Unknown"
        if (applicationInfo != null) {
            applicationName =  packageManager.getApplicationLabel(applicationInfo)
        }
        // getApplicationLabel yields a CharSequence, hence the Any variable and the cast.
        return applicationName as String
    }

    /**
     * Reads the whole file in 1024-byte chunks; after an error it returns whatever was read so
     * far, possibly nothing.
     */
    private fun getByteArrayFromFile(file:File):ByteArray{
        val fout = ByteArrayOutputStream()
        try {

            // read file and return byte array
            val input = FileInputStream(file)
            val buf = ByteArray(1024)
            var read = 0
            // read returns -1 at end of stream; also stores the count so only the filled part of
            // buf is written.
            while (-1 != (input.read(buf).also { read = it })) {
                fout.write(buf, 0, read)
            }
            input.close()
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
        return fout.toByteArray()
    }
    /**
     * Loads the source fully into memory, then writes it at newFilename; if the read fails the
     * copy is an empty file.
     */
    fun CopyFile(filename: String, newFilename: String) :File{
        val file =File(filename)
        Log.d("File ->",file.absolutePath)
       var bytes :ByteArray = byteArrayOf()
        try {
            bytes = Files.readAllBytes(file.toPath())
        }
        catch (e:Exception){
            Log.d("ERROR ->","${e.message}")
            e.printStackTrace()
        }
        return CopyFile(bytes,newFilename)
    }
    fun CopyFile(file: File,  newFilename: String) :File{
        return  CopyFile(file.absoluteFile.toString(),newFilename)
    }

    fun CopyFile(byteArray: ByteArray, newFilename: String):File {

        // Everything before the last '/' is the folder to create; a name with no '/' gives
        // lastIndexOf -1, and subSequence throws.
        val path =newFilename.subSequence(0,newFilename.lastIndexOf('/'))
        val newFile =File(newFilename)
        Log.d("Copy","ph $path")
        // mkdirs runs inside the log call and logs false when the folder already exists.
        Log.d("Copy","makedir ${ (File("$path")).mkdirs()}")
        writeBytesToFile(byteArray, newFile)
        return  newFile
    }

    /**
     * Overwrites fileDest; an IOException is printed, not rethrown.
     */
    private fun writeBytesToFile(bFile: ByteArray, fileDest: File) {
        try {
            val fileOuputStream = FileOutputStream(fileDest)
            fileOuputStream.write(bFile)
            fileOuputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    /**
     * The FileProvider authority must be APPLICATION_ID plus ".provider"; the viewer gets
     * temporary read access to the content URI.
     */
    fun openFileWithExternalApp(filename:String?,APPLICATION_ID :String){
        // A null filename throws here, before any intent is built.
        val attachmentUri: Uri = FileProvider.getUriForFile(context, "$APPLICATION_ID.provider", File(filename))
        // If mimeType is null, the intent carries no type.
        val mimeType: String? = context.contentResolver?.getType(attachmentUri)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(attachmentUri, mimeType)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Throws ActivityNotFoundException if no app can view the URI.
        context.startActivity(intent)
    }
    /**
     * Rewrites a file with its own bytes; if the read fails, the file ends up empty.
     */
    @Throws(IOException::class)
    fun saveToFile(file: File) {
        // Read before the output stream truncates the file.
        val bytes = getByteArrayFromFile(file)
        val fos = FileOutputStream(file)
        try {
            fos.write(bytes)

        } finally {
            // Closes the stream even when write throws.
            fos.close()
        }
    }
    /**
     * Returns the parent folder without a trailing slash, e.g. /a/b/c.txt gives /a/b.
     */
    fun extractPath(file: File):String{
        return file.absolutePath.substring(0,file.absolutePath.lastIndexOf('/'))
    }
    /**
     * A string without '/' makes lastIndexOf -1, and substring then throws.
     */
    fun extractPath(fullPathAndfileName:String):String{
        return fullPathAndfileName.substring(0,fullPathAndfileName.lastIndexOf('/'))
    }


    /**
     * Takes the text after the last '/', e.g. /a/b/c.txt gives c.txt; lastIndex+1 equals the
     * length.
     */
    fun extractFileName(file: File):String{
        return file.absolutePath.substring(file.absolutePath.lastIndexOf('/')+1,file.absolutePath.lastIndex+1)
    }
    fun extractFileName(fullPathAndfileName:String):String{
        return fullPathAndfileName.substring(fullPathAndfileName.lastIndexOf('/')+1,fullPathAndfileName.lastIndex+1)
    }
    /**
     * Takes the text after the last '.', e.g. x.tar.gz gives gz; with no '.' the start index
     * becomes 0 and the whole string is returned.
     */
    fun extractExtension(fullPathAndfileName:String):String{
        return fullPathAndfileName.substring(fullPathAndfileName.lastIndexOf('.')+1,fullPathAndfileName.lastIndex+1)
    }
    fun extractExtension(file: File):String{
        // Searches the absolute path, so for an extensionless file in a dotted folder the result
        // starts inside that folder's name.
        return file.absolutePath.substring(file.absolutePath.lastIndexOf('.')+1,file.absolutePath.lastIndex+1)
    }
    /**
     * Deletes children before their directory, since delete only removes empty folders; delete
     * results are ignored.
     */
    fun deleteFolder(fileOrDirectory: File) {

        if (fileOrDirectory.isDirectory) {
            for (child in fileOrDirectory.listFiles()) {
                deleteFolder(child)
            }
        }
        fileOrDirectory.delete()
    }
}
