/*
 * Hosts the app's three bottom tabs, swaps fragments into the vp container, checks the server for
 * a newer question file on start, and handles a double back press to exit. initData picks up
 * restored fragments, builds the tab bar, selects tab 0 and starts the question check. Every tab
 * change, from the bar or from code, goes through switchFragment, which hides all created
 * fragments in one transaction and then shows or adds the chosen one. The question file is
 * downloaded on a separate thread and cached in shared preferences, with its name kept under
 * "pathName". On exit, a logged-in user's session span is posted before all activities finish.
 */
package com.zs.ar_stethoscopy

import android.util.Log
import android.view.KeyEvent
import androidx.fragment.app.FragmentTransaction
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.heima.easysp.SharedPreferencesUtils
import com.zs.ar_stethoscopy.base.BaseActivity
import com.zs.ar_stethoscopy.api.UrlConstant
import com.zs.ar_stethoscopy.fragment.AnswerFragment
import com.zs.ar_stethoscopy.fragment.MainFragment
import com.zs.ar_stethoscopy.fragment.MineFragment
import com.zs.ar_stethoscopy.model.TabEntity
import com.zs.ar_stethoscopy.model.UserCenter
import com.zs.ar_stethoscopy.model.resp.QuestionFile
import com.zs.ar_stethoscopy.net.MsgResp
import com.zs.ar_stethoscopy.net.PageReq
import com.zs.ar_stethoscopy.net.RetrofitUtils
import com.zs.ar_stethoscopy.utils.AppManager
import com.zs.ar_stethoscopy.utils.FileUtil
import com.zs.ar_stethoscopy.utils.StringUtil
import com.zs.ar_stethoscopy.utils.UiUtil
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_main.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : BaseActivity() {
    private var mainFragment: MainFragment? = null
    private var mMineFragment: MineFragment? = null
    private var mAnswerFragment: AnswerFragment? = null
    /**
     * initTab reads the titles, selected icons and unselected icons in parallel by index, so the
     * three arrays must keep the same length and order.
     */
    private val mTitles = arrayOf("首页", "测试", "我的")
    private val mIconUnSelectIds = intArrayOf(R.drawable.main_false,R.drawable.test_false, R.drawable.mine_false)
    private val mIconSelectIds = intArrayOf(R.drawable.main_true,R.drawable.test_true, R.drawable.mine_true)
    private val mTabEntities = ArrayList<CustomTabEntity?>()
    private var mIndex = 0

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
        // After a recreation the fragment manager has already restored the tabs under their tags.
        mainFragment = supportFragmentManager.findFragmentByTag("home") as MainFragment?
        mAnswerFragment = supportFragmentManager.findFragmentByTag("discovery") as AnswerFragment?
        mMineFragment = supportFragmentManager.findFragmentByTag("hot") as MineFragment?
        initTab()
        switchFragment(0)
        // The request is asynchronous, so the home tab is shown without waiting for it.
        updateQuestion()
    }

    private fun updateQuestion() {
        //测试题库
        val req = PageReq()
        req.type = "人工组题"
        val call: Call<QuestionFile> = RetrofitUtils().requestServer.getFile(RetrofitUtils.getRequestBody(req))
        call.enqueue(object : Callback<QuestionFile> {
            override fun onResponse(call: Call<QuestionFile>, response: Response<QuestionFile>) {
                //更新信息
                val msgModel = response.body()
                // A null body, attachment or field leaves these null, and a null path or name
                // blocks any download below.
                val path = msgModel?.body?.testQuestionAttachmentfile?.filePath
                val name =  msgModel?.body?.testQuestionAttachmentfile?.fileName
                //判断该题目是否已经保存了，如果没有保存则去下载
                if (StringUtil.isNotEmpty(SharedPreferencesUtils.init(this@MainActivity).getString("pathName"))) {
                    val fileName = msgModel?.body?.testQuestionAttachmentfile?.fileName
                    if (fileName.equals(SharedPreferencesUtils.init(this@MainActivity).getString("pathName"), ignoreCase = false)) {
                        //如果路径一样，则不用更新了
                    } else {
                        //否则去保存
                        if(path!=null && name!=null){
                            downLoad(path,name)
                        }
                    }
                } else {
                    //否则去保存
                    if(path!=null && name!=null){
                        downLoad(path,name)
                    }
                }
            }

            override fun onFailure(call: Call<QuestionFile>, throwable: Throwable) {
                Log.e("tag", "throwable:$throwable")
            }
        })
    }

    private fun downLoad(path: String?, name: String?) {
        val mRunnable1: Runnable = object : Runnable {
            override fun run() {
                // This runs on a new thread rather than the main thread. The text is stored under
                // "ti" before "pathName" is updated, so if the fetch throws, the thread ends with
                // the old name still stored and the next launch tries again.
                SharedPreferencesUtils.init(this@MainActivity).put("ti", FileUtil.downloadText(UrlConstant.DOWNLOAD_URL + path))
                SharedPreferencesUtils.init(this@MainActivity).putString("pathName", name)
            }
        }
        Thread(mRunnable1).start()
    }

    private fun initTab() {
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }

        // The tab bar is built once, and calling initTab again would append duplicate entries to
        // mTabEntities.
        tab_layout!!.setTabData(mTabEntities)

        tab_layout!!.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchFragment(position)
            }

            override fun onTabReselect(position: Int) {}
        })
    }

    /**
     * Hides every existing fragment, then shows the chosen one. Each fragment is created and added
     * under its tag only on first selection, unless it was restored under that tag.
     */
    private fun switchFragment(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        if (position == 0) {
            // When the field is set, the show call inside the condition re-shows the fragment that
            // hideFragments just hid. A null field leads to creating a new instance and adding it
            // under its tag.
            if (mainFragment == null || transaction.show(mainFragment!!) == null) {
                mainFragment = MainFragment.getInstance()
                transaction.add(R.id.vp, mainFragment!!, "home")
            }
        } else if (position == 1) {
            if (mAnswerFragment == null || transaction.show(mAnswerFragment!!) == null) {
                mAnswerFragment = AnswerFragment.getInstance()
                transaction.add(R.id.vp, mAnswerFragment!!, "discovery")
            }
        } else if (position == 2) {
            if (mMineFragment == null || transaction.show(mMineFragment!!) == null) {
                mMineFragment = MineFragment.getInstance()
                transaction.add(R.id.vp, mMineFragment!!, "hot")
            }
        }
        mIndex = position
        // This keeps the tab highlight in step when the switch comes from code, such as the
        // initial switch to tab 0.
        tab_layout!!.currentTab = mIndex
        // The commit does not throw even if state was already saved, but in that case the change
        // may be lost on recreation.
        transaction.commitAllowingStateLoss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Two presses within 2000 ms exit. A press at 10000 ms with exitTime 0 gives 10000 >
            // 2000, so it only records the time and shows a toast. A second press at 11500 ms
            // gives 1500, which takes the exit branch.
            if (System.currentTimeMillis() - exitTime > 2000) {
                exitTime = System.currentTimeMillis()
                UiUtil.showToast(this, "再按一次退出程序")
                return true
            } else {
                val isLogin = SharedPreferencesUtils.init(MyApplication.Companion.context()).getBoolean("login")
                // For a logged-in user, activities are finished from the sendTime callback rather
                // than here, while the super call still handles the back key.
                if (isLogin) {
                    sendTime()
                } else {
                    AppManager.getAppManager().finishAllActivity()
                }
                return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun sendTime() {
        val req = PageReq()
        val userInfo = UserCenter.getInstance()
        req.setUid(userInfo.getUserId().toDouble())
        // The start time is the value MyApplication stores at process start, and the end time is
        // the current moment.
        req.setStartDate(SharedPreferencesUtils.init(MyApplication.Companion.context()).getString("time"))
        req.setEndDate(endTime)
        val call: Call<MsgResp> = RetrofitUtils().requestServer.loginOutForAndroid(RetrofitUtils.getRequestBody(req))
        call.enqueue(object : Callback<MsgResp> {
            override fun onResponse(call: Call<MsgResp>, response: Response<MsgResp>) {
                //更新信息
                val msgModel: MsgResp? = response.body()
                Log.e("上传时长tag", Gson().toJson(msgModel))
                if (msgModel != null) {
                    // Activities finish on result id 1000 or on failure. Any other id or a null
                    // body leaves them open.
                    if (msgModel.getResult().getId() == 1000) {
                        AppManager.getAppManager().finishAllActivity()
                    }
                }
            }

            override fun onFailure(call: Call<MsgResp>, throwable: Throwable) {
                Log.e("tag", "throwable:$throwable")
                AppManager.getAppManager().finishAllActivity()
            }
        })
    }

    private val endTime: String
        get() {
            // The format is year-month-day, a hyphen, then 24-hour time, the same pattern
            // MyApplication uses for the stored start time.
            val formatter = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss")
            val curDate = Date(System.currentTimeMillis()) // 获取当前时间
            val time: String = formatter.format(curDate)
            return time
        }
    private var exitTime: Long = 0
    /**
     * Only fragments already created are hidden, and null fields are skipped.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (null != mainFragment) {
            transaction.hide(mainFragment!!)
        }
        if (null != mAnswerFragment) {
            transaction.hide(mAnswerFragment!!)
        }
        if (null != mMineFragment) {
            transaction.hide(mMineFragment!!)
        }
    }
}
