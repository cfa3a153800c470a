package com.zs.ar_stethoscopy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zs.ar_stethoscopy.R;
import com.zs.ar_stethoscopy.base.BaseUnityFragment;

/**
 * Home tab. Its layout holds the container that BaseUnityFragment fills with the shared Unity view
 * on every resume.
 */
public class MainFragment extends BaseUnityFragment {

    public static MainFragment getInstance() {
        MainFragment fragment = new MainFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Set here, so it is there before onResume adds the Unity view into it.
        mUnityContainer = view.findViewById(R.id.unity_container);
        return view;
    }
}
