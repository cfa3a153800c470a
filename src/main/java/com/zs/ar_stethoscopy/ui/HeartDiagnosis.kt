/*
 * Shows a full-screen heart view rendered by Unity, styled with a dark-font status bar. On each
 * resume the shared Unity view is attached to heart_main_content and the Unity "Manager" object is
 * told to load the heart. A button opens a DrawDialog popup, and the back button hides the
 * container and closes the screen.
 */
package com.zs.ar_stethoscopy.ui

import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupCallback
import com.unity3d.player.UnityPlayer
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.ar.UnityPlayerManager
import com.zs.ar_stethoscopy.base.BaseActivity
import com.zs.ar_stethoscopy.dialog.DrawDialog
import kotlinx.android.synthetic.main.activity_heartdiagnosis.*

class HeartDiagnosis : BaseActivity() {
    private lateinit var mImmersionBar: ImmersionBar
    override fun layoutId(): Int=R.layout.activity_heartdiagnosis
    override fun initData() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .statusBarDarkFont(true, 0.2f)
            .init()
        open.setOnClickListener {
            XPopup.Builder(this).setPopupCallback(object : XPopupCallback {
                override fun onShow() {
                }

                override fun onDismiss() {
                }
            })

                .asCustom(
                    DrawDialog(this@HeartDiagnosis)
                ).show()
        }
        heart_back.setOnClickListener { heart_main_content.visibility=View.GONE;finish() }
    }

    // Runs on every return to the foreground, so the shared Unity view is re-attached here after
    // other screens may have taken it.
    override fun onResume() {
        super.onResume()
        UnityPlayerManager.getInstance().addUnityView(heart_main_content)
        // UnitySendMessage targets the scene object "Manager", calls its "LoadHeart" method and
        // passes the same string as the argument.
        UnityPlayer.UnitySendMessage("Manager", "LoadHeart", "LoadHeart")
    }

}
