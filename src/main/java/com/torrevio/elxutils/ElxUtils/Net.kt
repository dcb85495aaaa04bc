/*
 * Checks internet reachability by resolving a host name. The method returns true when that lookup
 * does not throw. If it throws, the method falls back to a single ping with a one-second wait and
 * returns true only on exit code 0.
 */
package com.torrevio.elxutils.ElxUtils

import android.content.Context

import java.net.InetAddress

class Net(val context : Context)  {
    val TAG = Net::class.java.simpleName

    fun isInternetAvailable(): Boolean {
        return try {
            !InetAddress.getByName("google.com").equals("")
        } catch (e: Exception) {
            try {
                if (Runtime.getRuntime().exec("/system/bin/ping  -W 1 -c 1 www.google.com").run { try { waitFor() } finally { destroy() } } == 0)
                    return true
            } catch (ec: Exception) {
                ec.printStackTrace()
            }
            false
        }
    }
}
