/*
 * Tests the update check and package download the activity runs at start. UpdateStandIn sets which
 * version, update type and package bytes the local server offers. start() builds the activity on a
 * chosen network, and the tests click through the dialogs while collecting the SDK's onResult
 * statuses in results. A dialog is found as the latest one showing, by polling the main looper,
 * and its buttons are looked up by resource name. Download tests save part of the package on
 * external storage first to check that a download resumes or starts anew.
 */
package com.dalrerio.plugins.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.briritra.eagle.UnityPlayerActivity;
import com.calbetor.archer.runnables.DownRunnable;
import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.base.DefaultEagleSDKListener;
import com.dalrerio.plugins.update.config.Configure;
import com.dalrerio.plugins.update.views.BaseDialog;
import com.dalrerio.plugins.update.views.CancelUpdateDialog;
import com.dalrerio.plugins.update.views.CheckNetWorkDialog;
import com.dalrerio.plugins.update.views.FlowTitleDialog;
import com.dalrerio.plugins.update.views.ForceUpdateDialog;
import com.dalrerio.plugins.update.views.SoftUpdateDialog;
import com.dalrerio.plugins.update.views.UpdateingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.UpdateStandIn;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * 300000 bytes filled in setUp from seed 7, so every test gets the same bytes; the server
     * offers them and downloads must match them.
     */
    private static final byte[] PACKAGE = new byte[300000];
    /**
     * Statuses from the SDK listener in arrival order; init counts as finished once
     * CODE_INIT_SUCCESS is among them.
     */
    private final List<Integer> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(PACKAGE);
        StandInServer.start();
        // A DownloadService that Android made and destroyed before; the one bound now is new.
        ServiceController<DownloadService> earlier = Robolectric.buildService(DownloadService.class).create();
        earlier.get().onBind(new Intent());
        earlier.destroy();
        // Android binds the manifest's DownloadService; Robolectric is told which binder that is.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class),
                Robolectric.buildService(DownloadService.class).create().get().onBind(new Intent()));
    }

    @After
    public void tearDown() {
        // Other tests start the app against the same server: it holds no newer version again.
        UpdateStandIn.setNewest(0, null, 0, null);
    }

    /** The app (version 1) starts while the server holds version newest of the given update type. */
    private void start(int newest, int updateType, int network) {
        // The version name is the number plus ".0", for example 2 gives "2.0", which the soft
        // dialog shows as "V2.0". Update type 1 gives the soft dialog and 2 the forced one in
        // these tests.
        UpdateStandIn.setNewest(newest, newest + ".0", updateType, PACKAGE);
        setNetwork(network);
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The listener is set only after setup, so a status sent during setup is missed;
        // noUpdateLetsInitFinish inits again for that reason.
        EagleSDK.getInstance().setSDKListener(new DefaultEagleSDKListener() {
            @Override
            public void onResult(int status, String msg) {
                results.add(status);
            }
        });
    }

    private void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network at all.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of at least 10 ms, plus looper time, before the final assertTrue fails the
        // test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static BaseDialog waitForDialog(Class<? extends BaseDialog> type) throws InterruptedException {
        // A dialog counts only when it is both the latest dialog and showing, so a newer dialog of
        // another type keeps the wait going.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (BaseDialog) ShadowDialog.getLatestDialog();
    }

    private static BaseDialog click(Class<? extends BaseDialog> type, String button) throws InterruptedException {
        BaseDialog dialog = waitForDialog(type);
        dialog.findViewByName(button).performClick();
        // Idle runs the work the click posted to the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The first 100000 bytes of the package, saved where its download goes. */
    private static File partial(String name) throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "com.briritra.eagle/" + name);
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            // Only 100000 of the 300000 bytes, so a resumed download must fetch the other 200000.
            out.write(PACKAGE, 0, 100000);
        }
        return saved;
    }

    @Test
    public void noUpdateLetsInitFinish() throws Exception {
        // Newest 1 equals the app's version 1, so there is nothing to update.
        start(1, 2, ConnectivityManager.TYPE_WIFI);
        // The activity's check may answer during setup, before the test listens: init once more.
        EagleSDK.getInstance().init(activity);
        waitFor(() -> results.contains(EagleSDK.CODE_INIT_SUCCESS));
        Dialog latest = ShadowDialog.getLatestDialog();
        // Either no dialog was made or none is still showing.
        assertTrue(latest == null || !latest.isShowing());
    }

    @Test
    public void softUpdateShowsDialogAndNotNowFinishesInit() throws Exception {
        start(2, 1, ConnectivityManager.TYPE_WIFI);
        BaseDialog dialog = waitForDialog(SoftUpdateDialog.class);
        assertEquals("V2.0", ((TextView) dialog.findViewByName("soft_version_num")).getText().toString());
        // No status yet: init waits while the soft dialog is open.
        assertTrue(results.isEmpty());
        click(SoftUpdateDialog.class, "not_to_update");
        waitFor(() -> results.contains(EagleSDK.CODE_INIT_SUCCESS));
    }

    @Test
    public void forceUpdateExitLeavesTheApp() throws Exception {
        start(3, 2, ConnectivityManager.TYPE_WIFI);
        BaseDialog dialog = waitForDialog(ForceUpdateDialog.class);
        // The exit check throws instead of letting System.exit stop the test JVM; checkPermission
        // is left empty so other permission checks, including removing this manager in finally,
        // succeed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewByName("btn_ext_game").performClick();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Leaving through the forced dialog reports no status to the listener.
        assertTrue(results.isEmpty());
    }

    @Test
    public void updateDownloadsWithProgressResumesAndInstalls() throws Exception {
        // The partial file is saved before the app starts, so the download finds it already there.
        File saved = partial("eagle_2.apk");
        start(2, 1, ConnectivityManager.TYPE_WIFI);
        click(SoftUpdateDialog.class, "btn_soft_update_now");
        BaseDialog dialog = waitForDialog(UpdateingDialog.class);
        // The download waits for the storage permission, which the activity hands on.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        TextView progress = (TextView) dialog.findViewByName("text_downloading");
        // Waits for the progress text that marks the download finished at 100%.
        waitFor(() -> "下载完成...100%".equals(progress.getText().toString()));
        // The whole file equals the package: the first 100000 bytes stayed and the rest was added
        // after them.
        assertArrayEquals(PACKAGE, Files.readAllBytes(saved.toPath()));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));

        // Once the download is done, this button starts the install as a VIEW intent for the saved
        // package.
        dialog.findViewByName("update_cancel").performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is offered as a content URI whose authority is the app's package name and
        // whose path ends in the file's name.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.briritra.eagle", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("eagle_2.apk"));

        // News of the network leaves the finished download alone.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one startDownload log, so the connectivity broadcast did not start the finished
        // download again.
        assertEquals(1, ShadowLog.getLogsForTag("DownloadService").stream().filter(log -> log.msg.startsWith("startDownload")).count());
        // A tap on the notification installs too, and takes the notification away.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void serverIgnoringRangeHasTheWholePackageSavedAnew() throws Exception {
        // Here the partial file holds 100000 bytes and the server, ignoring Range, sends all
        // 300000; the file must then be exactly the package, not 400000 bytes with the prefix
        // kept.
        File saved = partial("eagle_3.apk");
        UpdateStandIn.setNewest(3, "3.0", 1, PACKAGE);
        UpdateStandIn.ignoreRange = true;
        try {
            // run() is called directly on the test thread with the static STATE flag set true;
            // ignoreRange is reset in finally so later tests get ranges again.
            DownRunnable.STATE = true;
            new DownRunnable(RuntimeEnvironment.getApplication()).setUrl("http://127.0.0.1:" + StandInServer.PORT + "/update/package/eagle_3.apk").run();
        } finally {
            UpdateStandIn.ignoreRange = false;
        }
        assertArrayEquals(PACKAGE, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void mobileDataWarnsFirstAndCancelOpensCancelDialog() throws Exception {
        // On mobile data a FlowTitleDialog warning comes between the soft dialog and the download.
        start(2, 1, ConnectivityManager.TYPE_MOBILE);
        click(SoftUpdateDialog.class, "btn_soft_update_now");
        click(FlowTitleDialog.class, "capricious_to_update");
        click(UpdateingDialog.class, "update_cancel");
        BaseDialog cancel = waitForDialog(CancelUpdateDialog.class);
        // The cancel dialog's cancel_exit_game button carries the "not now" text here, and
        // clicking it lets init finish.
        assertEquals("暂不更新", ((TextView) cancel.findViewByName("cancel_exit_game")).getText().toString());
        click(CancelUpdateDialog.class, "cancel_exit_game");
        waitFor(() -> results.contains(EagleSDK.CODE_INIT_SUCCESS));
    }

    @Test
    public void noNetworkOrFailedCheckShowsNetworkDialogWhoseRetryAsksAgain() throws Exception {
        // With no network the check cannot run and the network dialog shows.
        start(1, 1, -1);
        BaseDialog dialog = waitForDialog(CheckNetWorkDialog.class);
        setNetwork(ConnectivityManager.TYPE_WIFI);
        String path = Configure.DOWNLOAD_PATH;
        // The network is back, but the changed DOWNLOAD_PATH makes the retried check fail, which
        // must open a new network dialog rather than reuse the first.
        Configure.DOWNLOAD_PATH = path + "0";
        try {
            dialog.findViewByName("btn_remake_to_update").performClick();
            BaseDialog failed = waitForDialog(CheckNetWorkDialog.class);
            assertTrue(failed != dialog);
            // With the path restored, the second retry succeeds and init finishes; finally
            // restores the path even if an assertion fails.
            Configure.DOWNLOAD_PATH = path;
            failed.findViewByName("btn_remake_to_update").performClick();
        } finally {
            Configure.DOWNLOAD_PATH = path;
        }
        waitFor(() -> results.contains(EagleSDK.CODE_INIT_SUCCESS));
    }
}
