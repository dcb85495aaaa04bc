/*
 * Wraps a Subscription to derive its effective status and its day counts from millisecond
 * timestamps. Reading status can write EXPIRE back into the wrapped data and then call the
 * optional listener, so a getter changes the data. Every time comparison uses one clock reading
 * taken when the instance is built.
 */
package com.torrevio.elxdb

import java.util.Calendar
import java.util.Date

class SubscriptionControl(val data: Subscription){

    val TAG = SubscriptionControl::class.java.simpleName
    /**
     * Read once, so an instance kept for a long time keeps comparing against its creation time.
     */
    val now = Calendar.getInstance().timeInMillis

    var iElxUpdateStatusToExpireListener : IElxUpdateStatusToExpireListener? = null
    companion object {
        fun newInstance(subscription: Subscription, listener: IElxUpdateStatusToExpireListener? = null): SubscriptionControl{
            val instance = SubscriptionControl(subscription)
            instance.iElxUpdateStatusToExpireListener = listener
            return instance
        }
    }
    /**
     * Only the first read after expiry notifies the listener: the data is then EXPIRE, so later
     * reads take the else branch.
     */
    val status : SubscriptionStatus get() {
        return when(data.subscription_status) {
            SubscriptionStatus.ACTIVE -> {
                when {
                    // LIMITED packages stay ACTIVE whatever their expiry date.
                    data.package_type == PackageType.LIMITED -> {
                        SubscriptionStatus.ACTIVE
                    }
                    data.date_Expire != null -> {
                        if (data.date_Expire!! > now)
                            SubscriptionStatus.ACTIVE
                        else {
                            // Mark the subscription as expired and notify the listener
                            updateStatusToExpire()
                            SubscriptionStatus.EXPIRE
                        }
                    }
                    else ->{
                        SubscriptionStatus.EXPIRE
                    }
                }
            }
            SubscriptionStatus.INACTIVE -> SubscriptionStatus.INACTIVE
            else -> SubscriptionStatus.EXPIRE

        }
    }

    private fun updateStatusToExpire() {
        if (data.subscription_status == SubscriptionStatus.ACTIVE) {
            updateStatus(SubscriptionStatus.EXPIRE
            )
            iElxUpdateStatusToExpireListener?.OnExecute()

        }
    }

    private fun updateStatus(status: SubscriptionStatus) {
        data.subscription_status = status
    }




    /**
     * Throws if date_Expire is null. Example: field Calendar.DAY_OF_MONTH with amount 3 gives the
     * expiry instant minus three days.
     */
    fun getBeforeExpire(field: Int,amount: Int) : Long? {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = data.date_Expire!!
        calendar.add(field,-amount)
        return calendar.time.time
    }

    fun getExpireDate() : Date? {
        return if (data.date_Expire != null)
            Date(data.date_Expire!!)
        else
            null
    }

    fun getUpdateDays() : Long {
        // Whole days between date and date_Expire, truncated, so a 36-hour span gives 1.
        return (data.date_Expire!! - data.date!!)/(24*60*60*1000)
    }

    fun getBalanceDate() : Long {
        return (data.date_Expire!! - now)/(24*60*60*1000)
    }

    fun getBalnceDaysPercent(): Int{
        // Example: 30 total days with 12 remaining gives 40. A span under one day gives 0 instead
        // of dividing by zero.
        return if (getUpdateDays() != 0L) (( getBalanceDate() *100) / getUpdateDays()).toInt() else 0
    }

    var packageType: PackageType? = null
        get() = data.package_type
        set(value) {
            field = value
            data.package_type = value
        }
}
