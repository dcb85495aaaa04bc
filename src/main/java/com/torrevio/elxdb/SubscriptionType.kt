/*
 * The kinds of subscription, as plain constants with no behaviour.
 */
package com.torrevio.elxdb

enum class SubscriptionType {
    MEMBER,
    COMPANY,
    PERSONAL,
}
