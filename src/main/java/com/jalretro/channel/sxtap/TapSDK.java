/*
 * Connects the host plugin framework to the TapTap SDK, covering startup, login, real-name
 * compliance checks, moments, achievements, review and update. Init reads the config and builds
 * the dialogs on the UI thread. It then either waits for user-agreement consent or, if a consent
 * status is already stored, goes straight on to init(). init() runs once: it starts the SDK,
 * registers the compliance callback, and after one second starts login (when NeedLogin is set)
 * plus the moment and achievement callbacks. A successful login leads to realName(), and the
 * compliance result then drives retries, re-login and listener notifications. The flags m_Init,
 * m_Logining, m_RealNaming and m_DialogIsShow keep these steps from starting twice.
 */
package com.jalretro.channel.sxtap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.jalretro.sxpluginsdk.ISXActivity;
import com.jalretro.sxpluginsdk.ISXUserAgreement;
import com.jalretro.sxpluginsdk.SXInterfaceOtherSDK;
import com.jalretro.sxpluginsdk.SXPluginListener;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.taptap.sdk.achievement.TapAchievementCallback;
import com.taptap.sdk.achievement.TapTapAchievement;
import com.taptap.sdk.achievement.TapTapAchievementResult;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.moment.TapTapMoment;
import com.taptap.sdk.review.TapTapReview;
import com.taptap.sdk.update.TapTapUpdate;
import com.taptap.sdk.update.TapTapUpdateCallback;

import java.util.Map;

import org.json.JSONObject;

public class TapSDK implements SXInterfaceOtherSDK, ISXUserAgreement, ISXActivity {

    private String m_SDKName;
    private boolean m_Init = false;
    private String m_ClientID;
    private String m_ClientToken;
    /**
     * True while a compliance check is running; blocks overlapping realName calls, and every
     * compliance result clears it.
     */
    private boolean m_RealNaming = false;
    private boolean m_RealNameSuccess = false;
    /**
     * Loaded from the config key NeedLogin. When true, real-name waits for a TapTap login and an
     * account exit or switch triggers a new login; when false, real-name can run as soon as an
     * identifier is known.
     */
    private boolean m_Login = false;
    private boolean m_Logining = false;
    /**
     * Set when login is cancelled or fails and cleared on success; it decides what Retry does and
     * stops onActivityResume from starting another login.
     */
    private boolean m_LoginFailed = false;
    /**
     * Only one alert may be open at a time; only the Retry button resets this, so the exit button
     * leaves it true.
     */
    private boolean m_DialogIsShow = false;

    private static String TAG = "SXADS";
    private Activity m_Activity;
    private String m_UserIdentifier;
    private String m_OpenID;
    private SXPluginListener m_Listener;
    /**
     * Single alert reused by showAlertDialog; only its title and message change between uses.
     */
    private AlertDialog dialog;
    private ProgressDialog waitDialog;

    private static final String SP_NAME = "SharedPreferences";
    private static final String SP_PROTOCOL_KEY = "user_consent_status";

    /**
     * Consent value read from preferences, where -1 means nothing is stored.
     */
    private static int status = -1;


    @Override
    public String GetSDKName() {
        return m_SDKName;
    }

