/*
 * Drives the login dialog the way a player would, by setting text on bound views and clicking
 * them. Outcomes are checked in the messages recorded in Host.unity, the backend's requests and
 * accounts, toasts, logs and the local account stores. Every test starts from Host.reset() and a
 * fresh MainActivity, so accounts, saved logins and recorded messages never carry over from
 * another test. The helpers open the default page, submit credentials, and log out while clearing
 * the Unity list. Third-party sign-in is configured through system properties that are set before
 * the sign-in activity is answered with Host.answer.
 */
package com.weldania.x7game;

import static com.c4.cszzsdk.Host.backend;
import static com.c4.cszzsdk.Host.idleUntil;
import static com.c4.cszzsdk.Host.page;
import static com.c4.cszzsdk.Host.toast;
import static com.c4.cszzsdk.Host.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;

import com.c4.cszzsdk.Host;
import com.c4.cszzsdk.MainActivity;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The login dialog, driven through its views as a player would. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * The activity from setUp; every login call and page lookup in the tests goes through it.
     */
    private MainActivity game;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        game = Host.launch();
    }

    /**
     * Matches only a Login callback with code '1' whose data begins with "tk", so refusals and
     * cancels never count. Because unity keeps every message until cleared, a second login in one
     * test needs logOutAndReset first.
     */
    private boolean loggedInToUnity() {
        return unity.stream().anyMatch(m -> m.startsWith("{'callbackType':'Login','code':'1','data':'tk"));
    }

    /**
     * Fits only while no account has logged in yet. After a login, game.login() opens
     * QuickLoginFragment instead, as the quick-login test shows.
     */
    private DefaultLoginFragment openDefault() {
        game.login();
        return page(game, DefaultLoginFragment.class);
    }

    /**
     * The click only starts the request, so callers must wait for the result with idleUntil.
     */
    private void logInWith(DefaultLoginFragment page, String account, String password) {
        page.binding.accountEt.setText(account);
        page.binding.passwordEt.setText(password);
        page.binding.enterTv.performClick();
    }

    /**
     * Clearing unity after settling removes the earlier login message, so the next loggedInToUnity
     * check sees only the new login.
     */
    private void logOutAndReset() {
        LoginHelper.logout();
        Host.settle();
        unity.clear();
    }

    /** A third-party login whose account is new: its credentials show, the player enters the game. */
    private void enterWithNewCredentials() {
        // Used after a third-party login with an unbound id: the page must hide the code row and
        // show a prefilled account before its button enters the game.
        VisitorAccountFragment credentials = page(game, VisitorAccountFragment.class);
        assertEquals(View.GONE, credentials.binding.codeRl.getVisibility());
        assertFalse(credentials.binding.accountEt.getText().toString().isEmpty());
        credentials.binding.registerTv.performClick();
        idleUntil(this::loggedInToUnity);
    }

    @Test
    public void accountLoginShowsTheServersRefusalThenLogsIn() throws Exception {
        // The arguments are account, e-mail and password; the e-mail stays empty because this
        // account is only used by name.
        backend.addAccount("player10", "", "secret1");
        DefaultLoginFragment page = openDefault();
        logInWith(page, "player10", "wrong11");
        // The refusal must leave the same page usable, so the second attempt reuses the page
        // object without reopening it.
        idleUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loggedInToUnity());
        logInWith(page, "player10", "secret1");
        idleUntil(this::loggedInToUnity);
        assertTrue(LoginSession.getInstance().isLoggedIn());
        assertEquals("player10", LoginSession.getInstance().getLastLoginAccount());
    }

    @Test
    public void quickLoginWithThePasswordAndWithTheToken() throws Exception {
        backend.addAccount("player11", "", "secret1");
        logInWith(openDefault(), "player11", "secret1");
        idleUntil(this::loggedInToUnity);
        logOutAndReset();
        game.login();
        QuickLoginFragment quick = page(game, QuickLoginFragment.class);
        assertEquals("player11", quick.binding.accountTv.getText().toString());
        quick.binding.sureTv.performClick();
        idleUntil(this::loggedInToUnity);

        // a Google account known to the server logs in without a password, which saves its token
        backend.addAccount("player11g", "", "secret1");
        // Slot 1 is the one the Google tests read back, so the stubbed id g-11 now belongs to
        // player11g and the Google login finds an existing account.
        backend.bind("player11g", 1, "g-11");
        System.setProperty("stub.google.account", "g-11,Gina,gina@mail.test,");
        logOutAndReset();
        game.login();
        // Leaves the quick page for the default page, which holds the third-party buttons.
        page(game, QuickLoginFragment.class).binding.otherTv.performClick();
        page(game, DefaultLoginFragment.class).binding.googleLoginTv.performClick();
        Host.answer(game, SignInHubActivity.class);
        idleUntil(this::loggedInToUnity);
        // The account name a Google login records is not fixed by the test, so it is read back
        // from the session.
        String googleAccount = LoginSession.getInstance().getLastLoginAccount();
        logOutAndReset();
        game.login();
        quick = page(game, QuickLoginFragment.class);
        assertEquals(googleAccount, quick.binding.accountTv.getText().toString());
        quick.binding.sureTv.performClick();
        idleUntil(this::loggedInToUnity);
        // A user-auto-login request shows the later quick login used the saved token, not a
        // password.
        assertTrue(backend.requests.contains("user-auto-login"));
    }

    @Test
    public void chooseAndDeleteASavedAccount() {
        // The third argument is the account kind; 1 is used for password accounts and -1 for
        // visitors elsewhere in these tests.
        AccountDao dao = new AccountDao(AppUtil.getAppContext());
        dao.insertAccount("player12", "secret12", 1);
        dao.insertAccount("player13", "secret13", 1);
        DefaultLoginFragment page = openDefault();
        // The account saved last, player13, prefills the field, which leaves player12 at list
        // position 1.
        assertEquals("player13", page.binding.accountEt.getText().toString());
        page.binding.moreIv.performClick();
        // findViewHolderForAdapterPosition returns null until the RecyclerView has laid out that
        // row, so the wait covers both the popup and the row.
        idleUntil(() -> page.loginPopup.isShowing()
                && page.loginPopup.binding.dialogChooseAccountRv.findViewHolderForAdapterPosition(1) != null);
        AccountListAdapter.AccountViewHolder second = (AccountListAdapter.AccountViewHolder)
                page.loginPopup.binding.dialogChooseAccountRv.findViewHolderForAdapterPosition(1);
        assertEquals("Account: player12", second.accountTv.getText().toString());
        // Choosing a row fills both the account and its saved password.
        second.accountTv.performClick();
        assertEquals("player12", page.binding.accountEt.getText().toString());
        assertEquals("secret12", page.binding.passwordEt.getText().toString());

        // The popup is reopened because choosing a row closed it.
        page.binding.moreIv.performClick();
        idleUntil(() -> page.loginPopup.isShowing());
        ((AccountListAdapter.AccountViewHolder) page.loginPopup.binding.dialogChooseAccountRv
                .findViewHolderForAdapterPosition(1)).operationIv.performClick();
        // Deleting row 1 must remove player12 from both the popup's list and the database.
        assertEquals(1, page.loginPopup.accounts.size());
        assertNull(dao.findAccount("player12", 1));
    }

    @Test
    public void registerByName() {
        DefaultLoginFragment first = openDefault();
        // The first page's window x is recorded before navigating, so the register page can be
        // compared with it once the slide has settled.
        int[] firstAt = new int[2];
        first.getView().getLocationInWindow(firstAt);
        first.binding.registerLl.performClick();
        AccountRegisterFragment register = page(game, AccountRegisterFragment.class);
        Host.settle();
        int[] at = new int[2];
        register.getView().getLocationInWindow(at);
        assertEquals("the page slid in where the first page sits", firstAt[0], at[0]);
        register.binding.accountEt.setText("newbie14");
        register.binding.passwordEt.setText("secret14");
        register.binding.registerTv.performClick();
        idleUntil(this::loggedInToUnity);
        assertTrue(backend.hasAccount("newbie14"));
        // The registration must also be logged as analytics events under both the Firebase and the
        // Facebook logging tags.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("sign_up")));
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(l -> l.msg.startsWith("fb_mobile_complete_registration")));
    }

    @Test
    public void registerByEmailWithTheCodeTheServerSent() {
        openDefault().binding.registerLl.performClick();
        page(game, AccountRegisterFragment.class).binding.emailTv.performClick();
        EmailRegisterFragment register = page(game, EmailRegisterFragment.class);
        register.binding.accountEt.setText("ella@mail.test");
        register.binding.getCodeTv.performClick();
        // Host.codes holds the code sent to each address; the button must then show a 60-second
        // countdown.
        idleUntil(() -> Host.codes.containsKey("ella@mail.test"));
        idleUntil(() -> "60s".equals(register.binding.getCodeTv.getText().toString()));
        register.binding.passwordEt.setText("secret15");
        // Picks a code that differs from the sent one, so the first attempt is always refused. For
        // example, if "000000" was sent, "111111" is entered.
        register.binding.codeEt.setText("000000".equals(Host.codes.get("ella@mail.test")) ? "111111" : "000000");
        register.binding.registerTv.performClick();
        idleUntil(() -> "Wrong or expired code".equals(ShadowToast.getTextOfLatestToast()));
        register.binding.codeEt.setText(Host.codes.get("ella@mail.test"));
        register.binding.registerTv.performClick();
        idleUntil(this::loggedInToUnity);
        assertTrue(backend.hasAccount("ella@mail.test"));
    }

    @Test
    public void guestLoginSavesTheCredentialsScreenshotAndHintsOnce() {
        // The guest flow saves a screenshot of its credentials, which needs storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openDefault().binding.guestLoginTv.performClick();
        VisitorAccountFragment guest = page(game, VisitorAccountFragment.class);
        // The guest account arrives asynchronously with a "guest" prefix.
        idleUntil(() -> guest.binding.accountEt.getText().toString().startsWith("guest"));
        // HideReturnsTransformationMethod shows the password as plain text, so the guest can read
        // it and take a screenshot of it.
        assertTrue(guest.binding.passwordEt.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        guest.binding.registerTv.performClick();
        ScreenShotHintDialog hint = Host.shown(ScreenShotHintDialog.class);
        // Saving the screenshot must broadcast a media-scan request for a 7game<digits>.jpg file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(scan.getData().getPath().matches(".*/7game\\d+\\.jpg"));
        // The login must wait until the player clicks through the hint.
        assertFalse(loggedInToUnity());
        hint.binding.shotTv.performClick();
        idleUntil(this::loggedInToUnity);
        assertTrue(LoginSession.getInstance().isVisitor());

        // The second guest login enters the game directly; the dialog count proves the hint
        // appeared only once.
        logOutAndReset();
        game.login();
        page(game, QuickLoginFragment.class).binding.otherTv.performClick();
        page(game, DefaultLoginFragment.class).binding.guestLoginTv.performClick();
        page(game, VisitorAccountFragment.class).binding.registerTv.performClick();
        idleUntil(this::loggedInToUnity);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ScreenShotHintDialog).count());
    }

    @Test
    public void googleLoginOfANewAccountShowsItsCredentials() {
        System.setProperty("stub.google.account", "g-16,Gus,gus@mail.test,http://pic.test/gus.png");
        openDefault().binding.googleLoginTv.performClick();
        Host.answer(game, SignInHubActivity.class);
        enterWithNewCredentials();
        // Slot 1 of the new account's bindings must hold the Google id that was just signed in.
        assertEquals("g-16", backend.bindings(LoginSession.getInstance().getLastLoginAccount()).get(1));
    }

    @Test
    public void googleSignInCancelledLogsNothingIn() {
        // No stub account is set in this test, and answering the sign-in activity must not lead to
        // a third-party login request.
        openDefault().binding.googleLoginTv.performClick();
        Host.answer(game, SignInHubActivity.class);
        Host.settle();
        assertFalse(backend.requests.contains("user-third-party-login"));
    }

    @Test
    public void facebookLogin() {
        System.setProperty("stub.facebook.user", "fb-17,Fay,fay@mail.test,http://pic.test/fay.png");
        openDefault().binding.facebookLoginTv.performClick();
        Host.answer(game, FacebookActivity.class);
        enterWithNewCredentials();
        // Slot 2 of the bindings holds the Facebook id.
        assertEquals("fb-17", backend.bindings(LoginSession.getInstance().getLastLoginAccount()).get(2));
    }

    @Test
    public void resetPasswordThenLogInWithIt() throws Exception {
        // The e-mail given here is the address the reset page asks for.
        backend.addAccount("player18", "rita@mail.test", "oldpass18");
        DefaultLoginFragment login = openDefault();
        login.binding.forgetPasswordTv.performClick();
        ResetPasswordFragment reset = page(game, ResetPasswordFragment.class);
        reset.binding.accountEt.setText("rita@mail.test");
        reset.binding.getCodeTv.performClick();
        idleUntil(() -> Host.codes.containsKey("rita@mail.test"));
        reset.binding.codeEt.setText(Host.codes.get("rita@mail.test"));
        reset.binding.nextTv.performClick();
        EnsureNewPasswordFragment ensure = page(game, EnsureNewPasswordFragment.class);
        ensure.binding.newEt.setText("newpass18");
        ensure.binding.ensureEt.setText("newpass19");
        ensure.binding.sureTv.performClick();
        // Mismatched entries are refused with a toast, and the page stays open for a second try.
        assertEquals("The two passwords do not match", toast());
        ensure.binding.ensureEt.setText("newpass18");
        ensure.binding.sureTv.performClick();
        // A matching confirmation returns to the default page, where the new password must now
        // work.
        logInWith(page(game, DefaultLoginFragment.class), "player18", "newpass18");
        idleUntil(this::loggedInToUnity);
    }

    @Test
    public void noticesShowBeforeTheLoginFinishes() throws Exception {
        Map<String, String> first = new HashMap<>();
        first.put("title", "Maintenance");
        // The markup in this content exercises how the notice content is shown; only the titles
        // are asserted.
        first.put("content", "<b>Tonight</b> 2-4 am");
        Map<String, String> second = new HashMap<>();
        second.put("title", "Event");
        second.put("content", "Double gems");
        backend.notices.addAll(Arrays.asList(first, second));
        backend.addAccount("player19", "", "secret1");
        logInWith(openDefault(), "player19", "secret1");
        // The notices appear before the login completes. There is one indicator dot per notice,
        // and the selected dot follows the pager page.
        NoticeDialog notices = Host.shown(NoticeDialog.class);
        android.widget.TextView title = notices.findViewById(R.id.notice_title_tv);
        android.widget.LinearLayout dots = notices.findViewById(R.id.notice_indicator_ll);
        assertEquals("Maintenance", title.getText().toString());
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        ((androidx.viewpager.widget.ViewPager) notices.findViewById(R.id.notice_content_vp)).setCurrentItem(1);
        assertEquals("Event", title.getText().toString());
        assertTrue(dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());
        // The login must stay pending until the notice dialog is closed with its back icon.
        assertFalse(loggedInToUnity());
        notices.findViewById(R.id.notice_back_iv).performClick();
        idleUntil(this::loggedInToUnity);
    }

    @Test
    public void backOnTheFirstPageCancelsTheLogin() {
        openDefault();
        // Back on the first page must report a Login callback with code '0' to Unity.
        Host.loginDialog(game).dialog.onBackPressed();
        idleUntil(() -> unity.contains("{'callbackType':'Login','code':'0','data':'User canceled login!'}"));
    }

    @Test
    public void inputRules() {
        // The first argument picks the rule, as the toasts show: 1 account, 2 e-mail, 3 password,
        // 4 account or e-mail.
        assertTrue(InputValidator.validateInput(2, "a.b-c@mail.test"));
        assertFalse(InputValidator.validateInput(2, "a b@mail.test"));
        assertEquals("Please enter a valid e-mail address", toast());
        assertTrue(InputValidator.validateInput(4, "x@y.io"));
        assertTrue(InputValidator.validateInput(4, "abcdef"));
        // Five characters is one short of the 6 to 16 range. The 17-letter account below is one
        // too long.
        assertFalse(InputValidator.validateInput(4, "abcde"));
        assertEquals("Please enter a valid account or e-mail address", toast());
        assertFalse(InputValidator.validateInput(1, "abcdefghijklmnopq"));
        assertEquals("The account must be 6 to 16 characters, without spaces", toast());
        assertFalse(InputValidator.validateInput(3, "abc def"));
        assertEquals("The password must be 6 to 16 characters, without spaces", toast());
        // The string "null", in any case and with surrounding spaces, counts as blank or empty.
        assertTrue(InputValidator.isBlank(" null "));
        assertTrue(InputValidator.isAnyBlank("a", " "));
        assertFalse(InputValidator.areAllNotEmpty("a", "NULL"));
    }

    @Test
    public void savedAccountListPutsPasswordAccountsFirstAndTheLastThirdPartyLoginOnTop() {
        AccountDao accounts = new AccountDao(AppUtil.getAppContext());
        ThirdPartyUserDao thirdParty = new ThirdPartyUserDao(AppUtil.getAppContext());
        // One visitor account (-1) and one password account (1) are stored. official21 is also
        // stored as a third-party user to test duplicates.
        accounts.insertAccount("visitor20", "pw20", -1);
        accounts.insertAccount("official21", "pw21", 1);
        thirdParty.insertUser("official21", "t-dup");
        thirdParty.insertUser("google22", "t22");
        thirdParty.insertUser("facebook23", "t23");
        LoginSession.getInstance().saveLastLoginAccount("google22");
        LoginHelper.refreshAccountList();
        List<SavedAccount> list = LoginSession.getInstance().getAccounts();
        // The expected order puts the last login, google22, first, then the password accounts,
        // then the remaining third-party user. The duplicate official21 appears only once.
        assertEquals(Arrays.asList("google22", "visitor20", "official21", "facebook23"),
                Arrays.asList(list.get(0).account, list.get(1).account, list.get(2).account, list.get(3).account));
        assertTrue(list.get(1).isVisitorMode);
        assertEquals("t22", list.get(0).loginToken);
        // The current account is the first password account, and the saved list holds only the two
        // password accounts.
        assertEquals("visitor20", LoginSession.getInstance().getCurrentAccount().account);
        assertEquals(2, LoginSession.getInstance().getSavedAccounts().size());
    }

    @Test
    public void visitorLoginOfTheLastAccountStaysAVisitorAccount() {
        AccountDao accounts = new AccountDao(AppUtil.getAppContext());
        LoginSession.getInstance().setCurrentAccount(new SavedAccount("guest24", "pw24"));
        LoginResponse visitor = new LoginResponse();
        // isTourist set to 1 makes finishLogin store the account as a visitor (kind -1).
        visitor.isTourist = 1;
        LoginHelper.finishLogin("guest24", "pw24", visitor);
        assertTrue(accounts.findAccount("guest24", -1).isVisitorMode);
        assertTrue(LoginSession.getInstance().isVisitor());
        // A default LoginResponse stores the account as kind 1 with its password and ends visitor
        // mode.
        LoginHelper.finishLogin("member25", "pw25", new LoginResponse());
        assertEquals("pw25", accounts.findAccount("member25", 1).password);
        assertFalse(LoginSession.getInstance().isVisitor());
    }
}
