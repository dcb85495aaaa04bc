/*
 * Enumerates resource categories by integer code; codes are not contiguous, jumping to 101 and
 * then 201.
 */
package com.torrevio.elxresources.Data

enum class ResCategory(override val code: Int) : IElxEnumResCategory {
    OTHER(0),
    DRIVING_LICENSE(1),
    INSURANCE(2),
    MANUAL(3),
    SITE(4),

    DRIVING_LICENSE1(5),
    NOTE(6),
    ID_CARD(7),
    PASSWORD_NOTE(101),
    FILEBOOK(201),
    VACCINATION(202),
    RAPID_TEST(203),
    SELF_TEST(204),
    SELF_TEST_EDU(205)
}
