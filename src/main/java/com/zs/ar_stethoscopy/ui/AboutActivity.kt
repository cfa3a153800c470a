/*
 * Shows the about screen from R.layout.activity_about, and tapping its back image just calls
 * finish() to leave.
 */
package com.zs.ar_stethoscopy.ui

import android.widget.ImageView
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseActivity

/**
 * 描述:关于app
 */
class AboutActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_about
    override fun initData() = findViewById<ImageView>(R.id.about_back).setOnClickListener{finish()}
}
