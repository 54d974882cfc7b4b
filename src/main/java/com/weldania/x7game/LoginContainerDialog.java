/*
 * A dialog that hosts the login screens inside binding.content and picks the first one.
 * QuickLoginFragment is chosen when a last-login account is stored, DefaultLoginFragment
 * otherwise. onViewCreated disables the animation and stores the choice in pendingFragment before
 * super.onViewCreated runs.
 */
package com.weldania.x7game;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldania.x7game.databinding.DialogContainerLoginBinding;

public class LoginContainerDialog extends BaseBindingDialog<DialogContainerLoginBinding> {

    @Override
    public DialogContainerLoginBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DialogContainerLoginBinding.inflate(inflater, container, false);
    }

    @Override
    public ViewGroup getContainer() {
        return binding.content;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void reloadCurrentFragment() {
        super.reloadCurrentFragment();
        FragmentManager manager = getChildFragmentManager();
        int count = manager.getBackStackEntryCount();
        if (count == 0) {
            GameSdk.getInstance().onLoginCancel("User canceled login!");
        }
    }

    public final void chooseLoginPage() {
        String account = LoginSession.getInstance().getLastLoginAccount();
        // The account list is refreshed on every open, whichever page is chosen.
        LoginHelper.refreshAccountList();
        if (InputValidator.isBlank(account)) {
            pendingFragment = DefaultLoginFragment.class;
        } else {
            pendingFragment = QuickLoginFragment.class;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setAnimationEnabled(false);
        chooseLoginPage();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing is printed and logged with its stack trace instead of
        // reaching the caller, and the dialog then does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
            GameLog.logError(GameLog.getStackTraceText(e));
        }
    }
}
