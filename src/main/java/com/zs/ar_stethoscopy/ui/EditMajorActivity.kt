/*
 * Lets the user pick either a speciality or an occupation from a popup list and submit it for the
 * current user. The "type" intent extra is read once in initData, where 1 selects speciality and
 * any other value selects occupation. That mode decides the title and prompt, which list the popup
 * shows, which field stores the pick, and which save method runs. Picking an item stores its
 * numeric id as text. Saving is refused until something is picked; after that the id goes to the
 * server with the user id, and the asynchronous reply shows either a success dialog or a failure
 * toast.
 */
package com.zs.ar_stethoscopy.ui

import android.graphics.Color
import android.util.Log

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseActivity
import com.zs.ar_stethoscopy.dialog.MajorPopup
import com.zs.ar_stethoscopy.dialog.SuccessDialog
import com.zs.ar_stethoscopy.model.UserCenter
import com.zs.ar_stethoscopy.model.resp.UserResp
import com.zs.ar_stethoscopy.net.PageReq
import com.zs.ar_stethoscopy.net.RetrofitUtils
import com.zs.ar_stethoscopy.utils.StringUtil
import com.zs.ar_stethoscopy.utils.UiUtil

import kotlinx.android.synthetic.main.activity_major.*

import retrofit2.Call

class EditMajorActivity : BaseActivity() {
    /**
     * Mode taken from the intent; it is 0 when the extra is absent, and 0 falls into every
     * occupation branch because only 1 selects speciality.
     */
    private var type = 0
    /**
     * Id of the picked speciality as text; it stays empty until a popup item is chosen, and the
     * save button checks for that empty value.
     */
    private var zhuanye = ""
    /**
     * Id of the picked occupation as text, following the same empty-until-picked rule as zhuanye.
     */
    private var zhiye = ""

    override fun layoutId(): Int {
        //type =1是专业  type=2是职业
        return R.layout.activity_major
    }

    override fun initData() {
        type = intent.getIntExtra("type", 0)

        // Only the title and the placeholder prompt change here; the click listeners below check
        // type again on every click.
        if (type == 1) {
            edit_major_title.text = "专业修改"
            type_text.text = "请选择专业"
        } else {
            edit_major_title.text = "职业修改"
            type_text.text = "请选择职业"
        }

        major_back.setOnClickListener {
            finish()
        }
        edit_type.setOnClickListener {
            if (type == 1) {
                // The second constructor argument chooses the popup's list; the two branches
                // differ only in that argument and in which field the callback writes.
                val majorPopup = MajorPopup(this, 1)
                majorPopup.setOnItemClickListener(object : MajorPopup.CallBackName {
                    // This type parameter shadows the field and is the picked item's id, not the
                    // mode; for example, picking id 7 stores "7".
                    override fun onItemClick(name: String, type: Int) {
                        type_text.text = name
                        zhuanye = type.toString()
                        // Changes the prompt from its placeholder style to dark text once a real
                        // choice replaces it.
                        type_text.setTextColor(Color.parseColor("#333333"))
                    }
                })
                XPopup.Builder(this).asCustom(majorPopup).show()
            } else {
                val majorPopup = MajorPopup(this, 2)
                majorPopup.setOnItemClickListener(object : MajorPopup.CallBackName {
                    override fun onItemClick(name: String, type: Int) {
                        type_text.text = name
                        zhiye = type.toString()
                        type_text.setTextColor(Color.parseColor("#333333"))
                    }
                })
                XPopup.Builder(this).asCustom(majorPopup).show()
            }
        }

        // The stored ids only ever come from Int.toString, so once the empty check passes, toInt
        // in the save methods can parse them.
        save_major.setOnClickListener {
            if (type == 1) {
                if (StringUtil.isEmpty(zhuanye)) {
                    UiUtil.showToast(this, "请选择专业")
                    return@setOnClickListener
                }
            } else {
                if (StringUtil.isEmpty(zhiye)) {
                    UiUtil.showToast(this, "请选择职业")
                    return@setOnClickListener
                }
            }
            if (type == 1) {
                saveZhuan()
            } else {
                saveZhi()
            }
        }
    }

    private fun saveZhuan() {
        val req = PageReq()
        val requestServer = RetrofitUtils().requestServer
        req.speciality = zhuanye.toInt()
        req.id = UserCenter.getInstance().userId
        // The call is asynchronous; Retrofit on Android delivers these callbacks on the main
        // thread, so they can update the UI directly.
        requestServer.updateSpeciality(RetrofitUtils.getRequestBody(req))
            .enqueue(object : retrofit2.Callback<UserResp> {
                override fun onResponse(
                    call: Call<UserResp>,
                    resp: retrofit2.Response<UserResp>
                ) {
                    val user = resp.body()
                    Log.e("修改昵称tag", Gson().toJson(user))
                    // A null body, such as from an unsuccessful HTTP status, shows nothing; a
                    // result id of 1000 opens the success dialog, and any other id shows the
                    // server's message.
                    if (user != null) {
                        if (user.result.id == 1000) {
                            XPopup.Builder(this@EditMajorActivity).asCustom(SuccessDialog(this@EditMajorActivity)).show()
                        } else {
                            UiUtil.showToast(this@EditMajorActivity, "修改失败" + user.result.msg)
                        }
                    }
                }
                // Runs on network or conversion errors and shows only a generic failure toast.
                override fun onFailure(call: Call<UserResp>, throwable: Throwable) {
                    Log.e("tag", "throwable:$throwable")
                    UiUtil.showToast(this@EditMajorActivity, "修改失败")
                }
            })
    }

    private fun saveZhi() {
        val req = PageReq()
        val requestServer = RetrofitUtils().requestServer
        req.id = UserCenter.getInstance().userId
        // Mirrors saveZhuan but sets occupation instead of speciality and calls updateOccupation.
        req.occupation = zhiye.toInt()
        requestServer.updateOccupation(RetrofitUtils.getRequestBody(req))
            .enqueue(object : retrofit2.Callback<UserResp> {
                override fun onResponse(call: Call<UserResp>, result: retrofit2.Response<UserResp>) {
                    val user = result.body()
                    Log.e("修改昵称tag", Gson().toJson(user))
                    if (user != null) {
                        if (user.result.id == 1000) {
                            XPopup.Builder(this@EditMajorActivity).asCustom(SuccessDialog(this@EditMajorActivity)).show()
                        } else {
                            UiUtil.showToast(this@EditMajorActivity, "修改失败" + user.result.msg)
                        }
                    }
                }
                override fun onFailure(call: Call<UserResp>, throwable: Throwable) {
                    Log.e("tag", "throwable:$throwable")
                    UiUtil.showToast(this@EditMajorActivity, "修改失败")
                }
            })
    }

}
