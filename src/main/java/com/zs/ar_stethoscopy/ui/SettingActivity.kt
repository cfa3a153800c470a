/*
 * Shows account settings: a back button, links to the password and about screens, the app version,
 * and a logout action. onResume reads the "login" flag each time the screen comes back and fills
 * the phone and nickname from UserCenter when it is true, or shows placeholder text and hides
 * logout when it is false. Logout clears the flag, then sendTime posts the user id, the start time
 * stored under "time" and the current time to the server, and the activity finishes without
 * waiting for the answer. The stored start time is removed only when the server answers with
 * result id 1000.
 */
package com.zs.ar_stethoscopy.ui

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.heima.easysp.SharedPreferencesUtils
import com.zs.ar_stethoscopy.MyApplication
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseActivity
import com.zs.ar_stethoscopy.model.UserCenter
import com.zs.ar_stethoscopy.net.MsgResp
import com.zs.ar_stethoscopy.net.RetrofitUtils
import com.zs.ar_stethoscopy.net.TimeResp
import com.zs.ar_stethoscopy.utils.SystemUtils
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_setting.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initData() {
        setting_back.setOnClickListener {
            finish()
        }

        mima_setting.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, ForgetPassWordActivity::class.java)
            startActivity(intent)
        }
        vis_code.text = SystemUtils.getVersionName(this)

        logout.setOnClickListener {
            // finish() runs right after the request is enqueued, so the callback can arrive after
            // the activity is gone; it touches only SharedPreferences and the log.
            SharedPreferencesUtils.init(MyApplication.context()).putBoolean("login", false)
            sendTime()
            finish()
        }

        relativeLayout1.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, AboutActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Cached copy of the "login" flag, refreshed in every onResume so a login or logout done on
     * another screen shows up on return.
     */
    private var isLogin: Boolean = false
    override fun onResume() {
        super.onResume()
        isLogin = SharedPreferencesUtils.init(this).getBoolean("login")

        if (isLogin) {
            user_phone.text = UserCenter.getInstance().getUser().phone
            user_name.text = UserCenter.getInstance().getUser().nickName
            logout.visibility = View.VISIBLE
        } else {
            user_phone.text = "请先登录"
            user_name.text = "请先登录"
            logout.visibility = View.GONE
        }
    }

    private fun sendTime() {
        val req = TimeResp()
        req.uid = UserCenter.getInstance().getUserId()
        req.startDate = SharedPreferencesUtils.init(MyApplication.context()).getString("time")
        req.endDate = getEndTime()
        val requestServer = RetrofitUtils().requestServer

        val call: Call<MsgResp?> = requestServer.loginOutForAndroid(RetrofitUtils.getRequestBody(req))
        call.enqueue(object : Callback<MsgResp?> {
            override fun onResponse(call: Call<MsgResp?>, response: Response<MsgResp?>) {
                var model = response.body()
                Log.e("上传时长tag", Gson().toJson(model))
                if (model != null) {
                    // On any other result id, a null body or a failure, the stored start time
                    // under "time" is left in place.
                    if (model!!.result.id == 1000) {
                        SharedPreferencesUtils.init(MyApplication.context()).remove("time")
                    }
                }
            }

            override fun onFailure(call: Call<MsgResp?>, throwable: Throwable) {
                Log.e("tag", "throwable:" + throwable)
            }

        })
    }

    private fun getEndTime(): String {
        // Produces text such as year-month-day-hour:minute:second, with a dash between date and
        // time, in the device's default time zone and locale.
        val sdf = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss")
        val date = Date(System.currentTimeMillis())
        val time: String = sdf.format(date)
        return time
    }
}
