/*
 * Handles the second registration step. It reads the phone number, verification code, passwords
 * and uid that the previous screen put in the Intent. The user picks a specialty and a profession
 * from MajorPopup lists, which store the chosen ids as strings in zhuanye and zhiye. The next
 * button validates the required fields in order and only then calls saveData, which converts those
 * ids to Int and posts a PageReq through RetrofitUtils. The server's result id chooses between
 * going to login, an account message, or a failure toast. Input filters limit the name and
 * hospital fields to letters, Chinese characters and, for the hospital, digits.
 */
package com.zs.ar_stethoscopy.ui

import android.content.Intent
import android.graphics.Color
import android.text.InputFilter
import android.util.Log

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseActivity
import com.zs.ar_stethoscopy.dialog.MajorPopup
import com.zs.ar_stethoscopy.model.resp.UserResp
import com.zs.ar_stethoscopy.net.PageReq
import com.zs.ar_stethoscopy.net.RetrofitUtils
import com.zs.ar_stethoscopy.utils.StringUtil
import com.zs.ar_stethoscopy.utils.UiUtil

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_registone.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : BaseActivity() {
    private var uid = 0
    //职业Id
    var zhiye = ""
    //专业Id
    var zhuanye = ""
    private var username = ""
    private var code = ""
    private var password = ""
    private var passwordtwo = ""

    override fun layoutId(): Int {
        return R.layout.activity_registone
    }

    override fun initData() {
        // Each of these string extras must be present, or the !! throws and the screen fails to
        // start.
        this.username = intent.getStringExtra("username")!!
        this.code = intent.getStringExtra("code")!!
        this.password = intent.getStringExtra("password")!!
        this.passwordtwo = intent.getStringExtra("passwordTwo")!!
        this.uid = intent.getIntExtra("uid", 0)


        select_major.setOnClickListener {
            // Popup type 1 fills the specialty field, and its selected Int id is kept as a string
            // in zhuanye.
            val majorPopup = MajorPopup(this, 1)
            majorPopup.setOnItemClickListener(object : MajorPopup.CallBackName {
                override fun onItemClick(name: String, id: Int) {
                    registone_edi_professional.setText(name)
                    zhuanye = id.toString()
                    registone_edi_professional.setTextColor(Color.parseColor("#333333"))
                }
            })
            XPopup.Builder(this)
                .asCustom(majorPopup)
                .show()
        }

        select_zhiye.setOnClickListener {
            // Popup type 2 fills the profession field, and its id goes to zhiye.
            val majorPopup = MajorPopup(this, 2)
            majorPopup.setOnItemClickListener(object : MajorPopup.CallBackName {
                override fun onItemClick(name: String, id: Int) {
                    registone_edi_vocation.setText(name)
                    zhiye = id.toString()
                    registone_edi_vocation.setTextColor(Color.parseColor("#333333"))
                }
            })
            XPopup.Builder(this)
                .asCustom(majorPopup)
                .show()
        }

        // The checks run top to bottom and stop at the first empty field with its own toast. The
        // age field is not checked, and saveData runs only when all five pass.
        registone_btn_next.setOnClickListener {
            if (StringUtil.isEmpty(registone_edi_usename.text.toString())) {
                UiUtil.showToast(this, "请输入用户名")
            } else if (StringUtil.isEmpty(registone_edi_name.text.toString())) {
                UiUtil.showToast(this, "请输入姓名")
            } else if (StringUtil.isEmpty(zhiye)) {
                UiUtil.showToast(this, "请选择职业")
            } else if (StringUtil.isEmpty(registone_edi_hospital.text.toString())) {
                UiUtil.showToast(this, "请输入院校\\医院")
            } else if (StringUtil.isEmpty(zhuanye)) {
                UiUtil.showToast(this, "请选择专业")
            } else {
                saveData()
            }
        }

        toLogin.setOnClickListener {
            startActivity(Intent(this@RegisterActivity, LoginActivity::class.java))
        }
        registone_edi_name.filters = arrayOf(typeFilter)
        registone_edi_hospital.filters = arrayOf(typeFilter1)
        registone_img_back.setOnClickListener { finish() }

    }

    /**
     * 1.专业
     * 2.职业
     */
    private fun saveData() {
        // The phone number from the Intent goes into userPhone, while username comes from the edit
        // text. Sex is fixed, and loginword uses the first password only.
        var info = PageReq()
        info.username = registone_edi_usename.text.toString()
        info.realName = registone_edi_name.text.toString()
        info.loginword = password
        info.unit = registone_edi_hospital.text.toString()
        info.sex = "男"
        info.id = uid
        // toInt does not fail here, because the button check ensures both ids are non-empty and
        // each was built from an Int.
        info.occupation = zhiye.toInt()
        info.speciality = zhuanye.toInt()
        info.userPhone = username
        info.verifyCode = code
        info.grade = registone_edi_age.text.toString()

        var requestServer = RetrofitUtils().requestServer
        val call = requestServer.registerSave(
            RetrofitUtils.getRequestBody(info)
        )
        // The request runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread.
        call.enqueue(object : Callback<UserResp> {
            override fun onResponse(call: Call<UserResp>, response: Response<UserResp>) {
                // body() is null for a non-2xx response, and in that case nothing is shown to the
                // user.
                var msgModel: UserResp? = response.body()
                Log.e("注册tag", Gson().toJson(msgModel))
                if (msgModel != null) {
                    // Code 1000 means success and leads to login, and 7002 shows the account
                    // string resource. Any other code shows the server's msg after the failure
                    // text.
                    if (msgModel!!.result.id == 1000) {
                        UiUtil.showToast(this@RegisterActivity, "注册成功")
                        startActivity(Intent(this@RegisterActivity, LoginActivity::class.java))
                        finish()
                    } else if (msgModel.result.id == 7002) {
                        UiUtil.showToast(this@RegisterActivity, getString(R.string.account))
                    } else {
                        UiUtil.showToast(this@RegisterActivity, "注册失败" + msgModel.result.msg)
                    }
                }
            }

            // Network or conversion errors end up here with a generic failure toast.
            override fun onFailure(call: Call<UserResp>, throwable: Throwable) {
                Log.e("tag", "throwable:" + throwable)
                UiUtil.showToast(this@RegisterActivity, "注册失败")
            }
        })

    }

    /**
     * 匹配字母和汉字
     */
    var typeFilter = InputFilter { source, start, end, dest, dstart, dend ->
        var p = Pattern.compile("[a-zA-Z\u4E00-\u9FA5]+")
        var m = p.matcher(source.toString())
        // Only the inserted text (source) is matched, so a pasted chunk is kept or dropped as a
        // whole. Returning "" discards the insertion, and null keeps it. For example, typing "张"
        // is kept, but pasting "张三1" is dropped because of the digit. An empty source, as in a
        // deletion, always passes.
        if (source.isNotEmpty() && !m.matches()) {
            UiUtil.showToast(this@RegisterActivity, "超出限制的范围输入无效")
            ""
        } else null
    }
    /**
     * 匹配字母、数字和汉字
     */
    var typeFilter1 = InputFilter { source, start, end, dest, dstart, dend ->
        var p = Pattern.compile("[a-zA-Z0-9\u4E00-\u9FA5]+")
        var m = p.matcher(source.toString())
        // The same rule applies with digits allowed, so "医院2" is accepted while "医院-" is rejected
        // with a toast.
        if (source.isNotEmpty() && !m.matches()) {
            UiUtil.showToast(this@RegisterActivity, "超出限制的范围输入无效")
            ""
        } else null
    }
    /**
     * Removes every character that is not an ASCII letter, digit or Chinese character. For
     * example, "A-1 张!" becomes "A1张".
     */
    fun editType(str: String): String {
        // 只允许字母、数字和汉字
        val regEx = "[^a-zA-Z0-9\\u4E00-\\u9FA5]"
        val p = Pattern.compile(regEx)
        val m = p.matcher(str)
        val s = m.replaceAll("").trim()
        return s
    }

    /**
     * Works like editType but also strips digits, so "A-1 张!" becomes "A张".
     */
    fun editType2(str: String): String {
        // 只允许字母和汉字
        val regEx = "[^a-zA-Z\\u4E00-\\u9FA5]"
        val p = Pattern.compile(regEx)
        val m = p.matcher(str)
        val s = m.replaceAll("").trim()
        return s
    }
}
