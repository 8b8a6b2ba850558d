/*
 * Acts as the game's entry point and passes login, logout, payment, role info, extend and exit
 * calls to an SDKInterface core that DexLoader loads from a jar at run time. init checks for a
 * permission, registers a GameSDKReceiver with LightBroadcastManager and may start an update
 * check. The receiver calls loadCore on "action.update.done", and on "action.init.success" it
 * marks mInitDone and replays a pending login. Until mCore is set, login is held back by
 * mLoginPending, pay reports an error, exit finishes the activity itself, and the remaining calls
 * do nothing. The package-private fields are shared with GameSDKReceiver, which writes them from
 * broadcasts.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Process;

import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.AppInitializer;
import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.SdkEnvironment;
import com.c3733.sdk.utils.ToastUtil;

import java.io.File;

public final class GameSDK {
    private static GameSDK sInstance = null;
    /**
     * 记录是否完成初始化
     */
    boolean mInitDone = false;
    /**
     * 是否延迟登录，内部使用
     */
    boolean mLoginPending;
    /**
     * 调用SDK的Activity
     */
    Context mActivity;
    /**
     * Application的Context，用来传递给动态SDK核心库
     */
    private Context mAppContext;
    /**
     * SDK配置数据
     */
    private MetaData mMetaData;
    /**
     * SDK核心接口，从dex中加载得到的对象实体
     */
    SDKInterface mCore;
    /**
     * 广播接收器，接收更新完成、初始化结果和登出的通知
     */
    private BroadcastReceiver mReceiver;
    /**
     * SDK初始化访问的回调接口
     */
    OnInitListener mInitListener;
    /**
     * 用户登录接口回调
     */
    OnLoginListener mLoginListener;
    /**
     * 登出通知的回调接口
     */
    OnLogoutNotifyListener mLogoutListener;

    /**
     * The receiver gets a back reference so it can read and write this instance's package-private
     * fields.
     */
    private GameSDK() {
        mReceiver = new GameSDKReceiver(this);
        mCore = null;
    }

    /**
     * 获取SDK默认单例实例
     *
     * @return SDK默认单例实例
     */
    public static synchronized GameSDK defaultSDK() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (sInstance == null) {
            sInstance = new GameSDK();
        }
        return sInstance;
    }

    /**
     * 加载SDK核心JAR代码，并初始化；加载失败时删除本地的JAR文件
     */
    final void loadCore() {
        // The core is loaded against the application context, not the activity.
        mCore = DexLoader.getInstance().initCore().loadCoreApi(mAppContext);
        if (null == mCore) {
            Context context = mAppContext;
            // Both paths are the libs directory, a separator, then the file name, e.g. libs dir +
            // "/update.jar".
            String jarPath = DexLoader.getLibsDir(context) + File.separator + "update.jar";
            File updateJar = new File(jarPath);
            jarPath = DexLoader.getLibsDir(context) + File.separator + "core.jar";
            File coreJar = new File(jarPath);
            if (updateJar.exists()) {
                updateJar.delete();
            }
            if (coreJar.exists()) {
                coreJar.delete();
            }
            // After the jars are deleted, the environment is prepared again before failure is
            // reported.
            SdkEnvironment.prepare(context);
            if (mInitListener != null) {
                mInitListener.initFailure("动态库加载失败");
            }
        } else {
            try {
                // If init throws, mCore stays set, so later calls still go to this core even
                // though failure was reported.
                mCore.init();
            } catch (Exception e) {
                e.printStackTrace();
                if (mInitListener != null) {
                    mInitListener.initFailure("动态库加载失败");
                }
            }
        }
    }

    /**
     * SDK初始化
     *
     * @param activity 调用SDK的Activity
     * @param listener SDK初始化完成的接口回调
     */
    public final void init(Activity activity, OnInitListener listener) {
        // Once init has succeeded, a loaded core gives an immediate success to the listener passed
        // now, which is not stored; without a core, loadCore reports any failure to the earlier
        // stored mInitListener.
        if (mInitDone) {
            if (mCore != null) {
                if (listener != null) {
                    listener.initSuccess();
                }
            } else {
                loadCore();
            }
            return;
        }

        // Without the permission nothing is registered and no core is loaded; only a non-null
        // listener hears of it.
        if (SdkEnvironment.hasPermission(activity, "android.permission.RECORD_AUDIO")) {
            mActivity = activity;
            mAppContext = activity.getApplicationContext();
            this.mInitListener = listener;
            mLoginPending = false;
            // Clears state from earlier attempts before the receiver is registered.
            mCore = null;

            AppInitializer.getInstance().init(mAppContext);

            // The manager is set up before registerReceiver uses it.
            LightBroadcastManager.getInstance().init(activity);
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.update.done");
            filter.addAction("action.init.success");
            filter.addAction("action.init.failure");
            filter.addAction("action.logout");
            // These four actions are the only ones GameSDKReceiver handles.
            LightBroadcastManager.getInstance().registerReceiver(mReceiver, filter);
            SdkEnvironment.prepare(activity);
            // When no update check is allowed, this method starts no load; mCore stays null until
            // loadCore runs.
            if (SdkEnvironment.canCheckUpdate(activity)) {
                DexLoader.getInstance().init(activity).checkSDKUpdate(activity);
            }
        } else if (listener != null) {
            listener.initFailure("请在AndroidManifest.xml中配置android.permission.RECORD_AUDIO权限");
        }
    }

    /**
     * SDK的用户登录
     *
     * @param activity 调用SDK的Activity
     * @param listener SDK登录完成的接口回调
     */
    public final void login(Activity activity, OnLoginListener listener) {
        // Keeps the latest activity so a deferred login is replayed on it.
        if (mActivity == null || mActivity != activity) {
            mActivity = activity;
        }
        // Only the last deferred login is kept; the receiver replays it after the init success
        // broadcast.
        if (mCore == null) {
            mLoginPending = true;
            mLoginListener = listener;
        } else {
            try {
                mCore.login(activity, listener);
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    // An exception from the core reaches the listener as a load failure, not as
                    // the core's own message.
                    listener.loginError("动态库加载失败");
                }
            }
        }
    }

    /**
     * SDK的用户登出
     */
    public final void logout() {
        // Does nothing while the core is not loaded, and exceptions from the core are only
        // printed.
        if (mCore != null) {
            try {
                mCore.logout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册登出通知回调
     *
     * @param callback 登出通知的回调接口
     */
    public final void registerOnLogoutNotifyListener(OnLogoutNotifyListener callback) {
        // One listener only; a new call replaces the old one and null clears it.
        mLogoutListener = callback;
    }

    /**
     * 提交角色信息
     *
     * @param roleInfo 游戏角色信息
     */
    public final void submitRoleInfo(RoleInfo roleInfo) {
        // Role info is dropped without notice while the core is not loaded; the null-role toast
        // appears only once it is loaded.
        if (mCore != null) {
            if (roleInfo == null) {
                ToastUtil.showShortToast("游戏角色信息不能为空");
            } else {
                try {
                    mCore.submitRoleInfo(roleInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 发起支付时的接口调用
     *
     * @param activity 调用SDK的Activity
     * @param payParam 支付详细参数对象
     * @param listener 支付结果的回调接口
     */
    public final void pay(Activity activity, PayParams payParam, OnPaymentListener listener) {
        // Without a core the listener gets "SDK尚未初始化完成"; an exception from the core instead gives
        // "动态库加载失败".
        if (mCore == null && listener != null) {
            listener.payError("SDK尚未初始化完成");
        } else {
            try {
                mCore.pay(activity, payParam, listener);
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.payError("动态库加载失败");
                }
            }
        }
    }

    /**
     * 发起支付时的接口调用，参数按顺序组装为PayParams
     *
     * @param activity     调用SDK的Activity
     * @param orderNum     订单编号
     * @param money        金额
     * @param productName  商品名称
     * @param productDesc  商品描述
     * @param extraContent 扩展参数
     * @param extraInfo    扩展信息
     * @param listener     支付结果的回调接口
     */
    public final void pay(Activity activity, String orderNum, double money, String productName, String productDesc, String extraContent, String extraInfo, OnPaymentListener listener) {
        // Packs the arguments into PayParams in order and uses the PayParams overload, so the same
        // core checks apply.
        PayParams params = new PayParams(orderNum, money, productName, productDesc, extraContent, extraInfo);
        pay(activity, params, listener);
    }

    /**
     * 接口调用
     *
     * @param methodName 接口调用的接口名
     * @param params     接口调用的形式参数，根据具体接口调用具体参数
     * @return 接口调用的结果，核心库未加载或调用异常时为null
     */
    public final Object extend(String methodName, Object... params) {
        Object result = null;

        if (mCore != null) {
            try {
                // A null result can also come from the core method itself, not only from a missing
                // core or an exception.
                result = mCore.extend(methodName, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 返回调用SDK的Activity
     *
     * @return 调用SDK的Activity的Context
     */
    public final Context getActivityContext() {
        return mActivity;
    }

    /**
     * SDK中提供整个应用Application的完整Context内容
     *
     * @return SDK中传进来的全局唯一Application的Context
     */
    public final Context getContext() {
        return mAppContext;
    }

    /**
     * 返回SDK配置参数
     *
     * @return SDK配置参数对象
     */
    public final MetaData getMetaData() {
        return mMetaData;
    }

    /**
     * 设置SDK配置参数数据变量
     *
     * @param metaData SDK所有配置参数对象
     */
    public final void setMetaData(final MetaData metaData) {
        mMetaData = metaData;
    }

    /**
     * SDK的退出操作
     *
     * @param activity 调用退出的主Activity
     * @param listener 退出的回调接口
     */
    public final void exit(final Activity activity, final OnExitListener listener) {
        // Without a core the listener runs first, then the activity finishes and the process is
        // killed; if the activity is already finishing, neither step happens.
        if (mCore == null) {
            if (listener != null) {
                listener.onExit();
            }
            if (!activity.isFinishing()) {
                activity.finish();
                Process.killProcess(Process.myPid());
            }
        } else {
            try {
                // The core handles exit itself; if it throws, the same local steps as the no-core
                // path run.
                mCore.exit(activity, listener);
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onExit();
                }
                if (!activity.isFinishing()) {
                    activity.finish();
                    Process.killProcess(Process.myPid());
                }
            }
        }
    }
}