    @Override
    public void Init(JSONObject config) {

        this.registerSXPluginActivity();
        m_SDKName = config.optString("SDKName");
        m_ClientID = config.optString("ClientID");
        m_ClientToken = config.optString("Token");
        m_Login = config.optBoolean("NeedLogin");
        m_Activity = SXPluginSDK.GetActivity();
        m_Listener = SXPluginSDK.GetPluginListener();

        Log.d(TAG, "Tap Tap Init");

        m_Activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {

                waitDialog = new ProgressDialog(m_Activity);
                waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                waitDialog.setCancelable(false);
                waitDialog.setCanceledOnTouchOutside(false);

                dialog = new AlertDialog.Builder(m_Activity)
                    .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // Finishes the activity, then ends the whole process.
                        m_Activity.finish();
                        System.exit(0);
                    }
                }).setNegativeButton("重试", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // Retry re-runs login only if login is required and the last attempt
                        // failed; otherwise it re-runs real-name if that has not passed. If both
                        // have succeeded, the dialog is just dismissed.
                        if (m_Login && m_LoginFailed) {   // 重新登录
                            login();
                        }
                        else if (!m_RealNameSuccess) { // 重新实名
                            realName();
                        }
                        dialog.dismiss();
                        m_DialogIsShow = false;
                    }
                }).create();
            }
        });

        SharedPreferences sp = m_Activity.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
        // Any stored value other than -1 counts as consent here. For example, a stored 0 still
        // takes the else branch and calls onAgreeUserAgreement.
        status = sp.getInt(SP_PROTOCOL_KEY,-1);
        if (status == -1) {
            // With no stored value, init waits until onAgreeUserAgreement is called through this
            // registration.
            SXPluginSDK.RegisterISXUserAgreement(this);
        }
        else {
            onAgreeUserAgreement();
        }
    }

    private void init()
    {
        // Keeps SDK init and callback registration to a single run, even though
        // onAgreeUserAgreement can be called more than once.
        if (m_Init) {
            return;
        }
        m_Init = true;

        initTapTapSDK();

        // Registered before any realName can start, so no result is missed.
        TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, Map<String, ?> extra) {
                /*
                    500-玩家登录后判断当前玩家可以进入游戏
                    1000-退出账号
                    1001-切换账号
                    1030/1050-未成年玩家当前无法进行游戏
                    9002-点击了关闭实名窗
                    其他-实名认证失败
                 */
                showWaitDialog(false);
                // Both flags are reset before the switch, so every outcome, including failure,
                // allows a later realName call; only code 500 sets success back to true.
                m_RealNameSuccess = false;
                m_RealNaming = false;
                switch (code) {
                    case 500:
                        Log.i(TAG, "玩家登录后判断当前玩家可以进行游戏");
                        m_RealNameSuccess = true;
                        if (m_Listener != null) {
                            m_Listener.onCallFunc(TapCallFunc.RealNameSuccess,"");
                        }
                        break;
                    case 1000:
                        Log.i(TAG, "退出账号");
                        // After logout, login() finds no current account and starts an interactive
                        // login, which returns to realName through loginSuccess.
                        if (m_Login) {
                            TapTapLogin.logout();
                            login();
                        }
                        break;
                    case 1001:
                        Log.i(TAG, "切换账号");
                        if (m_Login) {
                            TapTapLogin.logout();
                            login();
                        }
                        else if (m_Listener != null){
                            m_Listener.onCallFunc(TapCallFunc.ChangeUserUUID,"");
                        }
                        break;
                    case 1030:
                    case 1050:
                        // Minors get no dialog and no retry; m_RealNameSuccess stays false.
                        Log.i(TAG, "未成年玩家当前无法进行游戏");
                        break;
                    case 9002:
                        Log.i(TAG, "点击了关闭实名窗");
                        // Closing the window starts the check again at once, because m_RealNaming
                        // was already cleared above.
                        realName();
                        break;
                    default:
                        Log.e(TAG, "实名认证失败");
                        // If login has not failed, the Retry button in this alert calls realName
                        // again, because m_RealNameSuccess is false.
                        showAlertDialog("提示", "实名认证失败，请重试");
                        break;
                }
            }
        });

        // Runs initDelay on the main looper one second after init, so login starts after the SDK
        // init posted above.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                initDelay();
            }
        }, 1 * 1000);
    }

    private void initDelay() {

        if (m_Login) {
            login();
        }

        TapTapMoment.setCallback(new TapTapMoment.TapTapMomentCallback() {
            @Override
            public void onCallback(int code, String message) {
                Log.i(TAG, "TapTapMoment: " + message);
            }
        });

        InitAchievement();
    }

    private void initTapTapSDK()
    {
        // With an empty ClientID the SDK is not started, but m_Init is already true, so the
        // callback registration and delayed login still happen.
        if(TextUtils.isEmpty(m_ClientID)) {
            Log.e(TAG, "TapTapSdk ClientID isEmpty");
            return;
        }

        m_Activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                TapTapSdkOptions tapTapSdkOptions = new TapTapSdkOptions(m_ClientID, m_ClientToken, 0);
                tapTapSdkOptions.setEnableLog(false);

                // 防沉迷配置，随 TapTapSdk.init 一起传入
                TapTapComplianceOptions tapTapComplianceOptions = new TapTapComplianceOptions(true, true);

                Log.i(TAG, "TapTapSdk init");
                TapTapSdk.init(m_Activity, tapTapSdkOptions, tapTapComplianceOptions);
            }
        });
    }

    private void showAlertDialog(String title, String message)
    {
        m_Activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                // While an alert is showing, later messages are dropped rather than queued.
                if (!m_DialogIsShow) {
                    m_DialogIsShow = true;
                    dialog.setTitle(title);
                    dialog.setMessage(message);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
    }

    private void showWaitDialog(boolean show)
    {
        m_Activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                // Show and dismiss both run on the UI thread, so they can be called from SDK
                // callback threads.
                if (show) {
                    waitDialog.show();
                }
                else {
                    waitDialog.dismiss();
                }
            }
        });
    }

    private void login()
    {
        Log.i(TAG, "TapTap login start.");
        final TapTapAccount currentAccount = TapTapLogin.getCurrentTapAccount();
        // An existing session skips the interactive login and goes straight to real-name, even
        // while another login is pending.
        if (currentAccount != null) {
            Log.i(TAG, "TapTap current account found");
            m_OpenID = currentAccount.getOpenId();
            loginSuccess();
            return;
        }

        // Stops a second interactive login from starting while the first has not reported back.
        if (m_Logining) {
            return;
        }
        m_Logining = true;
        Log.i(TAG, "TapTap login...");
        String[] permission = {"public_profile"};
        TapTapLogin.loginWithScopes(m_Activity, permission, new TapTapCallback<TapTapAccount>() {
            @Override
            public void onSuccess(TapTapAccount account) {
                Log.i(TAG, "TapTap login succeed");
                m_OpenID = account.getOpenId();
                loginSuccess();
            }
            @Override
            public void onCancel() {
                // Clearing m_Logining and setting m_LoginFailed lets the Retry button call login
                // again.
                m_Logining = false;
                m_LoginFailed = true;
                Log.e(TAG, "TapTap login Cancel");
                showAlertDialog("提示", "用户取消登录");
            }

            @Override
            public void onFail(TapTapException tapTapException) {
                m_Logining = false;
                m_LoginFailed = true;
                Log.e(TAG, "TapTap login failed. cause: " + tapTapException.getMessage());
                showAlertDialog("提示", "登录失败，请重试");
            }
        });
    }

    /**
     * Clears both login flags and moves on to the compliance check.
     */
    private void loginSuccess()
    {
        Log.i(TAG, "Tap loginSuccess");
        m_Logining = false;
        m_LoginFailed = false;

        realName();
    }

    private void realName()
    {
        // Calls made before init are ignored; the stored identifier is used later when
        // onAgreeUserAgreement calls realName.
        if (!m_Init) {
            return;
        }

        if (m_RealNaming) {
            return;
        }

        // Needs at least one identifier. When both are set, the open ID wins over the UUID.
        if (m_UserIdentifier == null && m_OpenID == null) {
            return;
        }
        m_RealNaming = true;
        Log.i(TAG, "tap startup realName: openID:" + m_OpenID);

        // The wait dialog stays up until the compliance callback dismisses it.
        showWaitDialog(true);
        m_Activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                if (m_OpenID != null) {
                    TapTapCompliance.startup(m_Activity, m_OpenID);
                }
                else {
                    TapTapCompliance.startup(m_Activity, m_UserIdentifier);
                }
            }
        });
    }

    @Override
    public void onAgreeUserAgreement() {
        Log.i(TAG, "onAgreeUserAgreement");
        // When login is required, real-name starts only after login; otherwise it starts now, or
        // returns quietly if no UUID has arrived yet.
        init();

        if (!m_Login) {
            realName();
        }
    }

    public void CheckRealNameInfoByUUID(String[] args)
    {
        // A null or empty array is ignored; only the first element is used. With login required,
        // the value is stored but the open ID still takes priority.
        if (args != null && args.length >= 1) {
            m_UserIdentifier = args[0];
            Log.i(TAG, "User UUID: " + args[0]);
            if (!m_Login) {
                realName();
            }
        }
    }

    public void updateStatistic(String[] args) {
    }

    public void getResults(String[] args) {

    }

    public void getAroundResults(String[] args) {

    }

    @Override
    public void registerSXPluginActivity() {
        SXPluginSDK.RegisterISXActivity(this);
    }

    @Override
    public void removeSXPluginActivity() {
        SXPluginSDK.RemoveISXActivity(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {
        // Retries login on resume only after init, when login is required, no failure is pending,
        // no alert is open and no open ID is known yet.
        if (m_Init && m_Login && !m_LoginFailed && !m_DialogIsShow) { // 使用 m_OpenID 判断比较好，只要登陆成功就不需要再判断了
            if (m_OpenID == null) {
                login();
            }
        }
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void onActivityConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onActivityNewIntent(Intent intent) {

    }

    public void OpenMoment()
    {
        TapTapMoment.open();
    }

    public void CloseMoment()
    {
        TapTapMoment.close();
    }

    private void InitAchievement()
    {
        registerAchievementCallBack();
    }

    //注册成就数据回调
    private void registerAchievementCallBack(){
        // The callbacks only log results; no state changes.
        TapTapAchievement.registerCallback(new TapAchievementCallback() {
            @Override
            public void onAchievementSuccess(int code, TapTapAchievementResult result) {
                Log.d(TAG, "数据加载成功！");
            }

            @Override
            public void onAchievementFailure(String source, int code, String message) {
                Log.d(TAG, "数据加载失败： "+source + " code: "+code+" "+message);
            }
        });
    }

    public void AchievementReach(String identifier)
    {
        // Unlocks the achievement named by identifier in one step.
        TapTapAchievement.unlock(identifier);
    }

    public void AchievementGrowSteps(String identifier, int nStep)
    {
        // Adds nStep steps to a step-based achievement.
        TapTapAchievement.increment(identifier, nStep);
    }

    public void ShowAchievementPage()
    {
        TapTapAchievement.showAchievements();
    }

    public void GetOpenID()
    {
        // Replies through the listener with the open ID, or with an empty string before login;
        // with no listener nothing is sent.
        if (m_Listener != null) {
            if (m_OpenID != null) {
                m_Listener.onCallFunc(TapCallFunc.GetOpenID, m_OpenID);
            }
            else {
                m_Listener.onCallFunc(TapCallFunc.GetOpenID, "");
            }
        }
    }

    public void OpenReview(String[] args)
    {
        TapTapReview.openReview();
    }

    public void UpdateGame(String[] args)
    {
        Log.d(TAG, "TapTap Update Game");
        // Only cancellation is reported, and it is only logged.
        TapTapUpdate.updateGame(m_Activity, new TapTapUpdateCallback() {
            @Override
            public void onCancel() {
                Log.d(TAG, "TapTap Update Game Cancel");
            }
        });
    }

    @Override
    public boolean onActivityBackPressed() {
        // Always returns false for back presses.
        return false;
    }
}
