/*
 * Fragment hosted in ErrorActivity that lists two entries, za_one and za_two. Tapping one opens
 * ErrorDetailsActivity with a path, message and title taken from string arrays. The host's type,
 * read once in initView, selects which family of three arrays is used (1 to 5). The tapped entry
 * selects the index, 0 or 1, so every array in use needs at least two items.
 */
package com.zs.ar_stethoscopy.fragment

import android.content.Intent
import android.view.View
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseFragment
import com.zs.ar_stethoscopy.ui.ErrorActivity
import com.zs.ar_stethoscopy.ui.ErrorDetailsActivity
import kotlinx.android.synthetic.main.fragment_four.*

class FragmentFour : BaseFragment() {
    // Copied from the host at initView, so later changes to the host's type are not seen here.
    private var mainType = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_four
    }
    override fun initView() {
        // The cast assumes the host is ErrorActivity; any other host throws ClassCastException.
        mainType = (activity as ErrorActivity).type
        za_one.setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                val intent = Intent()
                // Worked case: with mainType 3, za_one sends erji_mUrl_Four_Url[0] as path,
                // erji_mMessage_Four[0] as message and erji_mTitle_Four[0] as title.
                when (mainType) {
                    1 -> {
                        intent.putExtra("path", resources.getStringArray(R.array.zhudongmai_mUrl_Four_Url)[0])
                        intent.putExtra("message", resources.getStringArray(R.array.zhudongmai_mMessage_Four)[0])
                        intent.putExtra("title", resources.getStringArray(R.array.zhudongmai_mTitle_Four)[0])
                    }
                    2 -> {
                        intent.putExtra("path", resources.getStringArray(R.array.feidongmai_mUrl_Four_Url)[0])
                        intent.putExtra("message", resources.getStringArray(R.array.feidongmai_mMessage_Four)[0])
                        intent.putExtra("title", resources.getStringArray(R.array.feidongmai_mTitle_Four)[0])
                    }
                    3 -> {
                        intent.putExtra("path", resources.getStringArray(R.array.erji_mUrl_Four_Url)[0])
                        intent.putExtra("message", resources.getStringArray(R.array.erji_mMessage_Four)[0])
                        intent.putExtra("title", resources.getStringArray(R.array.erji_mTitle_Four)[0])
                    }
                    4 -> {
                        intent.putExtra("path", resources.getStringArray(R.array.sanjianban_mUrl_Four_Url)[0])
                        intent.putExtra("message", resources.getStringArray(R.array.sanjianban_mMessage_Four)[0])
                        intent.putExtra("title", resources.getStringArray(R.array.sanjianban_mTitle_Four)[0])
                    }
                    5 -> {
                        intent.putExtra("path", resources.getStringArray(R.array.zhudongmaier_mUrl_Four_Url)[0])
                        intent.putExtra("message", resources.getStringArray(R.array.zhudongmaier_mMessage_Four)[0])
                        intent.putExtra("title", resources.getStringArray(R.array.zhudongmaier_mTitle_Four)[0])
                    }
                    else -> {
                    }
                }
                // For a type outside 1..5 the when adds nothing, so ErrorDetailsActivity still
                // starts but without path, message or title extras.
                intent.setClass(activity, ErrorDetailsActivity::class.java)
                startActivity(intent)
            }
        })
        // Mirrors the za_one handler but reads index 1 of the same arrays, so each array's second
        // item belongs to za_two.
        za_two.setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                val intent = Intent()
                // Each branch reads its three arrays from resources on every tap. Values at the
                // same index belong together, so the url, message and title arrays of one family
                // must stay in the same order.
                when (mainType) {
                    1 -> {
                        intent.putExtra("path", resources.getStringArray(R.array.zhudongmai_mUrl_Four_Url)[1])
                        intent.putExtra("message", resources.getStringArray(R.array.zhudongmai_mMessage_Four)[1])
                        intent.putExtra("title", resources.getStringArray(R.array.zhudongmai_mTitle_Four)[1])
                    }
                    2 -> {
                        intent.putExtra("path", resources.getStringArray(R.array.feidongmai_mUrl_Four_Url)[1])
                        intent.putExtra("message", resources.getStringArray(R.array.feidongmai_mMessage_Four)[1])
                        intent.putExtra("title", resources.getStringArray(R.array.feidongmai_mTitle_Four)[1])
                    }
                    3 -> {
                        intent.putExtra("path", resources.getStringArray(R.array.erji_mUrl_Four_Url)[1])
                        intent.putExtra("message", resources.getStringArray(R.array.erji_mMessage_Four)[1])
                        intent.putExtra("title", resources.getStringArray(R.array.erji_mTitle_Four)[1])
                    }
                    4 -> {
                        intent.putExtra("path", resources.getStringArray(R.array.sanjianban_mUrl_Four_Url)[1])
                        intent.putExtra("message", resources.getStringArray(R.array.sanjianban_mMessage_Four)[1])
                        intent.putExtra("title", resources.getStringArray(R.array.sanjianban_mTitle_Four)[1])
                    }
                    5 -> {
                        intent.putExtra("path", resources.getStringArray(R.array.zhudongmaier_mUrl_Four_Url)[1])
                        intent.putExtra("message", resources.getStringArray(R.array.zhudongmaier_mMessage_Four)[1])
                        intent.putExtra("title", resources.getStringArray(R.array.zhudongmaier_mTitle_Four)[1])
                    }
                    else -> {
                    }
                }
                // The fragment's activity serves as the context for the explicit target, and the
                // launch goes through the fragment itself.
                intent.setClass(activity, ErrorDetailsActivity::class.java)
                startActivity(intent)
            }
        })
    }
    // Nothing loads lazily here; all setup happens in initView.
    override fun lazyLoad() {
    }
}
