/*
 * Hosts the Unity player inside a NativeActivity and bridges it to the EaglePlatform SDK, the
 * GCloud voice engine and Android services. Unity calls the public methods (the unityCall* family,
 * showKeyboard, setNotification and others), and results go back through UnitySendMessage to the
 * "uiCamera" object for login, account switch and logout. Lifecycle callbacks are forwarded to
 * both EaglePlatform and the UnityPlayer, and input events are injected into the player. A
 * background thread started in onCreate wakes every minute and posts local notifications for the
 * specs collected by setNotification. The text-input dialog is shared state that is built, updated
 * and dismissed on the UI thread.
 */
package com.briritra.eagle;

import android.annotation.SuppressLint;
import android.app.NativeActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.ProductQueryResult;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKOrderIDListener;
import com.dalrerio.mixsdk.sdk.platform.EagleInitListener;
import com.dalrerio.mixsdk.sdk.platform.EaglePlatform;
import com.dalrerio.mixsdk.sdk.verify.EagleOrder;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerNativeActivity extends NativeActivity {
    /**
     * Returned unchanged by unityCallSdkGetAuthName.
     */
    private static final String s_AuthName = "eagle";
    /**
     * Created lazily by InitKeyboard on the UI thread and cleared by DestroyKeyboard. Null means
     * no dialog exists, so the next InitKeyboard builds a new one from the stored input fields.
     */
    InputDialog dialog;
    /**
     * Static, so it is shared across activity instances. It starts at 0, which makes the first
     * isFastDoubleClick call return false.
     */
    private static long lastClickTime;
    protected UnityPlayer mUnityPlayer;
    /**
     * Holds raw notification spec strings that setNotification adds from the calling thread and
     * the scan thread reads. The copy-on-write list lets the scan iterate while entries are added.
     * Entries are never removed here, so each one is checked every minute for the life of the
     * activity.
     */
    List<String> mList = new CopyOnWriteArrayList<String>();
    /**
     * Volatile so the scan thread sees the flag that setNotification sets. Until then each wake
     * only logs. Nothing here sets it back to false.
     */
    volatile boolean mRunning = false;
    /**
     * The scan loop started in startThread; onDestroy interrupts it.
     */
    Thread mThread;

    /**
     * Input dialog settings are written by showKeyboard and read by InitKeyboard. The defaults
     * (200 by 50, font size 0) apply when initInputView builds the dialog before showKeyboard has
     * run.
     */
    String inputStr = "";
    float inputPosX = 0;
    float inputPosY = 0;
    float inputWidth = 200;
    float inputHeight = 50;
    float fontSize = 0;
    float currentWidth = 0;


    public UnityPlayerNativeActivity() {
    }

    /**
     * Checks support first, so an unsupported channel gets a toast instead of a login call. The
     * result arrives later through the listener registered in initSdk.
     */
    private void doLogin() {
        if (!EaglePlatform.getInstance().isSupportMethod("login")) {
            Toast.makeText(this, "渠道不支持该功能", Toast.LENGTH_SHORT).show();
            return;
        }
        EaglePlatform.getInstance().login(this);
    }

    private void initSdk() {
        // One listener handles all SDK results. Login success and account switch both go through
        // onLogin, and logout is reported to Unity as an account switch with a fixed message.
        EaglePlatform.getInstance().init(this, new EagleInitListener() {
            @Override
            public void onPayResult(int resultCode, String cpOrder) {

            }

            @Override
            public void onInitResult(int resultCode, String msg) {
                // Result code 1 counts as success and is silent; any other code shows the SDK's
                // message.
                if (resultCode != 1) {
                    Toast.makeText(UnityPlayerNativeActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoginResult(int resultCode, EagleToken token) {
                // Only code 4 is treated as a completed login. Other codes are ignored here;
                // failures arrive through onLoginFail.
                switch(resultCode) {
                    case 4:
                        onLogin(token, false);
                        break;
                }
            }

            @Override
            public void onSwitchAccount(EagleToken token) {
                onLogin(token, true);
            }

            @Override
            public void onProductQueryResult(final List<ProductQueryResult> resultList) {

            }

            @Override
            public void onLoginFail(int resultCode, String msg) {
                Toast.makeText(UnityPlayerNativeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLogout() {
                // 注销成功
                UnityPlayer.UnitySendMessage("uiCamera", "AccountSwitchCallbackToUnity","sa_release_opensdk");
            }
        });
    }

    /**
     * Debounces login taps by returning true when the previous call was less than 3000 ms ago.
     * lastClickTime is updated on every call, even blocked ones, so taps at t, t+2000 and t+4000
     * block the second and third. A tap 3000 ms or more after the last one passes.
     */
    public static boolean isFastDoubleClick()
    {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (0 < timeD && timeD < 1000 * 3)
        {
            return true;
        }

        return false;
    }

    /**
     * Reads the whole file into a string through loadReaderAsString; any open or read error
     * propagates to the caller.
     */
    public static String loadFileAsString(String filePath) throws Exception
    {
        FileReader reader = new FileReader(filePath);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    public static String loadReaderAsString(Reader reader) throws Exception
    {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        // Reads in 4096-char chunks until read returns -1, appending each chunk in order, so input
        // of any length is collected.
        int readLength = reader.read(buffer);
        while (readLength >= 0)
        {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }


    /**
     * Builds the message Unity parses: a prefix, then the user ID, token, Base64 of the MAC string
     * and channel label, joined by the literal separator "eaglePsw". A switch uses
     * "sa_release_enter|" and AccountSwitchCallbackToUnity; a normal login uses "login|" and
     * LoginCallbackToUnity. Example: user 42, token abc, channel 7 gives
     * "login|42eaglePswabceaglePsw<mac64>eaglePsw7".
     */
    private void onLogin(EagleToken token, boolean isSwitch) {
        // getMac returns "" rather than null when both reads fail, so getBytes here always has a
        // value to encode.
        String	macBase64 = Base64.encodeToString(getMac().getBytes(), Base64.DEFAULT);
        String msg = (isSwitch ? "sa_release_enter|" : "login|") + token.getUserID() + "eaglePsw" +
                token.getToken() + "eaglePsw" + macBase64 + "eaglePsw" + unityCallSdkGetChannelLabel(true);
        UnityPlayer.UnitySendMessage("uiCamera", (isSwitch ? "AccountSwitchCallbackToUnity" : "LoginCallbackToUnity"), msg);
    }


    /**
     * The dismiss is posted to the UI thread. dialog is checked here on the calling thread and again
     * on the UI thread, where an earlier posted dismiss may already have cleared it.
     */
    public void DestroyKeyboard() {
        if (dialog != null) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
        }
    }

    /**
     * Must run on the UI thread because the dialog is a view; initInputView and showKeyboard both
     * post it there. An existing dialog is reused by pushing the latest stored settings into it.
     */
    public void InitKeyboard() {
        if (dialog == null) {
            dialog = new InputDialog(UnityPlayerNativeActivity.this, R.style.DialogStyle, inputStr, inputPosX,
                    inputPosY, inputWidth, inputHeight, fontSize, currentWidth);
        } else {
            dialog.setKeyboard(inputStr, inputPosX, inputPosY, inputWidth, inputHeight, fontSize, currentWidth);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events carry repeated keys or a character string and are sent straight
        // to Unity. Other key events take the normal dispatch path, which reaches onKeyDown and
        // onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    @SuppressLint("DefaultLocale")
    public String getMac() {
        String macSerial = "";
        String str = "";

        try {
            // Runs cat in a child process and keeps only the first line read, trimmed. Any failure
            // leaves macSerial as "".
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String macAddress = macSerial;
        // Fallback when wlan0 gave nothing: eth0's address is upper-cased and cut to 17 chars, the
        // length of "AA:BB:CC:DD:EE:FF", which drops the trailing newline. If this also throws,
        // the result stays "".
        if (macAddress == null || "".equals(macAddress)) {
            try {
                macAddress = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return macAddress;
    }

    /**
     * Builds or updates the dialog without showing it; showKeyboard does the same and then shows
     * it.
     */
    public void initInputView() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InitKeyboard();
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the SDK after the framework's own handling.
        EaglePlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EaglePlatform.getInstance().onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //初始化sdk
        GCloudVoiceEngine.getInstance().init(this.getApplicationContext(), this);
        // Registers the SDK listener that every login, switch and logout result depends on.
        initSdk();
        // Passing null stops NativeActivity from taking over the window surface, so the
        // UnityPlayer view set below renders into the window instead.
        getWindow().takeSurface((SurfaceHolder.Callback2) null);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus lets key events reach the player view.
        mUnityPlayer.requestFocus();
        // Starts the minute-based local notification loop for the life of the activity.
        startThread();
    }

    protected void onDestroy() {
        // The interrupt makes sleep throw InterruptedException, and run returns. If the thread is
        // mid-scan, the flag stays set and the next sleep throws at once.
        mThread.interrupt();
        mUnityPlayer.quit();
        EaglePlatform.getInstance().onDestroy();
        super.onDestroy();
    }

    /**
     * Motion, touch and key up/down events all go to Unity, and its return value decides whether
     * the event counts as handled.
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EaglePlatform.getInstance().onNewIntent(intent);
    }

    protected void onPause() {
        super.onPause();
        EaglePlatform.getInstance().onPause();
        mUnityPlayer.pause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EaglePlatform.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    protected void onRestart() {
        // onStart and onRestart notify the SDK before the framework call; the other lifecycle
        // methods call super first.
        EaglePlatform.getInstance().onRestart();
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();
        EaglePlatform.getInstance().onResume();
        mUnityPlayer.resume();
    }

    protected void onStart() {
        EaglePlatform.getInstance().onStart();
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
        EaglePlatform.getInstance().onStop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    //保存图片到相册
    public void saveImageToGallery(String imagePath) {
        // insertImage decodes the file at this path and adds it to the gallery under the file's
        // name. The scan broadcast then asks the media scanner to index the original path too.
        File file = new File(imagePath);
        // 其次把文件插入到系统图库
        try {
            // If the file is missing the error is only printed, and no scan broadcast is sent.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            // 最后通知图库更新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts a value and does nothing; scheduling goes through setNotification.
     */
    public void setAndroidNotification(String setAndroidNotification){}

    /**
     * Takes a spec in the format described in the scan loop
     * (id:isValid:type:title:body:month:day:week:seconds). Adding the same string twice keeps both
     * entries, and both post under the same id, so the later notification replaces the earlier.
     * Setting mRunning starts the per-minute checks.
     */
    public void setNotification(String notification) {
        mRunning = true;
        this.mList.add(notification);
    }

    /**
     * Stores the settings on the calling thread, then posts building and showing the dialog to the
     * UI thread. currentWidth is the decor view's pixel width at call time, or 0 if the view has
     * not been laid out yet.
     */
    public void showKeyboard(String inputStr, float inputPosX,float inputPosY,
                             float inputWidth,float inputHeight,float fontSize) {
        this.inputStr = inputStr;
        this.inputPosX = inputPosX;
        this.inputPosY = inputPosY;
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
        this.fontSize = fontSize;

        currentWidth = getWindow().getDecorView().getWidth();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InitKeyboard();
                // InitKeyboard has just set dialog on this same thread, so it is non-null here.
                dialog.show();
            }
        });
    }

    /**
     * Each pass checks every stored entry against the current clock, then sleeps 60 s. Times are
     * compared at whole-minute resolution, matching the one-minute sleep.
     */
    public void startThread() {
        mThread = new Thread() {
            @Override
            public void run() {
                // 控制多久执行一次
                for (; ; ) {
                    if (mRunning) {
                        for (int i = 0; i < mList.size(); i++) {
                            //android本地推送消息格式：notification_id:isValid:type:title:body:month:day:week:seconds
                            //type类型:year（每年）/week（每周）/day（每天）
                            //seconds = 小时*60*60 + 分钟*60

                            // The four numbers are taken from the end, so colons in the body stay
                            // in the body.
                            String[] temp = mList.get(i).split(":");
                            // Example: "7:1:day:Hi:a:b:0:0:0:73800" splits into n=10. The body is
                            // fields 4 and 5 rejoined as "a:b", and month, day, week and seconds
                            // are fields 6 to 9. With n=8 the body is empty, and an entry needs at
                            // least eight fields.
                            int n = temp.length;
                            long id = Long.parseLong(temp[0]);
                            long isValid = Long.parseLong(temp[1]);
                            String type = temp[2];
                            String title = temp[3];
                            String body = TextUtils.join(":", Arrays.copyOfRange(temp, 4, n - 4));

                            long month = Long.parseLong(temp[n - 4]);
                            long day = Long.parseLong(temp[n - 3]);
                            long week = Long.parseLong(temp[n - 2]);
                            long seconds = Long.parseLong(temp[n - 1]);

                            // Only isValid 1 fires. Any other value keeps the entry in the list
                            // but skips it on every pass.
                            if (isValid == 1) {
                                Calendar cal = Calendar.getInstance();
                                long currentYear = cal.get(Calendar.YEAR);
                                long currentMonth = cal.get(Calendar.MONTH) + 1; // 1-12
                                long currentDay = cal.get(Calendar.DATE);
                                long currentHour = cal.get(Calendar.HOUR_OF_DAY);
                                long currentMinute = cal.get(Calendar.MINUTE);
                                long currentWeek = cal.get(Calendar.DAY_OF_WEEK); // 西方习惯,周日为一周的第1天
                                // Seconds since midnight at minute resolution. For example, 20:30
                                // gives 20*3600 + 30*60 = 73800, so a spec's seconds must be a
                                // multiple of 60 to match.
                                long currentSeconds = currentHour * 60 * 60 + currentMinute * 60;

                                boolean isMateched = false;

                                // "year" matches month, day and time and ignores the year. "week"
                                // matches DAY_OF_WEEK (7 is Saturday) and time, and "day" matches
                                // time alone. The unused fields are ignored for week and day, and
                                // any other type never matches.
                                if (type.equals("year")) {
                                    if (currentMonth == month && currentDay == day && currentSeconds == seconds) {
                                        isMateched = true;
                                    }
                                } else if (type.equals("week")) {
                                    if (currentWeek == week && currentSeconds == seconds) {
                                        isMateched = true;
                                    }
                                } else if (type.equals("day")) {
                                    if (currentSeconds == seconds) {
                                        isMateched = true;
                                    }
                                }

                                if (isMateched) {
                                    System.out.println("id=" + id + "\t\tisValid=" + isValid + " \tflag=" + type + "\t title=" + title + "\t body=" + body + "\tmonth=" + month + "\t\tday=" + day + "\t\tweek=" + week + "\tseconds=" + seconds);

                                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    Notification.Builder mBuilder = new Notification.Builder(UnityPlayerNativeActivity.this);

                                    mBuilder.setContentTitle(title);
                                    mBuilder.setContentText(body);
                                    mBuilder.setTicker(title);
                                    mBuilder.setWhen(System.currentTimeMillis());
                                    mBuilder.setAutoCancel(true);
                                    mBuilder.setDefaults(Notification.DEFAULT_ALL);
                                    mBuilder.setSmallIcon(R.drawable.app_icon);

                                    // Tapping the notification sends a launcher-style intent for
                                    // this activity, so an existing task is brought to the front.
                                    Intent intent = new Intent(UnityPlayerNativeActivity.this, UnityPlayerNativeActivity.class);
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    PendingIntent pendingIntent = PendingIntent.getActivity(UnityPlayerNativeActivity.this, 0, intent, 0);
                                    mBuilder.setContentIntent(pendingIntent);

                                    // The id is cast to int. Posting again with the same id
                                    // replaces the notification already shown under it.
                                    mNotificationManager.notify((int) id, mBuilder.build());
                                }
                            }
                        }

                    } else {
                        System.out.println("now nothing to do");
                    }
                    try {
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        mThread.start();
    }

    /**
     * Only true acts, and toggleSoftInput flips the keyboard's visibility, so two calls show and
     * then hide it. False does nothing.
     */
    public void unityCallKeyBoard(boolean keyBoard) {
        if (keyBoard) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs this activity's onPause directly, pausing the SDK and the Unity player without a real
     * lifecycle change.
     */
    public void unityCallOnPause() {
        onPause();
    }


    /**
     * "logoutInSdk" starts a fresh SDK login. "logoutInGame" prefers switchLogin, then logout,
     * else shows a toast. Any other msg is ignored, and results arrive through the initSdk
     * listener.
     */
    public void unityCallSdkAccountSwitch(boolean is_portrait, String msg) {
        if (msg.equals("logoutInSdk")) {//切换帐号
            doLogin();
        } else if(msg.equals("logoutInGame")) {    //注销
            if (EaglePlatform.getInstance().isSupportMethod("switchLogin")) {
                EaglePlatform.getInstance().switchLogin();
            } else if (EaglePlatform.getInstance().isSupportMethod("logout")) {
                EaglePlatform.getInstance().logout();
            }else {
                Toast.makeText(this, "渠道不支持该功能", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void unityCallSdkDoShare(String Text, String SiteUrl, String Title, String Url, String ImagePath, String shareType, String sharePlatform) {
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("Text", Text);
            jobject.put("SiteUrl", SiteUrl);
            jobject.put("Title", Title);
            jobject.put("Url", Url);
            jobject.put("ImagePath", ImagePath);
            jobject.put("shareType", shareType);
            jobject.put("sharePlatform", sharePlatform);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String unityCallSdkGetAuthName(boolean is_portrait) {
        return s_AuthName;
    }

    /**
     * Also appended to every login message built by onLogin.
     */
    public String unityCallSdkGetChannelLabel(boolean is_portrait) {
        return String.valueOf(EagleSDK.getInstance().getCurrChannel());
    }

    public boolean unityCallSdkGetUserCenter(boolean is_portrait) {
        return false;
    }

    /**
     * A login request within 3 s of the previous request is dropped.
     */
    public void unityCallSdkLogin(boolean is_portrait) {
        if (!isFastDoubleClick()) {
            doLogin();
        }
    }

    /**
     * Body must hold at least eight '|'-separated tokens: userName, uid, level, gameLevel,
     * vipLevel, coin amount, serverId and serverName. Level, coin amount and amount must parse as
     * int. StringTokenizer skips empty tokens, so "a||b" yields two tokens. Example:
     * "hero|1001|30|x|2|60|s1|East" gives role 1001 at level 30, 60 coins and server s1 named
     * East. Too few tokens throw before the SDK is called.
     */
    public void unityCallSdkPay(boolean is_portrait, String orderSerial, String PlayOrderID, String amount, String callback, String Subject, String ProductId, String Service, String RoleName, String CpInfo, String Body, String RegionId, String PartyName) {
        StringTokenizer t = new StringTokenizer(Body, "|");
        String userName = t.nextToken();
        String uid = t.nextToken();
        int level = Integer.parseInt(t.nextToken());
        String gameLevel = t.nextToken();
        String vipLevel = t.nextToken();
        int amountMoney = Integer.parseInt(t.nextToken());
        String serverId = t.nextToken();
        String serverName = t.nextToken();

        PayParams payParams = new PayParams();
        payParams.setBuyNum(1);
        payParams.setCoinNum(amountMoney);
        payParams.setPrice(Integer.parseInt(amount));
        payParams.setProductId(ProductId);
        payParams.setProductName(Subject);
        payParams.setProductDesc(Subject);

        payParams.setGameName(Service);
        payParams.setRoleId(uid);
        payParams.setRoleLevel(level);
        payParams.setRoleName(RoleName);
        payParams.setServerId(serverId);
        payParams.setServerName(serverName);
        payParams.setVip(vipLevel);
        payParams.setGameOrderID(orderSerial);
        payParams.setPayNotifyUrl(callback);
        payParams.setRatio(1);
        // The full Body string is also passed as the extension.
        payParams.setExtension(Body);

        // Success is ignored here; only failures show a toast with the code and message.
        EaglePlatform.getInstance().pay(this, payParams, new ISDKOrderIDListener() {
            @Override
            public void onSuccess(EagleOrder order) {

            }

            @Override
            public void onFailed(int code, String msg) {
                Toast.makeText(UnityPlayerNativeActivity.this, "code = " + code + ";msg = " + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //手机电量
    public int unityCallSdkPhonePower() {
        // A null receiver returns the sticky ACTION_BATTERY_CHANGED intent without registering
        // anything. The value returned is the raw "level" extra, or 0 if it is absent.
        Intent batteryInfoIntent = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryInfoIntent.getIntExtra("level", 0);
        return level;
    }

    public void unityCallSdkQuit(boolean is_portrait) {
        EaglePlatform.getInstance().exitSDK();
    }

    /**
     * Maps the event name to SDK data types 1 to 5 in the order chooseServer, createRole,
     * enterServer, levelUp and exitGame. Unknown names return without submitting anything.
     */
    public void unityCallSdkSetExtraData(String dataType, String extraData) throws JSONException {
        UserExtraData data = new UserExtraData();
        if ("chooseServer".equals(dataType)) {
            data.setDataType(1);
        } else if ("createRole".equals(dataType)) {
            data.setDataType(2);
        } else if ("enterServer".equals(dataType)) {
            data.setDataType(3);
        } else if ("levelUp".equals(dataType)) {
            data.setDataType(4);
        } else if ("exitGame".equals(dataType)) {
            data.setDataType(5);
        } else {
            return;
        }

        Map<String, String> tempmap = new HashMap<>();
        // extraData is key=value pairs joined by '|', e.g. "exRoleID=1001|exRoleLv=30". Each pair
        // needs a non-empty value after '=' or the [1] index throws. With extra '=' signs, only
        // the text between the first and second '=' is kept, and a repeated key keeps its last
        // value.
        String[] strArray = extraData.split("\\|");
        for (int i = 0; i < strArray.length; i++) {
            String[] key_value = strArray[i].split("=");
            tempmap.put(key_value[0], key_value[1]);
        }

        final String dataKeyBalance = "exBalance";
        final String dataKeyCreateTime = "exCreateTime";
        final String dataKeyRoleID = "exRoleID";
        final String dataKeyRoleName = "exRoleName";
        final String dataKeyRoleLv = "exRoleLv";
        final String dataKeyLevelupTime = "exLevelupTime";
        final String dataKeyVip = "exVip";
        final String dataKeyZoneID = "exZoneID";
        final String dataKeyZoneName = "exZoneName";
        final String dataKeyPartyId = "exPartyId";
        final String dataKeyPartyMasterId = "exPartyMasterId";
        final String dataKeyPartyName = "exPartyName";
        final String dataKeyPartyMasterName = "exPartyMasterName";

        // Missing keys fall back to defaults: "0" or 0 for numbers and IDs, "无" for names and ""
        // for the zone name. Numeric values that are present must parse, or the call throws before
        // submitting.
        int balance = tempmap.containsKey(dataKeyBalance) ? Integer.parseInt(tempmap.get(dataKeyBalance)) : 0;
        long createTime = tempmap.containsKey(dataKeyCreateTime) ? Long.parseLong(tempmap.get(dataKeyCreateTime)) : 0;
        String roleID = tempmap.containsKey(dataKeyRoleID) ? tempmap.get(dataKeyRoleID) : "0";
        String roleName = tempmap.containsKey(dataKeyRoleName) ? tempmap.get(dataKeyRoleName) : "无";
        String roleLv = tempmap.containsKey(dataKeyRoleLv) ? tempmap.get(dataKeyRoleLv) : "0";
        long levelupTime = tempmap.containsKey(dataKeyLevelupTime) ? Long.parseLong(tempmap.get(dataKeyLevelupTime)) : 0;
        String vip = tempmap.containsKey(dataKeyVip) ? tempmap.get(dataKeyVip) : "0";
        int zoneID = tempmap.containsKey(dataKeyZoneID) ? Integer.parseInt(tempmap.get(dataKeyZoneID)) : 0;
        String zoneName = tempmap.containsKey(dataKeyZoneName) ? tempmap.get(dataKeyZoneName) : "";
        String partyId = tempmap.containsKey(dataKeyPartyId) ? tempmap.get(dataKeyPartyId) : "0";
        String partyName = tempmap.containsKey(dataKeyPartyName) ?  tempmap.get(dataKeyPartyName) : "无";
        String partyMasterId = tempmap.containsKey(dataKeyPartyMasterId) ? tempmap.get(dataKeyPartyMasterId) : "0";
        String partyMasterName = tempmap.containsKey(dataKeyPartyMasterName) ?  tempmap.get(dataKeyPartyMasterName) : "无";

        data.setMoneyNum(balance);
        data.setRoleCreateTime(createTime);
        data.setRoleID(roleID);
        data.setRoleName(roleName);
        data.setRoleLevel(roleLv);
        data.setRoleLevelUpTime(levelupTime);
        data.setVip(vip);
        data.setServerID(zoneID);
        data.setServerName(zoneName);
        data.setPartyID(partyId);
        data.setPartyMasterID(partyMasterId);
        data.setPartyName(partyName);
        data.setPartyMasterName(partyMasterName);

        // A levelUp report replaces any supplied exLevelupTime with the current time in epoch
        // seconds.
        if (data.getDataType() == 4) {
            data.setRoleLevelUpTime(System.currentTimeMillis()/1000);
        }

        EaglePlatform.getInstance().submitExtraData(data);
    }

    public void unityCallSdkVoice(String voiceListen, String voiceNuminfo, String unityFileName) {

    }

    //语音翻译
    public boolean unitySpeechTranslation() {
        return true;
    }

    //分析
    public boolean unityTDStatistics() {

        return true;
    }
}
