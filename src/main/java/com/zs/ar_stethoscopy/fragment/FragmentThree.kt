/*
 * Builds a screen of collapsible sections whose rows each open a detail screen. Every header click
 * flips a boolean flag and shows or hides that section's content, swapping its arrow icon to
 * match. Every leaf row passes a fixed index to getData, which picks three string arrays by the
 * type read from the host activity. It then starts ErrorDetailsActivity with that index's "path",
 * "message" and "title" extras. initView must run before any click, because it sets the type that
 * getData reads.
 */
package com.zs.ar_stethoscopy.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseFragment
import com.zs.ar_stethoscopy.ui.ErrorActivity
import com.zs.ar_stethoscopy.ui.ErrorDetailsActivity

class FragmentThree : BaseFragment(){
    /**
     * One flag per collapsible section, true while its content is shown. Each header click changes
     * the flag and the visibility together, so the two stay in step only while nothing else
     * touches that visibility.
     */
    private var isDownOne = false
    private var isDownTwo = false
    private var isDownThree = false
    private var isDownFour = false
    private var isDownFive = false
    private var isDownSix = false
    /**
     * Copied from the host activity in initView and read by getData to choose the arrays. It is 0
     * before initView runs, and 0 matches no branch in getData.
     */
    private var mainType : Int = 0

    /**
     * Does nothing here; all setup happens in initView.
     */
    override fun lazyLoad() {

    }

    /**
     * Every id looked up in initView must exist in this layout, or findViewById returns null and
     * the chained setOnClickListener throws a NullPointerException.
     */
    override fun getLayoutId(): Int = R.layout.fragment_three

