/*
 * Plain data record that links a company and user to a subscription's status, type, package,
 * dates, month count, ads and price, with every field defaulting to null.
 */
package com.torrevio.elxdb

data class Subscription(
    override var id: String? = null,
    var company_id: String? = null,
    var user_id: String? = null,
    var subscription_status: SubscriptionStatus? = null,
    var subscription_Type: SubscriptionType? = null,
    var package_type: PackageType? = null,
    var date: Long? = null,
    var date_Expire: Long? = null,
    var month: Int? = null,
    var ads: Ads? = null,
    var Subscription_Title: String? = null,
    var package_price: Double? = null
) : Data() {}
