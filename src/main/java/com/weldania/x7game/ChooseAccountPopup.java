/*
 * Popup that lists saved accounts to log in with. Subclasses decide what selecting one does by
 * implementing onAccountSelected. setAccounts copies the given list into the popup's own list, and
 * the adapter and the click handler both index that list by position. Tapping a row dismisses the
 * popup and reports that account. Tapping the operation icon dismisses the popup on the first row.
 * On any other row it deletes that account from the local stores, the list and LoginSession.
 */
package com.weldania.x7game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.weldania.x7game.databinding.DialogChooseLoginAccountBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择账号
 */
public abstract class ChooseAccountPopup extends PopupWindow {
    public DialogChooseLoginAccountBinding binding;
    public AccountListAdapter adapter;
    /**
     * The popup owns this copy, and positions from the adapter index into it, so its order must
     * match what the adapter shows.
     */
    public List<SavedAccount> accounts = new ArrayList<>();

    public ChooseAccountPopup(Context context) {
        this(context, null);
    }

    public ChooseAccountPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseAccountPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        // Made focusable so the popup receives key events such as back.
        this.setFocusable(true);

        this.setBackgroundDrawable(AppUtil.getResources().getDrawable(R.drawable.shape_bg_color_f9f9f9_corner_8));
    }

    public final void initViews(final Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_choose_login_account, null);
        binding = DialogChooseLoginAccountBinding.bind(root);
        setContentView(binding.getRoot());

        binding.dialogChooseAccountRv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AccountListAdapter(context);
        adapter.setItemClickListener(new ItemClickListener<SavedAccount>() {
            @Override
            public void onItemClick(View view, SavedAccount account, int position) {
                try {
                    if (view.getId() == R.id.operation_iv) {
                        // On the first row the operation icon only closes the popup, so the first
                        // listed account is never deleted from here.
                        if (position == 0) {
                            dismiss();
                        } else {
                            // 移除账号
                            deleteAccount(position);
                        }
                    } else {
                        // 选中账号
                        dismiss();
                        onAccountSelected(accounts.get(position));
                    }
                } catch (Exception e) {
                    GameLog.logException(e);
                }
            }
        });
        binding.dialogChooseAccountRv.setAdapter(adapter);
    }

    /**
     * 移除账号
     */
    public final void deleteAccount(int position) {
        try {
            String account = accounts.get(position).account;
            // 1、删除数据库
            AccountDao accountDao = new AccountDao(AppUtil.getAppContext());
            accountDao.deleteAccount(account, 0);
            // 2、删除三方
            ThirdPartyUserDao thirdPartyUserDao = new ThirdPartyUserDao(AppUtil.getAppContext());
            thirdPartyUserDao.deleteUser(account);

            // The account leaves the list only after both store deletions succeed. If either one
            // throws, the list, adapter and session stay unchanged and the exception is only
            // logged.
            accounts.remove(position);
            adapter.setAccounts(accounts);

            // 保存到缓存
            LoginSession.getInstance().setAccounts(accounts);

            // 如果是当前正要登录的账号，将被移除掉
            SavedAccount currentAccount = LoginSession.getInstance().getCurrentAccount();
            if (currentAccount == null) {
                return;
            }

            // The session's current account is cleared only when its name matches the removed one.
            // Otherwise it stays selected.
            if (account.equals(currentAccount.account)) {
                LoginSession.getInstance().setCurrentAccount(null);
            }

        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    public void setAccounts(List<SavedAccount> accounts) {
        this.accounts.clear();
        this.accounts.addAll(accounts);
        adapter.setAccounts(this.accounts);
    }

    public abstract void onAccountSelected(SavedAccount account);

}
