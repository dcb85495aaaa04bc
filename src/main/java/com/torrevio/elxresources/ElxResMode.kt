/*
 * Declares three modes, BOTH, OPENONLY and SETONLY, with no data attached.
 */
package com.torrevio.elxresources

enum class ElxResMode { BOTH, OPENONLY, SETONLY }
