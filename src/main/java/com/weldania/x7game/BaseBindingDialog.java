/*
 * Shows a full-width, undimmed dialog whose view comes from a subclass's ViewBinding, and whose
 * content area hosts child fragments chosen by class. Every navigation call funnels into
 * replaceFragmentInternal, which creates or reuses a fragment, sets its arguments and commits a
 * replace into getContainer(), with or without a back-stack entry. Back presses on the dialog pop
 * that child back stack one level, and fall back to the plain Dialog handling when the stack is
 * empty. The first screen must be set in pendingFragment before the view is created, otherwise the
 * dialog dismisses itself in onViewCreated.
 */
package com.weldania.x7game;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseBindingDialog<VB extends ViewBinding> extends DialogFragment implements FragmentNavigator {
    /**
     * The concrete subclass's simple name, used as the log tag.
     */
    public final String tag = getClass().getSimpleName();

    /**
     * Null until onCreateView runs createBinding, so getBindingRoot checks it.
     */
    @Nullable
    public VB binding;

    public BaseBindingFragment<?> currentFragment;
    public TransparentDialog dialog;
    /**
     * The first screen. onViewCreated opens it with pendingArgs and adds no back-stack entry.
     */
    public Class<? extends BaseBindingFragment<?>> pendingFragment;
    public Bundle pendingArgs;

    /**
     * Weak per-class cache read by createFragment. An entry is reused or refreshed only when its
     * class is already a key here.
     */
    public final Map<Class<? extends BaseBindingFragment<?>>,
            WeakReference<BaseBindingFragment<?>>>
            fragmentCache = new HashMap<>();

    /**
     * Consumed per navigation: replaceFragmentInternal sets it back to true after each commit, so
     * setAnimationEnabled(false) turns off animation for the next replace only. It also gates the
     * bounds transitions.
     */
    public boolean animationEnabled = true;

    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    /**
     * 子类实现此方法来创建 ViewBinding 实例。
     *
     * @return ViewBinding 实例
     */
    @NonNull
    public abstract VB createBinding(@NonNull LayoutInflater inflater,
                                     @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 获取用于切换 Fragment 的容器。
     *
     * @return Fragment 容器
     */
    @NonNull
    public abstract ViewGroup getContainer();

    /**
     * Adds an unnamed back-stack entry, so back can pop it but popBackStackTo cannot locate it.
     */
    @Override
    public final void navigateTo(@NonNull Class<? extends BaseBindingFragment<?>> fragment) {
        replaceFragmentWithArgs(fragment, null);
    }

    public void setCurrentFragment(BaseBindingFragment<?> currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Nullable
    public View getBindingRoot() {
        return binding != null ? binding.getRoot() : null;
    }

    /**
     * Reached from the dialog's back key. It pops the shown fragment, or hands back to Dialog
     * handling when nothing is stacked.
     */
    public void reloadCurrentFragment() {
        popAndRemove(currentFragment);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        GameLog.logInfo(tag, "onActivityCreated: ");
        super.onActivityCreated(savedInstanceState);
        // 窗口高度取 Activity 可见区域高度
        int visibleHeight = getVisibleHeight(getActivity());
        // A zero visible height means the frame has not been measured yet, so the window falls
        // back to filling the parent.
        int height = visibleHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : visibleHeight;
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        GameLog.logInfo(tag, "onCreate: ");
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        GameLog.logInfo(tag, "onCreateDialog: ");
        dialog = new TransparentDialog(getActivity());
        return dialog;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GameLog.logInfo(tag, "onCreateView: ");
        // Stored before returning so getBindingRoot and the transition helpers can reach the root
        // view.
        binding = createBinding(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        endAnimatedTransition();
        setCurrentFragment(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        GameLog.logInfo(tag, "onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);
        // With no pending fragment the dialog has nothing to show, so it closes at once.
        if (pendingFragment != null) {
            navigateToWithArgs(pendingFragment, pendingArgs);
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public final void replaceFragmentWithArgs(
            @NonNull Class<? extends BaseBindingFragment<?>> fragment,
            @Nullable Bundle args) {
        replaceFragmentWithBackStack(fragment, args, null);
    }

    /**
     * Replaces the shown fragment without a back-stack entry, so a later back press skips it.
     */
    public final void navigateToWithArgs(
            @NonNull Class<? extends BaseBindingFragment<?>> fragment,
            @Nullable Bundle args) {
        replaceFragmentInternal(fragment, args, false, null);
    }

    /**
     * Returns null for a null class or when reflection cannot build it (logged). Example: a class
     * with no cache key gets a new instance on every call. A keyed class whose weak reference was
     * cleared gets a new instance, which is stored back under that key.
     */
    public BaseBindingFragment<?> createFragment(
            Class<? extends BaseBindingFragment<?>> fragmentCls
    ) {
        if (fragmentCls == null) {
            return null;
        }
        try {
            BaseBindingFragment<?> fragment;
            if (fragmentCache.containsKey(fragmentCls)) {
                WeakReference<BaseBindingFragment<?>> reference =
                        fragmentCache.get(fragmentCls);
                fragment = reference != null ? reference.get() : null;
                if (fragment == null) {
                    fragment = fragmentCls.newInstance();
                    fragmentCache.put(fragmentCls, new WeakReference<>(fragment));
                }
            } else {
                fragment = fragmentCls.newInstance();
            }
            return fragment;
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            GameLog.logException(e);
            return null;
        }
    }

    @Override
    public final void replaceFragmentWithBackStack(
            @NonNull Class<? extends BaseBindingFragment<?>> fragment,
            @Nullable Bundle args,
            @Nullable String backStackTag) {
        replaceFragmentInternal(fragment, args, true, backStackTag);
    }

    public final void removeFragment(BaseBindingFragment<?> fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Uses the reverse slide pair of forward navigation, so the removed screen leaves to the
        // right.
        if (animationEnabled) {
            transaction.setCustomAnimations(
                    R.animator.slide_in_from_left,
                    R.animator.slide_out_to_right);
        }

        transaction.remove(fragment).commitAllowingStateLoss();
    }

    @Override
    public void replaceFragment(@NonNull Class<? extends BaseBindingFragment<?>> fragCls) {
        navigateToWithArgs(fragCls, null);
    }

    public final void replaceFragmentInternal(
            @NonNull Class<? extends BaseBindingFragment<?>> fragCls,
            @Nullable Bundle args,
            boolean addToBackStack,
            @Nullable String name) {
        try {
            BaseBindingFragment<?> fragment = createFragment(fragCls);
            if (fragment == null) {
                GameLog.logWarning(tag, "replace: createFragment failed!");
                return;
            }

            // Arguments are replaced on every navigation, including for a reused cached instance.
            // Null clears them.
            fragment.setArguments(args);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (addToBackStack) {
                transaction.addToBackStack(name);
            }
            // Started before the commit so views beside the container animate their bounds while
            // the fragment animators run.
            beginAnimatedTransition();
            if (animationEnabled) {
                // Four animators: enter and exit for this replace, then pop-enter and pop-exit for
                // when this entry is popped.
                transaction.setCustomAnimations(
                        R.animator.slide_in_from_right,
                        R.animator.slide_out_to_left,
                        R.animator.slide_in_from_left,
                        R.animator.slide_out_to_right);
            }

            transaction.replace(getContainer().getId(), fragment);
            transaction.commitAllowingStateLoss();
            // Reset after every attempt that reaches the commit.
            animationEnabled = true;
        } catch (Exception e) {
            // Any failure, such as a missing container, is logged and the navigation is dropped.
            GameLog.logException(e);
        }
    }

    public final void endAnimatedTransition() {
        try {
            if (animationEnabled
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TransitionManager.endTransitions((ViewGroup) getBindingRoot());
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    @Override
    public final void popAndRemove(BaseBindingFragment<?> fragment) {
        // An empty child back stack means the root screen is showing.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            //交由 Dialog 默认的返回处理
            dialog.callSuperBackPressed();
        } else {
            beginAnimatedTransition();
            // The fragment is removed in its own transaction, then the top entry is popped, which
            // reverses the last replace.
            removeFragment(fragment);
            getChildFragmentManager().popBackStack();
        }
    }

    @Override
    public final void popBackStackTo(String tag) {
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            //交由 Dialog 默认的返回处理
            dialog.callSuperBackPressed();
        } else {
            beginAnimatedTransition();
            // The inclusive pop removes the entry named tag and every entry above it. The
            // parameter shadows the tag field.
            getChildFragmentManager().popBackStack(tag,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Returns the height of the window's visible frame, which excludes the system bars and any
     * shown soft keyboard. Example: a frame from y=80 to y=2340 gives 2260.
     */
    public final int getVisibleHeight(Activity activity) {
        Rect r = new Rect();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    public final void beginAnimatedTransition() {
        try {
            if (animationEnabled
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Both views can be null before the view exists, and the transition is then
                // skipped.
                ViewGroup content = (ViewGroup) getBindingRoot();
                ViewGroup container = getContainer();
                if (content == null || container == null) {
                    return;
                }
                // excludeChildren keeps ChangeBounds off the container's children, which the
                // fragment animators move, while the rest of the root animates for 300 ms.
                TransitionManager.beginDelayedTransition(content,
                        new ChangeBounds()
                                .excludeChildren(container, true)
                                .setDuration(300));
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    /**
     * A transparent, undimmed, title-less window that is not cancelable, so its back key is routed
     * to the child back stack.
     */
    public class TransparentDialog extends Dialog {
        public TransparentDialog(Context context) {
            this(context, R.style.TransparentDialogStyle);
        }

        public TransparentDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            setCancelable(false);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.dimAmount = 0.0f;
            getWindow().setAttributes(layoutParams);
        }

        /**
         * Gives the outer fragment access to the default Dialog back handling, which this class
         * overrides.
         */
        public void callSuperBackPressed() {
            super.onBackPressed();
        }

        @Override
        public void onBackPressed() {
            reloadCurrentFragment();
        }
    }
}
