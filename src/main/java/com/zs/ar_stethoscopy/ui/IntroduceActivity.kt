/*
 * Shows one auscultation area on the Unity body-and-heart model, picked by the integer "type"
 * extra from 1 to 5. During initData the Unity view is attached to moxing and the whole model is
 * loaded. Then the area's own highlight message is sent to Unity and its title and description are
 * shown. Two buttons forward the same type to DetailsActivity or ErrorActivity.
 */
package com.zs.ar_stethoscopy.ui

import android.content.Intent
import com.gyf.immersionbar.ImmersionBar
import com.unity3d.player.UnityPlayer
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.ar.UnityPlayerManager
import com.zs.ar_stethoscopy.base.BaseActivity
import kotlinx.android.synthetic.main.activity_introduce.*

class IntroduceActivity : BaseActivity() {
    private lateinit var mImmersionBar: ImmersionBar

    private var type: Int =0
    // mTitles and mMessage are parallel arrays in the order of the when branches, so index type-1
    // gives matching entries.
    private val mTitles = arrayOf("主动脉瓣区", "肺动脉瓣区", "二尖瓣区", "三尖瓣区", "主动脉瓣第二听诊区")
    private val mMessage = arrayOf("位于胸骨右缘第二肋间","在胸骨左缘第二肋间","位于心尖搏动最强点，又称心尖区","在胸骨下端左缘，及胸骨左缘第四、五肋间。","在胸骨左缘第三肋间，又称Erb区")
    override fun layoutId(): Int=R.layout.activity_introduce

    override fun initData() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .statusBarDarkFont(true, 0.2f)
            .init()
        UnityPlayerManager.getInstance().addUnityView(moxing)
        // The model load is sent before the area message, so the area command reaches a scene that
        // has already been asked to build the model.
        UnityPlayer.UnitySendMessage("Manager", "LoadPeopleAndHeart", "LoadPeopleAndHeart")

        // With no extra the type is 0, which matches no branch, so no area message is sent to
        // Unity.
        type=intent.getIntExtra("type",0)
        when (type) {
            1-> {
                UnityPlayer.UnitySendMessage("Manager", "ZhuDongMai", "ZhuDongMai")
            }
            2-> {
                UnityPlayer.UnitySendMessage("Manager", "FeiDongMai", "FeiDongMai")
            }
            3-> {
                UnityPlayer.UnitySendMessage("Manager", "ErJianBan", "ErJianBan")
            }
            4-> {
                UnityPlayer.UnitySendMessage("Manager", "SanJianBan", "SanJianBan")
            }
            5-> {
                UnityPlayer.UnitySendMessage("Manager", "DiErTingZhenQu", "DiErTingZhenQu")
            }

        }
        // The lookup needs type in 1..5. For example, type 3 selects index 2 in both arrays, the
        // same area as the "ErJianBan" branch.
        content_mes.text=mMessage[type-1]
        intro_back.setOnClickListener { finish() }
        in_title.text=mTitles[type-1]
        // Both buttons pass the current type on, so the next screen opens on the same area.
        zhengchang.setOnClickListener{
            var intent= Intent()
            intent.putExtra("type",type)
            intent.setClass(this,DetailsActivity::class.java)
            startActivity(intent)
        }

        yichang.setOnClickListener{
            var intent= Intent()
            intent.putExtra("type",type)
            intent.setClass(this,ErrorActivity::class.java)
            startActivity(intent)
        }
    }
}
