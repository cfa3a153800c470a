/*
 * Plays one bundled sound chosen by the "type" intent extra and shows a looping animated image
 * while it plays. initData prepares a MediaPlayer from an asset file descriptor, then wires two
 * tap targets, the start_xin_new image and the start_xin text, with the same steps: start
 * playback, show start_gif_view in place of the text, and load R.drawable.start_view into it
 * through Glide. The completion listener undoes that swap when the sound ends. The player field is
 * shared by the taps and onDestroy, and it is null after a failed load, which turns both taps into
 * no-ops.
 */
package com.zs.ar_stethoscopy.ui

import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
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

class DetailsActivity : BaseActivity() {
    var player: MediaPlayer? = null
    private var type: Int = 0
    /**
     * Asset names are indexed by type - 1, so this order sets which sound each type plays. For
     * example, type 2 reads index 1 and plays fdm_zc.mp3.
     */
    private val mSounds = arrayOf("zdm1_zc.mp3","fdm_zc.mp3","ejb_zc.mp3","sjb_zc.mp3","zdm2_zc.mp3")
    override fun layoutId(): Int = R.layout.details_activity
    override fun initData() {
        // The sound is picked by mSounds[type - 1], so type must be 1 to 5. The default 0, or any
        // larger value, throws ArrayIndexOutOfBoundsException, which the IOException catch below
        // does not cover.
        type = intent.getIntExtra("type",0)
        val assetManager: AssetManager = resources.assets
        player = MediaPlayer()
        try {
            // openFd gives a descriptor into the packaged APK, so setDataSource must receive its
            // start offset and length and not the descriptor alone.
            val fileDescriptor: AssetFileDescriptor = assetManager.openFd(mSounds[type-1])
            // use closes the asset descriptor when the block ends, even if setDataSource throws.
            fileDescriptor.use {
                player!!.setDataSource(
                    fileDescriptor.fileDescriptor,
                    fileDescriptor.startOffset,
                    fileDescriptor.length
                )
            }
            // prepare() loads synchronously on the calling thread, and start() is only valid after
            // it succeeds.
            player!!.prepare()
            // Runs once per completed playback and hides the image so the text prompt can be
            // tapped again.
            player!!.setOnCompletionListener {
                findViewById<ImageView>(R.id.start_gif_view).visibility = View.GONE
                findViewById<TextView>(R.id.start_xin).visibility = View.VISIBLE
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // An unprepared player cannot start or stop, so it is dropped and the taps play nothing.
            player!!.release()
            player = null
            UiUtil.showToast(this, "音频加载失败")
        }
        findViewById<ImageView>(R.id.details_back).setOnClickListener{finish()}
        findViewById<ImageView>(R.id.start_xin_new).setOnClickListener{
            // With a null player the handler returns before touching any view. After a completion,
            // start() plays the sound again from the beginning.
            player?.start() ?: return@setOnClickListener
            findViewById<ImageView>(R.id.start_gif_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.start_xin).visibility = View.GONE
            // Every tap issues a new Glide load. DiskCacheStrategy.SOURCE keeps the undecoded
            // resource data cached, so later taps can skip reading it again.
            Glide.with(this).load(R.drawable.start_view).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(object : RequestListener<Int?, GlideDrawable?> {
                    override fun onException(
                        e: Exception?,
                        model: Int?,
                        target: Target<GlideDrawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide's normal path.
                        return false
                    }

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: Int?,
                        target: Target<GlideDrawable?>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The cast requires start_view to decode as a GIF. Any other drawable type
                        // throws ClassCastException here.
                        val drawable = resource as GifDrawable
                        val decoder = drawable.decoder
                        // sum adds each frame's delay, giving one loop's length in milliseconds.
                        var sum = 0
                        for (i in 0 until drawable.frameCount) {
                            sum += decoder.getDelay(i)
                        }
                        // Returning false lets Glide go on and deliver the drawable to the target
                        // below.
                        return false
                    }
                })
                .into(object : SimpleTarget<GlideDrawable?>() {
                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        glideAnimation: GlideAnimation<in GlideDrawable?>?
                    ) {
                        if (resource!!.isAnimated) {
                            // -1 is Glide's loop-forever count, so the animation keeps repeating
                            // while it is shown.
                            resource.setLoopCount(-1)
                            resource.start()
                        }
                        // A SimpleTarget does not touch any view, so the drawable has to be put
                        // into the ImageView here.
                        findViewById<ImageView>(R.id.start_gif_view).setImageDrawable(resource)
                    }
                })
        }
        // Same steps as the start_xin_new handler. A change to one handler should be made to the
        // other as well.
        findViewById<TextView>(R.id.start_xin).setOnClickListener{
            player?.start() ?: return@setOnClickListener
            findViewById<ImageView>(R.id.start_gif_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.start_xin).visibility = View.GONE
            Glide.with(this).load(R.drawable.start_view).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(object : RequestListener<Int?, GlideDrawable?> {
                    override fun onException(
                        e: Exception?,
                        model: Int?,
                        target: Target<GlideDrawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: Int?,
                        target: Target<GlideDrawable?>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        val drawable = resource as GifDrawable
                        val decoder = drawable.decoder
                        var sum = 0
                        for (i in 0 until drawable.frameCount) {
                            sum += decoder.getDelay(i)
                        }
                        return false
                    }
                })
                .into(object : SimpleTarget<GlideDrawable?>() {
                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        glideAnimation: GlideAnimation<in GlideDrawable?>?
                    ) {
                        if (resource!!.isAnimated) {
                            resource.setLoopCount(-1)
                            resource.start()
                        }
                        findViewById<ImageView>(R.id.start_gif_view).setImageDrawable(resource)
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // player is null here only when loading failed, and the catch block has already released
        // it in that case.
        if (player != null){
            player!!.stop()
            player!!.release()
        }
    }
}
