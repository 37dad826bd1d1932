/*
 * Drives the TapTap plug-in through its game-facing calls under Robolectric, using TapTap classes
 * whose static fields record requests in TapTapSdk.asked and expose the registered callbacks. Each
 * test starts a host through Hosts.start, agrees to the user agreement where needed, then fires
 * login, compliance or update callbacks by hand. Results are checked against the ordered request
 * list and against host.calls, which holds the name=value pairs sent back to the game.
 */
package com.jalretro.channel.sxtap;

import static com.taptap.sdk.core.TapTapSdk.asked;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.jalretro.sxpluginsdk.HostActivity;
import com.jalretro.sxpluginsdk.Hosts;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.taptap.sdk.achievement.TapTapAchievement;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.update.TapTapUpdate;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TapSDKTest {
    /**
     * This is the request recorded when the SDK is initialised with the client id cid and token
     * tok that Hosts.start puts in the config.
     */
    private static final String INIT = "init cid tok";
    private static final String LOGIN = "login public_profile";

    /**
     * Runs the main-looper tasks that fall due within the given time. idle(0) runs only those
     * already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Waits one second after agreeing so that work posted with a delay has run.
     */
    private static HostActivity agreed(boolean needLogin) throws Exception {
        HostActivity host = Hosts.start(needLogin, "cid", "a", "").get();
        SXPluginSDK.AgreeUserAgreement();
        idle(1);
        return host;
    }

    /**
     * The account is set before onSuccess fires, so anything reading the current account during
     * the callback sees this openId.
     */
    private static void loginSucceeds(String openId) {
        TapTapLogin.currentAccount = new TapTapAccount(openId);
        TapTapLogin.callback.onSuccess(TapTapLogin.currentAccount);
    }

    /**
     * Checks the newest dialog's text and presses its negative button, which the tests expect to
     * start another attempt. It then runs the tasks that the press posts.
     */
    private static void retry(String message) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
    }

    @Test
    public void initWaitsForAgreementThenStartsAtOnceWithStoredConsentButNeedsClientId() throws Exception {
        Hosts.start(false, "cid", "a", "");
        assertEquals(Collections.emptyList(), asked);
        SXPluginSDK.AgreeUserAgreement();
        assertEquals(asList(INIT), asked);
        Hosts.start(false, "cid", "a", "");
        assertEquals(asList(INIT), asked);
        Hosts.start(false, "", "a", "");
        assertEquals(Collections.emptyList(), asked);
    }

    @Test
    public void loginSuccessStartsRealNameAndReportsSuccess() throws Exception {
        HostActivity host = agreed(true);
        loginSucceeds("o-1");
        assertEquals(asList(INIT, LOGIN, "startup o-1"), asked);
        TapTapCompliance.callback.onComplianceResult(500, null);
        assertEquals(asList("RealNameSuccess="), host.calls);
    }

    @Test
    public void loginCancelAndFailureOfferRetry() throws Exception {
        agreed(true);
        TapTapLogin.callback.onCancel();
        retry("用户取消登录");
        TapTapLogin.callback.onFail(new TapTapException("offline"));
        retry("登录失败，请重试");
        // There are three logins: the first after agreement, plus one for each retry button
        // pressed.
        assertEquals(3, Collections.frequency(asked, LOGIN));
    }

    @Test
    public void realNameWithoutLoginUsesUuidSetBeforeOrAfterAgreement() throws Exception {
        HostActivity host = Hosts.start(false, "cid", "a", "").get();
        // Null and empty arrays are expected to be ignored. u-1, given before agreement, is
        // expected to start compliance once init has run.
        host.tap.CheckRealNameInfoByUUID(null);
        host.tap.CheckRealNameInfoByUUID(new String[0]);
        host.tap.CheckRealNameInfoByUUID(new String[]{"u-1"});
        SXPluginSDK.AgreeUserAgreement();
        // Without login, code 1001 tells the game ChangeUserUUID instead of logging in again.
        TapTapCompliance.callback.onComplianceResult(1001, null);
        host.tap.CheckRealNameInfoByUUID(new String[]{"u-2"});
        assertEquals(asList(INIT, "startup u-1", "startup u-2"), asked);
        assertEquals(asList("ChangeUserUUID="), host.calls);
    }

    @Test
    public void complianceExitAndSwitchLogInAfreshAndClosingRetries() throws Exception {
        agreed(true);
        loginSucceeds("o-1");
        // With login, codes 1000 and 1001 each log out and log in again, and each new login starts
        // compliance with its own openId.
        for (int code : new int[]{1000, 1001}) {
            TapTapCompliance.callback.onComplianceResult(code, null);
            loginSucceeds("o-" + code);
        }
        // Code 9002 restarts compliance for the current account, which is why startup o-1001
        // appears twice.
        TapTapCompliance.callback.onComplianceResult(9002, null);
        assertEquals(asList(INIT, LOGIN, "startup o-1", "logout", LOGIN, "startup o-1000", "logout", LOGIN,
                "startup o-1001", "startup o-1001"), asked);
        // Code -1 is expected to show the retry dialog.
        TapTapCompliance.callback.onComplianceResult(-1, null);
        retry("实名认证失败，请重试");
    }

    @Test
    public void getOpenIdAnswersEmptyBeforeLogin() throws Exception {
        HostActivity host = agreed(true);
        host.tap.GetOpenID();
        loginSucceeds("o-1");
        host.tap.GetOpenID();
        assertEquals(asList("GetOpenID=", "GetOpenID=o-1"), host.calls);
    }

    @Test
    public void momentsAchievementsReviewAndUpdateReachTapTap() throws Exception {
        HostActivity host = agreed(false);
        assertNotNull(TapTapAchievement.callback);
        host.tap.OpenMoment();
        host.tap.CloseMoment();
        host.tap.AchievementReach("first");
        host.tap.AchievementGrowSteps("walker", 3);
        host.tap.ShowAchievementPage();
        host.tap.OpenReview(null);
        host.tap.UpdateGame(null);
        TapTapUpdate.callback.onCancel();
        assertEquals(asList(INIT, "moment open", "moment close", "unlock first", "increment walker 3", "achievements",
                "review", "update"), asked);
    }

    @Test
    public void resumeLogsInAgainButNotAfterFailure() throws Exception {
        ActivityController<HostActivity> controller = Hosts.start(true, "cid", "a", "");
        SXPluginSDK.AgreeUserAgreement();
        controller.pause().resume();
        assertEquals(asList(INIT, LOGIN), asked);
        idle(1);
        TapTapLogin.callback.onFail(new TapTapException("offline"));
        // After onFail, a resume must not log in again. The retry dialog is left open and LOGIN
        // stays at one.
        controller.pause().resume();
        assertEquals(1, Collections.frequency(asked, LOGIN));
    }
}
