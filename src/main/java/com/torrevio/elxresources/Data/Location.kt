package com.torrevio.elxresources.Data

import com.torrevio.elxdb.Data

/**
 * Class Locations Management
 *
 * @property id
 * @property DocID
 * @property CategoryID
 * @property Latitude
 * @property Longitude
 * @property status
 * @property url
 * @property title
 * @property stars
 * @property note
 * @property dtUpd
 * @property userID
 */
data class Location(
        override var id: String? = null,
        var DocID : String? = null ,
        var CategoryID: Int? = null,
        var Latitude: Long? = null,
        var Longitude: Long? = null,
        var status: Int = RemStatus.NoActive.code,
        var url: String? = null,
        var title: String? = null,
        var stars: Int? = null,
        var note: String? = null,
        override var dtUpd: Long = System.currentTimeMillis(),
        override var userID: String?) : Data()
