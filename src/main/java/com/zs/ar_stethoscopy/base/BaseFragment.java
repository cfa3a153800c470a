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
 * the fragment is actually visible (resumed, not hidden, and the current page of a ViewPager).
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity, set in onAttach and cleared in onDetach. Kotlin subclasses read it as
     * `activity`; the field takes precedence over getActivity().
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
        tryLazyLoad();
    }

    /**
     * Fragments switched with show()/hide() stay resumed, so showing one is reported here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tryLazyLoad();
        }
    }

    /**
     * A FragmentPagerAdapter resumes its off-screen pages too and marks the current one through
     * this hint.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }

    /**
     * A new view gets its own lazyLoad, since data loaded into the old one is gone with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoaded = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @SuppressWarnings("deprecation")
    private void tryLazyLoad() {
        if (!isLoaded && getView() != null && isResumed() && !isHidden() && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad();
        }
    }
}
