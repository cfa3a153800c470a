/*
 * Shows one multiple-choice question with options A to D, an optional audio clip and a next
 * button, and reports each answer to the host through AnswerCallBack. initView reads the question
 * from the fragment arguments and prepares a MediaPlayer from an asset named after the file
 * argument. It then calls nextQuestion to fill in the texts and wire the speaker icon. A tap on an
 * option goes through onClickListener to test, which locks all four options, marks the chosen and
 * the correct option, and raises a counter. test then reports the counters through getNumber and
 * adds finish on the last question. The next button asks the host to advance only after an answer
 * was given, and onDestroy stops and frees the player.
 */
package com.zs.ar_stethoscopy.fragment

import android.graphics.Color
import android.media.MediaPlayer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundTextView
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseFragment
import com.zs.ar_stethoscopy.utils.KLog
import com.zs.ar_stethoscopy.utils.StringUtil
import com.zs.ar_stethoscopy.utils.UiUtil
import java.io.IOException

class QuestionFragment:BaseFragment() {

    /**
     * Holds the four option views in A-to-D order so nextQuestion can fill them by index; it is
     * null until initView sets it.
     */
    private var textViews: Array<TextView>? = null
    /**
     * One-based number of the shown question: initView stores the zero-based position argument
     * plus one, so position 0 gives 1, and test compares it with size to detect the last question.
     */
    private var index: Int = 0
    /**
     * Total number of questions, shown after the slash in the counter and used by test to decide
     * when finish is sent.
     */
    private var size: Int = 0
    /**
     * Wrong and right counts for this fragment instance; test raises exactly one of the two per
     * answer and passes both to getNumber.
     */
    private var errorNumber: Int = 0
    private var successNumber: Int = 0
    /**
     * Set on the first answer and read by the next button; initView resets it to false.
     */
    private var isAnswer = false
    /**
     * Letter of the correct option; test compares it against the exact strings A, B, C and D.
     */
    private var answer = ""
    /**
     * Option texts from the arguments, shown with their letter prefix by nextQuestion.
     */
    private var selectA = ""
    private var selectB = ""
    private var selectC = ""
    private var selectD = ""
    private var answerTitle = ""
    /**
     * Asset name of the clip without its extension; initView appends .mp3 when opening it.
     */
    private var fileStr = ""
    /**
     * Plays the clip. It becomes null when opening or preparing the asset throws, which turns the
     * speaker tap into a no-op. It stays non-null after onDestroy releases it.
     */
    var  player:MediaPlayer?=null
    /**
     * Receiver of results; while it is null, answers are still marked on screen but nothing is
     * reported.
     */
    private var callBack: AnswerCallBack? = null
    //设置监听
    fun setListener(listenerNext: AnswerCallBack) {
        // Must be set before the user answers, since test reads callBack at that moment.
        callBack = listenerNext
    }

    //回调接口
    interface AnswerCallBack {
        /**
         * Called by the next button, and only after an answer.
         */
        fun next()
        /**
         * Called after every answer with this fragment's counters, ahead of finish on the last
         * question.
         */
        fun getNumber(errorNum:Int, successNum:Int)
        /**
         * Called only when the answered question's number equals size.
         */
        fun finish()
    }

    /**
     * The layout must contain every view id looked up in this class, or the typed findViewById
     * calls fail with a NullPointerException.
     */
    override fun getLayoutId(): Int {
        return R.layout.main_answer
    }

