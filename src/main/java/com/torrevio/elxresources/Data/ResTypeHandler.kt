/*
 * Classifies a file name into a ResType by its extension, matched case-insensitively against a
 * fixed list.
 */
package com.torrevio.elxresources.Data

class ResTypeHandler
{
    fun findType(filename:String) :ResType {
        // Calculate index where extension starts
        val ext =  filename
            .subSequence(
                startIndex = filename.lastIndexOf('/')+1,
                endIndex = filename.length
            )
            .let {
                // With no dot, lastIndexOf gives -1, so the whole final segment is used;
                // "dir/README" yields "README".
                it.subSequence(
                    startIndex = it.lastIndexOf('.')+1,
                    endIndex = it.length
                )
            }.toString().uppercase()

        // "photo.jpeg" and "photo.JPEG" both give IMAGE; anything unlisted gives UNKNOWN.
        val fileType = when (ext){
            "AVI" -> ResType.VIDEO
            "BMP" -> ResType.IMAGE
            "GIF" -> ResType.IMAGE
            "JPG" -> ResType.IMAGE
            "MP3" -> ResType.SOUND
            "PDF" -> ResType.PDF
            "PNG" -> ResType.IMAGE
            "TXT" -> ResType.TEXT
            "WAV" -> ResType.SOUND
            "CRPT" -> ResType.CRYPT
            "HTML" -> ResType.SITE
            "JPEG" -> ResType.IMAGE
            "MOV" -> ResType.VIDEO
            else -> ResType.UNKNOWN
        }
    return fileType
    }
}
