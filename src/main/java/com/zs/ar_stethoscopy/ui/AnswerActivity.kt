/*
 * Runs one listening quiz. The intent's "type" extra picks a question set, which is loaded from a
 * bundled JSON asset (or, for the manual sets, possibly from a stored preference string), and its
 * length goes into size. setFragmentData shows the question at index by handing its fields to a
 * new QuestionFragment through a Bundle, and that fragment reports back through AnswerCallBack.
 * getNumber records the outcome of the question on screen, and the next arrow advances index only
 * after such a report. finish turns the correct count into a percentage and shows it in an
 * ExplorePopup with the start time, end time and elapsed time.
 */
package com.zs.ar_stethoscopy.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.heima.easysp.SharedPreferencesUtils
import com.lxj.xpopup.XPopup
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseActivity
import com.zs.ar_stethoscopy.dialog.ExplorePopup
import com.zs.ar_stethoscopy.fragment.QuestionFragment
import com.zs.ar_stethoscopy.model.AnswerBean
import com.zs.ar_stethoscopy.model.RenGongBean
import com.zs.ar_stethoscopy.model.SuijiBean
import com.zs.ar_stethoscopy.utils.StringUtil
import com.zs.ar_stethoscopy.utils.UiUtil
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import kotlin.math.abs

class AnswerActivity : BaseActivity() {
    /**
     * Each getNumber call with a positive success value adds one here, over the whole quiz; this
     * is the numerator of the final score.
     */
    private var successNumber: Int = 0
    /**
     * These hold the last values the fragment reported for the question on screen. Zero in both
     * means it has not been answered yet, which blocks the next arrow; they are cleared after each
     * advance.
     */
    private var successNumberNew: Int = 0
    private var errorNumberNew: Int = 0
    /**
     * Each getNumber call with a positive error value adds one here; the score in finish does not
     * use it.
     */
    private var errorNumber: Int = 0
    /**
     * Number of questions in the chosen set. It is the score's denominator and the bound that
     * next() checks.
     */
    private var size: Int = 0
    /**
     * Zero-based position of the question on screen, within the selected group or within
     * randomList.
     */
    private var index: Int = 0
    private var type: Int = 0
    /**
     * Both timestamps use the "yyyy-MM-dd-HH:mm:ss" pattern, because getTime parses them back with
     * that pattern.
     */
    private var startTime: String? = null
    private var endTime: String? = null
    private var questionFragment: QuestionFragment? = null
    /**
     * Raw JSON text of the last asset read; each loader overwrites it.
     */
    private var listStr: String? = null
    private var questions: AnswerBean? = null
    /**
     * Used only by type 3. It is drawn once in initData, so index points into the same draw at
     * every step.
     */
    private var randomList: List<AnswerBean.DataBean.QueBankBean>? = null
    private var biaozhun: SuijiBean? = null
    private var rengong: RenGongBean? = null

