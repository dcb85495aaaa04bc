package com.torrevio.healthpass.Loader

import android.provider.Settings
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torrevio.elxlib.GlobalData
import com.torrevio.elxresources.Data.Res
import com.torrevio.elxresources.Data.ResCategory
import com.torrevio.elxresources.Data.ResType
import com.torrevio.healthpass.AppHost
import com.torrevio.healthpass.DB.SQLLite.SQLiteMain
import com.torrevio.healthpass.ElxMatrixMainActivity
import com.torrevio.healthpass.GlobalHealthPass
import com.torrevio.healthpass.R
import com.torrevio.healthpass.TaskListLoading
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** LoadingData's task states over the real TaskListLoading, and TaskListLoading's restore rule (J01). */
@RunWith(RobolectricTestRunner::class)
class LoaderRulesTest {
    private lateinit var act: AppCompatActivity
    private lateinit var ld: LoadingData
    private val tasks get() = ld.iElxTaskList!!.taskList!!

    @Before
    fun setUp() {
        AppHost.prepareDevice()
        GlobalHealthPass.isStorePerm = false
        GlobalHealthPass.fileCategory = null
        act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ld = LoadingData(act, act).apply { progressBar = ProgressBar(act, null, android.R.attr.progressBarStyleHorizontal); loadingInfo = TextView(act) }
    }

    @After
    fun tearDown() { GlobalHealthPass.isStorePerm = false }

    @Test
    fun permissionTaskRunsThroughItsStatesAndTheOrderAdvances() {
        val perm = tasks["Permissions"]!!
        assertEquals(7, ld.progressBar!!.max)
        // START: STARTED, one try used, Permissions() invoked (it sets CHECK); the task text is shown
        ld.checkTaskFlag(perm, 0)
        assertEquals(ProcessStatus.CHECK to 2, perm.processStatus to perm.tryNum)
        AppHost.idle()
        assertEquals(act.getString(R.string.checkpermission), ld.loadingInfo!!.text.toString())
        // a task whose order is not the current one is left alone
        ld.checkTaskFlag(tasks["Welcome"]!!, 0)
        assertEquals(ProcessStatus.START, tasks["Welcome"]!!.processStatus)
        // CHECK runs checkPermissions: no access, so the system screen is asked for and the task waits
        ld.checkTaskFlag(perm, 0)
        assertEquals(ProcessStatus.WAIT, perm.processStatus)
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(act).nextStartedActivityForResult.intent.action)
        // WAIT runs waitPermissions each pass, completing only once access is granted
        ld.checkTaskFlag(perm, 0)
        assertEquals(ProcessStatus.WAIT, perm.processStatus)
        GlobalHealthPass.isStorePerm = true
        ld.checkTaskFlag(perm, 0)
        assertEquals(ProcessStatus.COMPLETE, perm.processStatus)
        // COMPLETE advances the order; the bar follows
        ld.checkTaskFlag(perm, 0)
        AppHost.idle()
        assertEquals(1, ld.progressBar!!.progress)
        // passes now act on order 1 on; with Welcome done the remaining tasks run to the end
        tasks["Welcome"]!!.processStatus = ProcessStatus.COMPLETE
        var passes = 0
        while (!ld.isComplete() && passes++ < 40) ld.taskExecute()
        assertTrue(ld.isComplete())
        for (name in listOf("Vaccination", "RapidTest", "SelfTest", "SelfTestEdu", "Instructions"))
            assertEquals(name, ProcessStatus.COMPLETE to 2, tasks[name]!!.processStatus to tasks[name]!!.tryNum)
        AppHost.idle()
        assertEquals(7, ld.progressBar!!.progress)
    }

    @Test
    fun otherStatesAndTriesRunningOut() {
        val t = tasks["Welcome"]!!
        fun step(s: ProcessStatus): ProcessStatus { t.processStatus = s; ld.checkTaskFlag(t, t.order); return t.processStatus }
        assertEquals(ProcessStatus.COMPLETE, step(ProcessStatus.CHECK))   // no check function
        assertEquals(ProcessStatus.WAIT, step(ProcessStatus.WAIT))        // no wait function: unchanged
        assertEquals(ProcessStatus.CHECK, step(ProcessStatus.FINISH))
        assertEquals(ProcessStatus.COMPLETE, step(ProcessStatus.PROCESSING))
        assertEquals(ProcessStatus.STARTED, step(ProcessStatus.STARTED))
        // the last try runs the task; a further START has none left and ends in ERROR, which stays
        val rapid = tasks["RapidTest"]!!.apply { tryNum = 1 }
        ld.checkTaskFlag(rapid, rapid.order)
        assertEquals(ProcessStatus.COMPLETE to 0, rapid.processStatus to rapid.tryNum)
        rapid.processStatus = ProcessStatus.START
        ld.checkTaskFlag(rapid, rapid.order)
        ld.checkTaskFlag(rapid, rapid.order)
        assertEquals(ProcessStatus.ERROR, rapid.processStatus)
        assertFalse(ld.isComplete())
    }

    @Test
    fun deletedDocumentWithSameTitleAndDateIsRestored() {
        GlobalData.context = act
        AppHost.download("VACCINATION_1.pdf", "%PDF-1.4".toByteArray())
        val tl = ld.iElxTaskList as TaskListLoading
        tl.sqLiteMain = SQLiteMain(act)
        val db = tl.sqLiteMain!!.sqLiteDBResHandler!!
        val file: File = tl.getCertPdfList(Regex("VACCINATION.*.PDF", RegexOption.IGNORE_CASE)).single()
        fun stored(crt: Long) = Res("0", "1", ResType.PDF.code, ResCategory.VACCINATION.code, "", file.name + " ",
            "/x/a.pdf", crt, crt, delete = 1, dtIns = 1L, userID = "u")
        // another modification time: left deleted, nothing added
        db.add(stored(file.lastModified() + 1000))
        tl.checkLastDoc("1", "VACCINATION.*.PDF", ResCategory.VACCINATION)
        assertEquals(listOf(1), db.getResByMasterID("1").map { it.delete })
        // same title and time: the flag is cleared, no new row
        db.delete(db.getResByMasterID("1").single())
        db.add(stored(file.lastModified()))
        tl.checkLastDoc("1", "VACCINATION.*.PDF", ResCategory.VACCINATION)
        assertEquals(listOf(0), db.getResByMasterID("1").map { it.delete })
    }

    @Test
    fun aFailingTaskStillOpensTheMainScreen() {
        tasks["Permissions"]!!.name = "noSuchTask"
        ld.startDownloadData()
        val end = System.currentTimeMillis() + 10_000
        while (!act.isFinishing && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(act.isFinishing)
        assertEquals(ElxMatrixMainActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }
}
