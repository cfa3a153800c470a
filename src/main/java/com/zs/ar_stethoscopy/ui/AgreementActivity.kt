/*
 * Shows the user agreement screen from R.layout.activity_agreement, and tapping its back image
 * only calls finish() to close it.
 */
package com.zs.ar_stethoscopy.ui

import android.widget.ImageView
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseActivity

/**
 * 描述:用户协议
 */
class AgreementActivity : BaseActivity() {
    override fun initData() = findViewById<ImageView>(R.id.agreement_back).setOnClickListener{finish()}
    override fun layoutId(): Int = R.layout.activity_agreement
}
