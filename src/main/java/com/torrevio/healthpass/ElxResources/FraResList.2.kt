package com.torrevio.healthpass.ElxResources

/**
 * Argument key names; whoever writes and reads each argument must use the identical string.
 */
private const val ARG_RES_ID = "id"
private const val ARG_RES_RECYCLE_BIN = "RECYCLE_BIN"
private const val ARG_RES_CRITERIA = "criteria"
private const val ARG_RES_CATEG = "category"
private const val ARG_RES_ORDER_BY = "orderBy"
