/*
 * Sets up process-wide state at launch: it exposes the application through a companion accessor,
 * installs MultiDex, plugs Glide into the image selector's loader and stores the launch time under
 * "time". When terminated with the stored login flag set, it posts that start time, the current
 * time and the user's id to the session endpoint and only logs the reply.
 */
package com.zs.ar_stethoscopy

import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.ImageView
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.heima.easysp.SharedPreferencesUtils
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.common.ImageLoader
import com.zs.ar_stethoscopy.model.UserCenter
import com.zs.ar_stethoscopy.net.MsgResp
import com.zs.ar_stethoscopy.net.PageReq
import com.zs.ar_stethoscopy.net.RetrofitUtils
import java.text.SimpleDateFormat
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyApplication : MultiDexApplication() {
    companion object{
        var instance: Application? = null

        fun context(): Application {
            // This throws a NullPointerException if called before onCreate has set instance.
            return instance!!
        }
    }

    private var isLogin = false

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed in attachBaseContext so secondary dex files are available before
        // onCreate runs.
        MultiDex.install(this)
    }


    override fun onTerminate() {
        super.onTerminate()
        isLogin = SharedPreferencesUtils.init(context()).getBoolean("login")
        if (isLogin){
            sendTime()
        }

    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        ISNav.getInstance().init(object : ImageLoader {
            override fun displayImage(context: Context, path: String, imageView: ImageView) {
                Glide.with(context).load(path).into(imageView)
            }
        })
        // The value is overwritten on each process start, so the span sent later begins at this
        // launch.
        SharedPreferencesUtils.init(context()).putString("time",startTime)
    }

    private fun sendTime() {
        val req= PageReq()
        val userInfo = UserCenter.getInstance()
        // This builds the same request as MainActivity.sendTime, but the reply is only logged and
        // no activities are finished here.
        req.uid =(userInfo.userId.toDouble())
        req.startDate = (SharedPreferencesUtils.init(context()).getString("time"))
        req.endDate = (endTime)
        val call: Call<MsgResp> = RetrofitUtils().requestServer.loginOutForAndroid(RetrofitUtils.getRequestBody(req))
        call.enqueue(object : Callback<MsgResp> {
            override fun onResponse(call: Call<MsgResp>, response: Response<MsgResp>) {
                //更新信息
                val msgModel: MsgResp? = response.body()
                Log.e("上传时长tag", Gson().toJson(msgModel))
                if (msgModel!=null){
                    if (msgModel.getResult().getId()==1000){
                    }
                }
            }
            override fun onFailure(call: Call<MsgResp>, throwable: Throwable) {
                Log.e("tag", "throwable:$throwable")
            }
        })
    }
    //获取开始时间
    private val startTime: String
         get() {
            // Both getters build a fresh timestamp on every read, so start and end reflect only
            // when each is read.
            val formatter = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss")
            val curDate = Date(System.currentTimeMillis()) // 获取当前时间
            val time: String = formatter.format(curDate)
            return time
        }
    //获取结束时间
    private val endTime: String
        get() {
            val formatter = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss")
            val curDate = Date(System.currentTimeMillis()) // 获取当前时间
            val time: String = formatter.format(curDate)
            return time
        }
}