    /**
     * If reading fails, the stack trace is printed and questions stays null, which initData checks
     * before type 3 goes on.
     */
    private fun getSuijiJsonStr() {
        try {
            val input = assets.open("all.json")
            listStr = StringUtil.convertStreamToString(input)
            questions = StringUtil.JsonToObject<AnswerBean>(listStr, AnswerBean::class.java)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }


    /**
     * One parse fills both standard groups: queBank[0] for type 1 and queBank[1] for type 2.
     */
    private fun getBiaozhunJsonStr() {
        try {
            val input = assets.open("biaozhun.json")
            listStr = StringUtil.convertStreamToString(input)
            biaozhun = StringUtil.JsonToObject<SuijiBean>(listStr, SuijiBean::class.java)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    private fun getRengongJsonStr() {
        // A non-empty stored "ti" string is used instead of the bundled asset, so a saved manual
        // set replaces rengong.json for both type 4 and type 5.
        if (StringUtil.isNotEmpty(SharedPreferencesUtils.init(this).getString("ti"))) {
            Log.e("AH", SharedPreferencesUtils.init(this).getString("ti"))
            rengong = StringUtil.JsonToObject<RenGongBean>(
                SharedPreferencesUtils.init(this).getString("ti"),
                RenGongBean::class.java
            )
        } else {
            try {
                val input = assets.open("rengong.json")
                listStr = StringUtil.convertStreamToString(input)
                rengong = StringUtil.JsonToObject<RenGongBean>(listStr, RenGongBean::class.java)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Returns at most count distinct items. Example: 3 items with count 10 gives all 3 in their
     * original order; 20 items with count 10 gives 10 of them in the order they were drawn.
     */
    private fun getRandomList(
        paramList: List<AnswerBean.DataBean.QueBankBean>,
        count: Int
    ): List<AnswerBean.DataBean.QueBankBean> {
        val newList = ArrayList<AnswerBean.DataBean.QueBankBean>()
        if (paramList.size < count) {
            val size = paramList.size
            for (i in 0 until size) {
                newList.add(paramList[i])
            }
            return newList
        }
        // From here paramList.size is at least count, so there are always enough unused indices
        // for the loop to end.
        val random = Random()
        val tempList = ArrayList<Int>()
        var i = 0
        while (i < count) {
            // draw again until an index not yet picked comes up
            val temp = random.nextInt(paramList.size)
            if (!tempList.contains(temp)) {
                tempList.add(temp)
                newList.add(paramList[temp])
                i++
            }
        }
        return newList
    }

    /**
     * 重写初始化方法
     */
    override fun initData() {
        // Timing starts when the screen is set up and stops in the fragment's finish callback.
        startTime = getStartTime()
        // A missing extra gives 0, which matches no branch below, so no question is shown.
        type = intent.getIntExtra("type", 0)
        findViewById<ImageView>(R.id.answer_next).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.answer_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        // Types 1 and 2 use groups 0 and 1 of biaozhun.json. Type 3 uses all.json. Types 4 and 5
        // use groups 0 and 1 of the manual set.
        if (type == 1) {
            val t = findViewById<TextView>(R.id.answer_title)
            t.text = "标准试题一"
            getBiaozhunJsonStr()
            size = biaozhun!!.queBank[0].queGroup.size
            setFragmentData(type)
        } else if (type == 2) {
            val t = findViewById<TextView>(R.id.answer_title)
            t.text = "标准试题二"
            getBiaozhunJsonStr()
            size = biaozhun!!.queBank[1].queGroup.size
            setFragmentData(type)
        } else if (type == 3) {
            val t = findViewById<TextView>(R.id.answer_title)
            t.text = "随机试题"
            getSuijiJsonStr()
            // If all.json could not be parsed, only the title is set and no question is shown.
            if (questions != null) {
                // Random mode draws one list of at most 10 distinct questions for the whole quiz.
                randomList = UiUtil.getRandomList(questions!!.data[0].queBank, 10)
                // Example: a bank of 6 questions gives size 6; a bank of 30 gives size 10.
                size = randomList!!.size
                setFragmentData(type)
            }

        } else if (type == 4) {
            val t = findViewById<TextView>(R.id.answer_title)
            t.text = "人工组题"
            getRengongJsonStr()
            // The manual set may be absent if neither the stored string nor the asset could be
            // parsed; in that case no question is shown.
            if (rengong != null) {
                size = rengong!!.queBank[0].queGroup.size
                setFragmentData(type)
            }
        } else if (type == 5) {
            val t = findViewById<TextView>(R.id.answer_title)
            t.text = "人工组题二"
            getRengongJsonStr()
            if (rengong != null) {
                size = rengong!!.queBank[1].queGroup.size
                setFragmentData(type)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_answer
    }

    private val onClickListener = object : View.OnClickListener {
        override fun onClick(it: View?) {
            when (it?.id) {
                R.id.answer_next -> {
                    //下一题
                    if (errorNumberNew <= 0 && successNumberNew <= 0) {
                        UiUtil.showToast(
                            this@AnswerActivity,
                            "请先答题！"
                        )
                    } else {
                        // index must move before setFragmentData, because that method reads index
                        // to pick the question.
                        index++
                        setFragmentData(type)
                        // Cleared so that the new question has to be answered before the arrow
                        // works again.
                        errorNumberNew = 0
                        successNumberNew = 0
                    }
                }
            }
        }
    }

    /**
     * Builds a new QuestionFragment for the question at index in the set chosen by type, connects
     * its callbacks to this activity's counters and puts it into content_view_main. initData calls
     * it for index 0, and the next arrow calls it again after each advance.
     */
    fun setFragmentData(type: Int) {
        questionFragment = QuestionFragment()
        questionFragment?.setListener(object : QuestionFragment.AnswerCallBack {
            override fun finish() {
                // endTime has to be set before getTime runs, because getTime parses both
                // timestamps.
                endTime = getEndTime()
                Log.e("TAG", getTime())
                // The score is a truncated whole percent: 3 correct out of 4 gives 0.75, then
                // 75.0, then 75. Converting size to Double keeps this from being integer division,
                // which would give 0.
                var baifenbi: Double = successNumber / size.toDouble()
                baifenbi *= 100
                XPopup.Builder(this@AnswerActivity).dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(
                        ExplorePopup(
                            this@AnswerActivity,
                            baifenbi.toInt(),
                            type,
                            startTime,
                            endTime,
                            getTime()
                        )
                    )
                    .show()
            }

            override fun getNumber(errorNum: Int, successNum: Int) {
                successNumberNew = successNum
                errorNumberNew = errorNum
                // Every call adds to the totals, so the totals rise once for each report the
                // fragment sends.
                if (successNum > 0) {
                    successNumber++
                }
                if (errorNum > 0) {
                    errorNumber++
                }

            }

            // The question area's 下一题 does what the title-bar arrow does, up to the last question.
            override fun next() {
                // Example: with size 10 and index 8 the quiz moves to 9; at index 9, the last
                // question, this call does nothing.
                if (index < size - 1) {
                    onClickListener.onClick(findViewById(R.id.answer_next))
                }
            }

        })
        val transaction = supportFragmentManager.beginTransaction()
        // Every branch fills the same keys for the fragment: answer, title, options A to D, the
        // audio file name, the total size and the zero-based position.
        val b = Bundle()
        if (type == 1) {
            b.putString("answer", biaozhun!!.queBank[0].queGroup[index].answers)
            b.putString("title", biaozhun!!.queBank[0].queGroup[index].queTitle)
            b.putString("A", biaozhun!!.queBank[0].queGroup[index].optionA)
            b.putString("B", biaozhun!!.queBank[0].queGroup[index].optionB)
            b.putString("C", biaozhun!!.queBank[0].queGroup[index].optionC)
            b.putString("D", biaozhun!!.queBank[0].queGroup[index].optionD)
            b.putString("file", biaozhun!!.queBank[0].queGroup[index].queAudioName)
            b.putInt("size", size)
            b.putInt("position", index)
            questionFragment?.arguments = b
        } else if (type == 2) {
            b.putString("answer", biaozhun!!.queBank[1].queGroup[index].answers)
            b.putString("title", biaozhun!!.queBank[1].queGroup[index].queTitle)
            b.putString("A", biaozhun!!.queBank[1].queGroup[index].optionA)
            b.putString("B", biaozhun!!.queBank[1].queGroup[index].optionB)
            b.putString("C", biaozhun!!.queBank[1].queGroup[index].optionC)
            b.putString("D", biaozhun!!.queBank[1].queGroup[index].optionD)
            b.putString("file", biaozhun!!.queBank[1].queGroup[index].queAudioName)
            b.putInt("size", size)
            b.putInt("position", index)
            questionFragment?.arguments = b
        } else if (type == 3) {
            val list = randomList!!
            b.putString("answer", list[index].answers)
            b.putString("title", list[index].queTitle)
            b.putString("A", list[index].optionA)
            b.putString("B", list[index].optionB)
            b.putString("C", list[index].optionC)
            b.putString("D", list[index].optionD)
            b.putString("file", list[index].queAudioName)
            // This equals size, because initData set size from this same list.
            b.putInt("size", list.size)
            b.putInt("position", index)
            questionFragment?.arguments = b
        } else if (type == 4) {
            b.putString("answer", rengong!!.queBank[0].queGroup[index].answers)
            b.putString("title", rengong!!.queBank[0].queGroup[index].queTitle)
            b.putString("A", rengong!!.queBank[0].queGroup[index].optionA)
            b.putString("B", rengong!!.queBank[0].queGroup[index].optionB)
            b.putString("C", rengong!!.queBank[0].queGroup[index].optionC)
            b.putString("D", rengong!!.queBank[0].queGroup[index].optionD)
            b.putString("file", rengong!!.queBank[0].queGroup[index].queAudioName)
            b.putInt("size", size)
            b.putInt("position", index)
            questionFragment?.arguments = b
        } else if (type == 5) {
            b.putString("answer", rengong!!.queBank[1].queGroup[index].answers)
            b.putString("title", rengong!!.queBank[1].queGroup[index].queTitle)
            b.putString("A", rengong!!.queBank[1].queGroup[index].optionA)
            b.putString("B", rengong!!.queBank[1].queGroup[index].optionB)
            b.putString("C", rengong!!.queBank[1].queGroup[index].optionC)
            b.putString("D", rengong!!.queBank[1].queGroup[index].optionD)
            b.putString("file", rengong!!.queBank[1].queGroup[index].queAudioName)
            b.putInt("size", size)
            b.putInt("position", index)
            questionFragment?.arguments = b
        }

        // replace keeps a single question fragment on screen. commitAllowingStateLoss commits even
        // after the activity state has been saved, but then the change may be lost when that state
        // is restored.
        transaction.replace(R.id.content_view_main, questionFragment!!)
        transaction.commitAllowingStateLoss()

    }

    /*-------------------------------时间处理------------------------------*/
    fun getStartTime(): String {
        // The formatter uses the default locale and whole seconds, so the sub-second part is
        // dropped and elapsed times are whole seconds.
        val sf = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss")
        val date = Date(System.currentTimeMillis())
        return sf.format(date)
    }

    fun getEndTime(): String {
        val sf = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss")
        val date = Date(System.currentTimeMillis())
        return sf.format(date)
    }

    /**
     * Returns the time between startTime and endTime as "HH:MM:SS". Both must be non-null and
     * written in this pattern.
     */
    fun getTime(): String {
        val d1: Date
        val d2: Date
        val df = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss")

        Log.e("TAG", startTime + "")
        Log.e("TAG", endTime + "")

        d1 = df.parse(startTime)
        d2 = df.parse(endTime)

        // Start minus end is negative in a normal run. Long division truncates toward zero, so
        // every part below keeps the same sign, and abs at the end makes them positive.
        val diff = d1.time - d2.time//这样得到的差值是毫秒级别
        // Example: start 10:00:00 and end 10:01:05 give diff -65000, days 0, hours 0, minutes -1,
        // second (-65000+60000)/1000 = -5.
        val days = diff / (1000 * 60 * 60 * 24)
        val hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
        val minutes =
            (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60)
        val second =
            (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000)
        // Continuing the example, abs turns 0, -1 and -5 into "00:01:05".
        return "%02d:%02d:%02d".format(abs(hours), abs(minutes), abs(second))
    }
}
