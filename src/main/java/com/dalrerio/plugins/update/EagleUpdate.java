/*
 * Checks a server for an app update and drives the update dialogs, installation and cleanup for
 * the host activity. isNeedToUpdate builds a signed JSON request with ParamsUtils and posts it
 * through Archer. The response callback saves the returned data into Configure and posts the state
 * to a main-thread handler. The handler then opens the soft or forced update dialog, chosen by
 * Configure's update type, or tells the listener no update is needed. The constructor registers
 * the network receiver and an activity callback that later cancels the update notification and
 * unregisters that receiver, and installApk records the APK path so an install-permission grant
 * can retry it.
 */
package com.dalrerio.plugins.update;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dalrerio.mixsdk.sdk.ActivityCallbackAdapter;
import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.IUpdatePlugin;
import com.dalrerio.mixsdk.sdk.impl.listeners.IEagleUpdateListener;
import com.dalrerio.plugins.update.broadcastreceivers.NetBroadcastReceiver;
import com.dalrerio.plugins.update.config.Configure;
import com.dalrerio.plugins.update.utils.InstallAPKUtils;
import com.dalrerio.plugins.update.utils.NetUtils;
import com.dalrerio.plugins.update.utils.ParamsUtils;
import com.dalrerio.plugins.update.views.CancelUpdateDialog;
import com.dalrerio.plugins.update.views.CheckNetWorkDialog;
import com.dalrerio.plugins.update.views.ForceUpdateDialog;
import com.dalrerio.plugins.update.views.SoftUpdateDialog;
import com.calbetor.archer.Archer;
import com.calbetor.archer.runnables.JsonPostRunnable;

import org.json.JSONObject;

public class EagleUpdate implements IUpdatePlugin {

    /**
     * Set by the constructor to the newest instance; getInstance builds one only while this is
     * null, and getEagleUpdate returns null until an instance exists.
     */
    private static EagleUpdate mEagleUpdate = null;

    public static  EagleUpdate getEagleUpdate() {
        return mEagleUpdate;
    }

    /**
     * The activity that dialogs and installs use; isNeedToUpdate, installApk and
     * onRequestPermissionsResult replace it, so later handler messages use the most recent one.
     */
    private Activity mContext;

    private Handler mHandler;

    /**
     * Path from the last accepted installApk call, reused to install again once the install
     * permission is granted; empty until then.
     */
    private String mApkPath = "";

    private static final int CODE_SUCCESS = 0;

    private static final int CODE_FAIL = 1;

    /**
     * A permission result must carry this request code for onRequestPermissionsResult to retry the
     * saved APK.
     */
    public static final int REQUEST_INSTALL_PACKAGES_CODE = 100;

    private IEagleUpdateListener mEagleUpdateListener;


    /**
     * Order matters: Archer is initialised before any request, and the handler exists before a
     * response can post to it.
     */
    public EagleUpdate(Activity context) {
        mContext = context;
        Archer.getInstance().init(context);
        initHandler();
        NetBroadcastReceiver.regiest(context);
        initActivityLife();
        mEagleUpdate = this;
    }

    private void initActivityLife() {
        EagleSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                onRequestPermissionsResult(EagleSDK.getInstance().getContext(), requestCode, permissions, grantResults);
            }

