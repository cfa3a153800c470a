/*
 * Shows a full-screen splash with the system bars hidden, asks for external-storage write
 * permission, then opens MainActivity and finishes itself when a short timer completes. The
 * timer's Subscription is kept in a field so onDestroy can cancel it. Cancelling it means leaving
 * the splash early does not launch MainActivity later.
 */
package com.zs.ar_stethoscopy.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zs.ar_stethoscopy.MainActivity
import com.zs.ar_stethoscopy.R

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class OpenPageActivity : AppCompatActivity() {
    private lateinit var mImmersionBar: ImmersionBar
    private var rxPermissions: RxPermissions? = null
    private var timerSubscription: Subscription? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rxPermissions = RxPermissions(this)
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init()
        setContentView(R.layout.activity_open_page)

        // The result is not acted on; the timer starts regardless
        rxPermissions?.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ?.subscribe { permission: Permission ->
                    if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        val granted = permission.granted
                    }
                }
        // The timer is not chained to the permission request, so it runs while the permission
        // dialog is still pending.
        initTimer()
    }


    private fun initTimer() {
        val count = 3L
        // interval(0, 1s) emits 0, 1 and 2 at roughly 0s, 1s and 2s, and take(3) then completes.
        // MainActivity therefore opens about two seconds after start. The mapped countdown values
        // 3, 2 and 1 reach onNext, which ignores them.
        Flowable.interval(0, 1, TimeUnit.SECONDS)
            .onBackpressureBuffer()
            .take(count)
            .map { count - it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long> {
                override fun onSubscribe(s: Subscription?) {
                    // The subscription is stored so that onDestroy can cancel the pending
                    // completion.
                    timerSubscription = s
                    // Unbounded demand lets every tick pass straight through, so the backpressure
                    // buffer never holds items.
                    s?.request(Long.MAX_VALUE)
                }

                override fun onNext(aLong: Long?) {
                }

                // This runs on the main thread because of observeOn. It starts MainActivity and
                // finishes the splash so Back does not return to it.
                override fun onComplete() {
                    startActivity(Intent(this@OpenPageActivity, MainActivity::class.java))
                    finish()
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }

            })
    }

    override fun onDestroy() {
        timerSubscription?.cancel()
        super.onDestroy()
    }
}
