/*
 * Handles sign-in. The login button is enabled only while the password has at least 6 characters
 * and the username is non-empty. On tap, both fields are posted through Retrofit as a PageReq. A
 * response with result id 1000 saves a login flag and a timestamp in SharedPreferences and fills
 * the UserCenter singleton's user. The screen then either closes or opens MainActivity. Any other
 * result shows the server message, and a network failure shows a fixed error text.
 */
package com.zs.ar_stethoscopy.ui

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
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
import com.zs.ar_stethoscopy.model.UserCenter
import com.zs.ar_stethoscopy.model.resp.LoginResp
import com.zs.ar_stethoscopy.net.PageReq
import com.zs.ar_stethoscopy.net.RetrofitUtils
import com.zs.ar_stethoscopy.utils.KeyBoardUtils
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_login.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity:BaseActivity() {
    /**
     * Starts false, so the password begins masked. Each tap of the eye icon flips it after the
     * view has been updated.
     */
    private var mbDisplayFlg: Boolean=false

    override fun layoutId(): Int=R.layout.activity_login

    override fun initData() {
        login_text_lostpassword.setOnClickListener {
            startActivity(Intent(this,ForgetPassWordActivity::class.java))
        }
        login_text_regist.setOnClickListener {
            startActivity(Intent(this,FillActivity::class.java))
        }
        //账号的删除
        login_img_deleate.setOnClickListener {
            login_edi_usename.text.clear()
        }
        // When the flag is false the text is switched to plain with the "true" icon, otherwise
        // back to dots with the "false" icon. The flag is then inverted for the next tap.
        login_img_showpass.setOnClickListener {
            if (!mbDisplayFlg) {
                login_img_showpass.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.password_true))
                login_edi_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // This puts the cursor back at the end of the text after the transformation is
                // swapped.
                login_edi_password.setSelection(login_edi_password.text.toString().length)
            } else {
                login_img_showpass.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.password_false))
                login_edi_password.transformationMethod = PasswordTransformationMethod.getInstance()
                login_edi_password.setSelection(login_edi_password.text.toString().length)
            }
            mbDisplayFlg = !mbDisplayFlg
            login_edi_password.postInvalidate()
        }

        // This watcher and the one on the username apply the same rule, so editing either field
        // re-checks both. For example, with username "a", a 5-character password keeps the button
        // disabled and the light colour, and typing a sixth character enables it with the darker
        // colour.
        login_edi_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (login_edi_password.text.toString().length >= 6 && login_edi_usename.text.toString().length > 0) {
                    login_btn_login.isEnabled = true
                    login_btn_login.setBackgroundColor(Color.parseColor("#4C97CC"))
                } else {
                    login_btn_login.isEnabled = false
                    login_btn_login.setBackgroundColor(Color.parseColor("#a3caec"))
                }
            }
        })


        login_edi_usename.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (login_edi_password.text.toString().length >= 6 && login_edi_usename.text.toString().length > 0) {
                    login_btn_login.isEnabled = true
                    login_btn_login.setBackgroundColor(Color.parseColor("#4C97CC"))
                } else {
                    login_btn_login.isEnabled = false
                    login_btn_login.setBackgroundColor(Color.parseColor("#a3caec"))
                }

            }
        })

        login_btn_login.setOnClickListener { login() }
    }

    /**
     * 登陆逻辑
     */
    private fun login(){
        // The request is built from the field text as it stands at the moment of the tap.
        val req = PageReq()
        req.setName(login_edi_usename.text.toString())
        req.setLoginword(login_edi_password.text.toString())
        val requestServer = RetrofitUtils().requestServer
        val call = requestServer.login(RetrofitUtils.getRequestBody(req))
        // The call is asynchronous. Retrofit on Android delivers these callbacks on the main
        // thread, which is why they can update views directly.
        call.enqueue(object : Callback<LoginResp> {
            override fun onResponse(
                call: Call<LoginResp>,
                response: Response<LoginResp>
            ) {
                // A null body, which Retrofit gives for an unsuccessful HTTP status, skips every
                // branch and leaves the screen unchanged without a tip.
                val msgModel: LoginResp? = response.body()
                Log.e("登录tag", Gson().toJson(msgModel))
                if (msgModel != null) {
                    // Only result id 1000 counts as success. Every other id shows result.msg in
                    // login_text_tip.
                    if (msgModel.result.id==1000) {
                        SharedPreferencesUtils.init(MyApplication.context())
                            .putBoolean("login", true)
                        // The server's username is stored as the phone and realName as the user
                        // name. Username and password are taken from the typed fields.
                        val user = UserCenter.getInstance().user
                        user.setUserId(msgModel.body.userId.toInt())
                        user.setPhone(msgModel.body.username)
                        user.setUserName(msgModel.body.realName)
                        user.setUsername(login_edi_usename.text.toString())
                        user.setLoginword(login_edi_password.text.toString())
                        UserCenter.getInstance().user = user
                        // The sign-in time is saved as text produced by getStartTime.
                        SharedPreferencesUtils.init(MyApplication.context())
                            .putString("time", getStartTime())
                        // If the activity was started with a string extra "type", it only closes
                        // and returns to whoever launched it. Otherwise it opens MainActivity
                        // first.
                        if (intent.getStringExtra("type") != null)
                            finish()
                        else {
                            startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                            finish()
                        }
                        // finish does not destroy the activity at once, so hiding the keyboard for
                        // both fields afterwards still works on live views.
                        KeyBoardUtils.hideSoftInput(login_edi_password, this@LoginActivity)
                        KeyBoardUtils.hideSoftInput(login_edi_usename, this@LoginActivity)

                    }
                    else{
                        login_text_tip.setText(msgModel.result.msg)

                    }
                }
            }

            override fun onFailure(
                call: Call<LoginResp>,
                throwable: Throwable
            ) {

                Log.e("登录tag", "throwable:" + throwable)
                login_text_tip.setText("登录失败")
            }
        })
    }

    /**
     * Formats the current time in the device's default time zone as year-month-day, a dash, then
     * 24-hour hour:minute:second, with two-digit fields after the year.
     */
    private fun getStartTime(): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss")
        val date = Date(System.currentTimeMillis())
        return simpleDateFormat.format(date)
    }
}
