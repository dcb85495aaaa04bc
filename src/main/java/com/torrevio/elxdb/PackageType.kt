/*
 * Ranks package tiers by an integer level, from LIMITED at 0 to UNLIMITED at 6.
 */
package com.torrevio.elxdb

enum class PackageType(val level : Int) {
    LIMITED(0),
    BASIC(1),
    STANDARD(2),
    ADVANCED(3),
    PRO(4),
    MEMBER(5),
    UNLIMITED(6)
}
