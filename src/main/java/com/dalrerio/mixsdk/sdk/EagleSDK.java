/*
 * A lazily created singleton that the game calls through. init stores the activity, loads the
 * settings and starts the default channel; CODE_INIT_SUCCESS is sent only after the channel and
 * the update check both succeed. login keeps the token that pay requires, and pay issues the order
 * id before handing off to the channel, with analytics reports sent along the way. Activity
 * lifecycle calls are relayed, in order, to every registered ActivityCallbackAdapter.
 */
package com.dalrerio.mixsdk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.dalrerio.mixsdk.analyse.sdk.EagleAnalyse;
import com.dalrerio.mixsdk.analyse.sdk.entity.AnalyseEntity;
import com.dalrerio.mixsdk.sdk.base.IEagleSDKListener;
import com.dalrerio.mixsdk.sdk.impl.DefaultSDKPlatform;
import com.dalrerio.mixsdk.sdk.impl.listeners.IEagleUpdateListener;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKListener;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKLoginListener;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKOrderIDListener;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKPayListener;
import com.dalrerio.mixsdk.sdk.verify.EagleOrder;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.dalrerio.plugins.update.EagleUpdate;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The SDK core. Its context is the game's activity; its settings come from CONFIG_FILE in assets.
 * It drives the default channel (DefaultSDKPlatform) and reports every result to the one
 * IEagleSDKListener that EaglePlatform registers.
 */
public class EagleSDK {
    /**
     * Codes for listener.onResult; CODE_LOGIN_FAIL goes to onLoginFail instead, and CODE_PAY_FAIL
     * also goes to the order listener when nobody has logged in.
     */
    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_INIT_FAIL = 2;
    public static final int CODE_LOGIN_SUCCESS = 4;
    public static final int CODE_LOGIN_FAIL = 5;
    public static final int CODE_PAY_SUCCESS = 10;
    public static final int CODE_PAY_FAIL = 11;
    public static final String CONFIG_FILE = "eagle_developer_config.properties";

    private static EagleSDK instance;

    /**
     * Set only by init and null before it; the dialog, extra data, switch login and exit calls all
     * use it.
     */
    private Activity context;
    /**
     * An empty set until init, so the getters return null or 0 instead of throwing.
     */
    private SDKParams sdkParams = new SDKParams(new Properties());
    private IEagleSDKListener listener;
    /**
     * Adapters are called in the order they were added, and one added twice is called twice.
     */
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<ActivityCallbackAdapter>();
    /**
     * Null until a login succeeds and again after logout; pay refuses to run without it.
     */
    private EagleToken token;
    /**
     * Grows with each issued order for the life of the process, so two orders in the same
     * millisecond still get different ids.
     */
    private int orderCount;

    private EagleSDK() {
    }

    public static EagleSDK getInstance() {
        if (instance == null) {
            instance = new EagleSDK();
        }
        return instance;
    }

