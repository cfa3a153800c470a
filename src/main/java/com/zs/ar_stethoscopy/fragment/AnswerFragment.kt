/*
 * Screen that offers the answer modes. Two collapsible groups show or hide their choices when
 * their header is tapped. Each choice opens AnswerActivity with an integer "type" extra from 1 to
 * 5. Both expansion flags start false in initView, and the toggle methods flip them and swap the
 * header icon to match.
 */
package com.zs.ar_stethoscopy.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zs.ar_stethoscopy.MainActivity
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseFragment
import com.zs.ar_stethoscopy.ui.AnswerActivity
import kotlinx.android.synthetic.main.fragment_test.*

class AnswerFragment : BaseFragment() {
    companion object {
        fun getInstance(): AnswerFragment {
            val fragment = AnswerFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
    // Set to false in initView before any listener is attached, so the !! in the toggles never
    // sees null.
    private var isDown: Boolean ?= null
    private var isDownRenGong: Boolean ?= null
    override fun getLayoutId(): Int {
        return R.layout.fragment_test
    }
    override fun initView() {
        isDown = false
        isDownRenGong = false
        biaozhun_content.setOnClickListener(onClickListener)
        biaozhun_one.setOnClickListener(onClickListener)
        biaozhun_two.setOnClickListener(onClickListener)
        suiji.setOnClickListener(onClickListener)
        rengong.setOnClickListener(onClickListener)
        rengong_one.setOnClickListener(onClickListener)
        rengong_two.setOnClickListener(onClickListener)
    }
    override fun lazyLoad() {
    }
    // Taps map as follows: biaozhun_one sends 1, biaozhun_two sends 2, suiji sends 3, rengong_one
    // sends 4 and rengong_two sends 5. The header views biaozhun_content and rengong toggle their
    // groups instead.
    private val onClickListener :View.OnClickListener = View.OnClickListener {
        when(it.id) {
            R.id.biaozhun_one ->{
                toAnswer(1)
            }
            R.id.biaozhun_two ->{
                toAnswer(2)
            }
            R.id.suiji ->{
                toAnswer(3)
            }
            R.id.biaozhun_content ->{
                showView()
            }
            R.id.rengong ->{
                showRenGongView()
            }
            R.id.rengong_one ->{
                toAnswer(4)
            }
            R.id.rengong_two ->{
                toAnswer(5)
            }
        }
    }
    // Passes only the mode, under the "type" extra.
    private fun toAnswer(type:Int) {
        val intent = Intent(activity, AnswerActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }
    // When the group is expanded (isDown is true), this hides down_content and shows the more_all
    // icon; otherwise it shows the group with the down icon. The host is cast to MainActivity, so
    // any other host throws.
    private fun showView() {
        if (isDown!!) {
            down_content.visibility = View.GONE
            biaozhun_icon.setImageDrawable((activity as MainActivity).resources.getDrawable(R.drawable.more_all))
            isDown = false
        } else {
            down_content.visibility = View.VISIBLE
            biaozhun_icon.setImageDrawable((activity as MainActivity).resources.getDrawable(R.drawable.down))
            isDown = true
        }
    }
    // Same toggle for the second group with its own flag, so the two groups open and close
    // independently.
    private fun showRenGongView() {
        if (isDownRenGong!!) {
            down_content_rengong.visibility = View.GONE
            isDownRenGong = false
            rengong_icon.setImageDrawable((activity as MainActivity).resources.getDrawable(R.drawable.more_all))
        } else {
            down_content_rengong.visibility = View.VISIBLE
            isDownRenGong = true
            rengong_icon.setImageDrawable((activity as MainActivity).resources.getDrawable(R.drawable.down))
        }
    }
}
