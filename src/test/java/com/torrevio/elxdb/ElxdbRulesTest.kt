/*
 * Checks elxdb's price and subscription rules with plain JUnit, without an Android runtime. It
 * covers PackagesPeriod's monthly, discount and percentage prices with their two-decimal rounding,
 * and SubscriptionControl's status decision with its expiry listener. It also covers
 * SubscriptionControl's date, day-count and balance arithmetic. Each test builds records directly
 * and reads the results back. Times are milliseconds, counted from the system clock or from
 * control.now, so each expiry case lies a whole day or more away from now.
 */
package com.torrevio.elxdb

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Calendar

/** Price and subscription rules of elxdb (L06). */
class ElxdbRulesTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Test
    fun packagesPeriodPrices() {
        // discountPricePerMonth: an explicit discountPrice wins; rint rounds halves to even
        assertEquals(3.33, PackagesPeriod(month = 3, initPrice = 100.0, discountPrc = 50.0, discountPrice = 10.0).discountPricePerMonth(), 0.0)
        // 0.25 over 2 is 0.125, which is 12.5 cents; rounding the half to even gives 12, so 0.12.
        assertEquals(0.12, PackagesPeriod(month = 2, discountPrice = 0.25).discountPricePerMonth(), 0.0)
        // pricePerMonth: a stored monthly price as is; else initPrice/month less the monthly discount, Math.round halves up
        assertEquals(9.999, PackagesPeriod(month = 2, initPrice = 50.0, pricePreMonth = 9.999).pricePerMonth(), 0.0)
        // 200/3 is 66.667; less 25/3, which is 8.333, that leaves 58.333, rounded to 58.33.
        assertEquals(58.33, PackagesPeriod(month = 3, initPrice = 200.0, discountPrice = 25.0).pricePerMonth(), 0.0)
        assertEquals(25.0, PackagesPeriod(month = 4, initPrice = 100.0, discountPrc = 0.0).pricePerMonth(), 0.0)
        // 0.25/2 is 0.125, and Math.round takes the half up to 0.13, unlike the rint result above.
        assertEquals(0.13, PackagesPeriod(month = 2, initPrice = 0.25).pricePerMonth(), 0.0)
        assertEquals(0.0, PackagesPeriod(month = 2).pricePerMonth(), 0.0)
        // discountPrc(): the stored value, else the discount as a percentage of initPrice
        assertEquals(0.2, PackagesPeriod(discountPrc = 0.2, discountPrice = 25.0, initPrice = 200.0).discountPrc(), 0.0)
        // 25 of 200 is 12.5 percent.
        assertEquals(12.5, PackagesPeriod(discountPrice = 25.0, initPrice = 200.0).discountPrc(), 0.0)
        // 10 of 30 is 33.333 percent, rounded to 33.33.
        assertEquals(33.33, PackagesPeriod(discountPrice = 10.0, initPrice = 30.0).discountPrc(), 0.0)
        // A zero initPrice gives 0.0 instead of a division by zero.
        assertEquals(0.0, PackagesPeriod(discountPrice = 10.0, initPrice = 0.0).discountPrc(), 0.0)
        assertEquals(3.14, PackagesPeriod(discountPrice = 3.14159).discountPrice(), 0.0)
    }

    @Test
    fun discountPrcIsAPercentageOfInitPrice() {
        // 25 percent of 100 is 25, which over 4 months is 6.25 a month; with an initPrice of 0 the
        // discount is 0.
        assertEquals(6.25, PackagesPeriod(month = 4, initPrice = 100.0, discountPrc = 25.0).discountPricePerMonth(), 0.0)
        assertEquals(0.0, PackagesPeriod(month = 4, initPrice = 0.0, discountPrc = 25.0).discountPricePerMonth(), 0.0)
        // 24 over 12 months is 2 a month, and 25 percent of 24 is 6, or 0.5 a month, leaving 1.5.
        // That is the same result as a fixed discountPrice of 6 on the next line.
        assertEquals(1.5, PackagesPeriod(month = 12, initPrice = 24.0, discountPrc = 25.0).pricePerMonth(), 0.0)
        assertEquals(1.5, PackagesPeriod(month = 12, initPrice = 24.0, discountPrice = 6.0).pricePerMonth(), 0.0)
    }

    @Test
    fun subscriptionStatusAndExpiryListener() {
        var fired = 0
        // Counts OnExecute calls, which shows how often an expired record was rewritten.
        val listener = object : IElxUpdateStatusToExpireListener { override fun OnExecute() { fired++ } }
        val now = System.currentTimeMillis()
        fun sub(st: SubscriptionStatus?, type: PackageType, exp: Long?) =
            Subscription(subscription_status = st, package_type = type, date_Expire = exp)

        assertEquals(SubscriptionStatus.ACTIVE, SubscriptionControl.newInstance(sub(SubscriptionStatus.ACTIVE, PackageType.PRO, now + day), listener).status)
        // past expiry: EXPIRE, the record is rewritten and the listener fires once only
        val expired = sub(SubscriptionStatus.ACTIVE, PackageType.PRO, now - day)
        val control = SubscriptionControl.newInstance(expired, listener)
        assertEquals(SubscriptionStatus.EXPIRE, control.status)
        // A second read of status still returns EXPIRE without firing the listener again.
        assertEquals(SubscriptionStatus.EXPIRE, control.status)
        assertEquals(SubscriptionStatus.EXPIRE, expired.subscription_status)
        assertEquals(1, fired)
        // LIMITED never expires; ACTIVE without expiry date reports EXPIRE but is not rewritten
        assertEquals(SubscriptionStatus.ACTIVE, SubscriptionControl.newInstance(sub(SubscriptionStatus.ACTIVE, PackageType.LIMITED, now - day), listener).status)
        val noDate = sub(SubscriptionStatus.ACTIVE, PackageType.BASIC, null)
        assertEquals(SubscriptionStatus.EXPIRE, SubscriptionControl.newInstance(noDate, listener).status)
        assertEquals(SubscriptionStatus.ACTIVE, noDate.subscription_status)
        // INACTIVE stays INACTIVE even past expiry; no listener is passed here.
        assertEquals(SubscriptionStatus.INACTIVE, SubscriptionControl.newInstance(sub(SubscriptionStatus.INACTIVE, PackageType.PRO, now - day)).status)
        // A null status reports EXPIRE even when expiry is a day ahead.
        assertEquals(SubscriptionStatus.EXPIRE, SubscriptionControl.newInstance(sub(null, PackageType.PRO, now + day)).status)
        // Only the rewrite of the expired record fired the listener; the LIMITED, no-date,
        // INACTIVE and null cases did not.
        assertEquals(1, fired)
    }

    @Test
    fun subscriptionDatesAndBalance() {
        val data = Subscription()
        val control = SubscriptionControl(data)
        // A fresh Subscription has no expiry date, so the result is null.
        assertNull(control.getExpireDate())
        data.date = control.now - 15 * day
        data.date_Expire = control.now + 15 * day + 3_600_000
        assertEquals(data.date_Expire, control.getExpireDate()!!.time)
        // Steps back 36 hours from the expiry time, in milliseconds.
        assertEquals(data.date_Expire!! - 36 * 3_600_000L, control.getBeforeExpire(Calendar.HOUR, 36))
        // From date to expiry is 30 days and one hour, counted as 30 whole days.
        assertEquals(30L, control.getUpdateDays())
        // 15 days and one hour remain after now, counted as 15.
        assertEquals(15L, control.getBalanceDate())
        // 15 of 30 days left gives 50 percent.
        assertEquals(50, control.getBalnceDaysPercent())
        // expired: negative balance; a zero-length period gives 0 percent
        data.date_Expire = control.now - 3 * day
        // Three days past expiry gives -3.
        assertEquals(-3L, control.getBalanceDate())
        data.date = data.date_Expire
        // With the start equal to the expiry the period is zero, and the percent comes out as 0.
        assertEquals(0, control.getBalnceDaysPercent())
    }
}
