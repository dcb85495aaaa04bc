/*
 * Runs named loading tasks in order on a background thread, then opens the next activity.
 * startDownloadData polls taskExecute every 200 ms, and only tasks whose order equals cntLoad step
 * through their ProcessStatus states, with task methods invoked by reflection. Progress and
 * description text go as Bundle messages to the Handler, which updates loadingInfo and either
 * progressBar or a fallback ProgressDialog.
 */
package com.torrevio.healthpass.Loader

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.ProgressBar
import android.widget.TextView

import com.torrevio.elxlib.FragmentControl
import com.torrevio.healthpass.R
import com.torrevio.healthpass.TaskListLoading

import java.lang.reflect.Method

class LoadingData(private val context: Context,  var mainActivity: Activity) {

    val TAG: String = this::class.java.simpleName

    var loadingInfo: TextView? = null

    /**
     * Assigning a bar resets it to 0 with max equal to the task count, and the !! means assigning
     * null throws.
     */
    var progressBar: ProgressBar? = null
        set(value){
            value!!.progress = 0
            value.max = cntMaxLoadData
            field = value
        }

    var progressDoalog: ProgressDialog? = null
    val REQUEST_MyCompanyProfile = 2


    val MSG_LOADING_INFO = "TEXT_LOADING_INFO"
    val MSG_PROGRESSBAR = "PROGRESSBAR_LOADING"

    private var cntLoad: Int = 0
        set(value) {
            field = value
            // Send message handler
            sendMessageProgressbarLoading(value)
        }
    /**
     * Always computed from the task map size, or 0 without a map.
     */
    private var cntMaxLoadData: Int = 0
        get() {return iElxTaskList?.taskList?.size?:0}

    var iElxTaskList: IElxTaskList? = null

    private var fragmentControl: FragmentControl? = null

