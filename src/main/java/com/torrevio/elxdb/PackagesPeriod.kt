/*
 * Derives rounded discount and monthly price figures for a package that spans a number of months,
 * using whichever nullable price fields are set. Each method prefers a stored value and otherwise
 * computes one from initPrice. pricePerMonth reuses discountPricePerMonth when a percentage is
 * present.
 */
package com.torrevio.elxdb

data class PackagesPeriod(
    override var id: String? = null,

    var packageType: PackageType = PackageType.LIMITED,
    var title: String? = null,
    var desc: String? = null,
    var month: Int? = null,
    var initPrice: Double? = null,
    var discountPrc: Double? = null,
    var discountPrice: Double? = null,
    var pricePreMonth: Double? = null,

    var price: Double? = null,

    ) : com.torrevio.elxdb.Data() {

    fun discountPricePerMonth(): Double {
        var discpricePerMonth = 0.0

        if (discountPrice != null) {
            // month must be non-null here and in every computed branch, or !! throws; for example,
            // discountPrice 30 over 3 months gives 10.0.
            discpricePerMonth = discountPrice!! / month!!
        } else if (initPrice != null) {
            if (initPrice!! != 0.0) {
                if (discountPrc != null) {
                    // For example, 25% of initPrice 120 over 6 months gives 5.0.
                    discpricePerMonth = (discountPrc!! * initPrice!! / 100.0) / month!!
                }
            }
        }

        discpricePerMonth = Math.rint(discpricePerMonth * 100.0) / 100.0
        return discpricePerMonth
    }

    fun discountPrice(): Double {
        return Math.rint(discountPrice!! * 100.0) / 100.0
    }

    fun pricePerMonth(): Double {
        var perMonth = 0.0
        // An explicit monthly price is returned as is, without rounding
        if(pricePreMonth !=null) return pricePreMonth!!
        else{
            if (discountPrc != 0.0  && discountPrc != null) {
                // For example, initPrice 120 with 25% off over 6 months gives 120/6 - 5.0 = 15.0.
                if (initPrice != null) perMonth = initPrice!! / month!! - (discountPricePerMonth())
            } else {
                if (initPrice != null) perMonth =
                    (initPrice!! / month!! - (if (discountPrice != null) (discountPrice!! / month!!) else 0.0))
            }
        }

        return Math.round(perMonth * 100.0) / 100.0
    }

    fun discountPrc(): Double {
        var discIn100 = 0.0
        if (discountPrc != null) discIn100 = discountPrc!!
        else {
            if (initPrice != null) {
                if (initPrice!=0.0) {
                    // For example, discountPrice 30 on initPrice 120 gives 25.0.
                    if (discountPrice != null) discIn100 = (discountPrice!! * 100.0)/initPrice!!
                }
            }
        }
        return Math.rint(discIn100 * 100.0) / 100.0
    }

}
