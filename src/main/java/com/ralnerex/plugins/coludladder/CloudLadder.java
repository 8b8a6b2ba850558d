package com.ralnerex.plugins.coludladder;

import android.content.Context;
import android.text.TextUtils;

import com.ralnerex.plugins.coludladder.config.Config;
import com.ralnerex.plugins.coludladder.dk.DatabaseUtil;
import com.ralnerex.plugins.coludladder.log.Log;
import com.ralnerex.plugins.coludladder.proxy.CloudLeaderProxy;
import com.ralnerex.plugins.coludladder.timertask.RepeatThread;
import com.ralnerex.plugins.coludladder.utils.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 云阶: stores report records in SQLite and sends them to host in signed, compressed batches from
 * one worker (RepeatThread); a watchdog restarts the worker when it stops. Preferences and database
 * are named by name.
 */
public class CloudLadder {
    private Context mContext;
    private String mHost;
    private String mSalt;
    private SharedPreferencesUtils mSharedPreferencesUtils = null;
    private DatabaseUtil mDatabaseUtil = null;
    private CloudLeaderProxy mCloudLeaderProxy = null;
    private ExecutorService mExecutorService = null;
    private Timer mHeartbeatTimer = null;
    private boolean mDestoryed = false;

    public CloudLadder(Context context, String host, String salt, String name, boolean isDebug) {
        Log.init(isDebug);
        this.mContext = context;
        this.mHost = host;
        this.mSalt = salt;
        mSharedPreferencesUtils = new SharedPreferencesUtils(context, name);
        // The offset is kept across starts; until the server's time is known it is UNKNOWN.
        if (TextUtils.isEmpty(mSharedPreferencesUtils.read(Config.INTERVAL_TIME))) {
            mSharedPreferencesUtils.save(Config.INTERVAL_TIME, Config.UNKNOWN);
        }
        mDatabaseUtil = new DatabaseUtil(context, name);
        mCloudLeaderProxy = new CloudLeaderProxy(this);
        //开启发送线程及心跳
        getExecutorService().submit(new RepeatThread(this));
        startHeartbeat();
    }

    public Context getContext() {
        return mContext;
    }

    public String getHost() {
        return mHost;
    }

    public String getSalt() {
        return mSalt;
    }

    public SharedPreferencesUtils getSharedPreferencesUtils() {
        return mSharedPreferencesUtils;
    }

    public DatabaseUtil getDatabase() {
        return mDatabaseUtil;
    }

    public CloudLeaderProxy getProxy() {
        return mCloudLeaderProxy;
    }

    /**
     * A shut down executor is replaced, so a restart can submit the new worker. After onDestory the
     * stopped one stays, and a late restart (from a worker or watchdog still ending) is discarded.
     */
    public synchronized ExecutorService getExecutorService() {
        if (mExecutorService == null || (mExecutorService.isShutdown() && !mDestoryed)) {
            mExecutorService = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
        }
        return mExecutorService;
    }

    /**
     * 存入一条记录, returns its id (-1 on failure)
     */
    public long report(Context context, String json, int priority) {
        return mCloudLeaderProxy.addRecordToDbase(json, priority);
    }

    /**
     * 心跳: every HEARTBEAT_TIME the watchdog checks the worker's last pass and restarts a worker
     * that has made none for CRITICAL_POINT_TIME. A new call replaces the running watchdog.
     */
    public synchronized void startHeartbeat() {
        if (mDestoryed) {
            return;
        }
        if (mHeartbeatTimer != null) {
            mHeartbeatTimer.cancel();
        }
        mHeartbeatTimer = new Timer();
        mHeartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long idle = System.currentTimeMillis() - RepeatThread.CURRENT_RUN_THREAD_TIME;
                if (idle > Config.RepeatConfig.CRITICAL_POINT_TIME) {
                    Log.d(Log.TAG, "worker stopped " + idle + " ms ago, restart");
                    mCloudLeaderProxy.getHandler().sendEmptyMessage(CloudLeaderProxy.START_THREADEXECUTOR);
                }
            }
        }, Config.RepeatConfig.HEARTBEAT_TIME, Config.RepeatConfig.HEARTBEAT_TIME);
    }

    /**
     * 停止心跳及发送线程; the stored records stay for the next start
     */
    public synchronized void onDestory(Context context) {
        mDestoryed = true;
        if (mHeartbeatTimer != null) {
            mHeartbeatTimer.cancel();
            mHeartbeatTimer = null;
        }
        mCloudLeaderProxy.getHandler().removeCallbacksAndMessages(null);
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
        }
    }
}
