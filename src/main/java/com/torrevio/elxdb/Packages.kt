/*
 * Holds one package's fields, each mapped by a Gson @SerializedName to a JSON key of the same
 * name. Every field is mutable and has a default, so the class can be built with no arguments.
 * packageType defaults to LIMITED, ads to RANDOM and active to true, while the other fields start
 * null.
 */
package com.torrevio.elxdb

import com.google.gson.annotations.SerializedName

data class Packages(
    @SerializedName("id")
    var id: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("desc")
    var desc: String? = null,

    @SerializedName("period")
    var period: Int? = null,

    @SerializedName("packageType")
    var packageType: PackageType = PackageType.LIMITED,

    @SerializedName("ads")
    var ads: Ads = Ads.RANDOM,

    @SerializedName("price")
    var price: Double? = null,

    @SerializedName("active")
    var active: Boolean? = true,

    @SerializedName("msg")
    var msg: String? = null,

    @SerializedName("order")
    var order: Int? = null,
)
