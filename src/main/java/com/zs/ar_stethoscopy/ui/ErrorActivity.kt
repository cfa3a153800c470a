/*
 * Shows four fragment pages in a ViewPager and keeps them in step with a four-button radio group.
 * Checking a radio button moves the pager through setDataOne, and swiping a page checks the
 * matching button through setTab. The pages are built once in initData and passed to a
 * FragmentPagerAdapter as a fixed list, so page index and list index always match. The int extra
 * "type" is read at start and exposed read-only.
 */
package com.zs.ar_stethoscopy.ui

import android.widget.ImageView
import android.widget.RadioButton

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseActivity
import com.zs.ar_stethoscopy.fragment.FragmentFour
import com.zs.ar_stethoscopy.fragment.FragmentOne
import com.zs.ar_stethoscopy.fragment.FragmentThree
import com.zs.ar_stethoscopy.fragment.FragmentTwo

import kotlinx.android.synthetic.main.activity_error.*

class ErrorActivity : BaseActivity() {
    private lateinit var fragmentOne: FragmentOne
    private lateinit var fragmentTwo: FragmentTwo
    private lateinit var fragmentThree: FragmentThree
    private lateinit var fragmentFour: FragmentFour

    private lateinit var  tabFragmentPagerAdapter: TabFragmentPagerAdapter

    // This is public to read but can be set only here. It is filled from the intent in initData.
    var type = 0
        private set

    private val mTitlesOne = arrayOf("第一心音增强", "第一心音减弱", "第一心音强弱不等（大炮音）", "第二心音增强", "第二心音减弱", "第三心音", "第四心音")

    private val mTitlesTwo = arrayOf("生理性分裂", "通常分裂", "固定分裂", "反常分裂")

    private val mTitlesThree = arrayOf("奔马律", "开瓣音", "心包叩击音", "肿瘤扑落音", "收缩早期喷射音", "收缩中晚期喷射音", "人工瓣膜音", "人工起搏音")

    private val mTitlesFour = arrayOf("房间隔缺损", "动脉导管未闭", "肺动脉瓣狭窄", "肺动脉瓣关闭不全")

    val list = ArrayList<String>()

    private val fragments = ArrayList<Fragment>()

    override fun initData() {
        // A missing extra gives 0.
        type = intent.getIntExtra("type", 0)
        fragmentOne = FragmentOne()
        fragmentTwo = FragmentTwo()
        fragmentThree = FragmentThree()
        fragmentFour = FragmentFour()
        fragments.add(fragmentOne)
        fragments.add(fragmentTwo)
        fragments.add(fragmentThree)
        fragments.add(fragmentFour)

        tabFragmentPagerAdapter = TabFragmentPagerAdapter(supportFragmentManager, fragments)
        fill_viewpager.setAdapter(tabFragmentPagerAdapter)
        // A limit equal to the page count (4) is at least size − 1, so all pages stay attached and
        // none is rebuilt when moving between tabs.
        fill_viewpager.setOffscreenPageLimit(fragments.size)

        //点击控件
        radio_main.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Each button maps to a page index, and setDataOne turns that index into a pager
                // move.
                R.id.error_one -> {
                    setDataOne(0)
                }
                R.id.error_two -> {
                    setDataOne(1)
                }
                R.id.error_three -> {
                    setDataOne(2)
                }
                R.id.error_four -> {
                    setDataOne(3)
                }
            }
        }
        //ViewPager的滑动事件
        findViewById<ViewPager>(R.id.fill_viewpager).addOnPageChangeListener(
            TabViewOnPageChangeListener()
        )

        findViewById<ImageView>(R.id.error_back).setOnClickListener { finish() }
    }

    //滑动事件的监听
    private inner class TabViewOnPageChangeListener :
        ViewPager.OnPageChangeListener {
        /**
         * This completes the two-way sync. A radio click sets currentItem, which lands here and
         * checks the same button again. setChecked on a button that is already checked does
         * nothing, so the listener does not fire again and the loop stops.
         */
        override fun onPageSelected(pos: Int) {
            setTab(pos);
        }

        override fun onPageScrolled(
            arg0: Int,
            arg1: Float,
            arg2: Int
        ) {
        }

        override fun onPageScrollStateChanged(arg0: Int) {}
    }

    // Indices 0–3 select the matching page, and any other value is ignored.
    private fun setDataOne(i: Int) {
        when (i) {
            0 -> findViewById<ViewPager>(R.id.fill_viewpager).currentItem = 0
            1 -> findViewById<ViewPager>(R.id.fill_viewpager).currentItem = 1
            2 -> findViewById<ViewPager>(R.id.fill_viewpager).currentItem = 2
            3 -> findViewById<ViewPager>(R.id.fill_viewpager).currentItem = 3
        }
    }

    // This is the inverse of setDataOne: pages 0–3 check error_one to error_four, and other
    // positions change nothing.
    private fun setTab(position: Int) {
        when (position) {
            0 -> findViewById<RadioButton>(R.id.error_one).isChecked = true
            1 -> findViewById<RadioButton>(R.id.error_two).isChecked = true
            2 -> findViewById<RadioButton>(R.id.error_three).isChecked = true
            3 -> findViewById<RadioButton>(R.id.error_four).isChecked = true
        }
    }

    // Pages come straight from the list built in initData, so getCount is 4 and getItem(position)
    // returns the fragment at that same index.
    private inner class TabFragmentPagerAdapter(
        fm: FragmentManager,
        internal var list: ArrayList<Fragment>
    ) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_error
    }
}
