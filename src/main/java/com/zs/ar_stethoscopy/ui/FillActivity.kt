/*
 * Drives the second registration step, where the user enters a phone number, asks for a
 * verification code, then types the code and a password twice and submits. Asking for a code posts
 * the phone through getCode and starts a 60-second MyCountDownTimer that keeps the code button
 * disabled. getCode's callback ends that timer early on network failure or result id 7002.
 * Submitting checks the four fields for emptiness and posts phone and code through testCode. Only
 * when the server answers with result id 1000 does testCode store the returned body id in uid and
 * have sendData open RegisterActivity with every field.
 */
package com.zs.ar_stethoscopy.ui

import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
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

class FillActivity : BaseActivity() {
    /**
     * Latest countdown started from the code button; null until the first tap, and read by
     * getCode's callback and onDestroy to stop it.
     */
    private var timer: MyCountDownTimer? = null
    /**
     * Id taken from the verification response body; stays 0 until testCode gets result id 1000,
     * then travels as the uid extra.
     */
    private var uid = 0
    override fun layoutId(): Int {
        return R.layout.activity_registtwo
    }

    override fun initData() {


        // Goes back by finishing rather than starting another screen, so whatever activity lies
        // below in the back stack shows again.
        findViewById<TextView>(R.id.toLogin).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.registtwo_text_protocol).setOnClickListener {
            val intent = Intent()
            intent.setClass(this@FillActivity, AgreementActivity::class.java)
            startActivity(intent)
        }

        findViewById<Button>(R.id.registtwo_btn_regist).setOnClickListener(View.OnClickListener {
            startActivity(Intent(this@FillActivity, RegisterActivity::class.java))
        })

        // Only an empty phone field blocks the request; the check reads the untrimmed text while
        // getCode receives the trimmed number.
        findViewById<TextView>(R.id.registtwo_text_getcode).setOnClickListener(View.OnClickListener {
            if (StringUtil.isEmpty(findViewById<EditText>(R.id.registtwo_edi_phone).text.toString())) {
                UiUtil.showToast(this@FillActivity, "请输入手机号")
                return@OnClickListener
            }
            getCode(findViewById<EditText>(R.id.registtwo_edi_phone).text.toString().trim())
            // Started without waiting for the response; a network failure or 7002 ends it early.
            // Each click builds a new timer, but the button is disabled while one runs.
            timer = MyCountDownTimer(60000, 1000)
            timer!!.start()
        })

