/*
 * Contract for a keyed task map, its filler, and follow-up activity.
 */
package com.torrevio.healthpass.Loader

import java.util.HashMap

interface IElxTaskList {

    var taskList: HashMap<String, TaskParams>?
    var showActivity: Class<*>?

    fun setTasks()

}
