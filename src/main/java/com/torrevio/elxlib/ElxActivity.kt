package com.torrevio.elxlib

import androidx.appcompat.app.AppCompatActivity

/**
 * Root of the library's activities; FragmentControl reaches its IElxActivityListener through it.
 */
open class ElxActivity : AppCompatActivity()