        // Fields are checked in screen order and the first empty one ends the tap with its own
        // toast, so at most one message appears per tap.
        findViewById<Button>(R.id.registtwo_btn_regist).setOnClickListener(View.OnClickListener {
            if (StringUtil.isEmpty(findViewById<EditText>(R.id.registtwo_edi_phone).text.toString())) {
                UiUtil.showToast(this@FillActivity, "请输入手机号")
                return@OnClickListener
            }
            if (StringUtil.isEmpty(findViewById<EditText>(R.id.registtwo_edi_code).text.toString())) {
                UiUtil.showToast(this@FillActivity, "请输入验证码")
                return@OnClickListener
            }
            if (StringUtil.isEmpty(findViewById<EditText>(R.id.registtwo_edi_password).text.toString())) {
                UiUtil.showToast(this@FillActivity, "请输入密码")
                return@OnClickListener
            }
            if (StringUtil.isEmpty(findViewById<EditText>(R.id.registtwo_edi_passwordagain).text.toString())) {
                UiUtil.showToast(this@FillActivity, "请再次输入密码")
                return@OnClickListener
            }
            // The two password fields are checked only for presence; testCode sends phone and code
            // alone, and the passwords reach RegisterActivity through sendData.
            testCode()

        })

    }

    /**
     * Posts the trimmed phone and the code as typed to the yanzheng endpoint asynchronously;
     * Retrofit on Android delivers the callbacks on the main thread, where the toasts and
     * startActivity run.
     */
    private fun testCode() {
        val baseParameter = PageReq()
        baseParameter.setUserPhone(findViewById<EditText>(R.id.registtwo_edi_phone).text.toString().trim())
        baseParameter.setVerifyCode(findViewById<EditText>(R.id.registtwo_edi_code).text.toString())
        val apiService = RetrofitUtils().requestServer
        val call = apiService.yanzheng(RetrofitUtils.getRequestBody(baseParameter))
        call.enqueue(object : Callback<MsgResp?> {
            override fun onResponse(call: Call<MsgResp?>, response: Response<MsgResp?>) {
                // body() is null for an unsuccessful HTTP status; Gson then logs null and the let
                // block is skipped, so the user sees no message.
                val msgResp = response.body()
                Log.e("tag", Gson().toJson(msgResp))
                msgResp?.let {
                    // Only result id 1000 moves on; any other id shows the server's msg text as a
                    // toast.
                    if (it.result.id==1000){
                        // uid has to be assigned before sendData runs, because sendData reads it
                        // while building the intent.
                        uid= it.body.id
                        sendData()
                    }else{
                        UiUtil.showToast(this@FillActivity,it.result.msg)
                    }
                }
            }

            override fun onFailure(call: Call<MsgResp?>, throwable: Throwable) {
                Log.e("tag", "throwable:$throwable")
                UiUtil.showToast(this@FillActivity, "验证失败")
            }
        })
    }


    /**
     * Reads the four fields again at call time, so the extras hold the text present when the
     * response arrives. RegisterActivity must read the keys username, code, password, passwordTwo
     * and uid; this activity stays open underneath.
     */
    private fun sendData() {
        val intent = Intent()
        intent.putExtra("username", findViewById<EditText>(R.id.registtwo_edi_phone).text.toString().trim())
        intent.putExtra("code", findViewById<EditText>(R.id.registtwo_edi_code).text.toString())
        intent.putExtra("password", findViewById<EditText>(R.id.registtwo_edi_password).text.toString())
        intent.putExtra("passwordTwo", findViewById<EditText>(R.id.registtwo_edi_passwordagain).text.toString())
        intent.putExtra("uid", uid)
        intent.setClass(this@FillActivity, RegisterActivity::class.java)
        startActivity(intent)
    }
    /**
     * Posts only the phone. The countdown is already running when the callback fires, so the
     * callback only decides whether to end it early.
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
                            this@FillActivity,
                            resources.getString(R.string.code_success)
                        )
                    } else {
                        // For 7002 the countdown stops at once; any other non-1000 id shows
                        // code_failed and leaves the 60-second lockout running.
                        if (it.result.id==7002) {
                            UiUtil.showToast(this@FillActivity,
                                    resources.getString(R.string.account)
                                )
                            // onFinish is called directly to restore the button's label and
                            // enabled state, and cancel then stops later onTick calls from
                            // overwriting that label.
                            timer?.onFinish()
                            timer?.cancel()
                        } else {
                            UiUtil.showToast(this@FillActivity,
                                resources.getString(R.string.code_failed)
                            )
                        }
                    }
                }
            }

            override fun onFailure(call: Call<MsgResp?>, throwable: Throwable) {
                Log.e("tag", "throwable:$throwable")
                // No code was sent, so the button comes back at once, as for 7002.
                UiUtil.showToast(this@FillActivity, resources.getString(R.string.code_failed))
                timer?.onFinish()
                timer?.cancel()
            }
        })
    }

    /**
     * Cancelling here keeps onTick and onFinish from touching views after the activity is gone.
     */
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }
    /**
     * Shows the seconds left on the code button and keeps the button disabled until the countdown
     * ends or is ended early.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        init {
            // Disabling in init locks the button from construction, before start() is called, so a
            // second tap cannot create an overlapping timer.
            findViewById<TextView>(R.id.registtwo_text_getcode).isEnabled = false
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59400 ms left shows as 59.
            val seconds = millisUntilFinished / 1000
            findViewById<TextView>(R.id.registtwo_text_getcode).text = "重新发送($seconds)"
        }

        /**
         * Runs both when the 60 seconds elapse and when getCode's callback calls it directly,
         * returning the button to its initial label.
         */
        override fun onFinish() {
            findViewById<TextView>(R.id.registtwo_text_getcode).isEnabled = true
            findViewById<TextView>(R.id.registtwo_text_getcode).text = "获取验证码"
        }
    }

}
