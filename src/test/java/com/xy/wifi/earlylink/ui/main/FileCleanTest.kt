/*
 * Robolectric tests, on SDK 35, of the photo and video clean screen, the deep clean screen,
 * FinishActivityXX's shortcut permission flow, and the FileScanner and FileSizeFormatter helpers.
 * Before each test, five 10-byte files are written under external storage: two images under DCIM,
 * one video, one audio file under Music and one apk, and each screen's counts follow from that
 * set. The helpers tap views by id, tap RecyclerView rows, press tv_sure on the latest dialog, and
 * advance the main looper 1.1 s so delayed work runs.
 */
package com.xy.wifi.earlylink.ui.main

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.permission.util.STORAGE_PERMISSIONS
import cleaner.core.file.file.scan.FileScanner
import cleaner.core.file.file.scan.FileSizeFormatter
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.dialog.XXDeleteFileDialog
import com.xy.wifi.earlylink.dialog.XXDeleteFileFinishDialog
import com.xy.wifi.earlylink.dialog.XXPermissionDialog
import com.xy.wifi.earlylink.ui.huoshan.dialog.XXDialog
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FileCleanTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private fun file(name: String) = File(Environment.getExternalStorageDirectory(), name)
    /**
     * Creating the parent directories lets nested names such as a/b/C.JPG be written.
     */
    private fun make(name: String) = file(name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(10)) }
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    private fun grant() = shadowOf(app).grantPermissions(*STORAGE_PERMISSIONS)
    private fun View.tap(id: Int) = findViewById<View>(id).performClick()
    private fun RecyclerView.tapRow(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    private fun sure() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()

    @Before fun files() = listOf("DCIM/a.jpg", "DCIM/b.jpg", "v.mp4", "Music/s.mp3", "x.apk").forEach { make(it) }

    private fun media(type: Int) = Robolectric.buildActivity(VideoPhotoActivityXX::class.java,
        Intent(app, VideoPhotoActivityXX::class.java).putExtra("file_type", type)).setup().get()

    @Test fun photoCleanDeletesCheckedOne() {
        grant()
        // file_type 2 lists the two DCIM images; 3, in videoCleanListsVideos, lists only v.mp4.
        val a = media(2)
        val rv = a.findViewById<RecyclerView>(R.id.rv_list)
        assertEquals(2, rv.adapter!!.itemCount)
        // Checking row 0 and deleting removes exactly one of the two images; the test counts
        // survivors because which one is row 0 depends on list order.
        rv.tapRow(0)
        a.window.decorView.tap(R.id.tv_delete)
        assertTrue(ShadowDialog.getLatestDialog() is XXDeleteFileDialog)
        sure()
        // Idling runs what the deletion posted to the main looper, after which the list has one
        // row and the finish dialog is the latest.
        idle()
        assertEquals(1, listOf("DCIM/a.jpg", "DCIM/b.jpg").count { file(it).exists() })
        assertEquals(1, rv.adapter!!.itemCount)
        assertTrue(ShadowDialog.getLatestDialog() is XXDeleteFileFinishDialog)
    }

    @Test fun videoCleanListsVideos() {
        assertEquals(1, media(3).findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount)
    }

    @Test fun deepCleanDeletesAndOpensFinish() {
        val a = Robolectric.buildActivity(DeepClearActivityXX::class.java).setup().get()
        val audio = a.findViewById<RecyclerView>(R.id.rv_audio)
        val apk = a.findViewById<RecyclerView>(R.id.rv_apk)
        assertEquals(1, audio.adapter!!.itemCount)
        // x.apk is the only apk written, so it must be row 0 of rv_apk.
        assertEquals("x.apk", apk.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.apk_name).text)
        audio.tapRow(0)
        apk.tapRow(0)
        a.window.decorView.tap(R.id.tv_delete)
        sure()
        // Both checked files are gone and the activity finishes after starting FinishActivityXX,
        // which is then built from that intent.
        assertFalse(file("Music/s.mp3").exists() || file("x.apk").exists())
        assertTrue(a.isFinishing)
        val f = Robolectric.buildActivity(FinishActivityXX::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals("清理垃圾完成", f.findViewById<TextView>(R.id.tv_common_title).text)
    }

    @Test fun finishShortcutAsksStoragePermission() {
        // Built before grant(), so the first tap on ll_tpzq raises XXPermissionDialog.
        val f = Robolectric.buildActivity(FinishActivityXX::class.java).setup().get()
        f.window.decorView.tap(R.id.ll_tpzq)
        assertTrue(ShadowDialog.getLatestDialog() is XXPermissionDialog)
        sure()
        idle()
        val req = shadowOf(f).lastRequestedPermission
        // The results array is sized from the request, so every requested permission is denied
        // however many STORAGE_PERMISSIONS holds.
        f.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
            IntArray(req.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        assertTrue(ShadowDialog.getLatestDialog() is XXDialog)
        // Clearing recorded starts makes nextStartedActivity below return only what the second tap
        // starts.
        shadowOf(f).clearNextStartedActivities() // the system request
        // With permissions granted, the second tap opens VideoPhotoActivityXX directly; the
        // default 0 in getIntExtra makes a missing extra fail the check.
        grant()
        f.window.decorView.tap(R.id.ll_tpzq)
        val next = shadowOf(f).nextStartedActivity
        assertEquals(VideoPhotoActivityXX::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("file_type", 0))
    }

    @Test fun formatsSizes() {
        // Under 1024 bytes the raw count shows; 1536 is 1.5 × 1024, giving 1.5KB, 2 shl 20 is 2 ×
        // 1024², giving 2.0MB, and 3 shl 30 is 3 × 1024³, giving 3.0GB.
        assertEquals("1023B", FileSizeFormatter.format(1023))
        assertEquals("1.5KB", FileSizeFormatter.format(1536))
        assertEquals("2.0MB", FileSizeFormatter.format(2L shl 20))
        assertEquals("3.0GB", FileSizeFormatter.format(3L shl 30))
    }

    @Test fun scanMatchesExtensionInAnyCaseOnlyForFiles() {
        // C.JPG counts although upper case, d.jpg.txt and a file named jpg do not, and the
        // directory e.png is skipped; a.jpg and b.jpg come from the @Before files.
        make("a/b/C.JPG"); make("d.jpg.txt"); make("jpg"); file("e.png").mkdirs()
        assertEquals(setOf("a.jpg", "b.jpg", "C.JPG"), FileScanner.scan(FileScanner.IMAGE).map { it.name }.toSet())
    }
}
