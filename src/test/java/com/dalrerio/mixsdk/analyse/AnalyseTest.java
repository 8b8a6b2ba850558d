/*
 * Drives the analytics through the activity and the local server StandInServer. Each test starts
 * the activity with Robolectric and lets the SDK's CloudLadder store or upload records. It then
 * checks either the batches the server took (AnalyseLogHandler.received) or the CloudLadder's own
 * database rows. Those server lists keep growing across tests, so a test notes a list's size first
 * and reads only later batches through sent(from). Uploads run off the main thread, so tests poll
 * with await, which runs the main looper between checks.
 */
package com.dalrerio.mixsdk.analyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.briritra.eagle.UnityPlayerActivity;
import com.dalrerio.mixsdk.analyse.sdk.EagleAnalyse;
import com.dalrerio.mixsdk.analyse.sdk.config.Const;
import com.dalrerio.mixsdk.analyse.sdk.entity.ActiveEntity;
import com.dalrerio.mixsdk.analyse.sdk.utils.CommonUtil;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.did.utils.sdcard.ExternalOverFroyoManager;
import com.dalrerio.mixsdk.sdk.impl.DefaultSDKPlatform;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKOrderIDListener;
import com.dalrerio.mixsdk.sdk.platform.EaglePlatform;
import com.dalrerio.mixsdk.sdk.verify.EagleOrder;
import com.ralnerex.plugins.coludladder.CloudLadder;
import com.ralnerex.plugins.coludladder.config.Config;
import com.ralnerex.plugins.coludladder.dk.DatabaseUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.AnalyseLogHandler;
import standin.AnalyseSuidHandler;
import standin.StandInServer;

