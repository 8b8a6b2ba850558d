/*
 * A bound service that downloads an APK through Archer's DownRunnable, mirrors progress into one
 * tagged notification and relays each download callback to listeners added through its binder.
 * Clients bind, add listeners, then call startDownload. The fields status, ratio, mDownRunnable
 * and apkpath are shared by the callbacks, the binder and the install receiver. Tapping the
 * notification sends ACTION_INSTALL, which the receiver registered in onCreate turns into an
 * install of the finished APK.
 */
package com.dalrerio.plugins.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.dalrerio.plugins.update.broadcastreceivers.NetBroadcastReceiver;
import com.dalrerio.plugins.update.utils.ResourceHelper;
import com.calbetor.archer.Archer;
import com.calbetor.archer.runnables.DownRunnable;
import com.calbetor.archer.runnables.DownRunnable.OnDownRunnableListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {
    /**
     * Created on first bind and returned for every later bind.
     */
    private DownloadBinder binder = null;
    private static String TAG = "DownloadService";
    private static final String ACTION_INSTALL = "com.dalrerio.update.install";
    private static final int STATUS_IDLE = 0;// 空闲
    private static final int STATUS_DOWNLING = 1;// 正在下载
    private static final int STATUS_OK = 2;// 下载完成

    private NotificationManager manager;
    private PendingIntent clickIntent;
    private String notifiTag = "eagle_update";
    /**
     * Every notify and cancel uses this same tag and id pair, so each update replaces the previous
     * notification.
     */
    private int notifiId = 666;
    /**
     * DOWNLING while a task runs, OK after completion (the only state that allows install), IDLE
     * otherwise.
     */
    private int status = STATUS_IDLE;// 当前下载状态
    private CharSequence appname;
    private int icon;
    /**
     * Last whole percent shown, 0 to 100. It is both the progress bar value and the key for
     * skipping repeat updates.
     */
    private int ratio;
    private DownRunnable mDownRunnable;
    /**
     * Notified in registration order after the notification is updated.
     */
    private List<OnDownRunnableListener> listeners = new ArrayList<DownRunnable.OnDownRunnableListener>();// 返回外界的回调
    private BroadcastReceiver installReceiver;// 安装监听
    /**
     * Set only in onComplete; read by the install receiver.
     */
    private String apkpath;// apk保存地址

    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            synchronized (DownloadBinder.class) {
                if (binder == null) {
                    binder = new DownloadBinder(this);
                }
            }
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both must run before any notification is built: createNotifycation reads the manager,
        // icon and label from serviceInit, and the clickIntent from regiesterInit.
        serviceInit();
        regiesterInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "service onDestroy");
        NetBroadcastReceiver.unregiest(this);
        manager.cancel(notifiTag, notifiId);
        if (installReceiver != null) {
            unregisterReceiver(installReceiver);
        }
    }


    public static class DownloadBinder extends Binder {
        private DownloadService service;

        public DownloadBinder(DownloadService service) {
            this.service = service;
        }

        /**
         * 外界注册
         *
         * @param listener
         */
        public void addDownloadListener(OnDownRunnableListener listener) {
            // contains compares with equals, so a listener added twice is kept once.
            if (!service.listeners.contains(listener)) {
                service.listeners.add(listener);
            }
        }

        /**
         * 外界调用
         */
        public void startDownload(String appurl, String apkName) {
            // A running task is neither replaced nor restarted; the request is logged and dropped.
            if (isDownloading()) {
                Log.e(TAG, "download task is running");
                return;
            }
            service.startDownload(appurl, apkName);
        }

        /**
         * 外界停止
         */
        public void stopDownload() {
            service.stopDownload();
        }

        /**
         * 外界清除通知栏
         */
        public void clearNotify() {
            service.clearNotify();
        }

        /**
         * 获取正在下载的运行状态
         *
         * @return
         */
        public boolean isDownloading() {
            return service.isDownloading();
        }

        /**
         * 显示下载完成通知
         */
        public void setStatusOk() {
            // Each pass sets ratio to 100 and reposts the completion notification under the same
            // tag and id, so one finished notification shows. status and apkpath are left
            // unchanged.
            for (int i = 0; i < 10; i++) {
                service.onUpdateOk();
            }
        }
    }

    /**
     * 注册监听
     */
    private void regiesterInit() {
        NetBroadcastReceiver.regiest(this);

        //安装应用的广播
        installReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Reached when the notification is tapped, since clickIntent broadcasts this
                // action.
                if (intent != null && ACTION_INSTALL.equals(intent.getAction())) {
                    // Installs only after a completed download with a known path; otherwise the
                    // tap is logged and ignored.
                    if (status == STATUS_OK && !TextUtils.isEmpty(apkpath)) {
                        manager.cancel(notifiTag, notifiId);
                        EagleUpdate.getEagleUpdate().installApk(EagleUpdate.getEagleUpdate().getmContext(), apkpath);
                    } else {
                        Log.d(TAG, "error status for install");
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_INSTALL);
        registerReceiver(installReceiver, filter);
        Intent clickInten = new Intent();
        clickInten.setAction(ACTION_INSTALL);
        // This PendingIntent is attached to every notification as its tap action;
        // FLAG_UPDATE_CURRENT updates an existing matching one rather than adding another.
        clickIntent = PendingIntent.getBroadcast(this, 100, clickInten, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 获取当前service状态
     *
     * @return
     */
    private boolean isDownloading() {
        // True only from startDownload until a completion, failure, cancel or stop. Each of these
        // goes through clearStatus, which nulls the runnable.
        return status == STATUS_DOWNLING && mDownRunnable != null;
    }

    /**
     * 初始化
     */
    private void serviceInit() {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        appname = getPackageManager().getApplicationLabel(getApplicationInfo());
        try {
            icon = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // icon stays 0 if the lookup threw or the app has no icon; the drawable named eagle_back
        // is then used.
        if (icon == 0) {
            Log.d(TAG, "icon is 0");
            icon = ResourceHelper.getDrawableId(this, "eagle_back");
        }
    }

    /**
     * 发送通知
     *
     * @param content
     */
    private void sendNotifycation(String content) {
        Notification notification = createNotifycation(content);
        manager.notify(notifiTag, notifiId, notification);
    }

    /**
     * 创建通知
     */
    private Notification createNotifycation(String content) {
        Notification.Builder builder = new Notification.Builder(this).setContentIntent(clickIntent).setSmallIcon(icon)
                .setContentTitle(appname + content).setProgress(100, ratio, false).setTicker(appname + "开始下载");
        // At 100% a tap also removes the notification.
        if (ratio == 100) {
            builder.setAutoCancel(true);
        }
        return builder.build();
    }

    /**
     * 创建一个下载任务 开始下载
     */
    private void startDownload(String appurl, String apkName) {
        Log.d(TAG, "startDownload" + appurl);
        // Each callback first updates the notification and state, then forwards the same arguments
        // to every registered listener.
        mDownRunnable = (DownRunnable) new DownRunnable(this).setUrl(appurl).setListener(new OnDownRunnableListener() {

            @Override
            public void onProgress(long value, long done, long total) {
                // Progress re-asserts the downloading state; onPreview only updates the
                // notification.
                status = STATUS_DOWNLING;
                updateNotification(done, total);
                for (int i = 0; i < listeners.size(); i++) {
                    OnDownRunnableListener listener = listeners.get(i);
                    listener.onProgress(value, done, total);
                }
            }

            @Override
            public void onPreview(long done, long total) {
                updateNotification(done, total);
                for (int i = 0; i < listeners.size(); i++) {
                    OnDownRunnableListener listener = listeners.get(i);
                    listener.onPreview(done, total);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                // The message shows the last ratio, so it must be built before clearStatus resets
                // ratio to 0. onUpdateCancel follows the same order.
                onUpdateFail();
                clearStatus(STATUS_IDLE);
                for (int i = 0; i < listeners.size(); i++) {
                    OnDownRunnableListener listener = listeners.get(i);
                    listener.onFailure(statusCode, errorMsg);
                }
            }

            @Override
            public void onComplete(int statusCode, String Path) {
                // onUpdateOk must come before clearStatus, which zeroes ratio. apkpath is set
                // before listeners run, so the path is stored when they are told of completion.
                onUpdateOk();
                clearStatus(STATUS_OK);
                apkpath = Path;
                for (int i = 0; i < listeners.size(); i++) {
                    OnDownRunnableListener listener = listeners.get(i);
                    listener.onComplete(statusCode, Path);
                }
            }

            @Override
            public void onCancel(int statusCode, String errorMsg) {
                onUpdateCancel();
                clearStatus(STATUS_IDLE);
                for (int i = 0; i < listeners.size(); i++) {
                    OnDownRunnableListener listener = listeners.get(i);
                    listener.onCancel(statusCode, errorMsg);
                }
            }
        }).create();
        // status is set after the runnable is handed to Archer, so isDownloading holds from here
        // until a terminal callback or stopDownload.
        Archer.getInstance().downOperate(this, mDownRunnable);
        status = STATUS_DOWNLING;
    }

    /**
     * 停止下载
     */
    private void stopDownload() {
        if (isDownloading()) {
            Archer.getInstance().close(mDownRunnable);
            // Resets state here directly rather than waiting for a callback.
            clearStatus(STATUS_IDLE);
        }
    }

    /**
     * 状态
     */
    private void clearStatus(int statusok) {
        // Shared reset for every end of a task; the argument picks the final state (IDLE or OK).
        mDownRunnable = null;
        status = statusok;
        ratio = 0;
    }

    /**
     * 更新下载状态文字
     *
     * @param done
     * @param total
     */
    private void updateNotification(long done, long total) {
        // total must be nonzero, or the long division throws. Example: done 512, total 2048 gives
        // 51200 / 2048 = 25. Multiplying as long avoids int overflow on large files.
        int progress = (int) ((done * 100) / total);
        // Only a change in whole percent posts a notification, so repeated callbacks within one
        // percent post nothing.
        if (ratio != progress) {
            ratio = progress;
            Log.d(TAG, "updateNotification " + ratio);
            sendNotifycation("下载中..." + ratio + "%");
        }
    }

    /**
     * 更新下载完成文字
     */
    private void onUpdateOk() {
        Log.d(TAG, "onUpdateOk");
        ratio = 100;
        sendNotifycation("下载完成..." + ratio + "%");
    }

    /**
     * 更新下载失败文字
     */
    private void onUpdateFail() {
        sendNotifycation("下载失败..." + ratio + "%");
    }

    /**
     * 更新下载停止文字
     */
    private void onUpdateCancel() {
        sendNotifycation("下载停止..." + ratio + "%");
    }

    /**
     * 清除通知栏
     */
    private void clearNotify() {
        // Removes the notification only; status and apkpath are kept.
        manager.cancel(notifiTag, notifiId);
    }
}
