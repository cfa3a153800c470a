/*
 * Edits the current user's real name. The input field accepts only Latin letters and CJK
 * ideographs through typeFilter. The save button rejects blank or whitespace-only input, and
 * saveName then sends the trimmed name with the user id. A reply whose result id is 1000 hides the
 * keyboard, shows a toast and a success dialog, and writes the name into the cached user; other
 * replies and request failures show a failure toast.
 */
package com.zs.ar_stethoscopy.ui

import android.text.InputFilter
import android.util.Log

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseActivity
import com.zs.ar_stethoscopy.dialog.SuccessDialog
import com.zs.ar_stethoscopy.model.UserCenter
import com.zs.ar_stethoscopy.net.MsgResp
import com.zs.ar_stethoscopy.net.PageReq
import com.zs.ar_stethoscopy.net.RetrofitUtils
import com.zs.ar_stethoscopy.utils.KeyBoardUtils
import com.zs.ar_stethoscopy.utils.StringUtil
import com.zs.ar_stethoscopy.utils.UiUtil

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_name.*

import retrofit2.Call

class EditNameActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_name
    }

    override fun initData() {
        edit_name_back.setOnClickListener {
            finish()
        }
        save_name.setOnClickListener {
            // The text is trimmed before the check, so input made only of spaces counts as empty.
            if (StringUtil.isEmpty(edit_name.text.toString().trim())) {
                UiUtil.showToast(this, "请输入姓名")
                return@setOnClickListener
            }
            saveName()
        }
        edit_name.filters = arrayOf(typeFilter)
    }

    /**
     * The filter receives each inserted chunk as source; returning "" drops the whole chunk and
     * returning null keeps it unchanged.
     */
    var typeFilter = InputFilter { source, _, _, _, _, _ ->
        val p = Pattern.compile("[a-zA-Z\u4e00-\u9fa5]+")
        // matches() needs the entire chunk to fit, so pasting "ab1" rejects all three characters,
        // not just the digit.
        val m = p.matcher(source.toString())
        // an empty source is a deletion and is let through
        if (source.isNotEmpty() && !m.matches()) {
            UiUtil.showToast(this, "超出限制的范围输入无效")
            "" //设置成空就达到了过滤的效果
        } else
            null
    }

    private fun saveName() {
        val req = PageReq()
        // Sends the trimmed text, the same value the save button validated.
        req.id = UserCenter.getInstance().userId
        req.realName = edit_name.text.toString().trim()
        val requestServer = RetrofitUtils().requestServer
        requestServer.updateName(RetrofitUtils.getRequestBody(req))
            .enqueue(object : retrofit2.Callback<MsgResp> {
                override fun onResponse(
                    call: Call<MsgResp>,
                    result: retrofit2.Response<MsgResp>
                ) {
                    val user = result.body()
                    Log.e("修改昵称tag", Gson().toJson(user))
                    // A null body shows nothing; only result id 1000 takes the success path.
                    if (user != null) {
                        if (user.result.id == 1000) {
                            // Hides the keyboard first so the success dialog is not partly
                            // covered.
                            KeyBoardUtils.hideSoftInput(edit_name, this@EditNameActivity)
                            UiUtil.showToast(
                                this@EditNameActivity,
                                "修改成功"
                            )
                            XPopup.Builder(this@EditNameActivity).asCustom(
                                SuccessDialog(this@EditNameActivity)
                            ).show()
                            // Copies the trimmed field text into the cached user's nickName so the
                            // in-memory user matches what was just saved.
                            val u = UserCenter.getInstance().user
                            u.nickName = edit_name.text.toString().trim()
                        } else {
                            UiUtil.showToast(
                                this@EditNameActivity,
                                "修改失败" + user.result.msg
                            )
                        }
                    }
                }

                // Network or conversion failures show a generic toast, and the typed text stays in
                // the field so the user can try again.
                override fun onFailure(call: Call<MsgResp>, throwable: Throwable) {
                    Log.e("tag", "throwable:$throwable")
                    UiUtil.showToast(this@EditNameActivity, "修改失败")
                }
            })
    }
}
