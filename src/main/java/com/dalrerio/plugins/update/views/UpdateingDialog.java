/*
 * Downloads the update package through a bound DownloadService and shows its progress; when the
 * download finishes, the same button turns from cancel into install. actionDialog shows the dialog
 * and calls startToUpdate, which binds the service, registers downlistener and starts the
 * download. Download callbacks set status and post messages to a main-thread Handler, which
 * updates the views. Network changes from NetBroadcastReceiver can stop the download and hand over
 * to FlowTitleDialog, or resume it. The registration made in the constructor is removed in
 * dismiss.
 */
package com.dalrerio.plugins.update.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrerio.plugins.update.DownloadService;
import com.dalrerio.plugins.update.EagleUpdate;
import com.dalrerio.plugins.update.broadcastreceivers.NetBroadcastReceiver;
import com.dalrerio.plugins.update.config.Configure;
import com.dalrerio.plugins.update.utils.ResourceHelper;
import com.calbetor.archer.runnables.DownRunnable;

/**
 * 更新包下载Dialog
 */
public class UpdateingDialog extends SingleButtonDialog implements NetBroadcastReceiver.INetEvevt {
    /**
     * Message codes for mHandler; the handler also has fixed texts for -1, 0 and 3.
     */
    private static final int CODE_DOWNLOAD_OK = 2;

    private static final int CODE_UPDATE_RATIO = 1;

    private static final int CODE_UPDATE_TEXT = 4;

    /**
     * Values of status: STATUS_STOP before a download runs or after a cancel or failure,
     * STATUS_DOWNING once progress arrives, and STATUS_OK after completion. Both the button and
     * onNetChange branch on these.
     */
    public static final int STATUS_DOWNING = 2;

    public static final int STATUS_OK = 3;

    public static final int STATUS_STOP = 1;

    /**
     * Null until the service connects; startToUpdate treats a non-null value as already bound.
     */
    private DownloadService.DownloadBinder binder;

    /**
     * cancelBtn, progressBar and progressText are assigned in initView, which runs inside the
     * superclass constructor. They have no initializer, so those values survive; adding one would
     * overwrite them.
     */
    private Button cancelBtn;

    /**
     * The last non-empty URL passed to startToUpdate, reused when Wi-Fi returns.
     */
    private String downUrl;

    private Handler mHandler;

    private ProgressBar progressBar;

    private TextView progressText;

    /**
     * Set by onDownloadComplete; the install click passes it to EagleUpdate.installApk.
     */
    private String saveApkPath;

    private int status = STATUS_STOP;

    /**
     * True when the user has already accepted mobile data for this download; onNetChange clears it
     * on the first mobile-data event.
     */
    private boolean isFlow = false;

    public UpdateingDialog(Context context) {
        super(context, null);
        setSingleButtonDialogListener(new SingleButtonDialogListener() {

            @Override
            public void onClick(View v) {
                // Stopped and downloading are handled alike: close, stop, and offer resume or
                // give-up in CancelUpdateDialog. After completion, the button installs the saved
                // package and leaves the dialog open.
                switch (status) {
                case STATUS_STOP:
                    dismiss();
                    stopDownload();
                    CancelUpdateDialog.actionDialog(getContext());
                    break;
                case STATUS_DOWNING:
                    dismiss();
                    stopDownload();
                    CancelUpdateDialog.actionDialog(getContext());
                    break;
                case STATUS_OK:
                    EagleUpdate.getEagleUpdate().installApk(EagleUpdate.getEagleUpdate().getmContext(), saveApkPath);
                    break;
                }
            }
        });
        // The handler is created after super(), so nothing earlier in construction may post to
        // mHandler.
        initHandler(getContext());
        NetBroadcastReceiver.addListener(this);
        Log.d("updater", "create--" + mHandler);

    }

    /**
     * 根据参数显示dialog
     */
    public static void actionDialog(Context context, boolean isFlow) {
        UpdateingDialog dialog = new UpdateingDialog(context);
        // Set before startToUpdate, so a network change during the download sees the user's
        // mobile-data choice.
        dialog.isFlow = isFlow;
        dialog.dialogShow(false);
        dialog.startToUpdate(context, Configure.updateInfo.optString("packageUrl"));
    }

