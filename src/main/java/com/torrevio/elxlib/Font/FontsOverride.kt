/*
 * Lists .ttf fonts from the system fonts directory and the app's assets, and builds Typeface
 * objects that fall back to Typeface.DEFAULT when loading fails. setDefaultFont loads a face
 * through getTypeFace and writes it into a static Typeface field by reflection, so code that reads
 * that field afterwards gets the new face. allfonts joins the system and asset lists. System
 * entries are full paths, but asset entries are bare file names.
 */
package com.torrevio.elxlib.Font

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.widget.Toast

import java.io.File
import java.io.IOException

class FontsOverride {
    companion object{

        fun setDefaultFont(context: Context, staticTypefaceFieldName: String,fontFileName:String) {
            val regular = getTypeFace(context,fontFileName);
            try {
                replaceFont(staticTypefaceFieldName, regular)
            } catch (ex: Exception) {
                // Runs only if replaceFont throws something other than the two exceptions it
                // catches itself; the default face is then written instead.
                replaceFont(staticTypefaceFieldName, Typeface.DEFAULT)
            }
        }

        // Replaces a static Typeface field (e.g. "DEFAULT", "MONOSPACE") via reflection
        protected fun replaceFont(staticTypefaceFieldName: String, newTypeface: Typeface) {
            try {
                val staticField = Typeface::class.java.getDeclaredField(staticTypefaceFieldName)
                staticField.isAccessible = true
                staticField.set(null, newTypeface)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }

        fun getFonts(pathName: String): ArrayList<File> {
            val fontList = ArrayList<File>()
            val file = File(pathName)
            // Only names ending in lowercase ".ttf" pass here; the asset filter lowercases first.
            for (ff in file.listFiles { it -> isFontFile(".ttf", it) }) {
                fontList.add(ff!!)
            }
            return fontList
        }

        private  fun isFontFile(fontSuffix: String, file: File?): Boolean {
            return (file != null) && file.name.endsWith(fontSuffix)
        }
        fun getTypeFace(context: Context,fontFileName: String): Typeface {
            var tf: Typeface = Typeface.DEFAULT
            // A name containing "system" in any case is treated as a full path, such as
            // "/system/fonts/Roboto.ttf". Other non-empty names are read from assets, and an empty
            // name keeps the default.
            if (fontFileName.lowercase().contains("system")) {
                try {
                    tf = Typeface.createFromFile(fontFileName)
                } catch (e: Exception) {
                    // keep the default typeface
                }
            } else if (!fontFileName.isEmpty()) {
                Log.d("AppSharePreferences", "packagename: fonts" + fontFileName)
                try {
                    // No separator is added, so "/Roboto.ttf" becomes "fonts/Roboto.ttf".
                    tf = Typeface.createFromAsset(context.assets, "fonts" + fontFileName)
                } catch (e: Exception) {
                    // keep the default typeface
                }
            }
            return tf
        }

        fun getSystemFonts():ArrayList<File>{
            return getFonts("/system/fonts/")
        }

        fun getAssetsFonts(context: Context): ArrayList<File> {
            val assetManager = context.assets

            val fontList = ArrayList<File>()
            try {
                for (fileName in assetManager.list("fonts")!!) {
                    if (fileName.lowercase().endsWith(".ttf")){
                        fontList.add(File(fileName))
                    }
                }
            } catch (ignored: IOException) {
                Log.e("getAssetsFonts", "Could not read files from assets folder")
                Toast.makeText(context,"Could not read files from assets folder", Toast.LENGTH_LONG).show()
            }

            return fontList
        }

        fun allfonts(context: Context): ArrayList<File>  {
            val fontList = ArrayList<File>()
            fontList.addAll(getSystemFonts())
            fontList.addAll(getAssetsFonts(context))
            return fontList
        }
    }
}