    @SuppressLint("HandlerLeak")
    lateinit var handle:Handler

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so LoadingData must be
     * built on a thread that has one, normally the main thread, where the view updates then run.
     */
    init {
        iElxTaskList = TaskListLoading(context, mainActivity)
        iElxTaskList!!.setTasks()

        // Init handler
        handle = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val bundle = msg.data

                // Set data to business handler
                val loadingInfoData = bundle.getString(MSG_LOADING_INFO)
                if (loadingInfoData != null) {
                    loadingInfo!!.text = loadingInfoData
                }

                // Progress loading bar
                val statusProgressbar = bundle.getInt(MSG_PROGRESSBAR)
                // getInt yields 0 when the key is absent, so text-only messages leave progress
                // untouched.
                if(statusProgressbar > 0) {
                    if (progressBar != null)
                        progressBar!!.progress = statusProgressbar
                    else
                        progressDoalog!!.progress = statusProgressbar
                }
            }
        }
    }


    /**
     * Looks up a public no-argument method of TaskListLoading by name and calls it on
     * iElxTaskList. A missing name throws, which inside the polling thread ends loading through
     * the catch.
     */
    fun invokeMethodByName(methodName: String) {
        val clazz = TaskListLoading::class.java
        val method: Method = clazz.getMethod(methodName)
        method.invoke(iElxTaskList)
    }

    fun taskExecute() {
        val taskList =  iElxTaskList?.taskList
        // cntLoad is read again for each entry, so once one task completes, the task with the next
        // order can advance later in the same pass if the map yields it afterwards.
        for ((key, taskParams) in taskList!!) {
            checkTaskFlag(taskParams, cntLoad)
        }
    }


    /**
     * Advances one matching task a single step per pass. Example: a task in FINISH with no check
     * function becomes CHECK on one pass and COMPLETE on the next, then bumps cntLoad on the
     * third; after that its order no longer matches, so it is counted once.
     */
    fun checkTaskFlag(taskParams: TaskParams, curOrder: Int){
        if (taskParams.order == curOrder) {
            if(loadingInfo != null){
                // desc must be non-null whenever loadingInfo is set, or the !! throws.
                sendMessageLoadingInfo(taskParams.desc!!)
            }
            // STARTED and ERROR fall to the empty else branch, so this loop never moves such a
            // task on.
            when (taskParams.processStatus) {
                ProcessStatus.START  ->{
                    if(taskParams.tryNum > 0) {
                        taskParams.processStatus = ProcessStatus.STARTED
                        taskParams.tryNum--
                        invokeMethodByName(taskParams.name)

                    }
                    else{
                        taskParams.processStatus = ProcessStatus.ERROR
                    }
                }
                ProcessStatus.PROCESSING  ->    {taskParams.processStatus = ProcessStatus.COMPLETE}
                ProcessStatus.FINISH   ->       {
                    // Check after the task has finished
                    taskParams.processStatus = ProcessStatus.CHECK
                }
                ProcessStatus.WAIT     ->      {
                    if(taskParams.waitFunctionName != null) {
                        taskParams.waitFunctionName?.run {
                            invokeMethodByName(this)
                        } ?: run {
                            taskParams.processStatus = ProcessStatus.COMPLETE
                        }
                    }
                }
                ProcessStatus.CHECK    ->       {
                    taskParams.checkFunctionName?.run {
                        invokeMethodByName(this)
                    } ?: run {
                        taskParams.processStatus = ProcessStatus.COMPLETE
                    }
                }
                ProcessStatus.COMPLETE ->       {
                    cntLoad += 1   //Set order completed
                }
                else -> {}
            }

        }
    }

    /**
     * Orders must cover 0 to size-1 exactly once. cntLoad only rises when a task with its current
     * value completes, so a gap or a duplicate leaves it short of the size and polling never ends.
     */
    fun isComplete(): Boolean{
        return cntLoad == cntMaxLoadData

    }

    //Start Show Activity
    fun show(){
        if (iElxTaskList?.showActivity != null) {
            val intent = Intent(context, iElxTaskList!!.showActivity!!)
            context.startActivity(intent)
            mainActivity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
            mainActivity.finish()
        }
    }

    // Start execute download Loading data in every task
    fun startDownloadData(){
        fragmentControl = FragmentControl(mainActivity, R.id.fragment, (mainActivity as androidx.appcompat.app.AppCompatActivity).supportFragmentManager)
        // Without an assigned progressBar, a horizontal ProgressDialog with max equal to the task
        // count stands in, and the Handler routes progress to it.
        if (progressBar == null){
            progressDoalog = ProgressDialog(mainActivity)
            progressDoalog!!.max =  cntMaxLoadData
            progressDoalog!!.setMessage("Its loading....")
            progressDoalog!!.setTitle("ProgressDialog bar example")
            progressDoalog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDoalog!!.show();
        }
        Thread {
            try{
                while (!isComplete()){
                    Thread.sleep(200)
                    taskExecute()
                }
                if (isComplete()){
                    progressDoalog?.dismiss()
                    show()

                }
            }
            catch (e: Exception){
                // Any exception ends polling; the next activity is still shown.
                e.printStackTrace()
                progressDoalog?.dismiss()
                show()
            }

        }.start()
    }


    // Send message to the UI handler
    fun sendMessageLoadingInfo(text: String) {
        // Text is posted rather than set directly, since tasks advance on the polling thread.
        val msg = handle.obtainMessage()
        val bundle = Bundle()
        bundle.putString(MSG_LOADING_INFO, text)
        msg.data = bundle
        handle.sendMessage(msg)
    }

    // Send message to the UI handler
    fun sendMessageProgressbarLoading(cnt: Int) {
        val msg = handle.obtainMessage()
        val bundle = Bundle()
        bundle.putInt(MSG_PROGRESSBAR, cnt)
        msg.data = bundle
        handle.sendMessage(msg)
    }

    fun getStatus(value: Int): Int{
        return value
    }
}
