/*
 * Base for fragments shown inside a BaseBindingDialog: a subclass supplies its ViewBinding, and
 * this class wraps that view in a FractionFragmentLayout, logs each lifecycle step and ties the
 * fragment to its host dialog. The host is found from the parent fragment at attach time. It is
 * then used for navigation and the root view, and the fragment registers itself with it as current
 * on every resume. Rx subscriptions that a subclass adds to getDisposables() live until onDestroy.
 */
package com.weldania.x7game;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.weldania.x7game.base.FractionFragmentLayout;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseBindingFragment<VB extends ViewBinding> extends Fragment {
    /**
     * Simple class name of the concrete subclass, used as the log tag by every lifecycle log call.
     */
    public final String tag = this.getClass().getSimpleName();
    /**
     * Set in onCreateView, so it is null before the view is created; onPause reads it and needs it
     * to be set by then.
     */
    public VB binding;
    public CompositeDisposable disposables;
    /**
     * Parent dialog this fragment lives in; may be set directly before attach, otherwise it is
     * taken from the parent fragment.
     */
    public BaseBindingDialog<?> host;

    /**
     * Called once per onCreateView; the returned binding's root is placed inside the wrapper
     * layout rather than returned directly.
     */
    public abstract VB createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void dismissDialog() {
        if (host != null) host.dismiss();
    }

    /**
     * Creates the container on first use, so fragments that never subscribe never allocate one;
     * onDestroy disposes whatever was added.
     */
    public CompositeDisposable getDisposables() {
        if (this.disposables == null) {
            this.disposables = new CompositeDisposable();
        }
        return this.disposables;
    }

    /**
     * 获取视图根布局
     */
    public View getRootView() {
        // Needs host to be set; before attach, or when the parent fragment is not a
        // BaseBindingDialog, this has nothing to read.
        return host.getContainer();
    }

    public FragmentNavigator getNavigator() {
        return host;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (host == null)
            host = (BaseBindingDialog<?>) getParentFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (host == null)
            host = (BaseBindingDialog<?>) getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameLog.logInfo(tag, "onCreate: ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createBinding(inflater, container, savedInstanceState);
        // The binding root is wrapped so the dialog receives a FractionFragmentLayout that fills
        // the width and sizes its height to its content.
        FractionFragmentLayout layout = new FractionFragmentLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(binding.getRoot());
        return layout;
    }

    @Override
    public void onDestroy() {
        GameLog.logInfo(tag, "onDestroy: ");
        super.onDestroy();
        // Disposes every subscription gathered through getDisposables(); a later call to
        // getDisposables() would return this disposed container, because the field is not cleared.
        if (disposables != null) disposables.dispose();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        GameLog.logInfo(tag, "onDetach: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the key listener from the binding root while the fragment is not in front, so
        // key events stop reaching a paused fragment.
        binding.getRoot().setOnKeyListener(null);
        GameLog.logInfo(tag, "onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the host which child is in front each time this fragment resumes, so the last
        // resumed fragment becomes the host's current one.
        host.setCurrentFragment(this);
        GameLog.logInfo(tag, "onResume: ");
    }

    @Override
    public void onStart() {
        super.onStart();
        GameLog.logInfo(tag, "onStart: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        GameLog.logInfo(tag, "onStop: ");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        GameLog.logInfo(tag, "onAttach: ");
    }
}
