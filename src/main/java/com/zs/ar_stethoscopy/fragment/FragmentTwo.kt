/*
 * Shows a page hosted by ErrorActivity in which five rows each open ErrorDetailsActivity with a
 * path, message and title taken from string arrays. The host activity's type, read once in
 * initView, picks which set of arrays is used, and the tapped row picks the index within that set.
 * A separate header row expands or collapses a content list, and isDownOne remembers which of the
 * two states is showing.
 */
package com.zs.ar_stethoscopy.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseFragment
import com.zs.ar_stethoscopy.ui.ErrorActivity
import com.zs.ar_stethoscopy.ui.ErrorDetailsActivity

class FragmentTwo : BaseFragment() {
    /**
     * Expanded state of fenlie_one_content; it stays null until initView sets it to false, so the
     * toggle's !! relies on initView having run first.
     */
    private var isDownOne:Boolean? = null
    /**
     * Copied from the host's type; values 1 to 5 select an array set.
     */
    private var mainType:Int = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_two
    }

    override fun initView() {
        isDownOne = false
        // Casts the host to ErrorActivity, so placing this fragment in any other activity throws
        // ClassCastException here.
        mainType = (activity as ErrorActivity).type
        requireView().findViewById<RelativeLayout>(R.id.fenlie_one_one).setOnClickListener { view: View? -> getData(1) }
        requireView().findViewById<RelativeLayout>(R.id.fenlie_one_two).setOnClickListener { view: View? -> getData(2) }
        requireView().findViewById<RelativeLayout>(R.id.fenlie_one_three).setOnClickListener { view: View? -> getData(3) }
        requireView().findViewById<RelativeLayout>(R.id.fenlie_one_four).setOnClickListener { view: View? -> getData(4) }
        // fenlie_one passes index 0 and the four sub-rows pass 1 to 4, so every array read in
        // getData needs at least five entries.
        requireView().findViewById<RelativeLayout>(R.id.fenlie_one).setOnClickListener { view: View? -> getData(0) }

        // Toggles the expanded state of the first category list
        requireView().findViewById<RelativeLayout>(R.id.feilie_two).setOnClickListener(View.OnClickListener {
            // True means the list is showing, so a tap hides it and sets the more_all icon; false
            // shows it and sets the down icon.
            if (isDownOne!!) {
                requireView().findViewById<LinearLayout>(R.id.fenlie_one_content).visibility = View.GONE

                requireView().findViewById<ImageView>(R.id.feilei_more_icon).setImageDrawable((activity as ErrorActivity).getResources().getDrawable(R.drawable.more_all))
                isDownOne = false
            } else {
                requireView().findViewById<LinearLayout>(R.id.fenlie_one_content).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.feilei_more_icon).setImageDrawable((activity as ErrorActivity).getResources().getDrawable(R.drawable.down))
                isDownOne = true
            }
        })
    }

    /**
     * Reads one index from three parallel arrays, e.g. mainType 3 with index 2 takes the third
     * entry of each erji url, message and title array.
     */
    private fun getData(index:Int) {
        val intent = Intent()
        // When mainType is outside 1..5 no branch matches and the details screen starts with no
        // extras.
        when (mainType) {

            1 -> {
                intent.putExtra("path",resources.getStringArray(R.array.zhudongmai_mUrl_Two_Url)[index])
                intent.putExtra("message",resources.getStringArray(R.array.zhudongmai_mMessage_Two)[index])
                intent.putExtra("title",resources.getStringArray(R.array.zhudongmai_mTitle_Two)[index])
            }
            2 -> {
                intent.putExtra("path",resources.getStringArray(R.array.feidongmai_mUrl_Two_Url)[index])
                intent.putExtra("message",resources.getStringArray(R.array.feidongmai_mMessage_Two)[index])
                intent.putExtra("title",resources.getStringArray(R.array.feidongmai_mTitle_Two)[index])
            }
            3 -> {
                intent.putExtra("path",resources.getStringArray(R.array.erji_mUrl_Two_Url)[index])
                intent.putExtra("message",resources.getStringArray(R.array.erji_mMessage_Two)[index])
                intent.putExtra("title",resources.getStringArray(R.array.erji_mTitle_Two)[index])
            }
            4-> {
                intent.putExtra("path",resources.getStringArray(R.array.sanjianban_mUrl_Two_Url)[index])
                intent.putExtra("message",resources.getStringArray(R.array.sanjianban_mMessage_Two)[index])
                intent.putExtra("title",resources.getStringArray(R.array.sanjianban_mTitle_Two)[index])
            }
            5->{
                intent.putExtra("path",resources.getStringArray(R.array.zhudongmaier_mUrl_Two_Url)[index])
                intent.putExtra("message",resources.getStringArray(R.array.zhudongmaier_mMessage_Two)[index])
                intent.putExtra("title",resources.getStringArray(R.array.zhudongmaier_mTitle_Two)[index])
            }
        }
        intent.setClass(activity, ErrorDetailsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Left empty; all setup is done in initView.
     */
    override fun lazyLoad() {
    }
}
