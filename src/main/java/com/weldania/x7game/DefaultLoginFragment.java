/*
 * Runs the default login screen: when the view is created it shows the logo title, wires every
 * clickable view to onClick, fills in the first saved account, and sets up the Google and Facebook
 * sign-in clients. Account and password login goes through submitLogin and then onLoginResult.
 * Google sign-in comes back through onActivityResult with request code 1006 into
 * onGoogleSignInResult. Facebook sign-in comes back through the registered callback into
 * requestFacebookProfile. Both third-party paths end in loginWithThirdParty and onLoginResponse.
 * The savedAccounts list is shared by the prefill and the account popup, and passwordHidden must
 * change together with the password field's transformation method so the eye toggle stays in step.
 */
package com.weldania.x7game;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.weldania.x7game.databinding.FragmentDefaultLoginBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 默认登录界面
 */
public class DefaultLoginFragment extends BaseBindingFragment<FragmentDefaultLoginBinding> implements View.OnClickListener {

    //谷歌登录组件
    public GoogleSignInClient googleSignInClient;
    //FB回调管理
    public CallbackManager facebookCallbackManager;
    //是否是隐藏密码（默认隐藏）
    public boolean passwordHidden = true;
    //再玩一号列表弹窗
    public ChooseAccountPopup loginPopup;
    //保存的账号信息集合
    public List<SavedAccount> savedAccounts;

