/*
 * Base class for the app's activities. onCreate inflates the subclass layout, registers the
 * activity with AppManager and marks it current, runs the subclass setup, and then applies
 * immersive status-bar styling. Pause, resume, configuration changes and focus changes are each
 * forwarded to the shared UnityPlayerManager instance.
 */
package com.zs.ar_stethoscopy.base

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.zs.ar_stethoscopy.ar.UnityPlayerManager
import com.zs.ar_stethoscopy.utils.AppManager

abstract class BaseActivity : AppCompatActivity() {
    //    访问沉浸栏
    private lateinit var mImmersionBar: ImmersionBar
    //设置布局
    abstract fun layoutId(): Int
    abstract  fun initData()
    /**
     * setContentView must come before initData so that subclass setup can reach the views of
     * layoutId(). The activity is registered and marked current before initData runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        AppManager.getAppManager().addActivity(this)
        AppManager.setCurrActivity(this)
        initData()
        //        沉浸式
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.fitsSystemWindows(true)
            .keyboardEnable(true) //解决软键盘与底部输入框冲突问题
            .statusBarDarkFont(true, 0.2f) //状态栏字体是深色，不写默认为亮色
            .init()
    }
    /**
     * Every activity built on this class pauses and resumes the single Unity player together with
     * its own lifecycle.
     */
    override fun onPause() {
        super.onPause()
        UnityPlayerManager.getInstance().pause()
    }
    override fun onResume() {
        super.onResume()
        UnityPlayerManager.getInstance().resume()
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        UnityPlayerManager.getInstance().configurationChanged(newConfig)
    }
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        UnityPlayerManager.getInstance().windowFocusChanged(hasFocus)
    }

}
