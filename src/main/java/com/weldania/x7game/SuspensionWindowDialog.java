/*
 * Floating-menu dialog that offers account actions: copying the account name, changing the
 * password, account management, customer email, official pages, hiding the floating view, logout,
 * and binding or unbinding Google and Facebook. The bound state for each provider is loaded from
 * the cached login response into googleBound and facebookBound, and refreshBindState draws both
 * buttons from those flags. An unbound provider opens its login activity, and a GoogleAccountEvent
 * or FacebookAccountEvent received through EventBus is then forwarded to the bind request.
 * EventBus delivers these only between show and dismiss. A bound provider asks for confirmation
 * and then sends an unbind request, and both the bind and unbind paths end in handleBindResult.
 */
package com.weldania.x7game;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.weldania.x7game.databinding.DialogSuspensionWindowBinding;
import com.weldania.x7game.ui.AutoGoogleLoginActivity;
import com.weldania.x7game.ui.AutoLoginFacebookActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuspensionWindowDialog extends BaseDialog implements View.OnClickListener {

    public DialogSuspensionWindowBinding binding;
    /**
     * Local copy of the bound state; handleBindResult flips it after each successful request
     * instead of reading it back from the response.
     */
    public boolean googleBound;
    public boolean facebookBound;
    /**
     * Created on first use and reused for later taps.
     */
    public AccountManageDialog accountDialog;
    public Context context;

    public SuspensionWindowDialog(Context context, int themeResId) {
        super(context, themeResId);
        // In landscape the window is pinned to the left edge, and initView also hides the view
        // that closes the menu on a blank-area tap.
        if (SdkContext.isLandscape(activity)) {
            applyWindowLayout();
        }
        initView(context);
        bindClickListeners();
        loadBindings();
    }

    public void applyWindowLayout() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        // With left gravity, x is an offset from the left edge, so the window sits 7 dp from the
        // side of the screen and is vertically centred.
        params.x = AppUtil.dpToPx(7);
        window.setAttributes(params);
        window.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

    }

    public void bindClickListeners() {
        binding.suspensionWindowTitle.setOnClickListener(this);
        binding.closeFloatingBall.setOnClickListener(this);
        binding.logoutTv.setOnClickListener(this);
        binding.account.setOnClickListener(this);
        binding.modifyPw.setOnClickListener(this);
        binding.accountManagement.setOnClickListener(this);
        binding.customerEmail.setOnClickListener(this);
        binding.facebookOfficial.setOnClickListener(this);
        binding.clickBlankCloseDialogTv.setOnClickListener(this);
        binding.googleBindRl.setOnClickListener(this);
        binding.facebookBindRl.setOnClickListener(this);
    }

    public void initView(Context context) {
        this.context = context;
        binding = DialogSuspensionWindowBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // Because this view is hidden in landscape, tapping it to close the menu works only in
        // portrait.
        if (SdkContext.isLandscape(activity)) {
            binding.clickBlankCloseDialogTv
                    .setVisibility(View.GONE);
        }

        // copyAccount later copies the part after the full-width colon from this formatted text,
        // not the raw user name.
        binding.account.setText(String.format(AppUtil.getStringRes(R.string.x7_account),
                LoginSession.getInstance().getOrCreateLoginResponse().userName));
    }

    @Override
    public void dismiss() {
        // Puts the floating view back and unregisters from EventBus before closing. closeFloating
        // bypasses this method and unregisters itself.
        FloatWindowManager.getInstance().show(LoginSession.getInstance().isLoggedIn(), true);
        unregisterEventBus();
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view == binding.suspensionWindowTitle) {
            openOfficialWebsite();
        } else if (view == binding.closeFloatingBall) {
            confirmHideFloating();
        } else if (view == binding.logoutTv) {
            GameSdk.getInstance().logout();
        } else if (view == binding.account) {
            // Passes the displayed text, so what gets copied depends on the format of the account
            // string resource.
            copyAccount(binding.account.getText().toString());
        } else if (view == binding.modifyPw) {
            showModifyPassword();
        } else if (view == binding.accountManagement) {
            showAccountManagement();
        } else if (view == binding.customerEmail) {
            showCustomerEmail();
        } else if (view == binding.facebookOfficial) {
            openFacebookOfficial();
        } else if (view == binding.clickBlankCloseDialogTv) {
            dismiss();
        } else if (view == binding.googleBindRl) {
            onThirdPartyClick(ThirdPartyBinding.THIRD_PARTY_TYPE_GOOGLE);
        } else if (view == binding.facebookBindRl) {
            onThirdPartyClick(ThirdPartyBinding.THIRD_PARTY_TYPE_FACEBOOK);
        }
    }

    @Override
    public void show() {
        super.show();
        registerEventBus();
    }

    private void registerEventBus() {
        // EventBus throws when the same object registers twice, so this check lets show run more
        // than once.
        if (!EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .unregister(this);
        }
    }

    /**
     * A bound provider leads to an unbind confirmation, while an unbound one only opens that
     * provider's login activity; the bind request itself is sent from bindThirdParty.
     */
    public final void onThirdPartyClick(int type) {
        if (type == ThirdPartyBinding.THIRD_PARTY_TYPE_GOOGLE) {
            if (googleBound) {
                confirmUnbind(type);
            } else {
                Intent googleLoginIntent = new Intent(activity,
                        AutoGoogleLoginActivity.class);
                activity.startActivity(googleLoginIntent);
            }
        } else if (type == ThirdPartyBinding.THIRD_PARTY_TYPE_FACEBOOK) {
            if (facebookBound) {
                confirmUnbind(type);
            } else {
                Intent facebookLoginIntent = new Intent(activity,
                        AutoLoginFacebookActivity.class);
                activity.startActivity(facebookLoginIntent);
            }
        }
    }

    /**
     * Sends the unbind request for the cached userId. Success goes through handleBindStatus to
     * handleBindResult, and an error only shows the server's message.
     */
    public final void requestUnbind(int type) {
        AccountApi.getInstance()
                .unbindUser(type,
                        LoginSession.getInstance().getOrCreateLoginResponse().userId)
                .showLoading(true)
                .setSuccessCallback(response -> {
                    handleBindStatus(type, response);

                })
                .setErrorCallback(errorResponse -> ToastUtil.showMessage(errorResponse.getErrorMsg()))

                .setThrowableCallback(e -> GameLog.logException(e));
    }

    public final void confirmUnbind(int type) {
        GeneralDialog.createBuilder(context)
                         .setContent(R.string.x7_sure_unbind_third_party)
                .setPositiveButton(null, dialog -> onUnbindConfirmed(type, dialog)).build()
                .show();
    }

    /**
     * The clicked view is ignored; only the provider type is used.
     */
    private void onUnbindConfirmed(int type, View dialog) {
        requestUnbind(type);
    }

    private void handleBindStatus(int type
            , BindResponse data) {
        handleBindResult(data, type);
    }

    /**
     * Toggles instead of setting, so it relies on the flag still holding the state from before the
     * request. For example, with googleBound false, a successful bind makes it true, shows
     * bindingSuccessShowMessage, stores true in the session and turns the button into an unbind
     * button. A successful unbind follows the same path in reverse.
     */
    public final void handleBindResult(BindResponse response, int type) {
        try {
            if (type == ThirdPartyBinding.THIRD_PARTY_TYPE_GOOGLE) {
                googleBound = !googleBound;
                String message = googleBound?response.bindingSuccessShowMessage:
                        response.unbindingSuccessShowMessage;
                ToastUtil.showMessage(message);
                LoginSession.getInstance().setBindingResult(type, googleBound);
            } else if (type == ThirdPartyBinding.THIRD_PARTY_TYPE_FACEBOOK) {
                facebookBound = !facebookBound;
                String message = facebookBound?response.bindingSuccessShowMessage:
                        response.unbindingSuccessShowMessage;
                ToastUtil.showMessage(message);
                LoginSession.getInstance().setBindingResult(type, facebookBound);
            }
            // If anything above throws, the exception is printed and logged and this refresh is
            // skipped.
            refreshBindState();
        } catch (Exception e) {
            e.printStackTrace();
            GameLog.logError(GameLog.getStackTraceText(e));
        }
    }

    /**
     * A bindingResult of 1 counts as bound and any other value as not bound, while providers
     * missing from the list stay false. A null list throws and is caught, which leaves both flags
     * false and skips refreshBindState.
     */
    public final void loadBindings() {
        try {
            for (ThirdPartyBinding userBinding : LoginSession.getInstance()
                    .getOrCreateLoginResponse().userThirdPartyBindings) {
                if (userBinding.type == ThirdPartyBinding.THIRD_PARTY_TYPE_GOOGLE) {
                    googleBound = 1 == userBinding.bindingResult;
                } else if (userBinding.type == ThirdPartyBinding.THIRD_PARTY_TYPE_FACEBOOK) {
                    facebookBound = 1 == userBinding.bindingResult;
                }
            }
            refreshBindState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshBindState() {
        // The label and the background of each button are chosen from the same flag, so they
        // always change together.
        binding.googleBindStateTv.setText(AppUtil.getStringRes(googleBound ? R.string.x7_unbind : R.string.x7_bind));
        binding.facebookBindStateTv.setText(AppUtil.getStringRes(facebookBound ? R.string.x7_unbind : R.string.x7_bind));
        binding.googleBindStateTv.setBackground(AppUtil.getResources().getDrawable(googleBound ? R.drawable.shape_bg_color_cccccc_corner_3 : R.drawable.shape_button_bg_purple_corner_3));
        binding.facebookBindStateTv.setBackground(AppUtil.getResources().getDrawable(facebookBound ? R.drawable.shape_bg_color_cccccc_corner_3 : R.drawable.shape_button_bg_purple_corner_3));

    }


    /**
     * Shows a confirmation first; only its positive button calls closeFloating.
     */
    public final void confirmHideFloating() {
        GeneralDialog.createBuilder(context)
                .setContent(R.string.x7_switch_programs_show_floating)
                .setPositiveButton(null, v -> closeFloating())
                .build()
                .show();

    }

    private void closeFloating() {
        // Removes the floating view, which is the opposite of what this class's dismiss does.
        FloatWindowManager.getInstance().postRemoveFloatView();
        // Skips this class's dismiss(), which would show the floating view again
        unregisterEventBus();
        super.dismiss();
    }

    public final void showModifyPassword() {
        // The visitor flag is set for visitor logins in finishLogin.
        if (LoginSession.getInstance().isVisitor()) {
            ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_visitor_not_allowed_modify_pw));
            return;
        }
        new ModifyPwdDialog(context, R.style.X7DialogStyle).show();
    }

    public final void showAccountManagement() {
        if (accountDialog==null) {
            accountDialog = new AccountManageDialog(activity, this);
        }
        // The isShowing check stops repeated taps from showing the same dialog again.
        if (!accountDialog.isShowing()){
            accountDialog.show();
        }
    }

    public final void showCustomerEmail() {/*Customer Service Email*/
        // The email is taken from the cached login response and passed on without an emptiness
        // check.
        String csEmail = LoginSession.getInstance().getOrCreateLoginResponse().csEmail;
        new OfficialEmailDialog(context, csEmail, R.style.X7DialogStyle).show();
    }


    public final void openFacebookOfficial() {
        try {
            String fbOfficialUrl = LoginSession.getInstance().getOrCreateLoginResponse().facebookOfficialUrl;
            // An empty URL shows a maintenance toast instead of opening the page.
            if (InputValidator.isAnyEmpty(fbOfficialUrl)) {
                ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_function_maintenance));
                return;
            }
            ExternalIntents.openFacebookPage(fbOfficialUrl);
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }


    public final void copyAccount(String currentAccount) {
        try {
            if (InputValidator.isAnyEmpty(currentAccount)) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Splits on the full-width colon and copies the second piece; for "Account：abc" the
            // clipboard gets "abc". Text without that colon copies nothing and shows no toast.
            String[] res = currentAccount.trim().split("：");
            if (res.length > 1 && clipboard != null) {
                ClipData clipData = ClipData.newPlainText("text", res[1]);
                clipboard.setPrimaryClip(clipData);
                ToastUtil.showMessage(context.getString(R.string.x7_copy_success));
            }
        } catch (Exception e) {
            e.printStackTrace();
            GameLog.logException(e);
        }
    }

    public final void openOfficialWebsite() {
        try {
            String officialSite = LoginSession.getInstance().getOrCreateLoginResponse().x7GameOfficialUrl;
            // An empty official URL returns silently, without showing the confirmation.
            if (InputValidator.isAnyEmpty(officialSite)) {
                return;
            }
            GeneralDialog.createBuilder(context)
                    .setContent(R.string.x7_go_7game_official_website)
                    .setPositiveButton(null, v -> ExternalIntents.openUrl(LoginSession.getInstance().getOrCreateLoginResponse().x7GameOfficialUrl))
                    .build()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
            GameLog.logException(e);
        }
    }

    /**
     * Sends the bind request with the provider's openId, switchToken, avatar, name and email and
     * the cached userId; the request takes name, email and avatar in a different order than this
     * method's parameters. Success reaches handleBindResult through handleBindResponse.
     */
    public final void bindThirdParty(int bindingType
            , String openId,
                                String switchToken
            , String userId,
                                String avatar,
                                String name,
                                String email) {
        AccountApi.getInstance()
                .bindUser(bindingType,
                        openId, switchToken, userId, name, email, avatar)
                .showLoading(true)
                .setSuccessCallback(data -> handleBindResponse(bindingType,
                         data))
                .setErrorCallback(errorResp -> ToastUtil.showMessage(errorResp.getErrorMsg()))
                .setThrowableCallback(e -> GameLog.logException(e));

    }

    /**
     * Runs on the main thread, and only while the dialog is registered, that is, between show and
     * dismiss or closeFloating.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void facebookLoginCallback(FacebookAccountEvent event) {
        if (event == null) {
            return;
        }
        // Concatenating with an empty string turns userId into the String that bindThirdParty
        // expects.
        String id = "" + LoginSession.getInstance().getOrCreateLoginResponse().userId;
        bindThirdParty(ThirdPartyBinding.THIRD_PARTY_TYPE_FACEBOOK,
                event.openId,
                event.switchToken,
                id,
                event.avatar,
                event.name,
                event.email);
    }//绑定FB

    /**
     * Works like the Facebook handler, but binds the Google account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void googleLoginCallback(GoogleAccountEvent google) {
        if (google == null) {
            return;
        }
        String id = "" + LoginSession.getInstance().getOrCreateLoginResponse().userId;
        bindThirdParty(ThirdPartyBinding.THIRD_PARTY_TYPE_GOOGLE,
                google.openId,
                google.switchToken,
                id,
                google.avatar,
                google.name,
                google.email);
    }//绑定Google

    private void handleBindResponse(int type, BindResponse response) {
        handleBindResult(response, type);
    }

    @Override
    public void cancel() {
        super.cancel();

    }
}