    /**
     * Runs setup in a fixed order: cache the option views, attach listeners, read the arguments,
     * prepare the audio, then render. The arguments must carry strings A, B, C, D, title, answer
     * and file, and ints size and position; a missing string throws on the !! unwrap.
     */
    override fun initView() {
        isAnswer = false
        textViews = arrayOf(
                requireView(). findViewById(R.id.answer1_tv),
                requireView(). findViewById(R.id.answer2_tv),
                requireView(). findViewById(R.id.answer3_tv),
                requireView(). findViewById(R.id.answer4_tv)
        )
        // Attaching a listener also makes each option clickable, and clickTrue later sets the same
        // flag explicitly.
        requireView().findViewById<RoundTextView>(R.id.answer1_tv).setOnClickListener(onClickListener)
        requireView().findViewById<RoundTextView>(R.id.answer2_tv).setOnClickListener(onClickListener)
        requireView().findViewById<RoundTextView>(R.id.answer3_tv).setOnClickListener(onClickListener)
        requireView().findViewById<RoundTextView>(R.id.answer4_tv).setOnClickListener(onClickListener)
        requireView().findViewById<Button>(R.id.answer_next_child).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Without an answer the host is not told to advance, and a toast asks the user to
                // answer first.
                if (isAnswer){
                    if (errorNumber==0&&successNumber==0){
                        UiUtil.showToast(activity,"请先答题！")
                    }else{
                        // The activity replaces this question with the next one.
                        callBack?.next()
                    }
                }else{
                    KLog.e("TAG","请先答题！")
                    UiUtil.showToast(activity,"请先答题！")
                }

            }

        })
        //第一次加载fragment会调用这个方法展示第一题
        selectA = arguments!!.getString("A")!!
        selectB = arguments!!.getString("B")!!
        selectC = arguments!!.getString("C")!!
        selectD = arguments!!.getString("D")!!
        answerTitle = arguments!!.getString("title")!!
        answer = arguments!!.getString("answer")!!
        size = arguments!!.getInt("size")
        index = arguments!!.getInt("position")
        fileStr = arguments!!.getString("file")!!
        // Created before any asset is opened; the catch below drops it when opening or preparing
        // throws IOException.
        player = MediaPlayer()
        val assetManager = resources.assets


        try {
            // Assets can sit inside the packaged archive, so the player gets the descriptor with
            // its start offset and length to read only this file's bytes; use closes the asset
            // descriptor once setDataSource returns.
            val fileDescriptor = assetManager.openFd("$fileStr.mp3")
            fileDescriptor.use { player!!.setDataSource(fileDescriptor.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.length) }
            // prepare runs synchronously, so the clip is ready to start when the speaker is
            // tapped.
            player!!.prepare()
            // When playback ends, the animated speaker drawable set by the tap handler is replaced
            // with the static dati_laba icon, which also ends the endless GIF loop.
            player!!.setOnCompletionListener(MediaPlayer.OnCompletionListener { mp ->
                requireView(). findViewById<ImageView>(R.id.laba).setImageDrawable(activity!!.resources.getDrawable(R.drawable.dati_laba))
            })
        } catch (e: IOException) {
            // On failure the unprepared player, which can neither start nor stop, is dropped, and
            // the question still renders.
            e.printStackTrace()
            player!!.release()
            player = null
        }
        // Pre-increment turns the zero-based position into the one-based number kept in index and
        // passed on; for position 2 with size 5 the counter reads 3/5.
        nextQuestion(++index)
    }

    override fun lazyLoad() {
    }

    //加载下一道题目
    private fun nextQuestion(index:Int) {
        // The letter prefix is display text only; test identifies the option by view id, not by
        // its text.
        textViews!![0].text = "A: $selectA"
        textViews!![1].text = "B: $selectB"
        textViews!![2].text = "C: $selectC"
        textViews!![3].text = "D: $selectD"
        requireView(). findViewById<TextView>(R.id.question_title).text = answerTitle
        requireView(). findViewById<TextView>(R.id.question_size).text = index.toString() + "/" + size
        // An empty file string hides the speaker. Otherwise it plays the question's own clip,
        // loaded in initView.
        if (StringUtil.isNotEmpty(fileStr)){
            requireView().findViewById<ImageView>(R.id.laba).visibility = View.VISIBLE
        }else{
            requireView().findViewById<ImageView>(R.id.laba).visibility = View.GONE
        }

            // The listener is attached even when the icon is hidden; a hidden view receives no
            // taps.
            requireView(). findViewById<ImageView>(R.id.laba).setOnClickListener(View.OnClickListener { //播放动画
                // start returns Unit, so the elvis branch runs only when player is null, which
                // leaves the icon unchanged for a question whose clip failed to load.
                player?.start() ?: return@OnClickListener
                // DiskCacheStrategy.SOURCE keeps the undecoded source data of the question_start
                // animation in Glide's disk cache.
                Glide.with(activity).load(R.drawable.question_start).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(object : RequestListener<Int?, GlideDrawable?> {
                            // Returning false leaves failure handling to Glide instead of marking
                            // the event consumed.
                            override fun onException(e: Exception?, model: Int?, target: Target<GlideDrawable?>?, isFirstResource: Boolean): Boolean {
                                return false
                            }

                            override fun onResourceReady(
                                    resource: GlideDrawable?,
                                    model: Int?,
                                    target: Target<GlideDrawable?>?,
                                    isFromMemoryCache: Boolean,
                                    isFirstResource: Boolean
                            ): Boolean {
                                // question_start must be a GIF, because the delivered drawable is
                                // cast to GifDrawable.
                                val gifDrawable = resource as GifDrawable
                                val decoder = gifDrawable.decoder
                                var duration = 0
                                for (i in 0 until gifDrawable.frameCount) {
                                    duration += decoder.getDelay(i)
                                }
                                // Returning false lets Glide go on to deliver the drawable to the
                                // target below.
                                return false
                            }
                        })
                        .into(object : SimpleTarget<GlideDrawable?>() {
                            override fun onResourceReady(resource: GlideDrawable?, glideAnimation: GlideAnimation<in GlideDrawable?>?) {
                                // A loop count of -1 makes the GIF repeat without end until the
                                // player's completion listener swaps in the static icon.
                                if (resource!!.isAnimated) {
                                    resource.setLoopCount(-1)
                                    resource.start()
                                }
                                requireView().findViewById<ImageView>(R.id.laba).setImageDrawable(resource)
                            }
                        })
            })

        //设置答案可以点击
        clickTrue()
    }

    /**
     * Maps each option's view id to its letter so that test can compare the letter with answer.
     */
    private val onClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.answer1_tv -> test("A")
                R.id.answer2_tv -> test("B")
                R.id.answer3_tv -> test("C")
                R.id.answer4_tv -> test("D")
            }
        }
    }
    //设置按钮可以点击
    private fun clickTrue() {
        // Re-enables the four options for a freshly rendered question, undoing clickFalse.
        requireView(). findViewById<RoundTextView>(R.id.answer1_tv).isClickable = true
        requireView(). findViewById<RoundTextView>(R.id.answer2_tv).isClickable = true
        requireView(). findViewById<RoundTextView>(R.id.answer3_tv).isClickable = true
        requireView(). findViewById<RoundTextView>(R.id.answer4_tv).isClickable = true
    }

    //设置按钮不能点击
    private fun clickFalse() {
        // A non-clickable view does not deliver taps to its click listener, so after this call a
        // second tap on any option cannot reach test again.
        requireView(). findViewById<RoundTextView>(R.id.answer1_tv).isClickable = false
        requireView(). findViewById<RoundTextView>(R.id.answer2_tv).isClickable = false
        requireView(). findViewById<RoundTextView>(R.id.answer3_tv).isClickable = false
        requireView(). findViewById<RoundTextView>(R.id.answer4_tv).isClickable = false

    }

    //点击回答问题时的判断方法
    private fun test(select: String) {
        // Recording the answer before any marking is what lets the next button pass its check.
        isAnswer = true
        clickFalse()
        // A match marks only the chosen option with the correct-answer look; for example, select C
        // with answer C raises successNumber from 0 to 1.
        if (select == answer) {
            successNumber++
            when (select) {
                "A" -> {

                    // A #ECF2FE background with #4C97CC text and true_icon is the correct-answer
                    // look used throughout test.
                    requireView(). findViewById<RoundLinearLayout>(R.id.answer1_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                    requireView(). findViewById<RoundTextView>(R.id.answer1_tv).setTextColor(Color.parseColor("#4C97CC"))
                    requireView(). findViewById<ImageView>(R.id.answer1_true_false).setImageResource(R.drawable.true_icon)
                    requireView(). findViewById<ImageView>(R.id.answer1_true_false).visibility = View.VISIBLE
            }
                "B" -> {
                    requireView(). findViewById<RoundLinearLayout>(R.id.answer2_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                    requireView(). findViewById<RoundTextView>(R.id.answer2_tv).setTextColor(Color.parseColor("#4C97CC"))
                    requireView(). findViewById<ImageView>(R.id.answer2_true_false).setImageResource(R.drawable.true_icon)
                    requireView(). findViewById<ImageView>(R.id.answer2_true_false).visibility = View.VISIBLE
            }
                "C" -> {
                    requireView(). findViewById<RoundLinearLayout>(R.id.answer3_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                    requireView(). findViewById<RoundTextView>(R.id.answer3_tv).setTextColor(Color.parseColor("#4C97CC"))
                    requireView(). findViewById<ImageView>(R.id.answer3_true_false).setImageResource(R.drawable.true_icon)
                    requireView(). findViewById<ImageView>(R.id.answer3_true_false).visibility = View.VISIBLE
            }
                "D" -> {
                    requireView(). findViewById<RoundLinearLayout>(R.id.answer4_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                    requireView(). findViewById<RoundTextView>(R.id.answer4_tv).setTextColor(Color.parseColor("#4C97CC"))
                    requireView(). findViewById<ImageView>(R.id.answer4_true_false).setImageResource(R.drawable.true_icon)
                    requireView(). findViewById<ImageView>(R.id.answer4_true_false).visibility = View.VISIBLE
            }
            }
        } else {
            // A miss marks the chosen option with the wrong-answer look and then marks the option
            // named by answer as correct. For select A with answer D, option 1 gets false_icon and
            // option 4 gets true_icon. If answer is none of the four letters, only the wrong
            // option is marked.
            errorNumber++
            when (select) {
                "A" -> {
                    // A #FFF1F0 background with #EC8279 text and false_icon is the wrong-answer
                    // look.
                    requireView(). findViewById<RoundLinearLayout>(R.id.answer1_tv_content).delegate.setBackgroundColor(Color.parseColor("#FFF1F0"))
                    requireView(). findViewById<RoundTextView>(R.id.answer1_tv).setTextColor(Color.parseColor("#EC8279"))
                    requireView(). findViewById<ImageView>(R.id.answer1_true_false).setImageResource(R.drawable.false_icon)
                    requireView(). findViewById<ImageView>(R.id.answer1_true_false).visibility = View.VISIBLE
                    // answer cannot be A here, because that case took the match branch, so only
                    // the other three letters are checked.
                    if (answer == "B") {
                        requireView(). findViewById<RoundLinearLayout>(R.id.answer2_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                        requireView(). findViewById<RoundTextView>(R.id.answer2_tv).setTextColor(Color.parseColor("#4C97CC"))
                        requireView(). findViewById<ImageView>(R.id.answer2_true_false).setImageResource(R.drawable.true_icon)
                        requireView(). findViewById<ImageView>(R.id.answer2_true_false).visibility = View.VISIBLE
                    } else if (answer == "C") {
                        requireView(). findViewById<RoundLinearLayout>(R.id.answer3_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                        requireView(). findViewById<RoundTextView>(R.id.answer3_tv).setTextColor(Color.parseColor("#4C97CC"))
                        requireView(). findViewById<ImageView>(R.id.answer3_true_false).setImageResource(R.drawable.true_icon)
                        requireView(). findViewById<ImageView>(R.id.answer3_true_false).visibility = View.VISIBLE
                    } else if (answer == "D") {
                        requireView(). findViewById<RoundLinearLayout>(R.id.answer4_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                        requireView(). findViewById<RoundTextView>(R.id.answer4_tv).setTextColor(Color.parseColor("#4C97CC"))
                        requireView(). findViewById<ImageView>(R.id.answer4_true_false).setImageResource(R.drawable.true_icon)
                        requireView(). findViewById<ImageView>(R.id.answer4_true_false).visibility = View.VISIBLE
                    }
                }
                "B" -> {
                    // Same pattern as option A: mark B wrong, then mark the option named by
                    // answer; B itself is excluded, since a match never reaches this branch.
                    requireView(). findViewById<RoundLinearLayout>(R.id.answer2_tv_content).delegate.setBackgroundColor(Color.parseColor("#FFF1F0"))
                    requireView(). findViewById<RoundTextView>(R.id.answer2_tv).setTextColor(Color.parseColor("#EC8279"))
                    requireView(). findViewById<ImageView>(R.id.answer2_true_false).setImageResource(R.drawable.false_icon)
                    requireView(). findViewById<ImageView>(R.id.answer2_true_false).visibility = View.VISIBLE
                    if (answer == "A") {
                        requireView(). findViewById<RoundLinearLayout>(R.id.answer1_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                        requireView(). findViewById<RoundTextView>(R.id.answer1_tv).setTextColor(Color.parseColor("#4C97CC"))
                        requireView(). findViewById<ImageView>(R.id.answer1_true_false).setImageResource(R.drawable.true_icon)
                        requireView(). findViewById<ImageView>(R.id.answer1_true_false).visibility = View.VISIBLE
                    } else if (answer == "C") {
                        requireView(). findViewById<RoundLinearLayout>(R.id.answer3_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                        requireView(). findViewById<RoundTextView>(R.id.answer3_tv).setTextColor(Color.parseColor("#4C97CC"))
                        requireView(). findViewById<ImageView>(R.id.answer3_true_false).setImageResource(R.drawable.true_icon)
                        requireView(). findViewById<ImageView>(R.id.answer3_true_false).visibility = View.VISIBLE
                    } else if (answer == "D") {
                        requireView(). findViewById<RoundLinearLayout>(R.id.answer4_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                        requireView(). findViewById<RoundTextView>(R.id.answer4_tv).setTextColor(Color.parseColor("#4C97CC"))
                        requireView(). findViewById<ImageView>(R.id.answer4_true_false).setImageResource(R.drawable.true_icon)
                        requireView(). findViewById<ImageView>(R.id.answer4_true_false).visibility = View.VISIBLE
                    }
                }
                "C" -> {
                    // Same pattern for C: the wrong-answer look goes on option 3, and the three if
                    // checks cover A, B and D.
                    requireView(). findViewById<RoundLinearLayout>(R.id.answer3_tv_content).delegate.setBackgroundColor(Color.parseColor("#FFF1F0"))
                    requireView(). findViewById<RoundTextView>(R.id.answer3_tv).setTextColor(Color.parseColor("#EC8279"))
                    requireView(). findViewById<ImageView>(R.id.answer3_true_false).setImageResource(R.drawable.false_icon)
                    requireView(). findViewById<ImageView>(R.id.answer3_true_false).visibility = View.VISIBLE
                    if (answer == "B") {
                        requireView(). findViewById<RoundLinearLayout>(R.id.answer2_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                        requireView(). findViewById<RoundTextView>(R.id.answer2_tv).setTextColor(Color.parseColor("#4C97CC"))
                        requireView(). findViewById<ImageView>(R.id.answer2_true_false).setImageResource(R.drawable.true_icon)
                        requireView(). findViewById<ImageView>(R.id.answer2_true_false).visibility = View.VISIBLE
                    } else if (answer == "A") {
                        requireView(). findViewById<RoundLinearLayout>(R.id.answer1_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                        requireView(). findViewById<RoundTextView>(R.id.answer1_tv).setTextColor(Color.parseColor("#4C97CC"))
                        requireView(). findViewById<ImageView>(R.id.answer1_true_false).setImageResource(R.drawable.true_icon)
                        requireView(). findViewById<ImageView>(R.id.answer1_true_false).visibility = View.VISIBLE
                    } else if (answer == "D") {
                        requireView(). findViewById<RoundLinearLayout>(R.id.answer4_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                        requireView(). findViewById<RoundTextView>(R.id.answer4_tv).setTextColor(Color.parseColor("#4C97CC"))
                        requireView(). findViewById<ImageView>(R.id.answer4_true_false).setImageResource(R.drawable.true_icon)
                        requireView(). findViewById<ImageView>(R.id.answer4_true_false).visibility = View.VISIBLE
                    }
                }
                "D" -> {
                    // Same pattern for D: the wrong-answer look goes on option 4, and the checks
                    // cover A, B and C.
                    requireView(). findViewById<RoundLinearLayout>(R.id.answer4_tv_content).delegate.setBackgroundColor(Color.parseColor("#FFF1F0"))
                    requireView(). findViewById<RoundTextView>(R.id.answer4_tv).setTextColor(Color.parseColor("#EC8279"))
                    requireView(). findViewById<ImageView>(R.id.answer4_true_false).setImageResource(R.drawable.false_icon)
                    requireView(). findViewById<ImageView>(R.id.answer4_true_false).visibility = View.VISIBLE
                    if (answer == "B") {
                        requireView(). findViewById<RoundLinearLayout>(R.id.answer2_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                        requireView(). findViewById<RoundTextView>(R.id.answer2_tv).setTextColor(Color.parseColor("#4C97CC"))
                        requireView(). findViewById<ImageView>(R.id.answer2_true_false).setImageResource(R.drawable.true_icon)
                        requireView(). findViewById<ImageView>(R.id.answer2_true_false).visibility = View.VISIBLE
                    } else if (answer == "C") {
                        requireView(). findViewById<RoundLinearLayout>(R.id.answer3_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                        requireView(). findViewById<RoundTextView>(R.id.answer3_tv).setTextColor(Color.parseColor("#4C97CC"))
                        requireView(). findViewById<ImageView>(R.id.answer3_true_false).setImageResource(R.drawable.true_icon)
                        requireView(). findViewById<ImageView>(R.id.answer3_true_false).visibility = View.VISIBLE
                    } else if (answer == "A") {
                        requireView(). findViewById<RoundLinearLayout>(R.id.answer1_tv_content).delegate.setBackgroundColor(Color.parseColor("#ECF2FE"))
                        requireView(). findViewById<RoundTextView>(R.id.answer1_tv).setTextColor(Color.parseColor("#4C97CC"))
                        requireView(). findViewById<ImageView>(R.id.answer1_true_false).setImageResource(R.drawable.true_icon)
                        requireView(). findViewById<ImageView>(R.id.answer1_true_false).visibility = View.VISIBLE
                    }
                }
            }
        }
        // index equal to size means the last question. With size 5, the fifth question shows 5/5,
        // and its answer sends getNumber followed by finish. Any earlier question sends only
        // getNumber and waits for the next button.
        if (index==size)
        {
            if (callBack!=null){
                callBack!!.getNumber(errorNumber,successNumber)
                callBack!!.finish()
            }
        }else{
            if (callBack!=null){
                callBack!!.getNumber(errorNumber,successNumber)
            }

        }
    }

    /**
     * Stops and releases the player when the fragment is destroyed. When preparing failed, player
     * is already null and both calls are skipped. The reference stays set afterwards, so the
     * player must not be used after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (player!=null){
            player!!.stop()
        }
        if (player!=null){
            player!!.release()
        }

    }
}
