/*
 * Builds game analytics events (install, startup, activation, game event, payment, token,
 * heartbeat) as JSON through ParamsUtils and hands each one to a CloudLadder through
 * report(context, json, 0). A lazily created singleton holds the context, the current
 * AnalyseEntity and the CloudLadder. Every report method returns early unless initAnalyse has run
 * and set the static isInitAnalyse flag, and onDestory clears that flag again. initAnalyse must
 * come first: it sets up CommonUtil and Log, creates the CloudLadder, requests an SUID when none
 * is stored, then reports install (until one succeeds) and startup. A game event whose event code
 * is 2 starts a repeating heartbeat timer.
 */
package com.dalrerio.mixsdk.analyse.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.doraemon.eg.CommonUtil;
import com.dalrerio.mixsdk.analyse.sdk.config.Const;
import com.dalrerio.mixsdk.analyse.sdk.entity.ActiveEntity;
import com.dalrerio.mixsdk.analyse.sdk.entity.AnalyseEntity;
import com.dalrerio.mixsdk.analyse.sdk.entity.EventEntity;
import com.dalrerio.mixsdk.analyse.sdk.log.Log;
import com.dalrerio.mixsdk.analyse.sdk.net.EagleSUIDHttpHelper;
import com.dalrerio.mixsdk.analyse.sdk.utils.ParamsUtils;
import com.dalrerio.mixsdk.analyse.sdk.utils.SUIDUtils;
import com.ralnerex.plugins.coludladder.CloudLadder;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class EagleAnalyse {
    /**
     * Created on the first getInstance call and never reset, so it outlives onDestory.
     */
    private static EagleAnalyse mEagleAnalyse;
    public static String INTERVAL_TIME = "interval";
    public static String UNKNOWN = "unknown";
    /**
     * Starts true and is overwritten by each initAnalyse call.
     */
    public static boolean isDebug = true;
    /**
     * Static gate read by every report method; true only between initAnalyse and onDestory.
     */
    private static boolean isInitAnalyse = false;
    private CloudLadder mCloudLadder = null;
    private AnalyseEntity mAnalyseEntity;
    /**
     * Delay before the first heartbeat, 1,000 ms.
     */
    private static long FIRST_TIME = 1000L;
    /**
     * Heartbeat period, 60 * 1000 = 60,000 ms.
     */
    private static long HEARTBEAT_TIME = 60 * 1000L;
    /**
     * 10 * 60 * 1000 = 600,000 ms, ten minutes.
     */
    public static long CRITICAL_POINT_TIME = 10 * 60 * 1000L;
    /**
     * Default endpoint, replaced by any non-empty url given to initAnalyse; being static, the
     * replacement stays for later calls.
     */
    public static String URL_ADDRESS = "http://logging.analytics.example/batch/v1?";
    /**
     * Holds at most one heartbeat timer, which reportHeartbeat replaces and onDestory cancels.
     */
    private Timer HeartBeatTimer = null;
    /**
     * Preference key for the install marker, saved as "installed" after a successful install
     * report.
     */
    public static String isInstall = "isInstall";
    private Context context;
    private EventEntity mEventEntity;

    private EagleAnalyse() {
    }

    /**
     * Lazy creation on first use; every caller then shares this one instance and its fields.
     */
    public static EagleAnalyse getInstance() {
        if (mEagleAnalyse == null) {
            mEagleAnalyse = new EagleAnalyse();
        }
        return mEagleAnalyse;
    }

    /**
     * 获取玩家的信息
     */
    public AnalyseEntity getAnalyseEntity() {
        return mAnalyseEntity;
    }

    public CloudLadder getCloudLadder() {
        return mCloudLadder;
    }

    /**
     * 获取传递过来的context
     */
    public Context getContext() {
        return context;
    }

    public EventEntity getEventEntity() {
        return mEventEntity;
    }

    /**
     * 初始化
     */
    public void initAnalyse(Context context, AnalyseEntity analyseEntity, boolean isDEBUG, String url) {
        this.context = context;
        isDebug = isDEBUG;
        // A null or empty url leaves the current URL_ADDRESS in place.
        if (!TextUtils.isEmpty(url)) {
            URL_ADDRESS = url;
        }
        this.mAnalyseEntity = analyseEntity;

        // Set up before the Log.d calls below and before the heartbeat's network check.
        CommonUtil.init(context);
        Log.init(context);

        // Created only once until onDestory. A later initAnalyse with another URL or debug flag keeps the first
        // instance's settings.
        if (mCloudLadder == null) {
            mCloudLadder = new CloudLadder(context, URL_ADDRESS, Const.Salt.SALT, "EagleAnalyse", isDEBUG);
        }

        // With no stored SUID, obtainSUID asks for one; the reports below run in the same call
        // without waiting for its result.
        String suid = SUIDUtils.getInstance().read();
        Log.d(Const.TAG, "suid : " + suid);
        if (suid == null || TextUtils.isEmpty(suid)) {
            obtainSUID();
        }
        // Must be set before reportInstall and reportStartUp, which return early while it is
        // false.
        isInitAnalyse = true;

        // A null or empty marker means no install report has succeeded yet, so install is sent
        // again on each initAnalyse until one does.
        String cacheInit = mCloudLadder.getSharedPreferencesUtils().read(isInstall);
        Log.d(Log.TAG, "isInit : " + cacheInit);
        if ((cacheInit == null) || "".equals(cacheInit)) {
            getInstance().reportInstall(context);
        }
        // Startup is reported on every initAnalyse.
        getInstance().reportStartUp(context);
    }

    /**
     * 获取SUID
     */
    public void obtainSUID() {
        // Builds the SUID request parameters from the stored context and passes them to
        // EagleSUIDHttpHelper.
        String data = ParamsUtils.getInstance(context).editSUIDParams();
        EagleSUIDHttpHelper.getInstance().startTask(data);
    }

    /**
     * 停止心跳并释放CloudLadder
     */
    public void onDestory(Context context) {
        // Cancelling stops further heartbeat runs; nulling lets the next reportHeartbeat build a
        // fresh timer.
        if (HeartBeatTimer != null) {
            HeartBeatTimer.cancel();
            HeartBeatTimer = null;
        }
        mCloudLadder.onDestory(context);
        // The next initAnalyse (a new start of the activity) makes a new, running CloudLadder.
        mCloudLadder = null;
        // From here every report method returns early until initAnalyse runs again.
        isInitAnalyse = false;
    }

    /**
     * 激活
     */
    public void reportActive(Context context, ActiveEntity activeEntity) {
        if (!isInitAnalyse) {
            Log.d(Log.TAG, "this eagleAnalyse init fail");
            return;
        }
        // A null entity is dropped without a log line.
        if (activeEntity == null) {
            return;
        }
        JSONObject jsonObject = ParamsUtils.getInstance(context).editActiveParams("activation", activeEntity);
        if (jsonObject != null) {
            // A positive id counts as success; zero or a negative id is only logged as a failure
            // and nothing is retried.
            long id = mCloudLadder.report(context, jsonObject.toString(), 0);

            if (id > 0) {
                Log.d(Log.TAG, "inster active report data success : " + id);
            } else {
                Log.d(Log.TAG, "inster active report data failure : " + id);
            }
        }
    }

    /**
     * 固有事件上报
     */
    public void reportGameEvent(Context context, AnalyseEntity analyseEntity) {
        if (!isInitAnalyse) {
            Log.d(Log.TAG, "this eagleAnalyse init fail");
            return;
        }
        // Stored before editGameEvent, which receives only the event type string; getAnalyseEntity
        // returns this entity from now on.
        this.mAnalyseEntity = analyseEntity;
        JSONObject gameEvent = ParamsUtils.getInstance(context).editGameEvent("event");
        if (gameEvent != null) {
            long id = mCloudLadder.report(context, gameEvent.toString(), 0);
            if (id > 0) {
                Log.d(Log.TAG, "inster gameevent report data success : " + id);
            } else {
                Log.d(Log.TAG, "inster gameevent report data failure : " + id);
            }
        }
        //心跳
        if (mAnalyseEntity.getEvent() == 2) {
            reportHeartbeat(context);
        }
    }

    /**
     * 上传心跳
     */
    public void reportHeartbeat(Context context) {
        if (!isInitAnalyse) {
            Log.d(Log.TAG, "this eagleAnalyse init fail");
            return;
        }
        // A cancelled java.util.Timer cannot schedule again, so a new one is built each time; this
        // keeps at most one heartbeat running.
        if (HeartBeatTimer == null) {
            HeartBeatTimer = new Timer();
        } else {
            HeartBeatTimer.cancel();
            HeartBeatTimer = new Timer();
        }
        try {
            // Runs on the timer thread: first after 1,000 ms, then every 60,000 ms; a tick without
            // network sends nothing, and the report id is ignored.
            HeartBeatTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (CommonUtil.isNetworkAvailable()) {
                        // Parameters use the context stored by initAnalyse, while report uses the
                        // context given to reportHeartbeat.
                        JSONObject heartObject = ParamsUtils.getInstance(EagleAnalyse.getInstance().getContext()).editHeartbeat("event");
                        if (heartObject != null) {
                            mCloudLadder.report(context, heartObject.toString(), 0);
                        }
                    }
                }
            }, FIRST_TIME, HEARTBEAT_TIME);
        } catch (Exception e) {
            // schedule throws if the timer is already cancelled or a delay is negative; the trace
            // is printed and no heartbeat starts.
            e.printStackTrace();
        }
    }

    /**
     * 安装
     */
    public void reportInstall(Context context) {
        if (!isInitAnalyse) {
            Log.d(Log.TAG, "this eagleAnalyse init fail");
            return;
        }
        JSONObject jsonObject = ParamsUtils.getInstance(context).editInstallParams("install");
        if (jsonObject != null) {
            long id = mCloudLadder.report(context, jsonObject.toString(), 0);
            if (id > 0) {
                // The marker is written only on a positive id, so a failed install report is tried
                // again at the next initAnalyse.
                mCloudLadder.getSharedPreferencesUtils().save(isInstall, "installed");
                Log.d(Log.TAG, "inster install report data success : " + id);
            } else {
                Log.d(Log.TAG, "inster install report data failure : " + id);
            }
        }
    }

    /**
     * 充值上报
     */
    public void reportPayment(Context context, AnalyseEntity analyseEntity) {
        if (!isInitAnalyse) {
            Log.d(Log.TAG, "this eagleAnalyse init fail");
            return;
        }
        // As in reportGameEvent, the entity is stored before the JSON is built from it.
        this.mAnalyseEntity = analyseEntity;
        JSONObject jsonObject = ParamsUtils.getInstance(context).editPaymentParams("payment");
        if (jsonObject != null) {
            long id = mCloudLadder.report(context, jsonObject.toString(), 0);
            if (id > 0) {
                Log.d(Log.TAG, "inster payment report data success : " + id);
            } else {
                Log.d(Log.TAG, "inster payment report data failure : " + id);
            }
        }
    }

    /**
     * 启动
     */
    public void reportStartUp(Context context) {
        if (!isInitAnalyse) {
            Log.d(Log.TAG, "this eagleAnalyse init fail");
            return;
        }
        JSONObject jsonObject = ParamsUtils.getInstance(context).editStartupParams("startup");
        if (jsonObject != null) {
            // Same success rule as the other reports: only a positive id is success.
            long id = mCloudLadder.report(context, jsonObject.toString(), 0);
            if (id > 0) {
                Log.d(Log.TAG, "inster start report data success : " + id);
            } else {
                Log.d(Log.TAG, "inster start report data failure : " + id);
            }
        }
    }

    /**
     * token上报
     */
    public void reportToken(Context context, AnalyseEntity analyseEntity) {
        if (!isInitAnalyse) {
            Log.d(Log.TAG, "this eagleAnalyse init fail");
            return;
        }
        // Stores the new entity first, then builds the token JSON.
        this.mAnalyseEntity = analyseEntity;
        JSONObject tokenObject = ParamsUtils.getInstance(context).editTokenParams("token");
        if (tokenObject != null) {
            long id = mCloudLadder.report(context, tokenObject.toString(), 0);
            if (id > 0) {
                Log.d(Log.TAG, "inster token report data success : " + id);
            } else {
                Log.d(Log.TAG, "inster token report data failure : " + id);
            }
        }
    }

    /**
     * Static settings: debug defaults to false and both host strings default to empty.
     */
    public static class Configure {
        public static boolean DEBUG = false;
        public static String Eagle_Analyse_SUID_Host = "";
        public static String Eagle_Analyse_Host = "";
    }
}