/**
 * Jobs 14-16 through the activity and the stand-in server. The stand-in server and its records live
 * on from test to test, so each test marks what it looks for.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyseTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // These are static fields, so setting them before start() shortens the repeat timing of
        // the CloudLadder it builds, letting several upload passes fit inside await's limit; the
        // values also stay set for later tests.
        Config.RepeatConfig.MAX_SLEEP_TIME = 300L;
        Config.RepeatConfig.HEARTBEAT_TIME = 200L;
        Config.RepeatConfig.CRITICAL_POINT_TIME = 2000L;
        // A CloudLadder left by an earlier test keeps that test's files: stop it, so that this
        // test's start makes a new one over this test's (empty) preferences and database.
        tearDown();
    }

    @After
    public void tearDown() {
        // After an activity is destroyed the SDK holds no CloudLadder (see
        // destroyStopsAnalyticsAndNextStartSendsWhatWaited), so the null check keeps getContext()
        // from being called on null.
        if (ladder() != null) {
            EagleAnalyse.getInstance().onDestory(ladder().getContext());
        }
    }

    private static ActivityController<UnityPlayerActivity> start() {
        // setup() runs the activity through create, start and resume; the idle that follows runs
        // whatever the activity posted to the main looper during those steps.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CloudLadder ladder() {
        return EagleAnalyse.getInstance().getCloudLadder();
    }

    /** Waits (running the main looper) up to 10 s for the condition. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // 200 rounds of about 50 ms give roughly 10 s; if the condition never holds, the final
        // assertTrue fails the test.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** The records of the batches the server took since batch number from. */
    private static List<JSONObject> sent(int from) throws Exception {
        List<JSONObject> records = new ArrayList<JSONObject>();
        // Each received entry is one batch, a JSON array string of records; they are flattened in
        // arrival order. The list is read at call time, so an await condition sees batches that
        // came in while it waited.
        for (String batch : AnalyseLogHandler.received.subList(from, AnalyseLogHandler.received.size())) {
            JSONArray array = new JSONArray(batch);
            for (int i = 0; i < array.length(); i++) {
                records.add(array.getJSONObject(i));
            }
        }
        return records;
    }

    private static List<JSONObject> stored(CloudLadder ladder) {
        List<JSONObject> records = new ArrayList<JSONObject>();
        // Tests cut this list at an earlier size with subList, so they count on newly stored rows
        // coming after older ones in the query order.
        for (DatabaseUtil.QueryData row : ladder.getDatabase().queryDataFromTrackWithLimit(10000)) {
            records.add(row.json);
        }
        return records;
    }

    private static List<String> whats(List<JSONObject> records, String... only) {
        List<String> whats = new ArrayList<String>();
        for (JSONObject record : records) {
            String what = record.optString("what");
            // With no names given every record's "what" is kept; otherwise only the listed ones,
            // in record order, duplicates included. A record without "what" gives "".
            if (only.length == 0 || java.util.Arrays.asList(only).contains(what)) {
                whats.add(what);
            }
        }
        return whats;
    }

    private static JSONObject find(String code, List<JSONObject> records) {
        for (JSONObject record : records) {
            if (code.equals(record.optJSONObject("data").optString("code"))) {
                // The first record whose data.code matches wins; null means no record carries that
                // code.
                return record;
            }
        }
        return null;
    }

    private static String reportActive(Context context) {
        ActiveEntity active = new ActiveEntity();
        // nanoTime makes the code unique, so find can tell this test's record apart from records
        // that earlier tests left on the server.
        active.setCode("code" + System.nanoTime());
        EagleAnalyse.getInstance().reportActive(context, active);
        return active.getCode();
    }

    /** The network as the CloudLadder's worker sees it; going offline waits out a pass in flight. */
    private static void online(boolean on) throws Exception {
        // The shadow is set on the manager reached through the CloudLadder's context, so its
        // worker sees the change.
        ConnectivityManager manager = (ConnectivityManager) ladder().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        if (!on) {
            // The 1 s pause lets an upload pass already under way finish before the test starts
            // counting stored rows.
            Thread.sleep(1000);
        }
    }

    /** Job 14: install once, start-up on each start, SUID from the server kept in both stores. */
    @Test
    public void startReportsInstallOnceAndStartupEachTimeAndKeepsSuid() throws Exception {
        final int first = AnalyseLogHandler.received.size();
        Activity activity = start().get();
        await(() -> whats(sent(first)).contains("startup"));
        // Filtering to install and startup keeps other records sent at the same time out of the
        // comparison.
        assertEquals(List.of("install", "startup"), whats(sent(first), "install", "startup"));

        final int second = AnalyseLogHandler.received.size();
        start();
        await(() -> whats(sent(second)).contains("startup"));
        // Only startup is expected this time: the second start must not send install again.
        assertEquals(List.of("startup"), whats(sent(second), "install", "startup"));

        // read returns an empty string until the server's SUID has been saved, so the wait ends
        // once it arrives.
        await(() -> !ladder().getSharedPreferencesUtils().read("suid").isEmpty());
        String suid = ladder().getSharedPreferencesUtils().read("suid");
        assertTrue(AnalyseSuidHandler.issued.contains(suid));
        // The same SUID must sit in the external file as in the preferences.
        assertEquals(suid, ExternalOverFroyoManager.getInstance(activity).readExternalFile(Const.AnalyseFile.Analyse_file));
    }

    /** Job 15: login, payment, role data and activation each store a record; offline they wait. */
    @Test
    public void loginPayRoleDataAndActiveAreStoredAndWaitOffline() throws Exception {
        UnityPlayerActivity activity = start().get();
        // Offline, uploads wait, so every new record stays in the database where stored() can read
        // it; finally turns the network back on for later tests.
        online(false);
        try {
            int before = stored(ladder()).size();
            EaglePlatform.getInstance().login(activity);
            // This login callback is what adds the "token" record, carrying userid and token from
            // these two arguments.
            DefaultSDKPlatform.getInstance().loginSucCallback("player1", "material1");
            PayParams pay = new PayParams();
            pay.setProductId("p1");
            // A price of 6 is stored as money 600, 100 times the price, as asserted below.
            pay.setPrice(6);
            EaglePlatform.getInstance().pay(activity, pay, new ISDKOrderIDListener() {
                public void onSuccess(EagleOrder order) {
                }

                public void onFailed(int code, String msg) {
                }
            });
            DefaultSDKPlatform.getInstance().paySucCallback();
            // enterServer is role event 3; exZoneID=7 becomes server_id "7".
            activity.unityCallSdkSetExtraData("enterServer", "exRoleID=r1|exZoneID=7");
            reportActive(activity);
            idle();
            // The reports are made through posted work and other threads, so the test idles and
            // then sleeps 1 s before reading the database.
            Thread.sleep(1000);

            List<JSONObject> added = stored(ladder());
            added = added.subList(before, added.size());
            // Exactly these four records, in this order, are added by the calls above.
            assertEquals(List.of("token", "payment", "event", "activation"), whats(added));
            assertEquals("player1", added.get(0).getJSONObject("data").getString("userid"));
            assertEquals("material1", added.get(0).getJSONObject("data").getString("token"));
            assertEquals(600, added.get(1).getJSONObject("data").getInt("money"));
            assertEquals(pay.getOrderID(), added.get(1).getJSONObject("data").getString("order_id"));
            assertEquals(3, added.get(2).getJSONObject("data").getInt("event"));
            assertEquals("7", added.get(2).getJSONObject("data").getString("server_id"));
        } finally {
            online(true);
        }
    }

    /** Role data createRole (event 2) starts the heartbeat: an event 5 for the role a second later. */
    @Test
    public void createRoleStartsHeartbeat() throws Exception {
        UnityPlayerActivity activity = start().get();
        final int from = AnalyseLogHandler.received.size();
        // createRole is role event 2; the wait below passes only once a sent record holds event 5
        // with role_id r2.
        activity.unityCallSdkSetExtraData("createRole", "exRoleID=r2");
        await(() -> {
            for (JSONObject record : sent(from)) {
                JSONObject data = record.getJSONObject("data");
                if (data.optInt("event") == 5 && "r2".equals(data.optString("role_id"))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Job 16: a signed, compressed batch the server reads back, times shifted by the stored offset,
     *  rows deleted on status 200, the server's offset kept. */
    @Test
    public void uploadSendsSignedBatchShiftedByOffsetAndDeletesOn200() throws Exception {
        Activity activity = start().get();
        // Offline, the activation is stored with the offset saved just below applied, not sent at
        // once.
        online(false);
        // One hour (3 600 000 ms) is saved as the offset, so a record made at time T must carry
        // when and timestamp of at least T + 3 600 000.
        ladder().getSharedPreferencesUtils().save(Config.INTERVAL_TIME, "3600000");
        long before = System.currentTimeMillis();
        final String code = reportActive(activity);
        final int from = AnalyseLogHandler.received.size();
        online(true);

        await(() -> find(code, sent(from)) != null);
        JSONObject record = find(code, sent(from));
        assertTrue(record.getLong("when") >= before + 3600000L);
        assertTrue(record.getJSONObject("data").getLong("timestamp") >= before + 3600000L);
        // The row is gone once the server answered 200, and the offset it returned, "0", replaced
        // the hour.
        await(() -> find(code, stored(ladder())) == null);
        assertEquals("0", ladder().getSharedPreferencesUtils().read(Config.INTERVAL_TIME));
        // A server clock five minutes behind is an offset too, not the same time.
        assertTrue(CommonUtil.getServiceTimeAndLocalTimeTnterval(String.valueOf(System.currentTimeMillis() - 300000L)) < -290000L);
    }

    /** A batch the server refuses (wrong sign) stays stored; onDestory stops the worker. */
    @Test
    public void refusedBatchIsKeptAndOnDestoryStopsSending() throws Exception {
        Activity activity = start().get();
        // A second CloudLadder under its own name, signing with a salt the server does not accept,
        // so each upload it makes is refused.
        CloudLadder wrongSalt = new CloudLadder(activity, EagleAnalyse.URL_ADDRESS, "wrong salt", "WrongSaltTest", false);
        // The id returned for the stored row is compared after the refusals to show the row is
        // still first in its database.
        long id = wrongSalt.report(activity, "{\"what\":\"x\",\"data\":{}}", 0);
        final int refused = AnalyseLogHandler.rejected.get();
        // Two refusals show the worker tried again after the first refusal and still kept the row.
        await(() -> AnalyseLogHandler.rejected.get() >= refused + 2);
        assertEquals(id, wrongSalt.getDatabase().queryDataFromTrackWithLimit(10).get(0)._id);

        wrongSalt.onDestory(activity);
        // The 500 ms lets a pass under way end; the refusal count must then stay the same for the
        // next 1.5 s.
        Thread.sleep(500);
        int stopped = AnalyseLogHandler.rejected.get();
        Thread.sleep(1500);
        idle();
        assertEquals(stopped, AnalyseLogHandler.rejected.get());
    }

    /** Destroying the activity stops the analytics (records wait); the next start sends them. */
    @Test
    public void destroyStopsAnalyticsAndNextStartSendsWhatWaited() throws Exception {
        ActivityController<UnityPlayerActivity> controller = start();
        CloudLadder old = ladder();
        controller.destroy();
        // Destroying the activity leaves the SDK without a CloudLadder.
        assertNull(ladder());
        final String code = "code" + System.nanoTime();
        // The old CloudLadder still stores this record after being stopped, as the assertNotNull
        // below checks.
        old.report(controller.get(), "{\"what\":\"activation\",\"data\":{\"code\":\"" + code + "\"}}", 0);
        Thread.sleep(1500);
        // Counted after the 1.5 s wait, so only batches sent after the restart below can satisfy
        // the wait.
        final int from = AnalyseLogHandler.received.size();
        assertNotNull(find(code, stored(old)));

        start();
        // The new start builds a different CloudLadder, and it still sends the row the old one
        // stored.
        assertNotEquals(old, ladder());
        await(() -> find(code, sent(from)) != null);
    }

    /** The watchdog restarts a worker that stopped. */
    @Test
    public void watchdogRestartsStoppedWorker() throws Exception {
        Activity activity = start().get();
        // INTERVAL_TIME leaves Config.UNKNOWN once a first server answer was saved, so the worker
        // has run at least once.
        await(() -> !Config.UNKNOWN.equals(ladder().getSharedPreferencesUtils().read(Config.INTERVAL_TIME)));
        // shutdownNow stops the worker's executor; the record reported afterwards still reaches
        // the server only if the worker is started again.
        ladder().getExecutorService().shutdownNow();
        Thread.sleep(500);
        final int from = AnalyseLogHandler.received.size();
        final String code = reportActive(activity);
        await(() -> find(code, sent(from)) != null);
    }
}
