/*
 * Shows an error's title and message from the launching intent and plays a matching MP3 from
 * assets alongside a looping animation. initData reads three extras, prepares one MediaPlayer for
 * the screen, then wires the back button and two play controls. The player field is shared by
 * those handlers and onDestroy. Tapping either play control starts the audio, hides the text
 * control and shows the animated view, and the completion listener swaps them back when the clip
 * ends. If the asset fails to load, player is null and the play taps do nothing.
 */
package com.zs.ar_stethoscopy.ui

import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.view.View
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
import com.zs.ar_stethoscopy.R
import com.zs.ar_stethoscopy.base.BaseActivity
import com.zs.ar_stethoscopy.utils.UiUtil
import java.io.IOException

class ErrorDetailsActivity : BaseActivity(){

    /**
     * Null until initData runs and after a failed load; otherwise the one instance that both play
     * controls start and onDestroy releases.
     */
    var player: MediaPlayer?=null
    /**
     * Asset base name without extension; initData appends .mp3, so a path of "a" opens the asset
     * "a.mp3".
     */
    private var path:String=""
    private var message:String=""
    private var title:String=""


    override fun layoutId(): Int {
        return R.layout.error_details_activity
    }

    override fun initData() {

        // Each extra must be present: a missing one makes !! throw, so the activity fails before
        // any view is wired.
        path=intent.getStringExtra("path")!!
        message=intent.getStringExtra("message")!!
        title=intent.getStringExtra("title")!!
        val am = resources.assets
        player= MediaPlayer()
        try {
            var afd: AssetFileDescriptor = am.openFd("$path.mp3")
            // use closes the descriptor when the block ends, after setDataSource has been handed
            // it, and also if that call throws.
            afd.use {
                player!!.setDataSource(
                    afd.fileDescriptor,
                    afd.startOffset,
                    afd.length
                )
            }
            // Synchronous prepare on the main thread must succeed before start() in the click
            // handlers is legal; an IOException from it or from openFd lands in the catch below.
            player!!.prepare()
            // Restores the idle state when the clip ends, so the text control is visible again for
            // another tap.
            player!!.setOnCompletionListener(object :MediaPlayer.OnCompletionListener{
                override fun onCompletion(p0: MediaPlayer?) {
                    findViewById<ImageView>(R.id.error_start_gif_view).visibility=View.GONE
                    findViewById<TextView>(R.id.error_start_xin).visibility=View.VISIBLE
                }
            })
        } catch (e: IOException) {
            e.printStackTrace()
            // An unprepared player cannot start or stop, so it is dropped and the taps play nothing.
            player!!.release()
            player = null
            UiUtil.showToast(this, "音频加载失败")
        }
        findViewById<ImageView>(R.id.error_details_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        findViewById<ImageView>(R.id.error_error_start).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // start() returns Unit, so the elvis branch runs only when player is null, and the
                // handler then returns before touching any view.
                player?.start() ?: return
                findViewById<ImageView>(R.id.error_start_gif_view).visibility=View.VISIBLE
                findViewById<TextView>(R.id.error_start_xin).visibility=View.GONE

                // Loads the animation resource and keeps its source data in Glide's disk cache, so
                // later taps can reuse it.
                Glide.with(this@ErrorDetailsActivity).load(R.drawable.start_view)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(object : RequestListener<Int, GlideDrawable> {
                        override fun onException(
                            e: Exception,
                            model: Int?,
                            target: Target<GlideDrawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false leaves the failure to Glide's normal handling
                            // instead of marking it consumed here.
                            return false
                        }

                        override fun onResourceReady(
                            resource: GlideDrawable,
                            model: Int?,
                            target: Target<GlideDrawable>,
                            isFromMemoryCache: Boolean,
                            isFirstResource: Boolean
                        ): Boolean {
                            val gifDrawable = resource as GifDrawable
                            val gifDecoder = gifDrawable.decoder
                            // Sums each frame's delay into a local, e.g. 10 frames of 100 ms give
                            // 1000; returning false still lets Glide deliver the resource to the
                            // target below.
                            var totalDuration = 0
                            (0 until (resource.frameCount)).forEach {
                                totalDuration += gifDecoder.getDelay(it)
                            }
                            return false
                        }
                    })
                    .into(object : SimpleTarget<GlideDrawable>() {
                        override fun onResourceReady(
                            resource: GlideDrawable,
                            glideAnimation: GlideAnimation<in GlideDrawable>
                        ) {
                            if (resource.isAnimated) {
                                // -1 loops the animation with no end, so it keeps running until
                                // the completion listener hides the view.
                                resource.setLoopCount(-1)
                                resource.start()
                            }
                            findViewById<ImageView>(R.id.error_start_gif_view).setImageDrawable(resource)
                        }
                    })
            }
        })
        // Repeats the icon handler's flow, so tapping either control starts playback and the
        // animation the same way.
        findViewById<TextView>(R.id.error_start_xin).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                player?.start() ?: return
                findViewById<ImageView>(R.id.error_start_gif_view).visibility=View.VISIBLE
                findViewById<TextView>(R.id.error_start_xin).visibility=View.GONE

                Glide.with(this@ErrorDetailsActivity).load(R.drawable.start_view)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(object : RequestListener<Int, GlideDrawable> {
                        override fun onException(
                            e: Exception,
                            model: Int?,
                            target: Target<GlideDrawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: GlideDrawable,
                            model: Int?,
                            target: Target<GlideDrawable>,
                            isFromMemoryCache: Boolean,
                            isFirstResource: Boolean
                        ): Boolean {
                            val gifDrawable = resource as GifDrawable
                            val gifDecoder = gifDrawable.decoder
                            var totalDuration = 0
                            (0 until (resource.frameCount)).forEach {
                                totalDuration += gifDecoder.getDelay(it)
                            }
                            return false
                        }
                    })
                    .into(object : SimpleTarget<GlideDrawable>() {
                        override fun onResourceReady(
                            resource: GlideDrawable,
                            glideAnimation: GlideAnimation<in GlideDrawable>
                        ) {
                            if (resource.isAnimated) {
                                resource.setLoopCount(-1)
                                resource.start()
                            }
                            findViewById<ImageView>(R.id.error_start_gif_view).setImageDrawable(resource)
                        }
                    })
            }
        })

        findViewById<TextView>(R.id.error_details_text).text=message
        findViewById<TextView>(R.id.error_details_title).text=title
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null after a failed load, so nothing is released; otherwise stop followed by release
        // frees the player when the screen goes away.
        player?.let{
            it.stop()
            it.release()
        }
    }
}
