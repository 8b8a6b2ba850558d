/*
 * Stand-in for the ganga host framework (not part of this project), as one short example of its
 * part: on an activity of its own it sets the plug-in's init listener, creates SdkActivityStub and
 * calls its hooks, as the host does. Then the game's GameSDK calls come one a line from standard
 * input: login | logout | role | pay MONEY | extend NAME | exit. It prints what the SDK reports.
 */
package com.belsanex.cn.ganga.host;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.belsanex.cn.ganga.base.IGangaInitListener;
import com.belsanex.cn.ganga.sdk.stub.InitListenerFactory;
import com.belsanex.cn.ganga.sdk.stub.SdkActivityStub;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.RoleInfo;
import com.game.sdk.GameSDK;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import static org.robolectric.Shadows.shadowOf;

public class GangaHostExample {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Session.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session implements IGangaInitListener, OnLoginListener, OnPaymentListener, OnExitListener {
        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The user allowed the microphone that the manifest asks for.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            InitListenerFactory.setInitListener(this);
            SdkActivityStub stub = new SdkActivityStub();
            stub.applicationInit(activity);
            stub.onCreate(activity);
            stub.onResume(activity);
            shadowOf(Looper.getMainLooper()).idle();
            GameSDK sdk = GameSDK.defaultSDK();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line; (line = in.readLine()) != null && !activity.isFinishing(); ) {
                String[] words = line.trim().split("\\s+");
                System.out.println("> " + line);
                if (words[0].equals("login")) {
                    sdk.login(activity, this);
                } else if (words[0].equals("logout")) {
                    sdk.logout();
                } else if (words[0].equals("role")) {
                    sdk.submitRoleInfo(new RoleInfo());
                } else if (words[0].equals("pay")) {
                    sdk.pay(activity, "order" + System.currentTimeMillis(), Double.parseDouble(words[1]), "元宝", "元宝", "", "", this);
                } else if (words[0].equals("extend")) {
                    System.out.println("extend: " + sdk.extend(words[1]));
                } else if (words[0].equals("exit")) {
                    sdk.exit(activity, this);
                }
                shadowOf(Looper.getMainLooper()).idle();
                if (ShadowToast.getLatestToast() != null) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                    ShadowToast.reset();
                }
            }
            stub.onPause(activity);
            stub.onStop(activity);
            stub.onDestroy(activity);
            stub.applicationDestroy(activity);
        }

        @Override
        public void onResponse(String result, String msg) {
            System.out.println("host init listener: " + result + " " + msg);
        }

        @Override
        public void loginSuccess(String userId, String token) {
            System.out.println("login: " + userId + " " + token);
        }

        @Override
        public void loginError(String msg) {
            System.out.println("login error: " + msg);
        }

        @Override
        public void paySuccess(String orderNum) {
            System.out.println("paid: " + orderNum);
        }

        @Override
        public void payError(String msg) {
            System.out.println("pay error: " + msg);
        }

        @Override
        public void onExit() {
            System.out.println("exit");
        }
    }
}
