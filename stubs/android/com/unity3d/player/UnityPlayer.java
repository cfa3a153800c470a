/* Stand-in for the Unity engine's UnityPlayer: no 3D engine, only a dark placeholder view that
   shows the last message sent with UnitySendMessage. Lifecycle calls are accepted and ignored. */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final List<WeakReference<UnityPlayer>> INSTANCES = new ArrayList<>();
    private static String lastMessage = "Unity";
    private final TextView text;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(0xFF202124);
        text = new TextView(context);
        text.setTextColor(0xFFE8EAED);
        text.setGravity(Gravity.CENTER);
        text.setText(lastMessage);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        INSTANCES.add(new WeakReference<>(this)); // constructed on the main thread, like any view
    }

    public View getView() {
        return this;
    }

    // The following may run on a background thread: they must not touch the view.
    public void pause() {
    }

    public void resume() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    protected void kill() {
    }

    public static void UnitySendMessage(String object, String method, String argument) {
        final String message = "Unity: " + object + "." + method + "(" + argument + ")";
        Runnable update = new Runnable() {
            @Override
            public void run() {
                lastMessage = message;
                for (Iterator<WeakReference<UnityPlayer>> it = INSTANCES.iterator(); it.hasNext(); ) {
                    UnityPlayer player = it.next().get();
                    if (player == null) it.remove();
                    else player.text.setText(message);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) update.run();
        else new Handler(Looper.getMainLooper()).post(update);
    }
}
