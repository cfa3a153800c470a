/*
 * Lets a user enter a new password for the account id passed in the launching Intent and sends it
 * to the server's reset endpoint. initData reads the "uid" extra into a field and wires two
 * clicks: an eye icon that toggles masking of the password field, and a submit button that trims
 * the text, rejects empty input with a toast, and otherwise calls saveData. saveData builds a
 * PageReq from uid and the password and enqueues the request asynchronously. A result id of 1000
 * opens MainActivity, finishes this screen and stores the "login" flag as false; any other id
 * shows a user-not-found toast, and a network failure shows a reset-failed toast.
 */
package com.zs.ar_stethoscopy.ui

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.heima.easysp.SharedPreferencesUtils
import com.zs.ar_stethoscopy.MainActivity
import com.zs.ar_stethoscopy.MyApplication
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseActivity
import com.zs.ar_stethoscopy.net.MsgResp
import com.zs.ar_stethoscopy.net.PageReq
import com.zs.ar_stethoscopy.net.RetrofitUtils
import com.zs.ar_stethoscopy.utils.StringUtil
import com.zs.ar_stethoscopy.utils.UiUtil
import kotlinx.android.synthetic.main.activity_setnewpassword.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetPassWordActivity : BaseActivity() {

    /**
     * Whether the password is currently shown as plain text; it starts false to match the masked
     * field and is flipped after each icon click, so each branch reads the state from before the
     * click.
     */
    private var mbDisplayFlg: Boolean = false
    /**
     * Account id taken from the "uid" extra; it stays 0 when the extra is absent, and that 0 is
     * then sent unchanged in the reset request.
     */
    private var uid = 0

    override fun layoutId(): Int {
        return R.layout.activity_setnewpassword
    }

    override fun initData() {
        uid = intent.getIntExtra("uid", 0)
        setnewpass_img_showpass.setOnClickListener {
            //密码显示与隐藏
            if (!mbDisplayFlg) {
                setnewpass_img_showpass.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.password_true))
                setnewpass_edi_downpass.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the current text.
                setnewpass_edi_downpass.setSelection(setnewpass_edi_downpass.text.toString().length)
            } else {
                setnewpass_img_showpass.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.password_false))
                setnewpass_edi_downpass.transformationMethod = PasswordTransformationMethod.getInstance()
                setnewpass_edi_downpass.setSelection(setnewpass_edi_downpass.text.toString().length)
            }
            mbDisplayFlg = !mbDisplayFlg
            setnewpass_edi_downpass.postInvalidate()

        }

        setnewpass_btn_update.setOnClickListener {
            // Whitespace-only input counts as empty because the text is trimmed before the check,
            // and the same trimmed text is what gets submitted.
            if (StringUtil.isEmpty(setnewpass_edi_downpass.text.toString().trim())) {
                UiUtil.showToast(this@SetPassWordActivity, "请输入密码")
            } else {
                saveData(setnewpass_edi_downpass.text.toString().trim())
            }

        }

    }

    private fun saveData(password: String) {
        val req = PageReq()
        req.id = uid
        req.loginword = password
        val requestServer = RetrofitUtils().requestServer

        val call: Call<MsgResp?> = requestServer.resetPwd(RetrofitUtils.getRequestBody(req))
        call.enqueue(object : Callback<MsgResp?> {
            override fun onResponse(call: Call<MsgResp?>, response: Response<MsgResp?>) {
                // Retrofit gives a null body for non-2xx responses, and in that case only the log
                // line runs with no message to the user.
                var model = response.body()
                Log.e("重置密码tag", Gson().toJson(model))

                if (model != null) {
                    // Only a result id of 1000 is treated as success; every other id is reported
                    // as a missing user.
                    if (model!!.result.id == 1000) {
                        //重置成功，返回主页
                        var intent = Intent()
                        intent.setClass(this@SetPassWordActivity, MainActivity::class.java)
                        startActivity(intent)
                        finish()
                        //登录状态
                        SharedPreferencesUtils.init(MyApplication.context()).putBoolean("login", false)
                    } else {
                        UiUtil.showToast(this@SetPassWordActivity, "用户不存在")
                    }

                }


            }

            override fun onFailure(call: Call<MsgResp?>, throwable: Throwable) {
                Log.e("tag", "throwable:" + throwable)
                UiUtil.showToast(this@SetPassWordActivity, "重置失败")
            }

        })

    }


}