            @Override
            public void onDestroy() {
                // Clears the update notification tagged "eagle_update" with id 666 when the
                // activity is destroyed, then unregisters the receiver.
                NotificationManager systemService = (NotificationManager) getmContext().getSystemService(Activity.NOTIFICATION_SERVICE);
                systemService.cancel("eagle_update", 666);
                onDestory(EagleSDK.getInstance().getContext());
                Log.d("shen","activity onDestroy");
            }
        });
    }

    public static EagleUpdate getInstance(Activity context) {
        // Locking on the class keeps two first calls from building two instances; once one exists,
        // the activity passed in is ignored.
        synchronized (EagleUpdate.class){
            if(mEagleUpdate == null){
                mEagleUpdate = new EagleUpdate(context);
            }
            return mEagleUpdate;
        }
    }



    private void initHandler() {
        // Bound to the main looper, so dialogs and listener calls run on the UI thread whatever
        // thread the request callbacks arrive on. CODE_SUCCESS carries the boxed server state in
        // obj; CODE_FAIL is sent empty, so its obj is null.
        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CODE_SUCCESS:
                        onGetUpdateInfoSuccess((Integer) msg.obj);
                        break;
                    case CODE_FAIL:
                        onGetUpdateInfoFail((String)msg.obj);
                        break;
                }
            }
        };
    }

    /**
     * Every failure, including an exception while building the request, shows the network-check
     * dialog; the message text is not used.
     */
    private void onGetUpdateInfoFail(String msg) {
        CheckNetWorkDialog.actionDialog(mContext);
    }

    /**
     * Only server state 1 together with update type 1 or 2 counts as an update. For example, state
     * 1 with type 2 opens the forced dialog and then calls onNeedToUpdate, while state 0, or type
     * 3, calls onNotToUpdate.
     */
    private void onGetUpdateInfoSuccess(int state) {
        if(state == 1){
            if(Configure.getUpdateType() != 1 && Configure.getUpdateType() != 2){
                //不用更新
                if (mEagleUpdateListener != null) {
                    mEagleUpdateListener.onNotToUpdate();
                }
            }else {
                //需要更新
                startToUpdate(mContext);
                if (mEagleUpdateListener != null) {
                    mEagleUpdateListener.onNeedToUpdate();
                }
            }
        }else {
            //不用更新
            if (mEagleUpdateListener != null) {
                mEagleUpdateListener.onNotToUpdate();
            }
        }
    }

    private void saveUpdateInfo(JSONObject dataJson) {
        Configure.updateInfo = dataJson;

    }


    /**
     * Type 1 opens the soft update dialog and type 2 the forced one; any other type reports no
     * update.
     */
    private void startToUpdate(Context context) {
        int updateType = Configure.getUpdateType();
        switch (updateType){
            case 1:
                SoftUpdateDialog.actionDialog(context);
                break;
            case 2:
                ForceUpdateDialog.actionDiglog(context);
                break;
            default:
                //不用更新
                if (mEagleUpdateListener != null) {
                    mEagleUpdateListener.onNotToUpdate();
                }
                break;
        }
    }


    @Override
    public void init(Activity context) {
        // Creates the shared instance on first use; later calls leave the existing one unchanged.
        getInstance(context);
    }

    @Override
    public void isNeedToUpdate(final Activity context, IEagleUpdateListener eagleUpdateListener) {
        // The listener is kept for the handler. A network state of -1 is handled as offline, so
        // only the dialog is shown and the listener gets no callback.
        mContext = context;
        mEagleUpdateListener = eagleUpdateListener;
        if (NetUtils.getNetWorkState(context) == -1) {
            //去设置
            CheckNetWorkDialog.actionDialog(context);
        } else {
            //判断是否要更新
            try {
                final String requestParams = ParamsUtils.createRequestParams(context);
                final String sign = ParamsUtils.createSign(requestParams);
                // The signature, derived from the JSON body and the app key, is appended to the
                // configured path; the posted body is the same JSON, built a second time.
                final String url = Configure.DOWNLOAD_PATH + sign;
                JsonPostRunnable runnable = (JsonPostRunnable) new JsonPostRunnable()
                        .setContentType("application/json")
                        .setData(ParamsUtils.createRequestParams(context))
                        .setUrl(url)
                        .setOnJsonPostRunnableCallback(
                                new JsonPostRunnable.OnJsonPostRunnableCallback() {
                                    @Override
                                    public void onSuccess(int state, JSONObject dataJson) {
                                        Log.d("shen",url);
                                        Log.d("shen",requestParams);
                                        Log.d("shen",dataJson.toString());

                                        // A missing "state" reads as 0, which means no update. The
                                        // "data" object, possibly null, is stored in Configure
                                        // before the message is posted, so it is in place when the
                                        // handler runs.
                                        int updateState = dataJson.optInt("state");
                                        JSONObject updateInfo = dataJson.optJSONObject("data");
                                        saveUpdateInfo(updateInfo);
                                        mHandler.sendMessage(mHandler.obtainMessage(CODE_SUCCESS,updateState));
                                    }

                                    @Override
                                    public void onFailure(int errorStateCode, String errorMsg) {
                                        // Failure and cancel both take the same path as a network
                                        // error.
                                        mHandler.sendEmptyMessage(CODE_FAIL);
                                    }

                                    @Override
                                    public void onCancel(int canceledStateCode, String canceledMsg) {
                                        mHandler.sendEmptyMessage(CODE_FAIL);
                                    }
                                }).create();

                Archer.getInstance().postRequest(context, runnable);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(CODE_FAIL);
            }
        }

    }

    /**
     * 取消更新时的方法
     * @param context
     */
    public void cancelUpdateDialog(Activity context) {
        CancelUpdateDialog.actionDialog(context);
    }

    public void installApk(Activity context, String path) {
        mContext = context;
        // A null context or empty path is ignored, although mContext has already been replaced.
        if(!TextUtils.isEmpty(path) && context != null) {
            // Stored before installing so onRequestPermissionsResult can retry with it.
            mApkPath = path;
            InstallAPKUtils.installNormal(mContext,path);
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method name as supported.
        return true;
    }


    public void onDestory(final Activity context) {
        // A null context does nothing; if this context never registered the receiver, unregiest
        // swallows the resulting error.
        if (context != null) {
            NetBroadcastReceiver.unregiest(context);
        }
    }


    public IEagleUpdateListener getEagleUpdateListener() {
        return mEagleUpdateListener;
    }

    public Activity getmContext() {
        return mContext;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mContext = activity;
        // An empty grantResults array, as from a dismissed request, counts as not granted. Code
        // 100 retries installing mApkPath, code 0 is handed to Archer only when granted, and other
        // codes are ignored.
        if (requestCode == REQUEST_INSTALL_PACKAGES_CODE){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                InstallAPKUtils.installNormal(mContext,mApkPath);
            }
        } else if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Archer.getInstance().onRequestPermissionsResult(mContext, requestCode, permissions, grantResults);
            }
        }
    }
}
