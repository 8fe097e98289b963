/*
 * Runs a five-tab bottom navigation in which each tab shows one fragment, created on first use,
 * inside container_fl. initView creates the home fragment and has setDefaultFragment attach it,
 * then sets a click listener on each of ll_one through ll_five. Every listener does the same steps
 * in one transaction: hide all created fragments with hideFragment, reset every tab's look with
 * updateDefault, set the status bar font, add the tab's fragment on first use or show it again,
 * mark the tab selected, and commit. The selected flag on each tab layout is the shared state that
 * makes a repeated tap on the current tab do nothing.
 */
package com.xy.wifi.earlylink.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.gyf.immersionbar.ImmersionBar
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.base.BaseZLActivity
import com.xy.wifi.earlylink.ui.huoshan.page.FunctionalDisplayFragment
import com.xy.wifi.earlylink.ui.main.WifiZLFragment
import com.xy.wifi.earlylink.ui.mine.MineZLFragment
import com.xy.wifi.earlylink.ui.mulcall.MulCallFragment
import com.xy.wifi.earlylink.ui.phonecool.ZLPhoneCoolingFragment

class MainActivity : BaseZLActivity() {

    private var isNotSplash: Boolean = false
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private var firstTime: Long = 0 //第一次按下返回键的时间
    val handler = Handler()
    var isbz: Boolean = false
    /**
     * Each of these five holds a tab fragment once that tab has been opened and stays null until
     * then; hideFragment skips the null ones, and later taps show the same instance again instead
     * of creating a new one.
     */
    private var homeFragment: WifiZLFragment? = null
    private var mulCallFragment: MulCallFragment? = null
    private var phoneCoolingFragment: ZLPhoneCoolingFragment? = null
    private var functionalDisplayFragment: FunctionalDisplayFragment? = null
    private var mineFragment: MineZLFragment? = null

