/*
 * The states a subscription's stored status can hold.
 */
package com.torrevio.elxdb

enum class SubscriptionStatus(){
    ACTIVE,
    INACTIVE,
    EXPIRE
}
