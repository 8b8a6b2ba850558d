/*
 * Bridges background work to the main thread for a CloudLadder instance: it writes tracking
 * records to the database and owns a main-looper Handler that the upload worker sends messages to.
 * A SAVE_INTERVALTIME_TO_LOCAL message stores the clock offset, queues a START_THREADEXECUTOR
 * message and starts the heartbeat. START_THREADEXECUTOR shuts the executor down and submits a
 * fresh RepeatThread.
 */
package com.ralnerex.plugins.coludladder.proxy;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralnerex.plugins.coludladder.CloudLadder;
import com.ralnerex.plugins.coludladder.config.Config;
import com.ralnerex.plugins.coludladder.log.Log;
import com.ralnerex.plugins.coludladder.timertask.RepeatThread;
import com.ralnerex.plugins.coludladder.utils.DataUtils;

/**
 * 云阶代理类 持有主线程Handler及CloudLadder对象引用
 */
public class CloudLeaderProxy {

    public static final int SAVE_INTERVALTIME_TO_LOCAL = 0X01;//保存时间
    public static final int START_THREADEXECUTOR = 0X02;//重启线程

    private Handler mHandler;

    private CloudLadder mCloudLadder = null;

    public CloudLeaderProxy(CloudLadder cloudLeader) {
        this.mCloudLadder = cloudLeader;
        initHandler();
    }

    /**
     * Returns the new row id from insertToTrack, or -1 when conversion or insertion throws; the
     * timestamp column receives the clock offset string read from preferences, not a wall-clock
     * time.
     */
    public long addRecordToDbase(String json, int priority) {
        long r_id = -1;
        try {
            //json转为字节数组
            byte[] bytes = DataUtils.jsonToByteArray(json);
            //包装到ContentValues存入数据库
            ContentValues values = new ContentValues();
            //值存入ContentValues对象，存进数据库的数据类型是byte[]
            values.put("content", bytes);
            values.put("priority", priority);
            values.put("timestamp", mCloudLadder.getSharedPreferencesUtils().read(Config.INTERVAL_TIME));
            //添加到数据库并且获取添加记录到Id
            r_id = mCloudLadder.getDatabase().insertToTrack(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r_id;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void initHandler() {
        // Bound to the main looper, so message handling runs on the UI thread whichever thread
        // sends the message.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SAVE_INTERVALTIME_TO_LOCAL:
                        String intervalTime = (String) msg.obj;
                        //存过去当前时间与服务时间的差值
                        mCloudLadder.getSharedPreferencesUtils().save(Config.INTERVAL_TIME, intervalTime);

                        // Queued rather than handled inline, so the executor restart runs after
                        // this message finishes.
                        mHandler.sendEmptyMessage(START_THREADEXECUTOR);

                        //开启心跳包发送策略
                        mCloudLadder.startHeartbeat();
                        break;

                    case START_THREADEXECUTOR:
                        try {
                            Log.d(Log.TAG, "restart ExecutorService");
                            // Interrupts the running RepeatThread; one that is sleeping in its
                            // loop leaves it through the InterruptedException catch in run.
                            mCloudLadder.getExecutorService().shutdownNow();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(Log.TAG, "restart ExecutorService exception : " + e.getLocalizedMessage());
                        }

                        mCloudLadder.getExecutorService().submit(new RepeatThread(mCloudLadder));
                        break;

                }
            }

        };
    }

}