    /**
     * Fields outlive a recreated view, so the flags are reset to false here to match a new view,
     * where each section counts as collapsed.
     */
    override fun initView() {
        isDownOne = false
        isDownTwo = false
        isDownThree = false
        isDownFour = false
        isDownFive = false
        isDownSix = false
        // Throws ClassCastException unless the host is ErrorActivity. The type is read once, so a
        // later change in the activity is not seen until initView runs again.
        mainType = (activity as ErrorActivity).type

        // Trace: with isDownOne false, the first click shows ewai_one_content, sets the down icon
        // and makes the flag true. The second click hides the content, restores more_all and
        // clears the flag.
        requireView().findViewById<RelativeLayout>(R.id.ewai_one).setOnClickListener {
            if (isDownOne){
                requireView().findViewById<LinearLayout>(R.id.ewai_one_content).visibility = View.GONE
                val activity = activity as ErrorActivity
                // more_all marks a collapsed section and down an expanded one; every toggle below
                // uses the same pairing.
                requireView().findViewById<ImageView>(R.id.ewai_one_more_icon).setImageDrawable(activity.resources.getDrawable(R.drawable.more_all))
                isDownOne = false
            }else {
                requireView().findViewById<LinearLayout>(R.id.ewai_one_content).visibility = View.VISIBLE
                val activity = activity as ErrorActivity
                requireView().findViewById<ImageView>(R.id.ewai_one_more_icon).setImageDrawable(activity.resources.getDrawable(R.drawable.down))
                isDownOne = true
            }
        }

        // Same toggle as above for the second header, using isDownTwo and the ewai_two views.
        requireView().findViewById<RelativeLayout>(R.id.ewai_two).setOnClickListener {
            if (isDownTwo){
                requireView().findViewById<LinearLayout>(R.id.ewai_two_content).visibility = View.GONE
                val activity = activity as ErrorActivity
                requireView().findViewById<ImageView>(R.id.ewai_two_more_icon).setImageDrawable(activity.resources.getDrawable(R.drawable.more_all))
                isDownTwo = false
            }else {
                requireView().findViewById<LinearLayout>(R.id.ewai_two_content).visibility = View.VISIBLE
                val activity = activity as ErrorActivity
                requireView().findViewById<ImageView>(R.id.ewai_two_more_icon).setImageDrawable(activity.resources.getDrawable(R.drawable.down))
                isDownTwo = true
            }
        }

        // Same toggle for the third header, using isDownThree and the ewai_three views.
        requireView().findViewById<RelativeLayout>(R.id.ewai_three).setOnClickListener {
            if (isDownThree){
                requireView().findViewById<LinearLayout>(R.id.ewai_three_content).visibility = View.GONE
                val activity = activity as ErrorActivity
                requireView().findViewById<ImageView>(R.id.ewai_three_more_icon).setImageDrawable(activity.resources.getDrawable(R.drawable.more_all))
                isDownThree = false
            }else {
                requireView().findViewById<LinearLayout>(R.id.ewai_three_content).visibility = View.VISIBLE
                val activity = activity as ErrorActivity
                requireView().findViewById<ImageView>(R.id.ewai_three_more_icon).setImageDrawable(activity.resources.getDrawable(R.drawable.down))
                isDownThree = true
            }
        }

        // Nested header: isDownFour pairs with the ewai_one_one header, content and icon.
        requireView().findViewById<RelativeLayout>(R.id.ewai_one_one).setOnClickListener {
            if (isDownFour){
                requireView().findViewById<LinearLayout>(R.id.ewai_one_one_content).visibility = View.GONE
                val activity = activity as ErrorActivity
                requireView().findViewById<ImageView>(R.id.ewai_one_one_more_icon).setImageDrawable(activity.resources.getDrawable(R.drawable.more_all))
                isDownFour = false
            }else {
                requireView().findViewById<LinearLayout>(R.id.ewai_one_one_content).visibility = View.VISIBLE
                val activity = activity as ErrorActivity
                requireView().findViewById<ImageView>(R.id.ewai_one_one_more_icon).setImageDrawable(activity.resources.getDrawable(R.drawable.down))
                isDownFour = true
            }
        }

        // Nested header: isDownFive pairs with the ewai_one_two header, content and icon.
        requireView().findViewById<RelativeLayout>(R.id.ewai_one_two).setOnClickListener {
            if (isDownFive){
                requireView().findViewById<LinearLayout>(R.id.ewai_one_two_content).visibility = View.GONE
                val activity = activity as ErrorActivity
                requireView().findViewById<ImageView>(R.id.ewai_one_two_more_icon).setImageDrawable(activity.resources.getDrawable(R.drawable.more_all))
                isDownFive = false
            }else {
                requireView().findViewById<LinearLayout>(R.id.ewai_one_two_content).visibility = View.VISIBLE
                val activity = activity as ErrorActivity
                requireView().findViewById<ImageView>(R.id.ewai_one_two_more_icon).setImageDrawable(activity.resources.getDrawable(R.drawable.down))
                isDownFive = true
            }
        }

        // The ewai_three_two header toggles the ewai_one_three content and icon, and isDownSix
        // tracks that state.
        requireView().findViewById<RelativeLayout>(R.id.ewai_three_two).setOnClickListener {
            if (isDownSix){
                requireView().findViewById<LinearLayout>(R.id.ewai_one_three_content).visibility = View.GONE
                val activity = activity as ErrorActivity
                requireView().findViewById<ImageView>(R.id.ewai_one_three_more_icon).setImageDrawable(activity.resources.getDrawable(R.drawable.more_all))
                isDownSix = false
            }else {
                requireView().findViewById<LinearLayout>(R.id.ewai_one_three_content).visibility = View.VISIBLE
                val activity = activity as ErrorActivity
                requireView().findViewById<ImageView>(R.id.ewai_one_three_more_icon).setImageDrawable(activity.resources.getDrawable(R.drawable.down))
                isDownSix = true
            }
        }

        // Each row sends a fixed index, and getData reads the same position from the path, message
        // and title arrays. Rows and indices are matched by hand here, not derived from the
        // layout.
        requireView().findViewById<RelativeLayout>(R.id.ewai_one_one_one).setOnClickListener {
            getData(0)
        }
        requireView().findViewById<RelativeLayout>(R.id.ewai_one_one_two).setOnClickListener {
            getData(1)
        }
        requireView().findViewById<RelativeLayout>(R.id.ewai_one_one_three).setOnClickListener {
            getData(2)
        }
        // Trace: with mainType 2, tapping this row sends index 4, so all three extras come from
        // entry 4 of the feidongmai arrays.
        requireView().findViewById<RelativeLayout>(R.id.ewai_one_three).setOnClickListener {
            getData(4)
        }
        requireView().findViewById<RelativeLayout>(R.id.ewai_one_four).setOnClickListener {
            getData(5)
        }
        requireView().findViewById<RelativeLayout>(R.id.ewai_one_two_one).setOnClickListener {
            getData(6)
        }
        requireView().findViewById<RelativeLayout>(R.id.ewai_two_one).setOnClickListener {
            getData(7)
        }
        requireView().findViewById<RelativeLayout>(R.id.ewai_two_two).setOnClickListener {
            getData(8)
        }
        requireView().findViewById<RelativeLayout>(R.id.ewai_three_one).setOnClickListener {
            getData(9)
        }
        requireView().findViewById<RelativeLayout>(R.id.ewai_one_three_one).setOnClickListener {
            getData(10)
        }
        requireView().findViewById<RelativeLayout>(R.id.ewai_one_three_two).setOnClickListener {
            getData(11)
        }

    }

