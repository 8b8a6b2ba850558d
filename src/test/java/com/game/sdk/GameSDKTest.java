/*
 * Drives GameSDK end to end under Robolectric. It enters only as the host does, through
 * SdkActivityStub.onCreate, then calls the game-facing methods and asserts what reaches the
 * listeners, the "ganga" log tag, toasts, the activity and the process. The test class is itself
 * the login, payment and exit listener, and it and the host's init listener both append to one
 * list, so each assertion on that list checks the order of all callbacks together. Before each
 * test, freshProcess clears static state that would otherwise carry a core or registered receivers
 * from one test into the next.
 */
package com.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.belsanex.cn.ganga.base.IGangaInitListener;
import com.belsanex.cn.ganga.sdk.stub.InitListenerFactory;
import com.belsanex.cn.ganga.sdk.stub.SdkActivityStub;
import com.c3733.sdk.core.SDKCore;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameSDKTest implements OnLoginListener, OnPaymentListener, OnExitListener {
    /**
     * Every callback heard by this test, in arrival order; responses to the host's init listener
     * carry the prefix "host ".
     */
    private final List<String> heard = new ArrayList<String>();
    private Activity activity;

    @Before
    public void freshProcess() throws Exception {
        // GameSDK.defaultSDK() hands out this static instance; nulling it keeps a core loaded by
        // an earlier test out of this one.
        Field instance = GameSDK.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Receivers registered on the shared LightBroadcastManager would outlive the test;
        // clearing them stops an earlier SDK instance from hearing this test's broadcasts.
        Field receivers = LightBroadcastManager.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        ((Map<?, ?>) receivers.get(LightBroadcastManager.getInstance())).clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        InitListenerFactory.setInitListener(new IGangaInitListener() {
            @Override
            public void onResponse(String result, String msg) {
                heard.add("host " + result);
            }
        });
    }

    /** The host creates the plug-in; its core loads once the main thread runs what was posted. */
    private void startPlugin(boolean recordAudio, boolean loadCore) {
        // Without this grant the SDK's init fails and no core loads, as
        // initWithoutRecordAudioReportsItsFailure checks.
        if (recordAudio) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        new SdkActivityStub().onCreate(activity);
        // Passing false leaves the load posted, so a test can call the SDK while it has no core
        // and idle the looper itself afterwards.
        if (loadCore) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Texts of the messages logged under the "ganga" tag, oldest first; the tests compare their
     * toString form, e.g. one message gives "[初始化成功]".
     */
    private static List<String> ganga() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ganga")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Override
    public void loginSuccess(String userId, String token) {
        heard.add("login " + userId);
    }

    @Override
    public void loginError(String msg) {
        heard.add("login error " + msg);
    }

    @Override
    public void paySuccess(String orderNum) {
        heard.add("paid " + orderNum);
    }

    @Override
    public void payError(String msg) {
        heard.add("pay error " + msg);
    }

    @Override
    public void onExit() {
        heard.add("exit");
    }

    @Test
    public void stubStartsTheSdkWhichLoadsItsCore() {
        startPlugin(true, true);
        assertTrue(GameSDK.defaultSDK().mCore instanceof SDKCore);
        assertEquals("[初始化成功]", ganga().toString());
        // The required-class check stays false, so the host's listener hears nothing.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void callsBeforeTheCoreAndAfterIt() {
        GameSDK sdk = GameSDK.defaultSDK();
        startPlugin(true, false);
        // Before the core loads, login is held: its answer "login guest" only arrives after the
        // idle below, while pay is refused at once.
        sdk.login(activity, this);
        sdk.pay(activity, "o1", 6, "元宝", "元宝", "", "", this);
        // With no core, a null role passes without a toast; once the core is in, the same call
        // shows one.
        sdk.submitRoleInfo(null);
        assertNull(sdk.extend("isLogin"));
        assertEquals("[pay error SDK尚未初始化完成]", heard.toString());
        assertNull(ShadowToast.getLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[pay error SDK尚未初始化完成, login guest]", heard.toString());
        assertEquals(Boolean.TRUE, sdk.extend("isLogin"));
        sdk.submitRoleInfo(null);
        assertEquals("游戏角色信息不能为空", ShadowToast.getTextOfLatestToast());
        sdk.submitRoleInfo(new RoleInfo());
        sdk.pay(activity, "o2", 6, "元宝", "元宝", "", "", this);
        // setPaid is static on SDKCore, so it is set back right after o3 to keep it from reaching
        // other tests: o2 fails as unpaid and o3 succeeds.
        SDKCore.setPaid(true);
        sdk.pay(activity, "o3", 6, "元宝", "元宝", "", "", this);
        SDKCore.setPaid(false);
        sdk.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, sdk.extend("isLogin"));
        assertEquals("[初始化成功, logout]", ganga().toString());
        // With a core loaded, exit calls onExit and finishes the activity but leaves the process
        // alive; compare exitWithoutCoreFinishesAndEndsTheProcess.
        sdk.exit(activity, this);
        assertEquals("[pay error SDK尚未初始化完成, login guest, pay error 未支付, paid o3, exit]", heard.toString());
        assertTrue(activity.isFinishing());
        assertTrue(!ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitWithoutCoreFinishesAndEndsTheProcess() {
        // No plug-in was started, so there is no core; exit still reports to the listener and
        // finishes the activity, and it also kills the process.
        GameSDK.defaultSDK().exit(activity, this);
        assertEquals("[exit]", heard.toString());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void initWithoutRecordAudioReportsItsFailure() {
        startPlugin(false, true);
        assertEquals("[init failed! msg=请在AndroidManifest.xml中配置android.permission.RECORD_AUDIO权限]", ganga().toString());
        assertNull(GameSDK.defaultSDK().mCore);
    }

    @Test
    public void brokenCoreReportsLoadFailureAndIsPreparedAgain() throws Exception {
        // A core.jar holding plain text instead of a class library makes the core load fail with
        // the library-load message.
        File jar = new File(DexLoader.getLibsDir(activity), "core.jar");
        try (FileOutputStream out = new FileOutputStream(jar)) {
            out.write("no.such.Core".getBytes("UTF-8"));
        }
        startPlugin(true, true);
        assertEquals("[init failed! msg=动态库加载失败]", ganga().toString());
        assertNull(GameSDK.defaultSDK().mCore);

        // A second init after the failed load brings in SDKCore, so the failure doesn't leave the
        // SDK unable to load later.
        GameSDK.defaultSDK().init(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameSDK.defaultSDK().mCore instanceof SDKCore);
    }
}
