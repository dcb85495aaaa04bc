/*
 * Accepts a file when its lowercased name ends with any okFileExtensions entry, so entries must be
 * lowercase, e.g. ".jpg".
 */
package com.torrevio.elxio

import java.io.File
import java.io.FileFilter

class ValidFileFilter(val file: File, val okFileExtensions:Array<String>) : FileFilter {
    override fun accept(pathname: File?): Boolean {
        for (extension in okFileExtensions) {
           if(pathname!!.name.lowercase().endsWith(extension)){
               return true
           }
        }
        return false
    }

}