    /**
     * Silences the lint check that flags the resources!! calls below.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun getData(int : Int){
        // Starts empty; the branch below fills the extras, and the target class is set just before
        // launch.
        val intent = Intent()
        // The index must exist in all three arrays of the chosen type, and entries at the same
        // index are read together as one item's path, message and title. The listeners above
        // pass indices up to 11, so each array needs at least twelve entries, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        when(mainType){
            1 -> {
                // resources!! throws a NullPointerException if the fragment is not attached. Each
                // line loads its whole array again only to read one entry.
                intent.putExtra("path", resources!!.getStringArray(R.array.zhudongmai_mUrl_Three_Url)[int])
                intent.putExtra("message", resources!!.getStringArray(R.array.zhudongmai_mMessage_Three)[int])
                intent.putExtra("title", resources!!.getStringArray(R.array.zhudongmai_mTitle_Three)[int])
            }
            2 -> {
                intent.putExtra("path", resources!!.getStringArray(R.array.feidongmai_mUrl_Three_Url)[int])
                intent.putExtra("message", resources!!.getStringArray(R.array.feidongmai_mMessage_Three)[int])
                intent.putExtra("title", resources!!.getStringArray(R.array.feidongmai_mTitle_Three)[int])
            }
            3 -> {
                intent.putExtra("path", resources!!.getStringArray(R.array.erji_mUrl_Three_Url)[int])
                intent.putExtra("message", resources!!.getStringArray(R.array.erji_mMessage_Three)[int])
                intent.putExtra("title", resources!!.getStringArray(R.array.erji_mTitle_Three)[int])
            }
            4 -> {
                intent.putExtra("path", resources!!.getStringArray(R.array.sanjianban_mUrl_Three_Url)[int])
                intent.putExtra("message", resources!!.getStringArray(R.array.sanjianban_mMessage_Three)[int])
                intent.putExtra("title", resources!!.getStringArray(R.array.sanjianban_mTitle_Three)[int])
            }
            5 -> {
                intent.putExtra("path", resources!!.getStringArray(R.array.zhudongmaier_mUrl_Three_Url)[int])
                intent.putExtra("message", resources!!.getStringArray(R.array.zhudongmaier_mMessage_Three)[int])
                intent.putExtra("title", resources!!.getStringArray(R.array.zhudongmaier_mTitle_Three)[int])
            }
        }
        // For a mainType outside 1 to 5, no extras are added and ErrorDetailsActivity still
        // starts. requireActivity throws an IllegalStateException if the fragment has been
        // detached.
        intent.setClass(requireActivity(), ErrorDetailsActivity::class.java)
        startActivity(intent)
    }

}
