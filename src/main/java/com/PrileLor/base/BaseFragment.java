package com.PrileLor.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: inflates getContentView() once, keeps that root, and runs
 * initFragment() right after, so findViewById and getView(int) work inside it. The dialogs and
 * toasts go through the hosting BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Null until the first onCreateView, so findViewById and getView(int) throw if called before
     * then.
     */
    protected View mRootView;

    protected abstract int getContentView();

    /**
     * Runs once, when the root view has just been inflated (before onResume).
     */
    protected abstract void initFragment();

    @Override
    public abstract void onClick(View v);

    /**
     * The root is built once; when the fragment's view is created again (e.g. a ViewPager page
     * coming back) the same root is reused and initFragment does not run again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Once built, the root is kept for the fragment's lifetime, even after its view is
        // destroyed.
        if (mRootView == null) {
            mRootView = inflater.inflate(getContentView(), container, false);
            initFragment();
        } else {
            // A view can have only one parent, and returning a root still attached to the old
            // container makes the next add throw; it is detached first.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    public View findViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    public <T extends View> T getView(@IdRes int id) {
        // Unchecked cast: a wrong T fails with ClassCastException where the result is assigned.
        return (T) mRootView.findViewById(id);
    }

    private BaseActivity getBaseActivity() {
        // The host must be a BaseActivity, and the fragment must be attached; otherwise the
        // helpers below throw.
        return (BaseActivity) getActivity();
    }

    public void showProgressDia() {
        getBaseActivity().showProgressDia();
    }

    public void dismissProgressDia() {
        getBaseActivity().dismissProgressDia();
    }

    public void showShortToast(String msg, boolean isCenter) {
        getBaseActivity().showShortToast(msg, isCenter);
    }

    public void showCToast(String msg) {
        getBaseActivity().showCToast(msg);
    }

    public boolean isNetWorkConnected() {
        return getBaseActivity().isNetWorkConnected();
    }
}
