/*
 * Exercises the password list screen through its add and edit dialog, the row actions, and a
 * reopen that reloads what was saved. Rows are read through view holders, so rv measures and lays
 * out the RecyclerView at 1000 by 1000 on each access; without a layout pass, the holders would
 * not exist.
 */
package com.xy.wifi.earlylink.ui.password

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xy.wifi.earlylink.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PasswordListTest {
    private lateinit var a: ZLPasswordActivity
    private val spec = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY)

    private fun open() { a = Robolectric.buildActivity(ZLPasswordActivity::class.java).setup().get() }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun rv() = a.findViewById<RecyclerView>(R.id.rv_password).apply { measure(spec, spec); layout(0, 0, 1000, 1000) }
    private fun row(i: Int) = rv().findViewHolderForAdapterPosition(i)!!.itemView
    private fun name(i: Int) = row(i).findViewById<TextView>(R.id.et_databasesLoginNumber).text.toString()
    private fun tap(i: Int, id: Int) { row(i).findViewById<View>(id).performClick(); idle() }

    /** Fills the open form (type, then remarks, name, password as given) and saves. */
    private fun form(type: Int?, vararg v: String) {
        val d = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // A null type leaves the dialog's own selection untouched.
        type?.let { (d.findViewById<RadioGroup>(R.id.rg_type).getChildAt(it) as RadioButton).isChecked = true }
        // zip stops at the shorter list, so passing fewer values leaves the later fields as they
        // were; that is how an edit keeps the password.
        listOf(R.id.et_remarks, R.id.et_name, R.id.et_password).zip(v).forEach { (id, s) -> d.findViewById<EditText>(id).setText(s) }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }
    private fun add(type: Int?, vararg v: String) { a.findViewById<View>(R.id.tv_add).performClick(); idle(); form(type, *v) }

    @Test
    fun addCollectCopyEditOpenRefuseAndKeep() {
        open()
        add(1, "mail", "me@example.com", "pw12345")
        add(2, "bank", "6222", "9876")
        assertEquals(listOf("me@example.com", "6222"), listOf(name(0), name(1)))
        assertEquals(R.mipmap.ic_email, shadowOf(row(0).findViewById<ImageView>(R.id.iv_avatar).drawable).createdFromResId)
        assertEquals(R.mipmap.ic_credit_cards, shadowOf(row(1).findViewById<ImageView>(R.id.iv_avatar).drawable).createdFromResId)
        // Collecting 6222 moves it to the top, so from here on the email entry is row 1.
        tap(1, R.id.tv_collect)
        assertEquals("6222", name(0))
        tap(1, R.id.tv_copy)
        assertEquals("pw12345", (a.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text)
        tap(1, R.id.tv_edit)
        // Only the remarks and the name change; the remarks become the URL that tv_open launches.
        form(null, "https://example.com", "me2")
        assertEquals("me2", name(1))
        tap(1, R.id.tv_open)
        val view = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com", view.action to view.dataString)
        // Row 0's remarks "bank" are not a URL, so opening it only toasts.
        tap(0, R.id.tv_open)
        assertEquals("没有可打开的网址", ShadowToast.getTextOfLatestToast())
        // An empty password is refused.
        add(0, "x", "y", "")
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast())
        // A fresh activity reads the saved entries back, with the collected one still first.
        open()
        assertEquals(2, rv().adapter!!.itemCount)
        assertEquals(listOf("6222", "me2"), listOf(name(0), name(1)))
        // With no type picked, the entry counts as a password and is appended as row 2, and its
        // edit form checks rb_password.
        add(null, "bank pin", "me", "0000")
        assertEquals(R.mipmap.ic_password, shadowOf(row(2).findViewById<ImageView>(R.id.iv_avatar).drawable).createdFromResId)
        tap(2, R.id.tv_edit)
        val d = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(R.id.rb_password, d.findViewById<RadioGroup>(R.id.rg_type).checkedRadioButtonId)
    }
}
