package com.torrevio.healthpass.Loader

/**
 * checkTaskFlag leaves STARTED and ERROR tasks as they are.
 */
enum class ProcessStatus {
    START,
    STARTED,
    PROCESSING,
    FINISH,
    CHECK,
    COMPLETE,
    ERROR,
    WAIT,
}
