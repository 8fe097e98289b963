/*
 * Lists the audio files and APK archives found on external storage in two tap-to-toggle lists.
 * Delete gathers the checked paths from both and asks for confirmation through
 * showDeleteFileDialog. It then removes the files, opens FinishActivityXX with from_statu 2 and
 * closes this screen. Both scans run inside initData, on the thread that calls onCreate.
 */
package com.xy.wifi.earlylink.ui.main

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.util.showDeleteFileDialog
import cleaner.core.file.file.scan.AudioFile
import cleaner.core.file.file.scan.FileScanner
import cleaner.core.file.file.scan.InstallPkgInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.adapter.XXAudioAdapter
import com.xy.wifi.earlylink.adapter.XXInstallPkgAdapter
import com.xy.wifi.earlylink.ui.base.BaseZLActivity
import com.xy.wifi.earlylink.util.ToastUtils
import org.jetbrains.anko.startActivity
import java.io.File

class DeepClearActivityXX : BaseZLActivity() {
    private val audioAdapter = XXAudioAdapter(this)
    private val pkgAdapter = XXInstallPkgAdapter(this)

    override fun setLayoutId() = R.layout.activity_deep_clear_xx

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_common_title).text = "深度清理"
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener { finish() }
        bind(R.id.rv_audio, audioAdapter) { it.isChecked = !it.isChecked }
        bind(R.id.rv_apk, pkgAdapter) { it.isChecked = !it.isChecked }
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            // Audio paths come first, then APKs; two checked songs and one archive pass a count of
            // 3 to the dialog.
            val paths = audioAdapter.data.filter { it.isChecked }.map { it.path } +
                pkgAdapter.data.filter { it.isChecked }.map { it.path }
            if (paths.isEmpty()) ToastUtils.showShort("请选择要删除的文件")
            else showDeleteFileDialog(this, paths.size) {
                paths.forEach { File(it).delete() }
                startActivity<FinishActivityXX>("from_statu" to 2)
                finish()
            }
        }
    }

    /** A tap on a row toggles its check. */
    private fun <T> bind(id: Int, adapter: BaseQuickAdapter<T, *>, toggle: (T) -> Unit) {
        // The tapped item is flipped in place and only that row is rebound to show its new check.
        adapter.setOnItemClickListener { _, _, position ->
            toggle(adapter.data[position])
            adapter.notifyItemChanged(position)
        }
        findViewById<RecyclerView>(id).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun initData() {
        // Sizes are file lengths in bytes.
        audioAdapter.setList(FileScanner.scan(FileScanner.AUDIO).map { AudioFile(it.path, it.length()) })
        val pm = packageManager
        pkgAdapter.setList(FileScanner.scan(FileScanner.APK).map { f ->
            // The archive's label and icon when it parses, else the file name.
            val ai = pm.getPackageArchiveInfo(f.path, 0)?.applicationInfo
                ?.apply { sourceDir = f.path; publicSourceDir = f.path }
            InstallPkgInfo(f.path, ai?.loadLabel(pm)?.toString() ?: f.name, ai?.loadIcon(pm), f.length())
        })
    }
}