    private void initHandler(Context context) {
        // Bound to the main looper, so view updates run on the UI thread whatever thread sends the
        // message.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case -1:
                    progressText.setText("网络异常或未开启存储权限,下载失败.");
                    break;
                case 0:
                    progressText.setText("下载取消...");
                    break;
                case CODE_UPDATE_RATIO:
                    float ratio = (float) msg.obj;
                    // Rounds to two decimals. For example, 45.678 becomes round(4567.8) = 4568,
                    // then 45.68, shown as "下载中...45.68%" with secondary progress 45.
                    ratio = Math.round(ratio * 100) / 100.0F;
                    String text = "下载中..." + ratio + "%";
                    progressText.setText(text);
                    progressBar.setSecondaryProgress((int) ratio);
                    break;
                case CODE_DOWNLOAD_OK:
                    if (progressBar != null) progressBar.setSecondaryProgress(100);
                    if (progressText != null) progressText.setText("下载完成...100%");
                    if (cancelBtn != null) {
                        // cancelBtn is the single button, so from here its STATUS_OK branch
                        // installs the package. The service is also told the download has
                        // finished.
                        cancelBtn.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "selector_positive_button"));
                        cancelBtn.setText(getString("update_install"));
                    }
                    binder.setStatusOk();
                    break;
                case 3:
                    progressText.setText("网络异常,请检测网络后再试!");
                    break;
                case CODE_UPDATE_TEXT:
                    progressText.setText(msg.obj.toString());
                    break;
                }
            }
        };
    }

    @Override
    public void dismiss() {
        // Every dismissal, including those in the click and network paths, unregisters from
        // network events. A closed dialog therefore no longer stops or restarts downloads.
        super.dismiss();
        NetBroadcastReceiver.removeListener(this);
    }

    @Override
    public String getLayoutName() {
        return "update_remind";
    }

    @Override
    public String getSigleBtnName() {
        return "update_cancel";
    }

    @Override
    public void initView() {
        progressText = (TextView) findViewByName("text_downloading");
        progressBar = (ProgressBar) findViewByName("update_progressbar");
        cancelBtn = (Button) findViewByName("update_cancel");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("updater", "onDetachedFromWindow");
    }

    public void onDownloadComplete(int taskId, String saveApkPath) {
        this.saveApkPath = saveApkPath;
        mHandler.sendEmptyMessage(CODE_DOWNLOAD_OK);
    }

    @Override
    public void onNetChange(int netMobile) {
        Log.d("updater", "onNetChange" + netMobile);
        // A finished download waits for its install, whatever the network.
        if (status == STATUS_OK) {
            return;
        }
        switch (netMobile) {
        // On mobile data, unless the user already accepted it, the download stops, the dialog
        // closes and FlowTitleDialog asks. The flag is cleared either way, so a dialog started
        // with isFlow true lets one mobile-data event pass and stops on a later one.
        case 0:
            if (!isFlow) {
                stopDownload();
                dismiss();
                FlowTitleDialog.actionDialog(getContext());
            }
            isFlow = false;
            break;
        case 1:
            // On Wi-Fi, the download resumes with the last URL; startToUpdate ignores this while
            // status is STATUS_DOWNING.
            startToUpdate(getContext(), downUrl);
            break;
        }
    }

    /**
     * Callbacks from DownloadService only set status and post messages, leaving the view changes
     * to mHandler.
     */
    private DownRunnable.OnDownRunnableListener downlistener = new DownRunnable.OnDownRunnableListener() {

        @Override
        public void onCancel(int id, String url) {
            status = STATUS_STOP;
            updateText("下载取消...");
        }

        @Override
        public void onComplete(int id, String savePath) {
            status = STATUS_OK;
            onDownloadComplete(id, savePath);
        }

        @Override
        public void onFailure(int id, String url) {
            status = STATUS_STOP;
            updateText("网络异常或未开启存储权限,下载失败...");
        }

        @Override
        public void onPreview(long process, long max) {
            // Updates the shown ratio without changing status, unlike onProgress.
            updateRatio(process, max);
        }

        @Override
        public void onProgress(long id, long process, long max) {
            status = STATUS_DOWNING;
            updateRatio(process, max);
        }
    };

    public void startDownload(String url) {
        // Does nothing until the service is bound; the first start comes from onServiceConnected.
        if (binder != null) {
            binder.startDownload(url, "");
        }
    }

    public void startToUpdate(Context context, String url) {
        // Skips while a download is running. An empty URL is ignored and leaves downUrl unchanged.
        if (status == STATUS_DOWNING) {
            Log.d("updater", "task is downing");
        }
        else {
            if (!TextUtils.isEmpty(url)) {
                downUrl = url;
                if (binder == null) { /* binder 如果不为空,则一定绑定了Service,如果binder空，则未开启Service */
                    // BIND_AUTO_CREATE creates the service if needed. The URL captured here is the
                    // one started once the connection arrives.
                    getContext().bindService(new Intent(getContext(), DownloadService.class), new ServiceConnection() {

                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            binder = (DownloadService.DownloadBinder) service;
                            binder.addDownloadListener(downlistener);
                            startDownload(url);
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                            Log.e("updater", "down service disconnected");
                            updateText("下载服务异常");
                        }
                    }, Context.BIND_AUTO_CREATE);
                }
                else {
                    startDownload(url);
                }
            }
        }
    }

    public void stopDownload() {
        if (binder != null) {
            binder.stopDownload();
        }
        // Posts the cancelled text even when no binder exists.
        updateText("下载取消...");
    }

    public void updateRatio(long process, long max) {
        if (progressText != null && progressBar != null) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(CODE_UPDATE_RATIO);
                // Percent as a float, for example 512 of 2048 gives 25.0. It is boxed as a Float,
                // which the handler's (float) cast unboxes, so any other type here would throw
                // ClassCastException.
                msg.obj = process * 100f / max;
                mHandler.sendMessage(msg);
            }
        }
    }

    public void updateText(String text) {
        // Needs mHandler, which exists once the constructor has finished; the handler writes the
        // text to progressText on the main thread.
        Message msg = mHandler.obtainMessage(CODE_UPDATE_TEXT, text);
        mHandler.sendMessage(msg);
    }
}