    override fun initView(savedInstanceState: Bundle?) {
        // On a fresh activity instance this field is null, so the fragment is created here;
        // setDefaultFragment requires it to be non-null.
        if (homeFragment == null) {
            homeFragment = WifiZLFragment()
        }
        setDefaultFragment()
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A tap on the tab that is already selected returns here, so the fragment is not
                // hidden and shown again and no extra transaction is committed.
                if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
                    return
                }
                // One transaction carries both the hiding of the current fragment and the showing
                // of the new one, so the switch is applied in one step when commit runs.
                val ft = supportFragmentManager.beginTransaction()
                hideFragment(ft)
                updateDefault()
                // Tabs one, four and five use dark status bar text, tabs two and three light text;
                // every switch sets it again because the status bar belongs to the activity, not
                // to the fragment.
                ImmersionBar.with(this@MainActivity)
                    .statusBarDarkFont(true)
                    .init()
                // The first visit adds the fragment to container_fl; later visits only show the
                // instance that hideFragment hid, so its views and state are kept.
                if (homeFragment == null) {
                    homeFragment = WifiZLFragment()
                    ft.add(R.id.container_fl, homeFragment!!)
                } else {
                    ft.show(homeFragment!!)
                }
                findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_selected))
                findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_one_on)
                // This is the flag the early return above checks, and updateDefault clears it when
                // another tab is chosen.
                findViewById<LinearLayout>(R.id.ll_one).isSelected = true
                ft.commit()
            }
        })
        // Same steps as the ll_one listener, with this tab's views, its own fragment field and
        // light status bar text.
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<LinearLayout>(R.id.ll_two).isSelected) {
                    return
                }
                val ft = supportFragmentManager.beginTransaction()
                hideFragment(ft)
                updateDefault()
                ImmersionBar.with(this@MainActivity)
                    .statusBarDarkFont(false)
                    .init()
                if (mulCallFragment == null) {
                    mulCallFragment = MulCallFragment()
                    ft.add(R.id.container_fl, mulCallFragment!!)
                } else {
                    ft.show(mulCallFragment!!)
                }
                findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_selected))
                findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_two_on)
                findViewById<LinearLayout>(R.id.ll_two).isSelected = true
                ft.commit()
            }
        })
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<LinearLayout>(R.id.ll_three).isSelected) {
                    return
                }
                val ft = supportFragmentManager.beginTransaction()
                hideFragment(ft)
                updateDefault()
                ImmersionBar.with(this@MainActivity)
                    .statusBarDarkFont(false)
                    .init()
                if (phoneCoolingFragment == null) {
                    phoneCoolingFragment = ZLPhoneCoolingFragment()
                    ft.add(R.id.container_fl, phoneCoolingFragment!!)
                } else {
                    ft.show(phoneCoolingFragment!!)
                }
                findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_selected))
                findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.tab_three_on)
                findViewById<LinearLayout>(R.id.ll_three).isSelected = true
                ft.commit()
            }
        })
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<LinearLayout>(R.id.ll_four).isSelected) {
                    return
                }
                val ft = supportFragmentManager.beginTransaction()
                hideFragment(ft)
                updateDefault()
                ImmersionBar.with(this@MainActivity)
                    .statusBarDarkFont(true)
                    .init()
                if (mineFragment == null) {
                    mineFragment = MineZLFragment()
                    ft.add(R.id.container_fl, mineFragment!!)
                } else {
                    ft.show(mineFragment!!)
                }
                findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_selected))
                findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_four_on)
                findViewById<LinearLayout>(R.id.ll_four).isSelected = true
                ft.commit()
            }
        })
        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<LinearLayout>(R.id.ll_five).isSelected) {
                    return
                }
                val ft = supportFragmentManager.beginTransaction()
                hideFragment(ft)
                updateDefault()
                ImmersionBar.with(this@MainActivity)
                    .statusBarDarkFont(true)
                    .init()
                if (functionalDisplayFragment == null) {
                    functionalDisplayFragment = FunctionalDisplayFragment()
                    ft.add(R.id.container_fl, functionalDisplayFragment!!)
                } else {
                    ft.show(functionalDisplayFragment!!)
                }
                findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.tab_selected))
                findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.tab_five_on)
                findViewById<LinearLayout>(R.id.ll_five).isSelected = true
                ft.commit()
            }
        })
    }

    /**
     * Only queues hides on ft; the caller's commit applies them together with the add or show of
     * the chosen tab. A null field is a tab that was never opened, so no fragment of it is in the
     * container to hide.
     */
    private fun hideFragment(ft: FragmentTransaction) {
        if (homeFragment != null) {
            ft.hide(homeFragment!!)
        }

        if (mulCallFragment != null) {
            ft.hide(mulCallFragment!!)
        }

        if (phoneCoolingFragment != null) {
            ft.hide(phoneCoolingFragment!!)
        }

        if (functionalDisplayFragment != null) {
            ft.hide(functionalDisplayFragment!!)
        }

        if (mineFragment != null) {
            ft.hide(mineFragment!!)
        }
    }

    // Resets all five bottom tabs to their unselected look
    private fun updateDefault() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<LinearLayout>(R.id.ll_five).isSelected = false
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_unselected))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_unselected))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_unselected))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_unselected))
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.tab_unselected))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_one_off)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_two_off)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.tab_three_off)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_four_off)
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.tab_five_off)
    }

    /**
     * Called once from initView: sets dark status bar text for the home tab, attaches homeFragment
     * and marks tab one selected, the same end state the ll_one listener produces. It needs
     * initView to have created homeFragment first.
     */
    private fun setDefaultFragment() {
        var mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.init()

        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // After recreation the fragment manager has restored the earlier tab fragments, which
        // nothing here tracks or hides; they are removed so only the new home fragment shows.
        fm.fragments.filter { it.id == R.id.container_fl }.forEach { transaction.remove(it) }
        // commit schedules the transaction to run later on the main thread, while the tab look
        // below is set at once.
        transaction.add(R.id.container_fl, homeFragment!!).commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_selected))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_one_on)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
    }


    override fun initData() {

    }

    /**
     * Supplies the layout that must contain container_fl and the ll_, tv_ and iv_ views of all
     * five tabs that initView and updateDefault look up.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    private var action: String? = null

    private var lastIntent: Intent? = null

    /**
     * Both a fresh launch and onNewIntent pass their intent to dealPushResponse, so an intent
     * delivered to an already running instance goes the same way.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dealPushResponse(intent)
    }


    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Two back presses within 2000 ms finish the activity; a first press, or one after a longer
     * gap, only shows the toast and restarts the window. Example: a press at t=10000 shows the
     * toast and stores 10000; a press at t=11500 gives 1500, not above 2000, so finish runs; a
     * press at t=12500 would instead give 2500 and show the toast again. super is not called, so
     * the default back handling does not run.
     */
    override fun onBackPressed() {
        val curTime = System.currentTimeMillis()
        if (curTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = curTime
        } else {
            finish()
        }
    }

    /**
     * Called when an intent reaches this activity while it is already running, instead of a new
     * onCreate; the intent is passed on as given.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dealPushResponse(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * @param intent 启动的Intent
     */
    private fun dealPushResponse(intent: Intent?) {
    }
}
