/*
 * Embeds the Unity player as an Android view and asks its Main Camera object to run LoadModel or
 * LoadHeart, passing an empty string.
 */
package com.zs.ar_stethoscopy.view;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class Unity3DView extends UnityPlayer {


    public Unity3DView(Context context) {
        super(context);
    }

    public void loadModel() {
        UnitySendMessage("Main Camera", "LoadModel", "");
    }

    public void loadHeart() {
        UnitySendMessage("Main Camera", "LoadHeart", "");
    }
}
