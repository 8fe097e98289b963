/*
 * Robolectric tests that open the fourth tab of MainActivity against a StubServer and check the
 * update-check and feedback results shown on screen. serve starts the server, keeps it for stop,
 * and points the zl.host system property at the server's port; each test calls it first, and stop
 * clears both after every test. click taps a view, then polls the result TextView while it is
 * empty and returns whatever text it finally holds. The feedback tests read back the temporary
 * file handed to the stub to see what reached it.
 */
import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.bean.ZLFeedbackBean
import com.xy.wifi.earlylink.bean.ZLUpdateBean
import com.xy.wifi.earlylink.bean.ZLUpdateRequest
import com.xy.wifi.earlylink.bean.base.ZLResultData
import com.xy.wifi.earlylink.repo.datasource.ZLRemoteDataSource
import com.xy.wifi.earlylink.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineZLFragmentTest {
    @get:Rule val tmp = TemporaryFolder()
    private var server: StubServer? = null
    private lateinit var file: File

    private fun serve(latest: String): StubServer {
        file = tmp.newFile()
        // The host URL is built from it.port(), so it follows whatever port the server reports,
        // not the 0 passed in.
        return StubServer.start(0, latest, file).also {
            server = it
            System.setProperty("zl.host", "http://127.0.0.1:${it.port()}/")
        }
    }

    @After fun stop() {
        server?.stop()
        System.clearProperty("zl.host")
    }

    private fun idle() {
        // The short real sleep gives background work time to post its result before the main
        // looper is advanced by 100 ms.
        Thread.sleep(30)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun mineTab(): Activity {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        a.findViewById<View>(R.id.ll_four).performClick()
        idle()
        return a
    }

    private fun click(a: Activity, id: Int, result: Int, n: Int = 100): String {
        a.findViewById<View>(id).performClick()
        val tv = a.findViewById<TextView>(result)
        // Each round sleeps 30 ms and advances the looper 100 ms, but only while the text is
        // empty; after n rounds the text is returned even if still empty.
        repeat(n) { if (tv.text.isEmpty()) idle() }
        return tv.text.toString()
    }

    private fun checkUpdate() = click(mineTab(), R.id.tv_check_update, R.id.tv_update_result)

    @Test fun newVersionShown() {
        serve("9.9.9")
        assertTrue(checkUpdate().startsWith("发现新版本 9.9.9\n"))
    }

    @Test fun latestShown() {
        serve("1.0.0")
        assertEquals("已是最新版本", checkUpdate())
    }

    @Test fun serverDownShowsError() {
        // serve returns the server, so stopping it at once leaves zl.host pointing at a port
        // nothing answers on.
        serve("9.9.9").stop()
        assertTrue(checkUpdate().startsWith("Failed to connect"))
    }

    @Test fun feedbackStoredWithHeaders() {
        serve("9.9.9")
        val a = mineTab()
        a.findViewById<EditText>(R.id.et_feedback).setText("slow scan")
        assertEquals("提交成功", click(a, R.id.tv_submit, R.id.tv_feedback_result))
        assertEquals("brand=robolectric appver=100 reqAppSource=zlwfgj feedback=slow scan\n", file.readText())
    }

    @Test fun emptyFeedbackRefused() {
        serve("9.9.9")
        val a = mineTab()
        // Only 10 rounds here, since the result is expected to stay empty; the file staying empty
        // shows nothing reached the server.
        assertEquals("", click(a, R.id.tv_submit, R.id.tv_feedback_result, 10))
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertEquals("", file.readText())
    }

    /**
     * Calls ZLRemoteDataSource directly without the UI; runBlocking<Unit> gives the test the Unit
     * return JUnit needs.
     */
    @Test fun dataSourceCodes() = runBlocking<Unit> {
        serve("9.9.9")
        val ok = ZLRemoteDataSource().getUpdateStatu(ZLUpdateRequest("1.0.0")) as ZLResultData.Success
        assertEquals(ZLUpdateBean("9.9.9", "版本 9.9.9，当前 1.0.0", true), ok.data)
        val err = ZLRemoteDataSource().feedback(ZLFeedbackBean("")) as ZLResultData.Error
        // The expected message is a fixed prefix joined directly to a second part, with no
        // separator.
        assertEquals("Failed to get feedback反馈内容为空", err.exception.message)
    }
}
