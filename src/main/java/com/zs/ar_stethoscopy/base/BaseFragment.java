package com.zs.ar_stethoscopy.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Inflates getLayoutId(), runs initView() once the view exists, and runs lazyLoad() the first time
 * the fragment is resumed.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity, set in onAttach. Kotlin subclasses read it as `activity`; the field takes
     * precedence over getActivity().
     */
    protected FragmentActivity activity;

    // 当前视图是否已经执行过 lazyLoad
    private boolean isLoaded = false;

    protected abstract int getLayoutId();

    /**
     * Runs from onViewCreated, so getView() and requireView() already return the inflated layout.
     */
    protected abstract void initView();

    protected abstract void lazyLoad();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoaded) {
            isLoaded = true;
            lazyLoad();
        }
    }
}
