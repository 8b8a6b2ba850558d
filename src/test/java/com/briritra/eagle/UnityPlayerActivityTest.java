/*
 * Robolectric tests that drive the Unity launcher activity through its entry points. They check
 * what reaches Unity (log lines tagged Unity), plus toasts, dialogs and started activities. Each
 * test starts StandInServer, clears the last login tap time and sets up a fresh activity. Helpers
 * follow a started intent into the next activity and walk through the login screen. The tests
 * cover init from config, login and its double-tap guard, account switch, pay, role data, quit,
 * getters, the input dialog, notifications, gallery saves and lifecycle relay.
 */
package com.briritra.eagle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrerio.mixsdk.sdk.ActivityCallbackAdapter;
import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.impl.DefaultSDKPlatform;
import com.dalrerio.mixsdk.sdk.impl.activities.LoginActivity;
import com.dalrerio.mixsdk.sdk.impl.activities.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Kept so lifecycleIsRelayedToTheSdk can drive later lifecycle steps of the same activity.
     */
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        // lastClickTime is static and outlives each activity, so it is reset here; otherwise a
        // test's first login tap could be taken as a double tap from the previous test.
        lastClickTime(0);
        // setup runs the activity from create through resume, so the launcher's SDK init has
        // happened before each test body.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Messages the activity sent to Unity are read back from log lines tagged Unity, in the order
     * they were logged during the test.
     */
    static List<String> unity() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Takes the next intent the activity started, checks that it targets type, and builds that
     * activity from it, so any extras in the intent reach it.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Opens the login screen, fills in the name and the password "secret", taps go, and returns
     * the last Unity message, or null if none was sent.
     */
    static String login(UnityPlayerActivity activity, String name) {
        activity.unityCallSdkLogin(true);
        LoginActivity login = next(activity, LoginActivity.class);
        ((EditText) login.findViewById(R.id.x_login_username)).setText(name);
        ((EditText) login.findViewById(R.id.x_login_userpwd)).setText("secret");
        login.findViewById(R.id.x_login_go).performClick();
        assertTrue(login.isFinishing());
        List<String> messages = unity();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Sets when the last login tap was, as isFastDoubleClick keeps it. */
    static void lastClickTime(long time) throws Exception {
        // setAccessible lets the test write the field whatever its access; the null target works
        // because the field is static.
        Field field = UnityPlayerNativeActivity.class.getDeclaredField("lastClickTime");
        field.setAccessible(true);
        field.setLong(null, time);
    }

    private static void idle() {
        // Runs the main looper's pending tasks, so work posted by dialogs and buttons is done
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A launcher whose assets lack the SDK's config, so that init fails. */
    public static class NoConfigActivity extends UnityPlayerActivity {
        @Override
        public AssetManager getAssets() {
            // The system's assets hold none of the app's files, so the SDK finds no config and
            // init fails.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void startInitsTheSdkFromItsConfig() {
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(1001, EagleSDK.getInstance().getAppID());
        assertEquals("0", activity.unityCallSdkGetChannelLabel(true));

        // A second launcher without config must fail init with code 2 and show that as a toast,
        // while the first launcher's start showed no toast.
        Robolectric.buildActivity(NoConfigActivity.class).setup();
        assertEquals("初始化失败, code = 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginSendsUserAndTokenToUnity() throws Exception {
        String message = login(activity, "alice");
        // The message splits on eaglePsw into four parts: the call with login|alice, a 32-digit
        // lowercase hex token, a part left unchecked, and the closing "0)".
        assertEquals("uiCamera.LoginCallbackToUnity(login|alice", message.substring(0, message.indexOf("eaglePsw")));
        String[] fields = message.split("eaglePsw");
        assertEquals(4, fields.length);
        assertTrue(fields[1].matches("[0-9a-f]{32}"));
        assertEquals("0)", fields[3]);
        // Another password gives another token.
        lastClickTime(0);
        // The reset above lets this tap through. With no password typed, the hash covers "alice"
        // instead of "alicesecret", so the token must differ.
        activity.unityCallSdkLogin(true);
        LoginActivity again = next(activity, LoginActivity.class);
        ((EditText) again.findViewById(R.id.x_login_username)).setText("alice");
        again.findViewById(R.id.x_login_go).performClick();
        // get(1) is this second login's message; the first login produced get(0).
        assertFalse(unity().get(1).split("eaglePsw")[1].equals(fields[1]));
    }

    @Test
    public void loginScreenRefusesEmptyNameAndBackReportsFailure() {
        activity.unityCallSdkLogin(true);
        LoginActivity login = next(activity, LoginActivity.class);
        // With no name typed, go only shows the empty-name toast, and the screen stays open.
        login.findViewById(R.id.x_login_go).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        login.onBackPressed();
        assertTrue(login.isFinishing());
        // Backing out reports a failed login, which the launcher shows as a toast with code 0;
        // nothing is sent to Unity.
        assertEquals("登录失败, code = 0", ShadowToast.getTextOfLatestToast());
        assertTrue(unity().isEmpty());
    }

    @Test
    public void secondLoginTapWithinThreeSecondsIsIgnored() throws Exception {
        activity.unityCallSdkLogin(true);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // A gap of 2900 ms is still inside the guard, so no login screen starts. At 3000 ms or
        // more the tap passes, so the limit lies between the two.
        lastClickTime(System.currentTimeMillis() - 2900);
        activity.unityCallSdkLogin(true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        lastClickTime(System.currentTimeMillis() - 3000);
        activity.unityCallSdkLogin(true);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void accountSwitchLogsInAgainOrSaysNotSupported() {
        activity.unityCallSdkAccountSwitch(true, "logoutInSdk");
        next(activity, LoginActivity.class);

        // One switch mode opens a new login screen. logoutInGame is refused with the not-supported
        // toast and starts nothing.
        activity.unityCallSdkAccountSwitch(true, "logoutInGame");
        assertEquals("渠道不支持该功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payShowsTheIssuedOrderThenThePayScreen() {
        // Logging out first ensures no user is logged in; the logout itself reaches Unity as an
        // account switch message.
        EagleSDK.getInstance().logout();
        assertEquals("uiCamera.AccountSwitchCallbackToUnity(sa_release_opensdk)", unity().get(0));
        activity.unityCallSdkPay(true, "g1", "p", "6", "cb", "元宝", "p1", "s", "角色", "cp", "alice|u1|3|3|1|100|s1|服务器1", "r", "party");
        // Without a login, pay is refused with code 11 and shows no confirm dialog.
        assertEquals("code = 11;msg = 请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        login(activity, "alice");
        activity.unityCallSdkPay(true, "g1", "p", "6", "cb", "元宝", "p1", "s", "角色", "cp", "alice|u1|3|3|1|100|s1|服务器1", "r", "party");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        String order = DefaultSDKPlatform.getInstance().getLastPayData().getOrderID();
        // The issued order id begins with the app id 1001, and the confirm dialog quotes it in
        // full.
        assertTrue(order.startsWith("1001"));
        assertTrue(shadowOf(confirm).getMessage().toString().contains("orderID(订单号):" + order));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs whatever confirming posted before the pay screen's intent is looked up.
        idle();

        PayActivity pay = next(activity, PayActivity.class);
        assertTrue(((TextView) pay.findViewById(R.id.x_payorderinfomsg)).getText().toString().contains(order));
        pay.findViewById(R.id.x_paybtn).performClick();
        assertTrue(pay.isFinishing());
        // A successful pay clears the pending pay data, so a later PayActivity would close at
        // once.
        assertNull(DefaultSDKPlatform.getInstance().getLastPayData());
    }

    @Test
    public void roleDataShowsItsSummaryAndUnknownTypeSubmitsNothing() throws Exception {
        activity.unityCallSdkSetExtraData("unknown", "exRoleID=1001");
        // An unknown data type shows no dialog, so nothing was submitted.
        assertNull(ShadowDialog.getLatestDialog());

        // Fields are key=value pairs split by |. The summary shows type 4, 无 for the missing role
        // name, level 12, and zone 3 as the server ID.
        activity.unityCallSdkSetExtraData("levelUp", "exRoleID=1001|exRoleLv=12|exZoneID=3|exLevelupTime=5");
        String summary = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(summary.contains("dataType(上报类型)(必传):4\n roleID(角色ID)(必传):1001\n roleName(角色名称)(必传):无\n roleLevel(角色等级)(必传):12\n serverID(服务器ID)(必传):3"));
        // The level-up time is not shown with the raw value 5 that was passed in.
        assertFalse(summary.contains("roleLevelUpTime(角色等级升级时间)(必传):5\n"));
    }

    @Test
    public void quitDialogCancelKeepsAndConfirmEndsTheGame() {
        activity.unityCallSdkQuit(true);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(exit).getTitle());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel closes the dialog and keeps the game; idle lets any posted work run before the
        // check.
        assertFalse(activity.isFinishing());

        activity.unityCallSdkQuit(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A second quit shows a fresh dialog, and confirming it finishes the launcher.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gettersAnswerUnity() {
        activity.getApplicationContext().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        // The phone-power getter reads back the level 42 from the sticky battery broadcast sent
        // just before.
        assertEquals(42, activity.unityCallSdkPhonePower());
        assertEquals("eagle", activity.unityCallSdkGetAuthName(true));
        assertFalse(activity.unityCallSdkGetUserCenter(true));
        assertTrue(activity.unitySpeechTranslation());
        assertTrue(activity.unityTDStatistics());
    }

    @Test
    public void keyboardDialogIsPlacedAndSendsItsTextToUnity() {
        // The text, the position as fractions of the screen, and a size of 400 by 100 are passed
        // in; the last number is not checked here.
        activity.showKeyboard("hello", 0.5f, 0.25f, 400, 100, 30);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputDialog);
        // The window's always-visible input mode may have shown the keyboard already: it stays.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(dialog.findViewById(R.id.editText1), 0);
        dialog.onWindowFocusChanged(true);
        // Gaining window focus must not hide a keyboard that is already showing.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        EditText field = (EditText) dialog.findViewById(R.id.editText1);
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals("hello", field.getText().toString());
        assertEquals(activity.getWindow().getDecorView().getWidth() * 0.5f - 200, field.getX(), 1);
        // The field is centred on the given fractions. For a display 800 px high: x is half the
        // decor width minus 200, and y is 800 − (50 + 200) = 550, so its centre is a quarter of
        // the height above the bottom.
        assertEquals((int) (height - (50 + height * 0.25f)), field.getY(), 1);

        // The keyboard covers 300 px of the panned (not resized) window: the visible frame ends above it.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height - 300);
        ((InputDialog) dialog).GetKeyBoardHeight();
        // The reported height is the full height minus the visible frame, so cutting the display
        // by 300 px sends 300.
        assertEquals("Singleton of inputmanager.GetKeyBoardHeightCallBack(300)", unity().get(0));

        field.setText("typed");
        activity.DestroyKeyboard();
        idle();
        // Destroying the keyboard sends the typed text to Unity as messageEnd and dismisses the
        // dialog.
        assertEquals("Singleton of inputmanager.messageEnd(typed)", unity().get(1));
        assertFalse(dialog.isShowing());

        // Makes a dialog again so unityCallKeyBoard has one to act on. false leaves the keyboard
        // as it was; true flips it.
        activity.initInputView();
        idle();
        assertNotNull(activity.dialog);
        boolean shown = shadowOf(imm).isSoftInputVisible();
        activity.unityCallKeyBoard(false);
        assertEquals(shown, shadowOf(imm).isSoftInputVisible());
        activity.unityCallKeyBoard(true);
        assertEquals(!shown, shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void notificationIsPostedWhenItsMinuteMatches() throws Exception {
        Calendar now = Calendar.getInstance();
        long seconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60;
        // The first field is the id the notification is posted under. The last field is a time of
        // day in seconds, built from the current hour and minute, so this entry is due now.
        activity.setNotification("7:1:day:标题:内容 12:30:0:0:0:" + seconds);
        // The next minute too, in case the check runs after the minute turns.
        activity.setNotification("7:1:day:标题:内容 12:30:0:0:0:" + (seconds + 60) % 86400);
        // Entries 8 and 9, with 0 and year in place of 1 and day, must post nothing. The modulo on
        // the previous line wraps 86340 + 60 to 0 at the end of the day.
        activity.setNotification("8:0:day:无效:内容:0:0:0:" + seconds);
        activity.setNotification("9:1:year:不是今天:内容:0:0:0:" + seconds);
        activity.startThread();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 100 times at 50 ms each, about 5 s, for the background check. It then waits
        // 200 ms more so that a wrongly posted second notification would show.
        for (int i = 0; i < 100 && shadowOf(manager).size() == 0; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("标题", shadowOf(shadowOf(manager).getNotification(7)).getContentTitle());
        assertEquals("内容 12:30", shadowOf(shadowOf(manager).getNotification(7)).getContentText());
    }

    @Test
    public void saveImagePutsItInTheGalleryAndAsksToScanIt() throws Exception {
        File image = new File(activity.getCacheDir(), "shot.png");
        Files.copy(new File("src/main/res/drawable/app_icon.png").toPath(), image.toPath());
        File missing = new File(activity.getCacheDir(), "missing.png");
        activity.saveImageToGallery(image.getAbsolutePath());
        // The missing file must add no gallery entry and send no scan, which leaves exactly one
        // insert and one broadcast.
        activity.saveImageToGallery(missing.getAbsolutePath());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("shot.png", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertTrue(shadowOf(activity.getContentResolver()).getDeletedUris().isEmpty());
        List<Intent> scans = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scans.get(0).getAction());
        assertEquals("file://" + image.getAbsolutePath(), scans.get(0).getDataString());
        assertEquals(1, scans.size());
    }

    @Test
    public void lifecycleIsRelayedToTheSdk() {
        final List<String> calls = new ArrayList<String>();
        // The adapter records each relayed lifecycle call in the order it arrives.
        EagleSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onResume() {
                calls.add("resume");
            }

            @Override
            public void onStop() {
                calls.add("stop");
            }

            @Override
            public void onRestart() {
                calls.add("restart");
            }

            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onNewIntent(Intent newIntent) {
                calls.add("intent");
            }

            @Override
            public void onDestroy() {
                calls.add("destroy");
            }
        });
        // unityCallOnPause relays a pause of its own, so pause appears twice: once from this call,
        // once from the controller.
        activity.unityCallOnPause();
        // The controller's restart step runs onRestart and then onStart, so restart comes before
        // start in the list.
        controller.pause().stop().restart().resume().newIntent(new Intent()).destroy();
        assertEquals("[pause, pause, stop, restart, start, resume, intent, destroy]", calls.toString());
    }
}
