/*
 * Lets the user enter a grade and sends it, together with the stored user id, to the server's
 * updateGrade call. The save tap rejects an empty trimmed entry with a toast; only after that does
 * save() build a PageReq, read the field again and enqueue the request. In the callback, result id
 * 1000 hides the keyboard and shows a toast and a SuccessDialog, while any other id shows a
 * failure toast.
 */
package com.zs.ar_stethoscopy.ui

import android.util.Log
import android.widget.EditText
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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditClassActivity : BaseActivity(){
    override fun layoutId() = R.layout.activity_class
    override fun initData() {
        findViewById<ImageView>(R.id.class_back).setOnClickListener{finish()}
        findViewById<TextView>(R.id.save_class).setOnClickListener{
            val string = findViewById<EditText>(R.id.edit_class).text.toString().trim()
            // This checks the trimmed value that save() sends.
            if (StringUtil.isEmpty(string)){
                UiUtil.showToast(this, "请输入年级")
                return@setOnClickListener
            }
            save()
        }
    }

    private fun save() {
        val req = PageReq()
        val requestServer = RetrofitUtils().requestServer
        // The field is read again, not passed in, so it gives the checked value only if the text
        // is unchanged since the tap.
        req.grade = findViewById<EditText>(R.id.edit_class).text.toString().trim()
        val instance = UserCenter.getInstance()
        // The id comes from the UserCenter singleton and is not checked here.
        req.id = instance.userId
        val call = requestServer.updateGrade(RetrofitUtils.getRequestBody(req))
        call!!.enqueue(object : Callback<UserResp?> {
            override fun onResponse(call: Call<UserResp?>, response: Response<UserResp?>) {
                val userResp = response.body()
                Log.e("修改年级tag",Gson().toJson(userResp))
                // Retrofit gives a null body for unsuccessful HTTP statuses. In that case only the
                // log line runs and the user sees no toast.
                if (userResp == null) return
                // Only result id 1000 counts as success. Every other id is reported as a failure.
                if (userResp.result.id == 1000){
                    KeyBoardUtils.hideSoftInput(findViewById<EditText>(R.id.edit_class),this@EditClassActivity)
                    UiUtil.showToast(this@EditClassActivity, "修改成功")
                    XPopup.Builder(this@EditClassActivity).asCustom(SuccessDialog(this@EditClassActivity)).show()
                }else{
                    UiUtil.showToast(this@EditClassActivity, "修改失败")
                }

            }

            // Reached on network errors or when the response cannot be converted, and it shows the
            // same toast as a rejected update.
            override fun onFailure(call: Call<UserResp?>, throwable: Throwable) {
                Log.e("tag", "throwable:$throwable")
                UiUtil.showToast(this@EditClassActivity, "修改失败")
            }
        })
    }
}
