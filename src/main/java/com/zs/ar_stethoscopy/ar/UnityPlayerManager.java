/*
 * Lazily creates one process-wide UnityPlayer on the application context and moves its single view
 * between host containers. Pause, resume, configuration, focus and touch calls are posted to one
 * background HandlerThread, so they run in posting order and off the caller's thread. Callers use
 * getInstance; the constructor builds the player, sets its view id and starts that thread before
 * any forwarding can happen. addUnityView always detaches the view from its current parent first,
 * because a view can have only one parent.
 */
package com.zs.ar_stethoscopy.ar;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.zs.ar_stethoscopy.MyApplication;
import com.zs.ar_stethoscopy.R;

public class UnityPlayerManager {
    private static final String TAG = "UnityPlayerManager";
    /**
     * volatile is needed for double-checked locking, so a thread reading a non-null value also
     * sees a fully constructed manager.
     */
    private static volatile UnityPlayerManager sInstance;
    private UnityPlayer mUnityPlayer;
    private ViewGroup mUnityContainer;//当前承载UnityPlayer的父布局容器
    private HandlerThread mHandlerThread;//只创建一次
    /**
     * 在后台线程上转发UnityPlayer的生命周期调用
     */
    private Handler mHandler;

    private UnityPlayerManager() {
        Log.e("devlog","初始化");
        mUnityPlayer = new UnityPlayer(MyApplication.Companion.context());
        mUnityPlayer.getView().setId(R.id.unity_player_view);
        initHandlerThread();
    }

    /**
     * The null checks keep repeated calls from starting a second thread. The thread is started
     * before getLooper because HandlerThread.getLooper returns null for a thread that has not
     * started.
     */
    private void initHandlerThread(){
        if(mHandlerThread == null){
            mHandlerThread = new HandlerThread("UnityPlayerManager");
            mHandlerThread.start();
        }
        if(mHandler == null){
            mHandler = new Handler(mHandlerThread.getLooper());

        }
    }

    public static UnityPlayerManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each constructing a player.
        if (sInstance == null) {
            synchronized (UnityPlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new UnityPlayerManager();
                }
            }
        }
        return sInstance;
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    /**
     * Only queues the call, so pause returns before Unity has actually paused. The single looper
     * keeps it ordered relative to the other forwarded calls.
     */
    public void pause() {
        if (mUnityPlayer != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mUnityPlayer.pause();
                }
            });

        }
    }

    public void resume() {
        if (mUnityPlayer != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mUnityPlayer.resume();
                }
            });

        }
    }

    public void configurationChanged(final Configuration configuration) {
        if (mUnityPlayer != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mUnityPlayer.configurationChanged(configuration);

                }
            });
        }
    }

    /**
     * isFocus must be non-null, because it is unboxed inside the posted runnable and a null would
     * throw on the handler thread.
     */
    public void windowFocusChanged(final Boolean isFocus) {
        if (mUnityPlayer != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mUnityPlayer.windowFocusChanged(isFocus);

                }
            });
        }
    }

    /**
     * The framework recycles the event once this method returns, so the handler thread reads a copy.
     */
    public void onTouchEvent(final MotionEvent motionEvent) {
        if (mUnityPlayer != null) {
            final MotionEvent copy = MotionEvent.obtain(motionEvent);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mUnityPlayer.onTouchEvent(copy);
                    // Recycling after Unity has consumed the copy releases each obtained event
                    // exactly once.
                    copy.recycle();
                }
            });
        }
    }

    public void addUnityView(ViewGroup unityContainer) {
        // Passing the current container again is a no-op, so the view is not removed and re-added.
        if (unityContainer == mUnityContainer) return;
        // Detaching first matters because adding a view that still has a parent throws
        // IllegalStateException.
        removePreviousContainerUnityView();
        mUnityContainer = unityContainer;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mUnityContainer.addView(UnityPlayerManager.getInstance().getUnityPlayer().getView(), params);
        Log.e("添加",this.getClass().getSimpleName()+" 添加UnityPlayer到Layout中"+unityContainer.toString());

    }

    public void removePreviousContainerUnityView() {

        // 移除{@link UnityPlayer}旧的托管容器中的view，防止重复添加同一个unityplayer.view
        FrameLayout unityPlayer = UnityPlayerManager.getInstance().getUnityPlayer();
        // getParent is null when the player view is not attached anywhere, in which case nothing
        // is removed.
        ViewGroup oldUnityPlayerParent = (ViewGroup) unityPlayer.getParent();
        if (oldUnityPlayerParent != null) {
            Log.e("移除",this.getClass().getSimpleName()+"从Layout中移除UnityPlayer"+oldUnityPlayerParent.toString());
            oldUnityPlayerParent.removeView(unityPlayer);

        }
    }
}
