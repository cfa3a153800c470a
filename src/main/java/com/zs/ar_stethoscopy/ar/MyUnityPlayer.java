/*
 * Makes kill() do nothing, so Unity's own shutdown path cannot destroy the hosting Activity.
 */
package com.zs.ar_stethoscopy.ar;

import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

public class MyUnityPlayer extends UnityPlayer {
    public MyUnityPlayer(ContextWrapper contextwrapper) {
        super(contextwrapper);
    }

    @Override
    protected void kill() {
        // 禁止 unity 自动销毁Activity
    }
}
