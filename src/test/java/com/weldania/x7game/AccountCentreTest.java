/*
 * Exercises the floating button and the account centre dialog behind it on a 1280x720 dp landscape
 * screen, after each test logs in a fresh account through Host. Helpers open the centre with a tap
 * on the floating view, confirm GeneralDialog prompts, read the clipboard and take the
 * verification codes Host collects from the backend's output. Tests follow binding, e-mail,
 * password, account-closing and play-time flows through to the backend's records and the Unity
 * messages they produce. RxJava's scheduler hooks are reset after every test because the play-time
 * test replaces the computation scheduler.
 */
package com.weldania.x7game;

import static com.c4.cszzsdk.Host.backend;
import static com.c4.cszzsdk.Host.idleUntil;
import static com.c4.cszzsdk.Host.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.c4.cszzsdk.Host;
import com.c4.cszzsdk.MainActivity;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.weldania.x7game.databinding.DialogSuspensionWindowBinding;
import com.weldania.x7game.ui.AutoGoogleLoginActivity;
import com.weldania.x7game.ui.AutoLoginFacebookActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The floating button and the account centre behind it, after a login, on a landscape game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class AccountCentreTest {
    private MainActivity game;
    private String name;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // The backend lives for the whole JVM, so each test takes its own name, e.g. a nanoTime
        // ending in 12345 gives "centre12345".
        name = "centre" + System.nanoTime() % 100000;
        game = Host.loggedIn(name);
    }

    @After
    public void tearDown() {
        // Drops the computation scheduler handler the play-time test installs, so later tests run
        // on real schedulers.
        RxJavaPlugins.reset();
    }

    /**
     * Down time and event time are the same, and the event goes straight to the view rather than
     * through the window.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private SuspensionWindowDialog openCentre() {
        // The floating view is attached after login finishes, asynchronously, so the helper waits
        // for it.
        idleUntil(() -> FloatWindowManager.getInstance().floatView != null && FloatWindowManager.getInstance().floatView.isAttachedToWindow());
        View ball = FloatWindowManager.getInstance().floatView;
        touch(ball, MotionEvent.ACTION_DOWN, 40, 40);
        // Down and up one pixel apart count as a tap, not a drag.
        touch(ball, MotionEvent.ACTION_UP, 41, 41);
        SuspensionWindowDialog centre = shown(SuspensionWindowDialog.class);
        // settle lets the dialog lay out; each row must have a width, which catches rows laid out
        // at zero width.
        Host.settle();
        DialogSuspensionWindowBinding rows = centre.binding;
        for (View row : new View[]{rows.account, rows.suspensionWindowTitle, rows.modifyPw, rows.accountManagement, rows.customerEmail,
                rows.facebookOfficial, rows.googleBindRl, rows.facebookBindRl, rows.closeFloatingBall, rows.logoutTv}) {
            assertTrue("a row the player taps has width", row.getWidth() > 0);
        }
        return centre;
    }

    private void confirm() {
        GeneralDialog dialog = shown(GeneralDialog.class);
        Host.settle();
        // The confirm button must have a width before it is clicked.
        assertTrue("the confirm button has width", dialog.binding.generalButton.positiveTv.getWidth() > 0);
        dialog.binding.generalButton.positiveTv.performClick();
    }

    private String clipboard() {
        // Reads the first item of the primary clip; something must have been copied first.
        return ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private String codeFor(String email) {
        idleUntil(() -> Host.codes.containsKey(email));
        // Removing the code makes a later request for the same address wait for a new one instead
        // of reusing the old.
        return Host.codes.remove(email);
    }

    @Test
    public void floatingButtonFollowsADragSnapsToAnEdgeAndOpensTheCentreOnATap() {
        FloatWindowManager floating = FloatWindowManager.getInstance();
        idleUntil(() -> floating.floatView != null && floating.floatView.isAttachedToWindow());
        touch(floating.floatView, MotionEvent.ACTION_DOWN, 40, 40);
        touch(floating.floatView, MotionEvent.ACTION_MOVE, 200, 300);
        // While dragging, x follows the finger minus half the view's height, e.g. a height of 92
        // gives 200 - 46 = 154.
        assertEquals(200 - floating.floatView.getHeight() / 2, floating.layoutParams.x);
        touch(floating.floatView, MotionEvent.ACTION_UP, 200, 300);
        int x = floating.layoutParams.x;
        int y = floating.layoutParams.y;
        int size = AppUtil.dpToPx(46);
        // On release the button snaps to one of four edges: the right edge allows for the measured
        // width and the bottom edge for 46 dp.
        assertTrue(x + "," + y, x == floating.edgeLeft || x == floating.edgeRight - floating.floatView.getMeasuredWidth()
                || y == floating.edgeTop || y == floating.edgeBottom - size);
        SuspensionWindowDialog centre = openCentre();
        assertEquals("Account：" + name, centre.binding.account.getText().toString());
        // Opening the centre detaches the floating view.
        assertFalse(floating.floatView.isAttachedToWindow());
    }

    @Test
    public void centreCopiesTheAccountAndOpensTheSitesAndTheEmail() {
        SuspensionWindowDialog centre = openCentre();
        centre.binding.account.performClick();
        assertEquals(name, clipboard());
        centre.binding.suspensionWindowTitle.performClick();
        // The title row asks for confirmation before it opens the official site.
        confirm();
        assertEquals(Uri.parse("http://127.0.0.1/official"), shadowOf(game).getNextStartedActivity().getData());
        centre.binding.facebookOfficial.performClick();
        assertEquals(Uri.parse("http://127.0.0.1/facebook"), shadowOf(game).getNextStartedActivity().getData());
        centre.binding.customerEmail.performClick();
        OfficialEmailDialog email = shown(OfficialEmailDialog.class);
        assertEquals("support@localhost", email.binding.officialEmailContentTv.getText().toString());
        email.binding.officialEmailContentRl.performClick();
        assertEquals("support@localhost", clipboard());
        email.binding.officialEmailButton.positiveTv.performClick();
        // No e-mail app resolves in the test environment, so the positive button ends in this
        // toast.
        assertEquals("No e-mail app was found", Host.toast());
    }

    @Test
    public void closingTheFloatingButtonStopsTheCentreHearingSignIns() {
        SuspensionWindowDialog centre = openCentre();
        centre.binding.closeFloatingBall.performClick();
        confirm();
        Host.settle();
        // After confirming, the centre is dismissed, the floating view detached, the dialog
        // unregistered from EventBus and dropped from SdkContext's weak references.
        assertFalse(centre.isShowing());
        assertFalse(FloatWindowManager.getInstance().floatView.isAttachedToWindow());
        assertFalse(EventBus.getDefault().isRegistered(centre));
        assertTrue(SdkContext.getInstance().getDialogs().stream().noneMatch(ref -> ref.get() == centre));
    }

    @Test
    public void logoutFromTheCentre() {
        openCentre().binding.logoutTv.performClick();
        confirm();
        idleUntil(() -> Host.unity.contains("{'callbackType':'Logout','code':'1','data':''}"));
        assertFalse(LoginSession.getInstance().isLoggedIn());
        assertTrue(backend.requests.contains("user-logout"));

        // The second half logs in again through the saved account and empties userSmallAccounts,
        // checking that logout still works with an empty list.
        Host.unity.clear();
        game.login();
        Host.page(game, QuickLoginFragment.class).binding.sureTv.performClick();
        idleUntil(() -> Host.unity.stream().anyMatch(m -> m.contains("'Login','code':'1'")));
        LoginSession.getInstance().getOrCreateLoginResponse().userSmallAccounts.clear();
        openCentre().binding.logoutTv.performClick();
        confirm();
        idleUntil(() -> Host.unity.contains("{'callbackType':'Logout','code':'1','data':''}"));
        assertFalse(LoginSession.getInstance().isLoggedIn());
    }

    @Test
    public void bindAndUnbindGoogleAndFacebook() {
        // Read by the sign-in flows in the test environment; as the later asserts show, the first
        // comma field becomes the bound id.
        System.setProperty("stub.google.account", "g-30,Gil,gil@mail.test,");
        System.setProperty("stub.facebook.user", "fb-30,Fil,fil@mail.test,http://pic.test/fil.png");
        SuspensionWindowDialog centre = openCentre();
        assertEquals("Bind", centre.binding.googleBindStateTv.getText().toString());
        centre.binding.googleBindRl.performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        // The centre starts AutoGoogleLoginActivity, which starts SignInHubActivity for a result;
        // Host.answer runs that activity and hands its result back.
        Activity google = Robolectric.buildActivity(AutoGoogleLoginActivity.class, started).setup().get();
        Host.answer(google, SignInHubActivity.class);
        idleUntil(() -> "Unbind".equals(centre.binding.googleBindStateTv.getText().toString()));
        // The bindings list holds Google's id at index 1 and Facebook's at index 2.
        assertEquals("g-30", backend.bindings(name).get(1));

        centre.binding.facebookBindRl.performClick();
        Activity facebook = Robolectric.buildActivity(AutoLoginFacebookActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Host.answer(facebook, FacebookActivity.class);
        idleUntil(() -> "Unbind".equals(centre.binding.facebookBindStateTv.getText().toString()));
        assertEquals("fb-30", backend.bindings(name).get(2));

        // Tapping a bound row asks for confirmation and then unbinds, leaving that entry null.
        centre.binding.googleBindRl.performClick();
        confirm();
        idleUntil(() -> "Bind".equals(centre.binding.googleBindStateTv.getText().toString()));
        assertNull(backend.bindings(name).get(1));
        // Holds only when exactly two user-binding requests were recorded.
        assertEquals(1, backend.requests.stream().filter("user-binding"::equals).count() - 1);
    }

    @Test
    public void unbindThenBindTheEmail() {
        String email = name + "@mail.test";
        openCentre().binding.accountManagement.performClick();
        AccountManageDialog manage = shown(AccountManageDialog.class);
        // The login account starts with a verified e-mail, so the row offers unbinding.
        assertEquals("Unbind e-mail", manage.binding.emailStateTv.getText().toString());
        manage.binding.emailManageLl.performClick();
        BindEmailDialog unbind = shown(BindEmailDialog.class);
        unbind.binding.emailEt.setText(email);
        unbind.binding.emailGetCodeTv.performClick();
        unbind.binding.emailCodeEt.setText(codeFor(email));
        unbind.binding.bindEmailBtn.positiveTv.performClick();
        // Unbinding is done once the session reports the e-mail unverified, after which the
        // backend knows no account by that address.
        idleUntil(() -> !LoginSession.getInstance().isEmailVerified());
        assertFalse(backend.hasAccount(email));

        openCentre().binding.accountManagement.performClick();
        manage = shown(AccountManageDialog.class);
        assertEquals("Bind e-mail", manage.binding.emailStateTv.getText().toString());
        manage.binding.closeAccountLl.performClick();
        // Closing the account is refused while no e-mail is bound.
        assertEquals("Please bind an e-mail first", Host.toast());
        manage.binding.emailManageLl.performClick();
        BindEmailDialog bind = shown(BindEmailDialog.class);
        bind.binding.emailEt.setText("bea@mail.test");
        // The first code request is made to fail; the test only waits for the loading dialog to
        // close before retrying.
        backend.failNext("send-email-verify-code", 100, 0);
        bind.binding.emailGetCodeTv.performClick();
        LoadingSupervisor loading = SdkContext.getInstance().getLoadingSupervisor();
        idleUntil(() -> !loading.loadingDialog.isShowing());
        // Set again before the retry, after which the backend prints a code for the address.
        backend.failNext("send-email-verify-code", 0, 0);
        bind.binding.emailGetCodeTv.performClick();
        String code = codeFor("bea@mail.test");
        // Picks a code that surely differs from the real one: "000000", or "111111" when the real
        // code is "000000".
        bind.binding.emailCodeEt.setText(code.equals("000000") ? "111111" : "000000");
        bind.binding.bindEmailBtn.positiveTv.performClick();
        // The refusal arrives after a backend call, so the toast is waited for rather than read at
        // once.
        idleUntil(() -> "Wrong or expired code".equals(ShadowToast.getTextOfLatestToast()));
        bind.binding.emailCodeEt.setText(code);
        bind.binding.bindEmailBtn.positiveTv.performClick();
        idleUntil(() -> LoginSession.getInstance().isEmailVerified());
        assertTrue(backend.hasAccount("bea@mail.test"));
    }

    @Test
    public void modifyPasswordChecksTheRulesAndTheNewOneLogsIn() throws Exception {
        openCentre().binding.modifyPw.performClick();
        ModifyPwdDialog modify = shown(ModifyPwdDialog.class);
        // Each row is a refused input: mismatched new passwords, a too-short one, and one with a
        // space; the toast is read right after the click.
        String[][] refused = {{"secret1", "newpass1", "newpass2", "The new passwords do not match, please enter them again"},
                {"secret1", "short", "short", "The password must be 6 to 16 characters, without spaces"},
                {"secret1", "new pass1", "new pass1", "The password must be 6 to 16 characters, without spaces"}};
        for (String[] r : refused) {
            modify.binding.x7InputCurrentPwdEt.setText(r[0]);
            modify.binding.x7InputNewPwdEt.setText(r[1]);
            modify.binding.x7InputAgainNewPwdEt.setText(r[2]);
            modify.binding.modifyPwdButton.positiveTv.performClick();
            assertEquals(r[3], Host.toast());
        }
        // The current-password field still holds "secret1" from the last refused row.
        modify.binding.x7InputNewPwdEt.setText("newpass1");
        modify.binding.x7InputAgainNewPwdEt.setText("newpass1");
        modify.binding.modifyPwdButton.positiveTv.performClick();
        idleUntil(() -> "The password was changed".equals(ShadowToast.getTextOfLatestToast()));
        AccountDao saved = new AccountDao(AppUtil.getAppContext());
        // The saved account under the name holds the new password, and no entry exists under the
        // e-mail.
        assertEquals("newpass1", saved.findAccount(name, 1).password);
        assertNull(saved.findAccount(name + "@mail.test", 1));

        // After logout the quick-login page uses the saved account, so a successful login proves
        // the new password was stored.
        LoginHelper.logout();
        game.login();
        QuickLoginFragment quick = Host.page(game, QuickLoginFragment.class);
        Host.unity.clear();
        quick.binding.sureTv.performClick();
        idleUntil(() -> Host.unity.stream().anyMatch(m -> m.contains("'Login','code':'1'")));
    }

    @Test
    public void closeAccountAfterReadingTheNotice() {
        openCentre().binding.accountManagement.performClick();
        shown(AccountManageDialog.class).binding.closeAccountLl.performClick();
        CloseAccountDialog close = shown(CloseAccountDialog.class);
        close.binding.closeAccountBtn.positiveTv.performClick();
        assertEquals("Please read the notice to the end first", Host.toast());
        View notice = close.binding.contentSv.getChildAt(0);
        // Scrolls until the notice's bottom meets the view's bottom, e.g. 2000 - 600 = 1400, which
        // sets agreedToTerms.
        close.binding.contentSv.scrollTo(0, notice.getMeasuredHeight() - close.binding.contentSv.getHeight());
        assertTrue(close.agreedToTerms);
        close.binding.closeAccountBtn.positiveTv.performClick();
        VerifyCodeDialog verify = shown(VerifyCodeDialog.class);
        verify.binding.emailGetCodeTv.performClick();
        verify.binding.codeEt.setText(codeFor(name + "@mail.test"));
        verify.binding.bottomBtn.positiveTv.performClick();
        // Closing the account ends with a Logout message to Unity, and the backend no longer has
        // the account.
        idleUntil(() -> Host.unity.contains("{'callbackType':'Logout','code':'1','data':''}"));
        assertFalse(backend.hasAccount(name));
    }

    @Test
    public void playTimeIsReportedOnItsTimerAndWhenTheGameGoesToTheBackground() throws Exception {
        TestScheduler clock = new TestScheduler();
        // A TestScheduler as the computation scheduler lets 600 seconds pass at once; it must be
        // in place before the login below, hence the logout and the new activity.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        LoginHelper.logout();
        Host.unity.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
        game.login();
        QuickLoginFragment quick = Host.page(game, QuickLoginFragment.class);
        quick.binding.sureTv.performClick();
        idleUntil(() -> Host.unity.stream().anyMatch(m -> m.contains("'Login','code':'1'")));
        int userId = LoginSession.getInstance().getOrCreateLoginResponse().userId;
        Host.settle();
        clock.advanceTimeBy(600, TimeUnit.SECONDS);
        // After 600 virtual seconds the backend holds exactly 600 play seconds for the user.
        idleUntil(() -> backend.playSeconds.getOrDefault(userId, 0) == 600);
        // Over a second of real time passes before the pause, and the final check expects the
        // total to rise above 600.
        Thread.sleep(1100);
        controller.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long reports = backend.requests.stream().filter("usage-duration-report"::equals).count();
        // Makes the next play-time report fail; the resume below must still send another report
        // request.
        backend.failNext("usage-duration-report", 1, 500);
        controller.resume();
        idleUntil(() -> backend.requests.stream().filter("usage-duration-report"::equals).count() > reports);
        Host.settle();
        // Pausing again sends a later report, which takes the user's total above 600.
        controller.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.resume();
        idleUntil(() -> backend.playSeconds.getOrDefault(userId, 0) > 600);
    }
}
