/*
 * Manages the saved-password list. Rows are loaded in initData from the JSON under KEY. Every
 * change goes through save, which rewrites the whole list and hands it back to the adapter. The
 * add/edit dialog and the collect toggle both change PasswordInfo objects and then call save. A
 * row can also be copied to the clipboard or opened as a web address.
 */
package com.xy.wifi.earlylink.ui.password

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.adapter.ZLPasswordAdapter
import com.xy.wifi.earlylink.bean.PasswordInfo
import com.xy.wifi.earlylink.ui.base.BaseZLActivity
import com.xy.wifi.earlylink.util.MmkvUtil
import com.xy.wifi.earlylink.util.StatusBarUtil
import com.xy.wifi.earlylink.util.ToastUtils

/** Saved passwords, kept as one JSON list under "password_list"; collected rows first. */
class ZLPasswordActivity : BaseZLActivity() {

    private val adapter = ZLPasswordAdapter(this)

    override fun setLayoutId(): Int = R.layout.activity_zl_password

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_add).setOnClickListener { showForm(null) }
        findViewById<RecyclerView>(R.id.rv_password).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // position indexes adapter.data, so the row handed on is the same object the list holds,
        // and changing it changes the list.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.data[position]
            when (view.id) {
                R.id.tv_edit -> showForm(item)
                // The flag flips on the row object itself; save then re-sorts it, so a newly
                // collected row joins the collected block at the top.
                R.id.tv_collect -> save(item.apply { collected = !collected })
                R.id.tv_copy -> {
                    (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText("password", item.password))
                    ToastUtils.showShort("密码已复制")
                }
                // Only an http or https address in remarks is opened; anything else gives a toast.
                R.id.tv_open -> if (URLUtil.isNetworkUrl(item.remarks)) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.remarks)))
                } else ToastUtils.showShort("没有可打开的网址")
            }
        }
    }

    override fun initData() {
        // With nothing stored, the adapter is left untouched.
        val json = MmkvUtil.getString(KEY) ?: return
        adapter.setList(Gson().fromJson<MutableList<PasswordInfo>>(json, object : TypeToken<MutableList<PasswordInfo>>() {}.type))
    }

    /** Adds [item] when it is new, then stores the list with collected rows first. */
    private fun save(item: PasswordInfo) {
        val list = adapter.data.toMutableList()
        // The identity check keeps an edited row, which is already in the list, from being added a
        // second time; a new row goes to the end.
        if (list.none { it === item }) list.add(item)
        // The sort is stable, so [A, B collected] plus a new C gives [B, A, C]: collected rows
        // come first and the others keep their old order.
        list.sortByDescending { it.collected }
        MmkvUtil.set(KEY, Gson().toJson(list))
        adapter.setList(list)
    }

    /** The add/edit form: [item] null adds a row, otherwise the row is changed in place. */
    private fun showForm(item: PasswordInfo?) {
        val form = layoutInflater.inflate(R.layout.dialog_zl_password, null)
        val group = form.findViewById<RadioGroup>(R.id.rg_type)
        val fields = listOf(R.id.et_remarks, R.id.et_name, R.id.et_password).map { form.findViewById<EditText>(it) }
        item?.run {
            (group.getChildAt(type) as RadioButton).isChecked = true
            listOf(remarks, name, password).forEachIndexed { i, s -> fields[i].setText(s) }
        }
        AlertDialog.Builder(this).setTitle(if (item == null) "添加密码" else "编辑密码").setView(form)
            .setNegativeButton("取消", null)
            .setPositiveButton("保存") { _, _ ->
                val (remarks, name, password) = fields.map { it.text.toString().trim() }
                if (name.isEmpty() || password.isEmpty()) return@setPositiveButton ToastUtils.showShort("账号和密码不能为空")
                val t = group.indexOfChild(form.findViewById(group.checkedRadioButtonId))
                save(item?.apply { this.type = t; this.remarks = remarks; this.name = name; this.password = password }
                    ?: PasswordInfo(t, remarks, name, password))
            }.show()
    }

    companion object {
        private const val KEY = "password_list"
    }
}
