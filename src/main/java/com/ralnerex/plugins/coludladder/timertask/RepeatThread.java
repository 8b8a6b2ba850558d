/*
 * Runs an endless upload loop for queued tracking records: while the network is up it makes sure a
 * server clock offset is known, then reads a batch from the database, rewrites each record's
 * timestamps with that offset, signs and compresses the batch and posts it. A 200 status updates
 * the stored offset and deletes records using the last record's id. The loop sleeps when offline
 * or when a batch is smaller than the maximum, and ends only when interrupted. The offset is
 * shared with CloudLeaderProxy through preferences under Config.INTERVAL_TIME.
 */
package com.ralnerex.plugins.coludladder.timertask;

import com.dalrerio.mixsdk.analyse.sdk.utils.CommonUtil;
import com.ralnerex.plugins.coludladder.CloudLadder;
import com.ralnerex.plugins.coludladder.config.Config;
import com.ralnerex.plugins.coludladder.dk.DatabaseUtil;
import com.ralnerex.plugins.coludladder.log.Log;
import com.ralnerex.plugins.coludladder.okhttp.OKHttpUtil;
import com.ralnerex.plugins.coludladder.proxy.CloudLeaderProxy;
import com.ralnerex.plugins.coludladder.utils.DataUtils;
import com.ralnerex.plugins.coludladder.utils.HostUtils;
import com.dalrerio.plugins.update.utils.NetUtils;
import com.ralnerex.plugins.resolution.Resolution;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重复发送消息到服务器的线程
 * 有网情况 轮训发送
 */
public class RepeatThread extends Thread {
    //当前线程启动时间
    public static long CURRENT_RUN_THREAD_TIME = 0;
    private CloudLadder mCloudLadder = null;

    public RepeatThread(CloudLadder cloudLadder) {
        mCloudLadder = cloudLadder;
    }

