/*
 * Handles the first step of password recovery, where a verification code is requested for a phone
 * number and the phone and code pair is then checked against the server. The code button posts the
 * phone through getCode and starts a 60-second MyCountDownTimer that disables the button.
 * getCode's callback ends that timer early on network failure or result id 7002. The next button
 * checks both fields for emptiness and calls yanzheng. On result id 1000, yanzheng opens
 * SetPassWordActivity with the returned body id and closes this screen.
 */
package com.zs.ar_stethoscopy.ui

import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseActivity
import com.zs.ar_stethoscopy.net.MsgResp
import com.zs.ar_stethoscopy.net.PageReq
import com.zs.ar_stethoscopy.net.RetrofitUtils
import com.zs.ar_stethoscopy.utils.StringUtil
import com.zs.ar_stethoscopy.utils.UiUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgetPassWordActivity : BaseActivity() {

    /**
     * Most recent countdown; null until the first code request, and stopped by getCode's callback
     * and by onDestroy.
     */
    private var timer: MyCountDownTimer? = null
    override fun layoutId(): Int {
        return R.layout.activity_lostpassword
    }

    override fun initData() {
        findViewById<ImageView>(R.id.lost_img_back).setOnClickListener { finish() }

        // Phone is checked before code, so only the first missing field is reported per tap.
        findViewById<Button>(R.id.lost_btn_next).setOnClickListener{
            if (StringUtil.isEmpty(findViewById<EditText>(R.id.lost_edi_phone).text.toString())){
                UiUtil.showToast(this,"请输入手机号")
                return@setOnClickListener
            }
            if (StringUtil.isEmpty(findViewById<EditText>(R.id.lost_edi_code).text.toString())){
                UiUtil.showToast(this,"请输入验证码")
                return@setOnClickListener
            }
            yanzheng()

        }

        findViewById<TextView>(R.id.lost_text_getcode).setOnClickListener(View.OnClickListener {
            if (StringUtil.isEmpty(findViewById<EditText>(R.id.lost_edi_phone).getText().toString())){
                UiUtil.showToast(this,"请输入手机号")
                return@OnClickListener
            }
            // The countdown starts right after the request is queued, without waiting for its
            // result.
            getCode(findViewById<EditText>(R.id.lost_edi_phone).text.toString().trim())
            timer = MyCountDownTimer(60000, 1000)
            timer!!.start()
        })
    }

    /**
     * Sends the trimmed phone and the code as typed to the yanzheng endpoint; the callbacks arrive
     * on the main thread, where the toasts and navigation happen.
     */
    private fun yanzheng() {
        val baseParameter = PageReq()
        baseParameter.setUserPhone(findViewById<EditText>(R.id.lost_edi_phone).text.toString().trim())
        baseParameter.setVerifyCode(findViewById<EditText>(R.id.lost_edi_code).text.toString())
        val apiService = RetrofitUtils().requestServer
        val call = apiService.yanzheng(RetrofitUtils.getRequestBody(baseParameter))
        call.enqueue(object : Callback<MsgResp?> {
            override fun onResponse(call: Call<MsgResp?>, response: Response<MsgResp?>) {
                // A null body, as for an unsuccessful HTTP status, skips the let block and shows
                // no toast.
                val msgResp = response.body()
                Log.e("tag", Gson().toJson(msgResp))
                msgResp?.let {
                    if (it.result.id==1000){
                        val intent = Intent()
                        intent.setClass(this@ForgetPassWordActivity, SetPassWordActivity::class.java)
                        // The body id is the only data handed on, and SetPassWordActivity must
                        // read it under the key uid.
                        intent.putExtra("uid", msgResp.body.id)
                        startActivity(intent)
                        // Finishing removes this screen, so going back from SetPassWordActivity
                        // does not return to the code form.
                        finish()
                    }else{
                        // 7324 gets its own toast; every other non-1000 id falls to the single
                        // message in the else branch, whatever msg the server sent.
                        if (it.result.id==7324){
                            UiUtil.showToast(this@ForgetPassWordActivity, "验证码已过期")
                        }else{
                            UiUtil.showToast(this@ForgetPassWordActivity, "用户不存在")
                        }

                    }
                }
            }

            override fun onFailure(call: Call<MsgResp?>, throwable: Throwable) {
                Log.e("tag", "throwable:$throwable")
                UiUtil.showToast(this@ForgetPassWordActivity, "验证失败")
            }
        })
    }


    /**
     * Posts only the phone. The countdown is already running when the callback fires, so the
     * callback only decides whether to end it.
     */
    private fun getCode(phone: String) {
        val baseParameter = PageReq()
        baseParameter.setUserPhone(phone)
        val apiService = RetrofitUtils().requestServer
        val call =
            apiService.getCode(RetrofitUtils.getRequestBody(baseParameter))
        call.enqueue(object : Callback<MsgResp?> {
            override fun onResponse(call: Call<MsgResp?>, response: Response<MsgResp?>) {
                val msgResp = response.body()
                Log.e("tag", Gson().toJson(msgResp))
                msgResp?.let {
                    if (it.result.id==1000) {
                        UiUtil.showToast(
                            this@ForgetPassWordActivity,
                            resources.getString(R.string.code_success)
                        )
                    } else {
                        // Only 7002 and a network failure end the lockout early; other non-1000
                        // ids show code_failed and leave the 60 seconds running.
                        if (it.result.id==7002) {
                            UiUtil.showToast(this@ForgetPassWordActivity,
                                    resources.getString(R.string.account)
                                )
                            // onFinish is invoked by hand to re-enable the button and reset its
                            // label, and cancel follows so no later tick replaces that label.
                            timer?.onFinish()
                            timer?.cancel()
                        } else {
                            UiUtil.showToast(this@ForgetPassWordActivity,
                                resources.getString(R.string.code_failed)
                            )
                        }
                    }
                }
            }

            override fun onFailure(call: Call<MsgResp?>, throwable: Throwable) {
                Log.e("tag", "throwable:$throwable")
                // No code was sent, so the button comes back at once, as for 7002.
                UiUtil.showToast(this@ForgetPassWordActivity, resources.getString(R.string.code_failed))
                timer?.onFinish()
                timer?.cancel()
            }
        })
    }

    /**
     * Cancelling here stops the timer's callbacks from updating views of a destroyed activity.
     */
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }
    /**
     * Countdown bound to lost_text_getcode, run for 60000 ms in 1000 ms steps as built in
     * initData.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        init {
            // Locking the button as soon as the timer is built keeps a second tap from starting an
            // overlapping countdown.
            findViewById<TextView>(R.id.lost_text_getcode).isEnabled = false
        }

        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds by truncation, so 42700 ms left shows as 42.
            val seconds = millisUntilFinished / 1000
            findViewById<TextView>(R.id.lost_text_getcode).text = "重新发送($seconds)"
        }

        /**
         * Reached on natural expiry or by a direct call from getCode's callback, and either way
         * the button becomes usable again.
         */
        override fun onFinish() {
            findViewById<TextView>(R.id.lost_text_getcode).isEnabled = true
            findViewById<TextView>(R.id.lost_text_getcode).text = "获取验证码"
        }
    }

}
