package com.torrevio.elxresources.Data

import com.torrevio.elxdb.Data

/**
 * Class Note Management
 *
 * @property id
 * @property siteID
 * @property url
 * @property title
 * @property stars
 * @property note
 * @property dtUpd
 * @property userID
 */
data class Note(
        override var id: String? = null,
        var siteID: String? = null,
        var url: String? = null,
        var title: String? = null,
        var stars: Int? = null,
        var note: String? = null,
        override var dtUpd: Long = System.currentTimeMillis(),
        override var userID: String?) : Data()