    /**
     * Returns null for an empty or null array, which makes sendRepeatRecord skip the post;
     * otherwise the signature comes from DataUtils.encrypt over the array's string form with the
     * CloudLadder salt.
     */
    private String createSign(JSONArray jsonArray) {
        String sign = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            sign = DataUtils.encrypt(mCloudLadder.getSalt(), jsonArray.toString());
        }
        return sign;
    }

    /**
     * Falls back to the stored record unchanged when no offset is known, when the offset is zero,
     * or when Resolution throws a number or JSON error; for example an offset string of "0" sends
     * the record as stored.
     */
    private JSONObject fixTimeStamp(DatabaseUtil.QueryData queryData) {
        JSONObject fixSendData = null;
        String intervalTime = mCloudLadder.getSharedPreferencesUtils().read(Config.INTERVAL_TIME);
        Log.d(Log.TAG, "RepeatThread intervalTime : " + intervalTime);
        if (!intervalTime.equals(Config.UNKNOWN) && Long.parseLong(intervalTime) != 0) {
            try {
                fixSendData = Resolution.resolution(queryData.json, intervalTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                fixSendData = queryData.json;
            } catch (JSONException e) {
                e.printStackTrace();
                fixSendData = queryData.json;
            }
        } else {
            fixSendData = queryData.json;
        }

        return fixSendData;
    }

    /**
     * Returns how many records a 200 response confirmed, and 0 when there was nothing to send, no
     * signature, or any other response; run uses this count to decide whether to sleep.
     */
    private int sendRepeatRecord() throws InterruptedException {
        int limitNumber = 0;
        //获取记录
        List<DatabaseUtil.QueryData> mQueryDataLst = mCloudLadder.getDatabase().queryDataFromTrackWithLimit(Config.RepeatConfig.MAXNUMBER);
        Log.d(Log.TAG, "mQueryDataLst size : " + mQueryDataLst.size());
        if (mQueryDataLst != null && mQueryDataLst.size() > 0) {

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < mQueryDataLst.size(); i++) {
                DatabaseUtil.QueryData data = mQueryDataLst.get(i);
                Log.d(Log.TAG, "json : " + data.json);
                JSONObject fixSendData = fixTimeStamp(data);
                Log.d(Log.TAG, "fixSendData : " + fixSendData);
                jsonArray.put(fixSendData);
            }
            //创建签名
            String sign = createSign(jsonArray);
            Log.d(Log.TAG, "sign : " + sign);
            if (sign != null) {
                String json = toCompress(jsonArray, 1);
                JSONObject resultJson = OKHttpUtil.postRequest(mCloudLadder.getHost(), json, sign, 1);
                Log.d(Log.TAG, "sendData resultJson : " + resultJson);
                //请求成功后对本地时间进行校正 并删除已发送的记录
                if (resultJson != null && resultJson.has("status")) {
                    if (resultJson.optInt("status") == 200) {
                        verificationTime(resultJson);
                        // Only the id of the last record in the batch is passed to the delete
                        // call.
                        DatabaseUtil.QueryData data = mQueryDataLst.get(mQueryDataLst.size() - 1);
                        //删除本地该批量记录
                        long rid = data._id;
                        Log.d(Log.TAG, "delete rid : " + rid);
                        mCloudLadder.getDatabase().deleteMuchDataFromTrackById(String.valueOf(rid));
                        // Since MAXNUMBER is also the query limit, a full confirmed batch returns
                        // MAXNUMBER and lets run loop again at once.
                        limitNumber = mQueryDataLst.size();
                    }
                }
            }
        } else {
            Log.d(Log.TAG, "no more data to send...");
        }
        return limitNumber;
    }

    /**
     * Returns an empty string for an empty array, the compressed form on success, and the plain
     * JSON text if compression throws.
     */
    private String toCompress(JSONArray jsonArray, int type) {
        String json = "";
        try {
            Log.d(Log.TAG, "sendData jsonArray length: " + jsonArray.length());
            Log.d(Log.TAG, "sendData jsonArray : " + jsonArray.toString());
            if (jsonArray != null && jsonArray.length() > 0) {
                json = DataUtils.compress(jsonArray);//压缩
                Log.d(Log.TAG, "sendData compress : " + json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            json = jsonArray.toString();
            Log.d(Log.TAG, "sendData Exception : " + json);
        }
        return json;
    }

    /**
     * 做个本地时间进行校正 修正拼凑进行发送的时间戳
     */
    private void verificationTime(JSONObject resultJson) {
        if (resultJson != null && resultJson.has("timestamp")) {
            long serverTimes = resultJson.optLong("timestamp");
            long intervalTime = CommonUtil.getServiceTimeAndLocalTimeTnterval(String.valueOf(serverTimes));
            //存过去当前时间与服务时间的差值
            mCloudLadder.getSharedPreferencesUtils().save(Config.INTERVAL_TIME, intervalTime + "");
        }
    }

    @Override
    public void run() {
        try {

            while (true) {
                // Updated on every pass, offline passes included, so readers can see when the loop
                // last ran.
                CURRENT_RUN_THREAD_TIME = System.currentTimeMillis();
                if (NetUtils.getNetWorkState(mCloudLadder.getContext()) == -1) {//判断是否有网络
                    Thread.sleep(Config.RepeatConfig.MAX_SLEEP_TIME);
                    continue;
                }
                //取差值
                String intervalTime = mCloudLadder.getSharedPreferencesUtils().read(Config.INTERVAL_TIME);
                // Fetched only while no offset is stored; a successful fetch is handed to the
                // proxy's main-thread handler rather than saved here, and until that handler runs
                // the offset stays unknown, so the batch below is sent without timestamp
                // rewriting.
                if (intervalTime.equals(Config.UNKNOWN)) {
                    //从服务获取时间戳 to adjust  本地时间
                    try {
                        //去除path 只留下域名
                        String hostStr = HostUtils.getRoot(mCloudLadder.getHost());
                        //获取请求返回结果
                        JSONObject jsonResult = OKHttpUtil.getRequest(hostStr);
                        Log.d(Log.TAG, "jsonResult : " + jsonResult);
                        if (jsonResult != null && jsonResult.has("timestamp")) {
                            long serverTimes = jsonResult.optLong("timestamp");
                            long intervalTimes = CommonUtil.getServiceTimeAndLocalTimeTnterval(String.valueOf(serverTimes));
                            Log.d(Log.TAG, "intervalTime : " + intervalTimes);
                            //存过去当前时间与服务时间的差值 (the proxy saves it, restarts the worker and starts the heartbeat)
                            mCloudLadder.getProxy().getHandler().obtainMessage(CloudLeaderProxy.SAVE_INTERVALTIME_TO_LOCAL, String.valueOf(intervalTimes)).sendToTarget();
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        // Keeps the offset unknown after a failed request so the next pass tries
                        // again.
                        mCloudLadder.getSharedPreferencesUtils().save(Config.INTERVAL_TIME, Config.UNKNOWN);
                    }
                }
                // A full batch suggests more records are waiting, so the next pass runs
                // immediately; a partial, empty or failed batch waits MAX_SLEEP_TIME first.
                if (sendRepeatRecord() < Config.RepeatConfig.MAXNUMBER) {
                    Thread.sleep(Config.RepeatConfig.MAX_SLEEP_TIME);
                }
            }

        } catch (InterruptedException e) {
            Log.d(Log.TAG, "InterruptedException: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
