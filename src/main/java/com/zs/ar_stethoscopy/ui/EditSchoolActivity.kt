/*
 * Lets the user type a school or unit name and send it to the server as the current user's unit.
 * initData wires the back and save buttons and installs typeFilter on the text field. A save click
 * that passes the empty check calls save(), which sends a PageReq holding the trimmed text and the
 * user id through updateUnit without blocking. A result id of 1000 hides the keyboard, shows a
 * toast and opens a SuccessDialog. Any other id, or a network failure, only shows a failure toast.
 */
package com.zs.ar_stethoscopy.ui

import android.text.InputFilter
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseActivity
import com.zs.ar_stethoscopy.dialog.SuccessDialog
import com.zs.ar_stethoscopy.model.UserCenter
import com.zs.ar_stethoscopy.model.resp.UserResp
import com.zs.ar_stethoscopy.net.PageReq
import com.zs.ar_stethoscopy.net.RetrofitUtils
import com.zs.ar_stethoscopy.utils.KeyBoardUtils
import com.zs.ar_stethoscopy.utils.StringUtil
import com.zs.ar_stethoscopy.utils.UiUtil

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_school.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditSchoolActivity : BaseActivity(){
    override fun layoutId(): Int {
        return R.layout.activity_school
    }

    override fun initData() {
        findViewById<ImageView>(R.id.school_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.save_school).setOnClickListener {
            // The check uses the trimmed text that save() sends.
            if (StringUtil.isEmpty(edit_school.text.toString().trim())) {
                UiUtil.showToast(this, "请输入学校/单位")
                return@setOnClickListener
            }
            save()
        }

        // setFilters replaces the field's whole filter array, so typeFilter becomes the only
        // filter on it.
        edit_school.setFilters(arrayOf<InputFilter>(typeFilter))
    }

    private fun save() {
        var pageReq = PageReq()
        val call = RetrofitUtils().requestServer.updateUnit(
            RetrofitUtils.getRequestBody(
                pageReq.apply {
                    unit = edit_school.text.toString().trim()
                    id = UserCenter.getInstance().userId
                }
            )
        )
        // enqueue returns at once, and the outcome reaches exactly one of the two callbacks below.
        call.enqueue(object : Callback<UserResp> {
            override fun onResponse(
                call: Call<UserResp>,
                response: Response<UserResp>
            ) {
                var msgModel = response.body()
                Log.e("修改学校tag",Gson().toJson(msgModel))
                // Retrofit gives a null body for unsuccessful HTTP responses, so in that case
                // nothing is shown to the user.
                if (null != msgModel) {
                    // Only result id 1000 counts as success, and every other id shows the server's
                    // msg.
                    when (msgModel.result.id) {
                        1000 -> {
                            KeyBoardUtils.hideSoftInput(edit_school,this@EditSchoolActivity)
                            UiUtil.showToast(this@EditSchoolActivity, "修改成功")
                            XPopup.Builder(this@EditSchoolActivity).asCustom(
                                SuccessDialog(
                                    this@EditSchoolActivity
                                )
                            ).show()
                        }
                        else -> UiUtil.showToast(this@EditSchoolActivity, "修改失败" + msgModel.result.msg)
                    }
                }
            }

            override fun onFailure(
                call: Call<UserResp>,
                throwable: Throwable
            ) {
                Log.e("tag", "throwable:$throwable")
                UiUtil.showToast(this@EditSchoolActivity, "修改失败")
            }
        })
    }

    /**
     * Runs on each edit with the inserted text as source. If any character in it is not an ASCII
     * letter or in the CJK range given, the whole chunk is dropped by returning "" and a toast is
     * shown. Returning null keeps the input. For example, pasting "ab1" inserts nothing, while
     * "abc" is kept. Deletions have an empty source and always pass.
     */
    var typeFilter = InputFilter { source, start, end, dest, dstart, dend ->
        val p = Pattern.compile("[a-zA-Z\u4e00-\u9fa5]+")
        val m = p.matcher(source.toString())
        if (source.isNotEmpty() && !m.matches()) {
            UiUtil.showToast(this@EditSchoolActivity, "超出限制的范围输入无效")
            ""
        } else {
            null
        }
    }
}