    /**
     * Inflates without attaching to the container; the fragment framework attaches the returned
     * root view itself.
     */
    @Override
    public FragmentDefaultLoginBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentDefaultLoginBinding.inflate(inflater, container, false);
    }


    /**
     * googleSignInClient and facebookCallbackManager are only created here, so startGoogleSignIn
     * and onActivityResult depend on this method having run first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLogoTitle();
        bindClickListeners();
        fillLastAccount();
        //配置Google登录
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(GameSdk.getInstance().getClientId())
                .build();
        // Because the options above call requestIdToken with the SDK client id, getIdToken in
        // onGoogleSignInResult returns a token, and that token is sent as the credential for the
        // server login.
        googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        //facebook回调管理
        facebookCallbackManager = CallbackManager.Factory.create();
        //回调
        LoginManager.getInstance().registerCallback(facebookCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        //获取 accessToken
                        Log.e("DefaultLoginFragment", "onSuccess: ");
                        // The Graph profile request runs before any server login, since the server
                        // call needs the user's id, name, email and picture.
                        requestFacebookProfile(loginResult.getAccessToken());

                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error only log, so the screen stays as it was and the user
                        // can tap the button again.
                        Log.e("DefaultLoginFragment", "onCancel: ");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e("DefaultLoginFragment", "onError: " + exception);
                    }
                });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on to Facebook's callback manager, including Google's. The
        // manager only acts on request codes that its own login flow started.
        super.onActivityResult(requestCode, resultCode, data);
        //处理谷歌登录回调
        if (requestCode == 1006) {
            // 1006 matches the code used in startGoogleSignIn. The task may hold a failure, and
            // onGoogleSignInResult unwraps it.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            onGoogleSignInResult(task);
        }
        //将结果传递给 Facebook SDK
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    //绑定点击事件
    public final void bindClickListeners() {
        // All eight views share this fragment as their listener, and onClick tells them apart by
        // comparing the clicked view.
        binding.eyeIv.setOnClickListener(this);
        binding.moreIv.setOnClickListener(this);
        binding.registerLl.setOnClickListener(this);
        binding.googleLoginTv.setOnClickListener(this);
        binding.facebookLoginTv.setOnClickListener(this);
        binding.guestLoginTv.setOnClickListener(this);
        binding.enterTv.setOnClickListener(this);
        binding.forgetPasswordTv.setOnClickListener(this);

        //密码框获取焦点时隐藏忘记密码
        binding.passwordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                binding.forgetPasswordTv.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
            }
        });
        //设置图标
        setIconWithSize(R.drawable.x7_icon_google, binding.googleLoginTv);
        // setIconWithSize gives each icon fixed 14dp bounds, so the drawables' own sizes do not
        // affect the layout.
        setIconWithSize(R.drawable.x7_icon_facebook_login, binding.facebookLoginTv);
        setIconWithSize(R.drawable.x7_icon_guest_login, binding.guestLoginTv);
    }

    //显示logo标题
    public final void showLogoTitle() {
        binding.title.titleLogoIv.setVisibility(View.VISIBLE);
        binding.title.titleNameTv.setVisibility(View.GONE);
        binding.title.titleBackIv.setVisibility(View.GONE);
    }

    //登录
    public final void submitLogin() {
        // Both values are trimmed, so leading or trailing spaces never reach the validator or the
        // server.
        String userName = binding.accountEt.getText().toString().trim();
        String pwd = binding.passwordEt.getText().toString().trim();
        // The validator codes 4 and 3 select the check for the account and the password. If either
        // check fails, no request is made.
        boolean valid = InputValidator.validateInput(4, userName) && InputValidator.validateInput(3, pwd);
        if (valid) {
            // The request shows a loading indicator and is added to getDisposables(). Success goes
            // to onLoginResult. An API error shows its message and logs the raw response. A thrown
            // exception is only logged.
            AccountApi.getInstance().login(userName, pwd)
                    .showLoading(true)
                    .addTo(getDisposables())
                    .setSuccessCallback(this::onLoginResult)
                    .setErrorCallback(r -> {
                        ToastUtil.showMessage(r.getErrorMsg());
                        GameLog.logError(r.getRaw());
                    })
                    .setThrowableCallback(GameLog::logException);
        }
    }

    //点击显示再玩一号 popup
    public final void showAccountPopup() {
        // The popup is built once, sized 200 by 120 dp, and then reused. Its account list is
        // reloaded on every open, so accounts saved in the meantime also appear.
        try {
            if (loginPopup == null) {
                (loginPopup = new ChooseAccountPopup(AppUtil.getAppContext()) {
                    @Override
                    public void onAccountSelected(SavedAccount account) {
                        try {
                            // Picking an account always masks the password, even for visitor
                            // accounts, which fillLastAccount would show in plain text.
                            // passwordHidden is set to match, and the cursor is moved to the end.
                            DefaultLoginFragment.this.binding.accountEt.setText(account.account);
                            DefaultLoginFragment.this.binding.passwordEt.setText(account.password);
                            DefaultLoginFragment.this.binding.passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            DefaultLoginFragment.this.binding.eyeIv.setImageDrawable(AppUtil.getResources().getDrawable(R.drawable.x7_icon_close_eye));
                            DefaultLoginFragment.this.binding.passwordEt.requestFocus();
                            DefaultLoginFragment.this.binding.passwordEt.setSelection(DefaultLoginFragment.this.binding.passwordEt.getText().length());
                            passwordHidden = true;
                        } catch (Exception e) {
                            GameLog.logException(e);
                        }
                    }
                }).setWidth(AppUtil.dpToPx(200));
                loginPopup.setHeight(AppUtil.dpToPx(120));
            }
            loadSavedAccounts();
            loginPopup.setAccounts(savedAccounts);
            // The negative 33dp vertical offset pulls the dropdown up from the bottom edge of the
            // account row.
            loginPopup.showAsDropDown(binding.accountLl, 0, -AppUtil.dpToPx(33));
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    //点击眼睛显示/隐藏密码
    public final void togglePasswordVisibility() {
        // The length is read before the transformation changes so the cursor can be put back at
        // the end. Swapping the transformation method otherwise moves the selection.
        String pwd = binding.passwordEt.getEditableText().toString().trim();
        if (passwordHidden) {
            binding.passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            binding.eyeIv.setImageDrawable(AppUtil.getResources().getDrawable(R.drawable.x7_icon_open_eye));
            passwordHidden = false;
        } else {
            binding.passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            binding.eyeIv.setImageDrawable(AppUtil.getResources().getDrawable(R.drawable.x7_icon_close_eye));
            passwordHidden = true;
        }
        //使光标保持在末尾
        binding.passwordEt.setSelection(pwd.length());
    }

    @Override
    public void onClick(View v) {
        try {
            // Any exception from a handler is caught and logged, so a failing click never reaches
            // the framework.
            if (v.equals(binding.moreIv)) {
                showAccountPopup();
            } else if (v.equals(binding.eyeIv)) {
                togglePasswordVisibility();
            } else if (v.equals(binding.registerLl)) {
                // Register and guest use navigateTo. Forgot-password instead uses
                // replaceFragmentWithBackStack with the tag "pushDefaultLoginFragment".
                getNavigator().navigateTo(AccountRegisterFragment.class);
            } else if (v.equals(binding.enterTv)) {
                //登录
                submitLogin();
            } else if (v.equals(binding.googleLoginTv)) {
                //谷歌三方登录
                startGoogleSignIn();
            } else if (v.equals(binding.facebookLoginTv)) {
                //facebook三方登录
                loginWithFacebook();
            } else if (v.equals(binding.guestLoginTv)) {
                //游客登录
                getNavigator().navigateTo(VisitorAccountFragment.class);
            } else if (v.equals(binding.forgetPasswordTv)) {
                //忘记密码
                getNavigator().replaceFragmentWithBackStack(ResetPasswordFragment.class, null, "pushDefaultLoginFragment");
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    //填入上次登录的账号密码
    public final void fillLastAccount() {
        try {
            loadSavedAccounts();
            // Only the first entry of the loaded list is used. With no saved accounts, both fields
            // keep whatever they already hold.
            if (savedAccounts.size() > 0) {
                SavedAccount account = savedAccounts.get(0);
                binding.accountEt.setText(account.account);
                binding.passwordEt.setText(account.password);
                // Visitor accounts show their password in plain text with the open-eye icon, and
                // all others are masked. passwordHidden mirrors the choice so the next eye tap
                // flips it correctly.
                if (account.isVisitorMode) {
                    binding.passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    binding.eyeIv.setImageDrawable(AppUtil.getResources().getDrawable(R.drawable.x7_icon_open_eye));
                    passwordHidden = false;
                } else {
                    binding.passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    binding.eyeIv.setImageDrawable(AppUtil.getResources().getDrawable(R.drawable.x7_icon_close_eye));
                    passwordHidden = true;
                }
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    //读取保存的账号
    public final void loadSavedAccounts() {
        // The list is created lazily, so callers can call size() on it without a null check.
        if (savedAccounts == null) {
            savedAccounts = new ArrayList<>();
        }
        LoginSession loginSession = LoginSession.getInstance();
        List<SavedAccount> accountList = loginSession.getSavedAccounts();
        // The same list instance is refilled rather than replaced. If LoginSession returns null or
        // an empty list, the previous contents are kept.
        if (accountList != null && accountList.size() > 0) {
            savedAccounts.clear();
            savedAccounts.addAll(accountList);
        }
    }

    //登录API接口返回结果
    public final void onLoginResult(LoginResponse loginResp) {
        try {
            // Only the value 1 allows login. Any other value shows the server's ban reason and
            // keeps the screen open.
            if (1 == loginResp.gameIsAllowLogin) {
                ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_login_success));
                // The credentials passed on are read from the input fields again, trimmed, and the
                // dialog is closed after the hand-off.
                LoginHelper.checkNoticeAndLogin(getActivity(), binding.accountEt.getText().toString().trim(), binding.passwordEt.getText().toString().trim(), loginResp);
                dismissDialog();
            } else {
                ToastUtil.showMessage(loginResp.gameBanLoginReason);
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    //发起Google登录
    public final void startGoogleSignIn() {
        // This needs googleSignInClient from onViewCreated. The result returns to onActivityResult
        // under the same code 1006.
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 1006);
    }

    //Google登录回调
    public final void onGoogleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws an ApiException when sign-in failed or was cancelled. The catch
            // below logs it, and no server login happens.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                //拿到 Google 凭证
                String id = account.getId();
                String idToken = account.getIdToken();
                String userName = account.getDisplayName();
                String email = account.getEmail();
                // A missing profile photo is sent as an empty string instead of null.
                String iconUrl = account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString();
                //用 id_token 进行三方登录
                loginWithThirdParty(ThirdPartyBinding.THIRD_PARTY_TYPE_GOOGLE, id, idToken, userName, email, iconUrl);
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    //FB登录
    public final void loginWithFacebook() {
        //检查FB授权
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token only counts as a live session when it exists and has not expired.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (!isLoggedIn) {
            LoginManager.getInstance().logInWithReadPermissions(
                    this,
                    Arrays.asList("email", "public_profile"));
        } else {
            // When a session already exists, it is logged out and a fresh login is started, so the
            // registered callback fires again with a new result.
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithReadPermissions(
                    this,
                    Arrays.asList("email", "public_profile"));
            Log.e("DefaultLoginFragment", "error: already login facebook, Please try again");
        }
    }

    //获取FB用户信息
    public final void requestFacebookProfile(AccessToken accessToken) {
        // The fields parameter limits the Graph response to email, name, id and picture, which are
        // exactly the values read in onCompleted.
        Bundle parameters = new Bundle();
        String fields = "email,name,id,picture";
        parameters.putString("fields", fields);
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the Graph request returned no data. It is logged and
                        // the login stops there.
                        if (object == null) {
                            Log.e("DefaultLoginFragment", "onCompleted: is null");
                            return;
                        }
                        try {
                            // 解析返回数据
                            JSONObject picturePerson = object.optJSONObject("picture");
                            // The picture URL is nested as picture.data.url. If either level is
                            // missing, an empty URL is used.
                            String headImgUrl = picturePerson != null && picturePerson.optJSONObject("data") != null
                                    ? picturePerson.optJSONObject("data").optString("url") : "";
                            String nickname = object.optString("name");
                            String openId = object.optString("id");
                            // optString returns an empty string for missing keys, so a profile
                            // without an email still proceeds. The email is passed in the username
                            // slot.
                            String userName = object.optString("email");
                            //登录
                            loginWithThirdParty(ThirdPartyBinding.THIRD_PARTY_TYPE_FACEBOOK, openId, accessToken.getToken(), nickname, userName, headImgUrl);
                        } catch (Exception e) {
                            GameLog.logException(e);
                        }
                    }
                }
        );
        request.setParameters(parameters);
        request.executeAsync();
    }

    //三方登录
    public final void loginWithThirdParty(int loginType, String openId, String accessToken, String nickname, String username, String iconUrl) {
        // loginType is one of the ThirdPartyBinding constants. An API error only shows its
        // message, and a thrown exception is only logged.
        AccountApi.getInstance().loginThirdParty(loginType, openId, accessToken, nickname, username, iconUrl)
                .showLoading(true)
                .addTo(getDisposables())
                .setSuccessCallback(this::onLoginResponse)
                .setErrorCallback(r -> ToastUtil.showMessage(r.getErrorMsg())).setThrowableCallback(GameLog::logException);
    }

    //三方登录结果
    public final void onLoginResponse(LoginResponse loginResponse) {
        // A blank pwd takes the direct login path with the returned user name. A non-blank one is
        // treated as a new registration: sign-up events are logged and the response is handed to
        // VisitorAccountFragment under thirdPartyRegisterData.
        try {
            if (1 == loginResponse.gameIsAllowLogin) {
                ToastUtil.showMessage(loginResponse.loginSuccessShowMessage);
                if (InputValidator.isBlank(loginResponse.pwd)) {
                    // On the blank-password path, the user name comes from the server response,
                    // not from the input fields.
                    LoginHelper.checkNoticeAndLogin(getActivity(), loginResponse.userName, loginResponse.pwd, loginResponse);
                    dismissDialog();
                } else {
                    FacebookEventManager.getInstance().logCompletedRegistrationEvent("email");
                    AnalyticsLogger.logSignUp();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("thirdPartyRegisterData", loginResponse);
                    getNavigator().replaceFragmentWithArgs(VisitorAccountFragment.class, bundle);
                }
            } else {
                ToastUtil.showMessage(loginResponse.gameBanLoginReason);
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    //设置图标大小
    public final void setIconWithSize(int drawableId, TextView textView) {
        // setCompoundDrawables draws with the drawable's own bounds, so setBounds is required.
        // Here it gives a 14dp by 14dp icon with 4dp of padding before the text.
        Drawable icon = AppUtil.getResources().getDrawable(drawableId);
        icon.setBounds(0, 0, AppUtil.dpToPx(14), AppUtil.dpToPx(14));
        textView.setCompoundDrawables(icon, null, null, null);
        textView.setCompoundDrawablePadding(AppUtil.dpToPx(4));
    }

}
