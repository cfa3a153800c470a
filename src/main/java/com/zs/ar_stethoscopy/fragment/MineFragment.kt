/*
 * Shows the signed-in user's profile and lets them change their portrait. Each time the fragment
 * resumes, it reads a stored "login" flag. When the flag is set, it fetches the user's record
 * asynchronously and fills the name, the portrait and four MySettingView rows; otherwise it fills
 * them with a sign-in prompt and a default image. Every tap handler set in initView checks the
 * same isLogin field, opening an edit screen when it is true and LoginActivity when it is not.
 * Tapping the portrait while signed in opens a bottom dialog that starts a camera or gallery
 * picker, and onActivityResult hands the returned path to updateIcon, which uploads it as
 * multipart form data and shows the image on success.
 */
package com.zs.ar_stethoscopy.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.heima.easysp.SharedPreferencesUtils
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISCameraConfig
import com.yuyh.library.imgsel.config.ISListConfig
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.api.UrlConstant
import com.zs.ar_stethoscopy.base.BaseFragment
import com.zs.ar_stethoscopy.model.UserCenter
import com.zs.ar_stethoscopy.model.resp.UserResp
import com.zs.ar_stethoscopy.net.MsgResp
import com.zs.ar_stethoscopy.net.PageReq
import com.zs.ar_stethoscopy.net.RequestServer
import com.zs.ar_stethoscopy.net.RetrofitUtils
import com.zs.ar_stethoscopy.ui.EditClassActivity
import com.zs.ar_stethoscopy.ui.EditMajorActivity
import com.zs.ar_stethoscopy.ui.EditNameActivity
import com.zs.ar_stethoscopy.ui.EditSchoolActivity
import com.zs.ar_stethoscopy.ui.LoginActivity
import com.zs.ar_stethoscopy.ui.SettingActivity
import com.zs.ar_stethoscopy.utils.UiUtil
import com.zs.ar_stethoscopy.view.MySettingView
import com.zs.ar_stethoscopy.view.RoundImageView

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MineFragment:BaseFragment() {
    /**
     * Starts false and is refreshed in onResume, so each click listener set in initView reads the
     * value from the latest resume, not the value at setup time.
     */
    private var isLogin = false


    companion object {
        /**
         * Attaches an empty arguments bundle; no values are put into it here.
         */
        fun getInstance(): MineFragment {
            val fragment = MineFragment()
            val bundle = Bundle()
            fragment.setArguments(bundle)
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Only wires click handlers; the data itself is filled in onResume. requireView() throws
     * IllegalStateException when the fragment has no view, so every lookup here needs the layout
     * already inflated.
     */
    override fun initView() {
        val myset = requireView().findViewById<MySettingView>(R.id.setting_intent)
        // The settings row opens SettingActivity whether or not the user is signed in, and the
        // text passed to onViewClick is ignored here as in every other row.
        myset.setMyOnClickListener(object : MySettingView.MysettingviewListener {
            override fun onViewClick(text: String?) {
                intentAct()
            }
        })
        // While signed in, the portrait opens the photo-source dialog; while signed out, it sends
        // the user to LoginActivity instead.
        requireView().findViewById<RoundImageView>(R.id.mine_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin) {
                    showBottomDialog()
                } else {
                    startActivity(Intent(activity, LoginActivity::class.java))
                }
            }
        })

        requireView().findViewById<LinearLayout>(R.id.name_content).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin) {
                    startActivity(Intent(activity, EditNameActivity::class.java))
                } else {
                    startActivity(Intent(activity, LoginActivity::class.java))
                }
            }
        })
        val myzhuanye = requireView().findViewById<MySettingView>(R.id.intent_zhuanye)
        myzhuanye.setMyOnClickListener(object : MySettingView.MysettingviewListener {
            override fun onViewClick(text: String?) {
                if (isLogin) {
                    val intent = Intent()
                    // The "type" extra is what separates the two rows that share
                    // EditMajorActivity: this row sends 1 and the intent_zhiye row below sends 2.
                    intent.putExtra("type", 1)
                    intent.setClass(activity, EditMajorActivity::class.java)
                    startActivity(intent)
                } else {
                    startActivity(Intent(activity, LoginActivity::class.java))
                }


            }
        })
        val myzhiye = requireView().findViewById<MySettingView>(R.id.intent_zhiye)
        myzhiye.setMyOnClickListener(object : MySettingView.MysettingviewListener {
            override fun onViewClick(text: String?) {
                if (isLogin) {
                    val intent = Intent()
                    intent.putExtra("type", 2)
                    intent.setClass(activity, EditMajorActivity::class.java)
                    startActivity(intent)
                } else {
                    startActivity(Intent(activity, LoginActivity::class.java))
                }
            }
        })
        val myschool = requireView().findViewById<MySettingView>(R.id.intent_school)
        myschool.setMyOnClickListener(object : MySettingView.MysettingviewListener {
            override fun onViewClick(text: String?) {
                if (isLogin) {
                    val intent = Intent()
                    // The school and class rows pass no extras, so each edit screen gets only the
                    // class to start.
                    intent.setClass(activity, EditSchoolActivity::class.java)
                    startActivity(intent)
                } else {
                    startActivity(Intent(activity, LoginActivity::class.java))
                }
            }
        })
        val myclass = requireView().findViewById<MySettingView>(R.id.intent_class)
        myclass.setMyOnClickListener(object : MySettingView.MysettingviewListener {
            override fun onViewClick(text: String?) {
                if (isLogin) {
                    val intent = Intent()
                    intent.setClass(activity, EditClassActivity::class.java)
                    startActivity(intent)
                } else {
                    startActivity(Intent(activity, LoginActivity::class.java))
                }
            }
        })
    }

    /**
     * Only the settings row calls this.
     */
    private fun intentAct() {
        val intent = Intent(activity, SettingActivity::class.java)
        startActivity(intent)
    }


    /**
     * Empty, because loading happens in onResume instead, so the data is refetched each time the
     * fragment comes back, for example after returning from an edit screen.
     */
    override fun lazyLoad() {

    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume so that signing in or out on another screen shows here when the
        // user returns.
        isLogin = SharedPreferencesUtils.init(context).getBoolean("login")
        if (isLogin) {
            getUserData()
        } else {
            // When signed out, every field is reset to the prompt text and the default portrait,
            // which clears any details left from an earlier session.
            requireView().findViewById<TextView>(R.id.name).apply {
                text ="请登录"
            }
            requireView().findViewById<MySettingView>(R.id.intent_zhiye).setData("请登录")
            requireView().findViewById<MySettingView>(R.id.intent_zhuanye).setData("请登录")
            requireView().findViewById<MySettingView>(R.id.intent_school).setData("请登录")
            requireView().findViewById<MySettingView>(R.id.intent_class).setData("请登录")
            requireView().findViewById<RoundImageView>(R.id.mine_icon).setImageDrawable(resources.getDrawable(R.drawable.defalut))
        }
    }


    /**
     * Sends a PageReq holding the current userId to the detail endpoint. The call is enqueued
     * rather than executed, so this method returns at once and the screen is filled later in
     * onResponse.
     */
    private fun getUserData() {
        val mReq = PageReq()
        mReq.setId(UserCenter.getInstance().userId)
        val requestServer = RetrofitUtils().requestServer
        val call: Call<UserResp> =
                requestServer.detail(RetrofitUtils.getRequestBody(mReq))
        call.enqueue(object :Callback<UserResp>{
            override fun onResponse(call: Call<UserResp>, response: Response<UserResp>) {
                val userResp = response.body()
                Log.e("获取个人信息tag", Gson().toJson(userResp))
                // A null body or a result id other than 1000 leaves the screen as it was, with no
                // message. Nothing is shown once the fragment's view is gone.
                if(userResp!=null && view!=null){
                    // Only a result id of 1000 fills the screen; updateIcon uses the same value to
                    // decide whether an upload succeeded.
                    if(userResp.result.getId()==1000){
                        requireView().findViewById<MySettingView>(R.id.intent_zhiye).setData(userResp.body.occupationItemName)
                        requireView().findViewById<MySettingView>(R.id.intent_zhuanye).setData(userResp.body.specialityItemName)
                        requireView().findViewById<MySettingView>(R.id.intent_school).setData(userResp.body.unit)
                        requireView().findViewById<MySettingView>(R.id.intent_class).setData(userResp.body.grade)
                        requireView().findViewById<TextView>(R.id.name).apply {
                            text =userResp.body.realName
                        }
                        // The portrait URL is BASE_URL plus the download path, with portraitPath
                        // as the _id query value. The default drawable shows until the image
                        // loads, and SOURCE disk caching keeps the downloaded original.
                        Glide.with(activity)
                                .load(UrlConstant.BASE_URL + "/stethoscopy/api/user/downLoadPortrait?_id="+userResp.body.portraitPath)
                                .asBitmap()
                                .centerCrop()
                                .placeholder(R.drawable.defalut)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(requireView().findViewById<RoundImageView>(R.id.mine_icon))

                        // Copies the id, phone and username from the response into the shared
                        // UserCenter user, then sets it back, so other screens that read
                        // UserCenter see the fetched values.
                        val userInfo = UserCenter.getInstance().user
                        userInfo.setUserId(userResp.body.id)
                        userInfo.setPhone(userResp.body.userPhone)
                        userInfo.setNickName(userResp.body.getUsername())
                        UserCenter.getInstance().user = userInfo
                    }
                }
            }

            // A failed request is only logged, and the fields keep whatever onResume or an earlier
            // load put there.
            override fun onFailure(call: Call<UserResp>, throwable: Throwable) {
                Log.e("tag", "throwable:$throwable")
            }

        })

    }

    /**
     * Request code 100 comes from the gallery picker, which returns a string list under "result";
     * 101 comes from the camera, which returns a single path string. Any other code, a cancelled
     * result or null data does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            // The picker is configured with maxNum(1), so the loop normally uploads one file; if
            // several paths came back, each would start its own upload. The !! throws if the extra
            // is missing.
            val pathList: List<String> = data.getStringArrayListExtra("result")!!
            for (path in pathList) {
                updateIcon(path)
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            // The cast throws if the "result" extra is absent.
            val path = data.getStringExtra("result") as String
            updateIcon(path)
        }
    }



    /**
     * Builds a form part named "portraitfile" from the file at path, plus an "id" part holding the
     * current userId, and sends both to addUserPortrait.
     */
    private fun updateIcon(path: String) {
        val requestServer = RetrofitUtils().requestServer
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(path)
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        builder.addFormDataPart("portraitfile", file.name, requestFile)
        // The text field goes in as a map of RequestBody, while the file goes in as the part list
        // taken from the built multipart body.
        val params: MutableMap<String, RequestBody> = HashMap()
        params["id"] = RetrofitUtils.toRequestBody(UserCenter.getInstance().userId.toString())
        val multipartBody = builder.build()
        val call: Call<MsgResp> =
                requestServer.addUserPortrait(params, multipartBody.parts())
        call.enqueue(object :Callback<MsgResp>{
            // A null body shows no toast. Nothing is shown once the fragment's view is gone.
            override fun onResponse(call: Call<MsgResp>, response: Response<MsgResp>) {
                val msgResp = response.body()
                Log.e("上传头像tag", Gson().toJson(msgResp))
                if(msgResp!=null && view!=null){
                    if(msgResp.result.getId()==1000){
                        // On success the local file, not the server copy, is drawn into the
                        // portrait view, so the new image shows without another fetch.
                        Glide.with(activity)
                                .load(path)
                                .asBitmap()
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(requireView().findViewById<RoundImageView>(R.id.mine_icon))
                        UiUtil.showToast(activity,"头像上传成功")
                    }else{
                        UiUtil.showToast(activity,"头像上传失败")
                    }
                }
            }

            // Unlike getUserData, a transport failure here also shows the failure toast, but only
            // while the view still exists.
            override fun onFailure(call: Call<MsgResp>, throwable: Throwable) {
                Log.e("tag", "throwable:$throwable")
                if(view!=null){
                    UiUtil.showToast(activity,"头像上传失败")
                }
            }

        })

    }

    /**
     * Each call builds a new dialog. The button lookups below run on its window after show(), once
     * the inflated layout is attached.
     */
    private fun showBottomDialog() {
        val dialog = Dialog(activity, R.style.DialogTheme)
        // 填充对话框的布局
        val inflate = View.inflate(activity, R.layout.dialog_custom_layout, null)
        // 将布局设置给Dialog
        dialog.setContentView(inflate)
        //获取Dialog所在的窗体
        val dialogWindow = dialog.window!!
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM)
        //1、设置窗体的大小。它宽度充满全屏
        //2高度包裹内容
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        dialogWindow.findViewById<View>(R.id.to_pai).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //选择拍照设置
                val config: ISCameraConfig = ISCameraConfig.Builder() // 需要剪裁
                        .needCrop(true)
                        //1:1比例，200px*200px
                        .cropSize(1, 1, 200, 200)
                        .build()
                // Passing the fragment rather than the activity makes the picker's result arrive
                // in this fragment's onActivityResult, where 101 selects the single-path branch.
                ISNav.getInstance().toCameraActivity(this@MineFragment, config, 101)
                // The dialog closes as soon as the picker starts, so returning from the camera
                // lands on the plain profile screen.
                dialog.dismiss()
            }
        })
        dialogWindow.findViewById<View>(R.id.to_photo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //选择相册设置
                val config: ISListConfig = ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(false)
                        /**是否记住上次选中记录  */
                        .rememberSelected(false)
                        // “确定”按钮背景色
                        .btnBgColor(Color.GRAY)
                        // “确定”按钮文字颜色
                        .btnTextColor(Color.BLACK)
                        // 状态栏颜色
                        .statusBarColor(Color.WHITE)
                        // 返回图标ResId
                        .backResId(R.drawable.main_back)
                        // 标题
                        .title("选择图片")
                        // 标题文字颜色
                        .titleColor(Color.BLACK)
                        // TitleBar背景色
                        .titleBgColor(Color.parseColor("#FFFFFF"))
                        //1:1比例，200px*200px
                        .cropSize(1, 1, 200, 200)
                        //是否需要剪裁，
                        .needCrop(true)
                        // 是否显示相机
                        .needCamera(false)
                        // 最大选择图片数量
                        .maxNum(1)
                        .build()
                // Code 100 matches the branch of onActivityResult that expects a string list,
                // which fits the list picker even with a single selection.
                ISNav.getInstance().toListActivity(this@MineFragment, config, 100)
                dialog.dismiss()
            }
        })
        // Cancel only dismisses the dialog; no picker starts and nothing is uploaded.
        dialogWindow.findViewById<View>(R.id.to_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
    }

}
