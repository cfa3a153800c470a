/*
 * Each time the fragment resumes, it attaches the shared Unity view to mUnityContainer and sends
 * LoadPeople to the Unity "Manager" object. It also sends ShowIntroduction, but only while the
 * saved "showView" preference flag is false.
 */
package com.zs.ar_stethoscopy.base;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.heima.easysp.SharedPreferencesUtils;
import com.unity3d.player.UnityPlayer;
import com.zs.ar_stethoscopy.ar.UnityPlayerManager;

public class BaseUnityFragment extends Fragment {

    /**
     * Subclasses must set this before onResume runs, because it is passed to addUnityView on every
     * resume.
     */
    protected ViewGroup mUnityContainer;

    @Override
    public void onResume() {
        super.onResume();
        Log.e("jdoe","resume");

        UnityPlayerManager.getInstance().addUnityView(mUnityContainer);
        UnityPlayer.UnitySendMessage("Manager", "LoadPeople", "LoadPeople");

        // Show the introduction only the first time
        boolean shown = SharedPreferencesUtils.init(getActivity()).getBoolean("showView");
        if (shown == false){
            UnityPlayer.UnitySendMessage("Manager", "ShowIntroduction", "ShowIntroduction");
            SharedPreferencesUtils.init(getActivity()).putBoolean("showView",true);
        }
    }
}