    public void init(Activity context) {
        this.context = context;
        Properties configs = new Properties();
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            // Read through a UTF-8 reader because Properties.load on a plain stream decodes as
            // ISO-8859-1 and would garble non-ASCII values.
            configs.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (Exception e) {
            // Without the file every setting is missing, and the channel's init fails.
            e.printStackTrace();
        }
        // Replaced even when reading failed, so a second init with a missing file clears the
        // earlier settings.
        this.sdkParams = new SDKParams(configs);
        DefaultSDKPlatform.getInstance().init(context, new ISDKListener() {
            @Override
            public void onSuccess() {
                // Analytics start before the update check, so they start even when an update is
                // needed.
                initAnalyse();
                // Init is reported once the update plugin finds no update to make.
                IUpdatePlugin updatePlugin = EagleUpdate.getInstance(context);
                updatePlugin.isNeedToUpdate(context, new IEagleUpdateListener() {
                    // No init result is sent from this branch.
                    @Override
                    public void onNeedToUpdate() {
                    }

                    @Override
                    public void onNotToUpdate() {
                        onResult(CODE_INIT_SUCCESS, "初始化成功");
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                onResult(CODE_INIT_FAIL, "初始化失败, code = " + code);
            }
        });
    }

    public void login(Activity context) {
        DefaultSDKPlatform.getInstance().login(context, new ISDKLoginListener() {
            @Override
            public void onSuccess(String userName, String materialCode) {
                // There is no login server: the channel's user and material make the token.
                token = new EagleToken(userName, materialCode);
                AnalyseEntity entity = analyseEntity();
                entity.setUserID(token.getUserID());
                entity.setUserName(userName);
                entity.setToken(token.getToken());
                entity.setIsSuc(1);
                // Reported with init's activity rather than the one passed to login, and before
                // the listener hears of it.
                EagleAnalyse.getInstance().reportToken(EagleSDK.this.context, entity);
                if (listener != null) {
                    listener.onAuthResult(token);
                }
            }

            @Override
            public void onFailed(int code) {
                if (listener != null) {
                    listener.onLoginFail(CODE_LOGIN_FAIL, "登录失败, code = " + code);
                }
            }
        });
    }

    /**
     * Uses init's activity; the old token stays until the new login succeeds.
     */
    public void switchLogin() {
        login(context);
    }

    public void logout() {
        // Cleared before the callback, so a pay started from onLogout already fails.
        token = null;
        if (listener != null) {
            listener.onLogout();
        }
    }

    /**
     * Issues the order id (there is no order server), hands it to orderListener and then starts
     * the channel's pay. A user who has not logged in gets no order.
     */
    public void pay(Activity context, final PayParams data, ISDKOrderIDListener orderListener) {
        // Answered at once, with no call to the channel.
        if (token == null) {
            orderListener.onFailed(CODE_PAY_FAIL, "请先登录");
            return;
        }
        // The appid, current milliseconds and counter are joined as text: appid 12, time 5000 and
        // the third order give "1250003".
        EagleOrder order = new EagleOrder(getAppID() + "" + System.currentTimeMillis() + (++orderCount));
        // Written into data before the channel's pay, so both the channel and reportPayment see
        // the issued id.
        data.setOrderID(order.getOrder());
        // The order listener hears first, so an id is issued even when the pay then fails.
        orderListener.onSuccess(order);
        DefaultSDKPlatform.getInstance().pay(context, data, new ISDKPayListener() {
            @Override
            public void onSuccess(String msg) {
                // Analytics record only a pay that succeeded, and they record it before the result
                // is sent.
                reportPayment(data);
                // The result message is the game's own order id, not the one issued above.
                onResult(CODE_PAY_SUCCESS, data.getGameOrderID());
            }

            @Override
            public void onFailed(int code) {
                onResult(CODE_PAY_FAIL, data.getGameOrderID());
            }
        });
    }

    public void submitExtraData(UserExtraData data) {
        AnalyseEntity entity = analyseEntity();
        entity.setEvent(data.getDataType());
        entity.setRoleID(data.getRoleID());
        entity.setRoleName(data.getRoleName());
        entity.setRoleLevel(data.getRoleLevel());
        entity.setServerID(String.valueOf(data.getServerID()));
        entity.setServerName(data.getServerName());
        EagleAnalyse.getInstance().reportGameEvent(context, entity);
        // Analytics get the event first, then the channel receives the same data object.
        DefaultSDKPlatform.getInstance().submitGameData(context, data);
    }

    public void exit() {
        // The channel's exit is called with no callback, so nothing is reported back.
        DefaultSDKPlatform.getInstance().exitSDK(context, null);
    }

    /**
     * Confirm ends the game, cancel keeps it.
     */
    public void exitDialog() {
        // The dialog is built and shown on the main thread, as Android views require.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Texts are looked up by resource name, and the confirm button reuses the title
                // text.
                new AlertDialog.Builder(context)
                        .setTitle(getString("x_exit_title"))
                        .setMessage(getString("x_exit_tip"))
                        .setPositiveButton(getString("x_exit_title"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Finishing init's activity is all that confirm does here.
                                context.finish();
                            }
                        })
                        .setNegativeButton(getString("x_exit_cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    private String getString(String name) {
        // getIdentifier gives 0 for a missing name and getString(0) then throws, so each name must
        // exist in the app's strings.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /**
     * A method is supported when the channel has a public method of that name.
     */
    public boolean isSupportMethod(String methodName) {
        // getMethods also includes public inherited methods, so a name such as "toString" counts
        // as supported too.
        for (Method method : DefaultSDKPlatform.class.getMethods()) {
            if (method.getName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns; on any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Starts the analytics with this game's ids from the config; its servers are settings too.
     */
    private void initAnalyse() {
        // The hosts are copied into the static configuration before initAnalyse, which also takes
        // the main host directly.
        EagleAnalyse.Configure.Eagle_Analyse_Host = sdkParams.getString("Eagle_Analyse_Host");
        EagleAnalyse.Configure.Eagle_Analyse_SUID_Host = sdkParams.getString("Eagle_Analyse_SUID_Host");
        EagleAnalyse.getInstance().initAnalyse(context, analyseEntity(), EagleAnalyse.Configure.DEBUG, EagleAnalyse.Configure.Eagle_Analyse_Host);
    }

    /**
     * The analytics' record of this game and player (a new one before the first init).
     */
    private AnalyseEntity analyseEntity() {
        AnalyseEntity entity = EagleAnalyse.getInstance().getAnalyseEntity();
        if (entity == null) {
            entity = new AnalyseEntity();
        }
        // The ids are set again on every call, so each report carries the current settings.
        entity.setAppid(getAppID());
        entity.setChannelID(getCurrChannel());
        entity.setSubChannelID(getSubChannel());
        entity.setExtChannel(getExtChannel());
        entity.setSdkVersion(sdkParams.getString("Eagle_SDK_VERSION_NAME"));
        return entity;
    }

    private void reportPayment(PayParams data) {
        AnalyseEntity entity = analyseEntity();
        // A report made after logout carries an empty user id.
        entity.setUserID(token == null ? "" : token.getUserID());
        entity.setOrderID(data.getOrderID());
        entity.setProductID(data.getProductId());
        entity.setProductName(data.getProductName());
        entity.setMoney(data.getPrice());
        entity.setServerID(data.getServerId());
        entity.setServerName(data.getServerName());
        entity.setRoleID(data.getRoleId());
        entity.setRoleName(data.getRoleName());
        entity.setRoleLevel(String.valueOf(data.getRoleLevel()));
        EagleAnalyse.getInstance().reportPayment(context, entity);
    }

    /**
     * Results are dropped when no listener is set.
     */
    private void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * Only one listener is kept, and setting another replaces it.
     */
    public void setSDKListener(IEagleSDKListener listener) {
        this.listener = listener;
    }

    /**
     * Adapters are only ever added, never removed.
     */
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallbacks.add(callback);
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public int getAppID() {
        // A missing key reads as 0, while a non-numeric value makes SDKParams.getInt throw
        // NumberFormatException.
        return sdkParams.getInt("Eagle_APPID");
    }

    public String getAppKey() {
        return sdkParams.getString("Eagle_APPKEY");
    }

    public int getCurrChannel() {
        return sdkParams.getInt("Eagle_Channel");
    }

    public int getSubChannel() {
        return sdkParams.getInt("Eagle_SubChannel");
    }

    public String getExtChannel() {
        return sdkParams.getString("Eagle_ExtChannel");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onDestroy() {
        // Analytics are torn down only when EagleAnalyse's getCloudLadder is non-null, and before
        // the adapters hear of onDestroy.
        if (EagleAnalyse.getInstance().getCloudLadder() != null) {
            EagleAnalyse.getInstance().onDestory(context);
        }
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onNewIntent(Intent newIntent) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onNewIntent(newIntent);
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onRestart() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onStart() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onStop() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStop();
        }
    }
}
