/*
 * Shows a screen of two collapsible groups of rows plus two standalone rows, where each row opens
 * ErrorDetailsActivity with a path, message and title taken from string-array resources. The host
 * ErrorActivity supplies a type code, read once when the views are set up. That code picks which
 * family of three parallel arrays (URL, message, title) is read. Each row reads one fixed index of
 * those arrays. Two header rows show or hide their group's content and swap an arrow icon, with
 * expanded state kept in two flags.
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

class FragmentOne : BaseFragment() {
    /**
     * Expanded state of the first group. It is nullable but set to false in initView before any
     * listener exists, so the !! reads in the click handlers never see null.
     */
    private var isDownOne: Boolean? = null
    /**
     * Expanded state of the second group, with the same null handling as isDownOne.
     */
    private var isDownTwo: Boolean? = null
    /**
     * Copy of the host activity's type, taken once in initView. Later changes to
     * ErrorActivity.type are not seen by listeners already built. Only 0x01 through 0x05 match a
     * branch in the row handlers.
     */
    private var mainType: Int = 0
    /**
     * Every view looked up in initView must exist in this layout. Each findViewById result gets
     * setOnClickListener called on it directly, so a missing id fails at setup rather than on
     * click.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_one
    }

    /**
     * Order matters here: the flags and mainType are assigned before any listener is registered,
     * so every handler sees initialized values. All wiring happens in this one method, and no
     * listener is removed or replaced afterwards.
     */
    override fun initView() {
        isDownOne = false
        isDownTwo = false
        // The host must be an ErrorActivity, or this cast throws ClassCastException. The toggle
        // handlers make the same cast again to reach its resources.
        mainType = (activity as ErrorActivity).type
        //展开或收起第一组列表
        view!!.findViewById<RelativeLayout>(R.id.xinyin_one).setOnClickListener(object :View.OnClickListener{
            // Header of the first group. Each click flips isDownOne and makes the content and icon
            // match the new state. Because the flag starts false, the first click always shows the
            // content, whatever visibility the layout declares for it.
            override fun onClick(it: View) {
                // Expanded: hide the content with GONE, so it takes no space, and show the
                // more_all icon. Collapsed: make it VISIBLE and show the down icon. The flag is
                // updated last in each branch.
                if(isDownOne!!){
                    view!!.findViewById<LinearLayout>(R.id.xinyin_one_content).visibility=View.GONE
                    view!!.findViewById<ImageView>(R.id.fragment_one_icon).setImageDrawable((activity as ErrorActivity).resources.getDrawable(R.drawable.more_all))
                    isDownOne=false
                }else{
                    view!!.findViewById<LinearLayout>(R.id.xinyin_one_content).visibility=View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.fragment_one_icon).setImageDrawable((activity as ErrorActivity).resources.getDrawable(R.drawable.down))
                    isDownOne=true
                }
            }

        })
        // First row, index 0. Example: with mainType 0x03, this sends element 0 of
        // erji_mUrl_One_Url as "path", of erji_mMessage_One as "message" and of erji_mTitle_One as
        // "title".
        view!!.findViewById<RelativeLayout>(R.id.xinyin_one_one).setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View) {
                var intent= Intent();
              // Only the family of arrays is chosen by type; the index is fixed per row. For a
              // value outside 0x01–0x05 no branch runs, so no extras are added, and the details
              // screen is still started below.
              when(mainType){
                  0x01->{
                      // The three arrays of a family are read at the same index, so their entries
                      // must stay aligned. Entry i of the URL, message and title arrays describe
                      // the same item.
                      intent.putExtra("path",resources.getStringArray(R.array.zhudongmai_mUrl_One_Url)[0])
                      intent.putExtra("message",resources.getStringArray(R.array.zhudongmai_mMessage_One)[0])
                      intent.putExtra("title",resources.getStringArray(R.array.zhudongmai_mTitle_One)[0])
                  }
                  0x02->{
                      intent.putExtra("path",resources.getStringArray(R.array.feidongmai_mUrl_One_Url)[0])
                      intent.putExtra("message",resources.getStringArray(R.array.feidongmai_mMessage_One)[0])
                      intent.putExtra("title",resources.getStringArray(R.array.feidongmai_mTitle_One)[0])
                  }
                  0x03->{
                      intent.putExtra("path",resources.getStringArray(R.array.erji_mUrl_One_Url)[0])
                      intent.putExtra("message",resources.getStringArray(R.array.erji_mMessage_One)[0])
                      intent.putExtra("title",resources.getStringArray(R.array.erji_mTitle_One)[0])
                  }
                  0x04->{
                      intent.putExtra("path",resources.getStringArray(R.array.sanjianban_mUrl_One_Url)[0])
                      intent.putExtra("message",resources.getStringArray(R.array.sanjianban_mMessage_One)[0])
                      intent.putExtra("title",resources.getStringArray(R.array.sanjianban_mTitle_One)[0])
                  }
                  0x05->{
                      intent.putExtra("path",resources.getStringArray(R.array.zhudongmaier_mUrl_One_Url)[0])
                      intent.putExtra("message",resources.getStringArray(R.array.zhudongmaier_mMessage_One)[0])
                      intent.putExtra("title",resources.getStringArray(R.array.zhudongmaier_mTitle_One)[0])
                  }

              }
                // An explicit component is set, so only ErrorDetailsActivity can receive this
                // intent. It reads the extras under the keys "path", "message" and "title".
                intent.setClass(activity,ErrorDetailsActivity::class.java)
                startActivity(intent)
            }

        })
        // Second row of the first group. It does the same as the first row, but at index 1 of
        // whichever family mainType selects.
        view!!.findViewById<RelativeLayout>(R.id.xinyin_one_two).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(it: View) {
                var intent= Intent();
                when(mainType){
                    0x01->{
                        intent.putExtra("path",resources.getStringArray(R.array.zhudongmai_mUrl_One_Url)[1])
                        intent.putExtra("message",resources.getStringArray(R.array.zhudongmai_mMessage_One)[1])
                        intent.putExtra("title",resources.getStringArray(R.array.zhudongmai_mTitle_One)[1])
                    }
                    0x02->{
                        intent.putExtra("path",resources.getStringArray(R.array.feidongmai_mUrl_One_Url)[1])
                        intent.putExtra("message",resources.getStringArray(R.array.feidongmai_mMessage_One)[1])
                        intent.putExtra("title",resources.getStringArray(R.array.feidongmai_mTitle_One)[1])
                    }
                    0x03->{
                        intent.putExtra("path",resources.getStringArray(R.array.erji_mUrl_One_Url)[1])
                        intent.putExtra("message",resources.getStringArray(R.array.erji_mMessage_One)[1])
                        intent.putExtra("title",resources.getStringArray(R.array.erji_mTitle_One)[1])
                    }
                    0x04->{
                        intent.putExtra("path",resources.getStringArray(R.array.sanjianban_mUrl_One_Url)[1])
                        intent.putExtra("message",resources.getStringArray(R.array.sanjianban_mMessage_One)[1])
                        intent.putExtra("title",resources.getStringArray(R.array.sanjianban_mTitle_One)[1])
                    }
                    0x05->{
                        intent.putExtra("path",resources.getStringArray(R.array.zhudongmaier_mUrl_One_Url)[1])
                        intent.putExtra("message",resources.getStringArray(R.array.zhudongmaier_mMessage_One)[1])
                        intent.putExtra("title",resources.getStringArray(R.array.zhudongmaier_mTitle_One)[1])
                    }

                }
                intent.setClass(activity,ErrorDetailsActivity::class.java)
                startActivity(intent)
            }

        })
        // Third row of the first group, at index 2. Adding a row at a new position means adding a
        // matching element to all fifteen arrays used here.
        view!!.findViewById<RelativeLayout>(R.id.xinyin_one_three).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(it: View) {
                var intent= Intent();
                when(mainType){
                    0x01->{
                        intent.putExtra("path",resources.getStringArray(R.array.zhudongmai_mUrl_One_Url)[2])
                        intent.putExtra("message",resources.getStringArray(R.array.zhudongmai_mMessage_One)[2])
                        intent.putExtra("title",resources.getStringArray(R.array.zhudongmai_mTitle_One)[2])
                    }
                    0x02->{
                        intent.putExtra("path",resources.getStringArray(R.array.feidongmai_mUrl_One_Url)[2])
                        intent.putExtra("message",resources.getStringArray(R.array.feidongmai_mMessage_One)[2])
                        intent.putExtra("title",resources.getStringArray(R.array.feidongmai_mTitle_One)[2])
                    }
                    0x03->{
                        intent.putExtra("path",resources.getStringArray(R.array.erji_mUrl_One_Url)[2])
                        intent.putExtra("message",resources.getStringArray(R.array.erji_mMessage_One)[2])
                        intent.putExtra("title",resources.getStringArray(R.array.erji_mTitle_One)[2])
                    }
                    0x04->{
                        intent.putExtra("path",resources.getStringArray(R.array.sanjianban_mUrl_One_Url)[2])
                        intent.putExtra("message",resources.getStringArray(R.array.sanjianban_mMessage_One)[2])
                        intent.putExtra("title",resources.getStringArray(R.array.sanjianban_mTitle_One)[2])
                    }
                    0x05->{
                        intent.putExtra("path",resources.getStringArray(R.array.zhudongmaier_mUrl_One_Url)[2])
                        intent.putExtra("message",resources.getStringArray(R.array.zhudongmaier_mMessage_One)[2])
                        intent.putExtra("title",resources.getStringArray(R.array.zhudongmaier_mTitle_One)[2])
                    }

                }
                intent.setClass(activity,ErrorDetailsActivity::class.java)
                startActivity(intent)
            }

        })


        // Continues the index sequence at 3: the second group's rows share the same arrays as the
        // first group and are not a separate set. Example: with mainType 0x01 this reads element 3
        // of the three zhudongmai arrays.
        view!!.findViewById<RelativeLayout>(R.id.xinyin_two_one).setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View) {
                var intent= Intent();
                when(mainType){
                    0x01->{
                        intent.putExtra("path",resources.getStringArray(R.array.zhudongmai_mUrl_One_Url)[3])
                        intent.putExtra("message",resources.getStringArray(R.array.zhudongmai_mMessage_One)[3])
                        intent.putExtra("title",resources.getStringArray(R.array.zhudongmai_mTitle_One)[3])
                    }
                    0x02->{
                        intent.putExtra("path",resources.getStringArray(R.array.feidongmai_mUrl_One_Url)[3])
                        intent.putExtra("message",resources.getStringArray(R.array.feidongmai_mMessage_One)[3])
                        intent.putExtra("title",resources.getStringArray(R.array.feidongmai_mTitle_One)[3])
                    }
                    0x03->{
                        intent.putExtra("path",resources.getStringArray(R.array.erji_mUrl_One_Url)[3])
                        intent.putExtra("message",resources.getStringArray(R.array.erji_mMessage_One)[3])
                        intent.putExtra("title",resources.getStringArray(R.array.erji_mTitle_One)[3])
                    }
                    0x04->{
                        intent.putExtra("path",resources.getStringArray(R.array.sanjianban_mUrl_One_Url)[3])
                        intent.putExtra("message",resources.getStringArray(R.array.sanjianban_mMessage_One)[3])
                        intent.putExtra("title",resources.getStringArray(R.array.sanjianban_mTitle_One)[3])
                    }
                    0x05->{
                        intent.putExtra("path",resources.getStringArray(R.array.zhudongmaier_mUrl_One_Url)[3])
                        intent.putExtra("message",resources.getStringArray(R.array.zhudongmaier_mMessage_One)[3])
                        intent.putExtra("title",resources.getStringArray(R.array.zhudongmaier_mTitle_One)[3])
                    }

                }
                intent.setClass(activity,ErrorDetailsActivity::class.java)
                startActivity(intent)
            }

        })
        // Index 4 of the selected arrays, read in the same way as the other row handlers.
        view!!.findViewById<RelativeLayout>(R.id.xinyin_two_two).setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View) {
                var intent= Intent();
                when(mainType){
                    0x01->{
                        intent.putExtra("path",resources.getStringArray(R.array.zhudongmai_mUrl_One_Url)[4])
                        intent.putExtra("message",resources.getStringArray(R.array.zhudongmai_mMessage_One)[4])
                        intent.putExtra("title",resources.getStringArray(R.array.zhudongmai_mTitle_One)[4])
                    }
                    0x02->{
                        intent.putExtra("path",resources.getStringArray(R.array.feidongmai_mUrl_One_Url)[4])
                        intent.putExtra("message",resources.getStringArray(R.array.feidongmai_mMessage_One)[4])
                        intent.putExtra("title",resources.getStringArray(R.array.feidongmai_mTitle_One)[4])
                    }
                    0x03->{
                        intent.putExtra("path",resources.getStringArray(R.array.erji_mUrl_One_Url)[4])
                        intent.putExtra("message",resources.getStringArray(R.array.erji_mMessage_One)[4])
                        intent.putExtra("title",resources.getStringArray(R.array.erji_mTitle_One)[4])
                    }
                    0x04->{
                        intent.putExtra("path",resources.getStringArray(R.array.sanjianban_mUrl_One_Url)[4])
                        intent.putExtra("message",resources.getStringArray(R.array.sanjianban_mMessage_One)[4])
                        intent.putExtra("title",resources.getStringArray(R.array.sanjianban_mTitle_One)[4])
                    }
                    0x05->{
                        intent.putExtra("path",resources.getStringArray(R.array.zhudongmaier_mUrl_One_Url)[4])
                        intent.putExtra("message",resources.getStringArray(R.array.zhudongmaier_mMessage_One)[4])
                        intent.putExtra("title",resources.getStringArray(R.array.zhudongmaier_mTitle_One)[4])
                    }

                }
                intent.setClass(activity,ErrorDetailsActivity::class.java)
                startActivity(intent)
            }

        })

        //展开或收起第二组列表
        view!!.findViewById<RelativeLayout>(R.id.xinyin_two).setOnClickListener(object :View.OnClickListener{
            // Header of the second group. It works exactly like the first header, but uses
            // isDownTwo, xinyin_two_content and fragment_two_icon. The two groups expand and
            // collapse independently.
            override fun onClick(it: View) {
                // Same two-way flip as the first group: hide the content with the more_all icon,
                // or show it with the down icon, then store the new state.
                if (isDownTwo!!){
                    view!!.findViewById<LinearLayout>(R.id.xinyin_two_content).visibility=View.GONE
                    view!!.findViewById<ImageView>(R.id.fragment_two_icon).setImageDrawable((activity as ErrorActivity).resources.getDrawable(R.drawable.more_all))
                    isDownTwo=false;
                }else{
                    view!!.findViewById<LinearLayout>(R.id.xinyin_two_content).visibility=View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.fragment_two_icon).setImageDrawable((activity as ErrorActivity).resources.getDrawable(R.drawable.down))
                    isDownTwo=true;
                }
            }

        })
        // A standalone row with no expand toggle, reading index 5 of the selected arrays.
        view!!.findViewById<RelativeLayout>(R.id.xinyin_three).setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View) {
                var intent= Intent();
                when(mainType){
                    0x01->{
                        intent.putExtra("path",resources.getStringArray(R.array.zhudongmai_mUrl_One_Url)[5])
                        intent.putExtra("message",resources.getStringArray(R.array.zhudongmai_mMessage_One)[5])
                        intent.putExtra("title",resources.getStringArray(R.array.zhudongmai_mTitle_One)[5])
                    }
                    0x02->{
                        intent.putExtra("path",resources.getStringArray(R.array.feidongmai_mUrl_One_Url)[5])
                        intent.putExtra("message",resources.getStringArray(R.array.feidongmai_mMessage_One)[5])
                        intent.putExtra("title",resources.getStringArray(R.array.feidongmai_mTitle_One)[5])
                    }
                    0x03->{
                        intent.putExtra("path",resources.getStringArray(R.array.erji_mUrl_One_Url)[5])
                        intent.putExtra("message",resources.getStringArray(R.array.erji_mMessage_One)[5])
                        intent.putExtra("title",resources.getStringArray(R.array.erji_mTitle_One)[5])
                    }
                    0x04->{
                        intent.putExtra("path",resources.getStringArray(R.array.sanjianban_mUrl_One_Url)[5])
                        intent.putExtra("message",resources.getStringArray(R.array.sanjianban_mMessage_One)[5])
                        intent.putExtra("title",resources.getStringArray(R.array.sanjianban_mTitle_One)[5])
                    }
                    0x05->{
                        intent.putExtra("path",resources.getStringArray(R.array.zhudongmaier_mUrl_One_Url)[5])
                        intent.putExtra("message",resources.getStringArray(R.array.zhudongmaier_mMessage_One)[5])
                        intent.putExtra("title",resources.getStringArray(R.array.zhudongmaier_mTitle_One)[5])
                    }

                }
                intent.setClass(activity,ErrorDetailsActivity::class.java)
                startActivity(intent)
            }
        })
        // Highest index read, 6. Every array family for types 0x01–0x05 therefore needs at least
        // seven elements, or this click throws ArrayIndexOutOfBoundsException.
        view!!.findViewById<RelativeLayout>(R.id.xinyin_four).setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View) {
                var intent= Intent();
                when(mainType){
                    0x01->{
                        intent.putExtra("path",resources.getStringArray(R.array.zhudongmai_mUrl_One_Url)[6])
                        intent.putExtra("message",resources.getStringArray(R.array.zhudongmai_mMessage_One)[6])
                        intent.putExtra("title",resources.getStringArray(R.array.zhudongmai_mTitle_One)[6])
                    }
                    0x02->{
                        intent.putExtra("path",resources.getStringArray(R.array.feidongmai_mUrl_One_Url)[6])
                        intent.putExtra("message",resources.getStringArray(R.array.feidongmai_mMessage_One)[6])
                        intent.putExtra("title",resources.getStringArray(R.array.feidongmai_mTitle_One)[6])
                    }
                    0x03->{
                        intent.putExtra("path",resources.getStringArray(R.array.erji_mUrl_One_Url)[6])
                        intent.putExtra("message",resources.getStringArray(R.array.erji_mMessage_One)[6])
                        intent.putExtra("title",resources.getStringArray(R.array.erji_mTitle_One)[6])
                    }
                    0x04->{
                        intent.putExtra("path",resources.getStringArray(R.array.sanjianban_mUrl_One_Url)[6])
                        intent.putExtra("message",resources.getStringArray(R.array.sanjianban_mMessage_One)[6])
                        intent.putExtra("title",resources.getStringArray(R.array.sanjianban_mTitle_One)[6])
                    }
                    0x05->{
                        intent.putExtra("path",resources.getStringArray(R.array.zhudongmaier_mUrl_One_Url)[6])
                        intent.putExtra("message",resources.getStringArray(R.array.zhudongmaier_mMessage_One)[6])
                        intent.putExtra("title",resources.getStringArray(R.array.zhudongmaier_mTitle_One)[6])
                    }

                }
                intent.setClass(activity,ErrorDetailsActivity::class.java)
                startActivity(intent)
            }
        })
    }
    /**
     * The body is empty, so this hook does nothing for this fragment and all setup stays in
     * initView.
     */
    override fun lazyLoad() {

    }

}
