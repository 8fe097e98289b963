/*
 * Shows photos or videos from external storage in a three-column grid, chosen by the file_type
 * extra. Taps toggle items, and a confirmed deletion removes the checked files, rescans and shows
 * a finish dialog.
 */
package com.xy.wifi.earlylink.ui.main

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.util.showDeleteFileDialog
import cleaner.core.file.file.scan.FileScanner
import cleaner.core.file.file.scan.MediaItem
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.adapter.XXVideoPhotoAdapter
import com.xy.wifi.earlylink.dialog.XXDeleteFileFinishDialog
import com.xy.wifi.earlylink.ui.base.BaseZLActivity
import com.xy.wifi.earlylink.util.ToastUtils
import java.io.File

/** "file_type" 2: photos, 3: videos. */
class VideoPhotoActivityXX : BaseZLActivity() {
    private lateinit var adapter: XXVideoPhotoAdapter
    /**
     * Read from the intent on every access; a missing extra gives 2, the photo list.
     */
    private val type get() = intent.getIntExtra("file_type", 2)

    override fun setLayoutId() = R.layout.activity_video_photo_xx

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_common_title).text = if (type == 2) "图片专清" else "短视频专清"
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener { finish() }
        // Created here because initData, which fills it, runs after initView.
        adapter = XXVideoPhotoAdapter(this)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].run { isChecked = !isChecked }
            adapter.notifyItemChanged(position)
        }
        findViewById<RecyclerView>(R.id.rv_list).let {
            it.layoutManager = GridLayoutManager(this, 3)
            it.adapter = adapter
        }
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            val checked = adapter.data.filter { it.isChecked }
            if (checked.isEmpty()) ToastUtils.showShort("请选择要删除的文件")
            else showDeleteFileDialog(this, checked.size) {
                checked.forEach { File(it.url).delete() }
                // A fresh scan rebuilds the list from disk instead of removing rows one by one.
                initData()
                XXDeleteFileFinishDialog(this).show()
            }
        }
    }

    override fun initData() {
        // type - 1 maps 2 to MediaItem type 1 (image) and 3 to type 2 (video).
        adapter.setList(FileScanner.scan(if (type == 2) FileScanner.IMAGE else FileScanner.VIDEO)
            .map { MediaItem(it.path, it.length(), type - 1) })
    }
}
