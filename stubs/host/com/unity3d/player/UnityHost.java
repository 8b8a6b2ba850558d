/*
 * Stand-in for the Unity engine's side of the app, for the start (not part of this project).
 * Launches the launcher activity from the manifest under Robolectric, as Android would, then takes
 * the calls that Unity's scripts and the player make, one a line from standard input:
 *   unityCallSdkLogin true          any public method of the launcher activity, with its arguments
 *   type x_login_username alice     text into a view of the top window, by id name
 *   click x_login_go                a view by id name; in an alert dialog: positive or negative
 *   allow                           grants what the app last asked permission for
 *   network none|mobile|wifi        the device's network (also -Dnetwork=... before the launch)
 *   back | wait SECONDS | quit
 * -Dnewest=VERSIONCODE:TYPE has the stand-in update server hold a newer package (type 1 soft,
 * 2 force); the app is version 1.
 * Arguments are split on spaces; "double quotes" keep spaces. After each line it prints what the
 * app shows (screens, dialogs, toasts, notifications, started intents, broadcasts); UnityPlayer logs
 * what the app sends to Unity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.dalrerio.plugins.update.DownloadService;

import standin.StandInServer;
import standin.UpdateStandIn;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

public class UnityHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private final List<Activity> screens = new ArrayList<Activity>();
        private int toasts;
        private int dialogs;
        private int notifications;
        private int broadcasts;
        private ShadowActivity.PermissionsRequest permissions;

        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            Application app = RuntimeEnvironment.getApplication();
            StandInServer.start();
            String[] newest = System.getProperty("newest", "0:0").split(":");
            UpdateStandIn.setNewest(Integer.parseInt(newest[0]), newest[0] + ".0", Integer.parseInt(newest[1]), new byte[300000]);
            network(System.getProperty("network", "wifi"));
            // Android binds the manifest's services; Robolectric is told which binder that is.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                    Robolectric.buildService(DownloadService.class).create().get().onBind(new Intent()));
            // The device's battery state, which Android keeps as a sticky broadcast.
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            open(launch);
            report();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line; (line = in.readLine()) != null && !screens.isEmpty(); ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                List<String> words = split(line);
                if (words.get(0).equals("quit")) {
                    break;
                }
                try {
                    execute(words);
                } catch (Exception e) {
                    System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
                }
                report();
            }
            System.out.println(screens.isEmpty() ? "game ended" : "input ended");
        }

        private void open(Intent intent) throws Exception {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            screens.add(Robolectric.buildActivity(type, intent).setup().get());
            System.out.println("screen: " + type.getSimpleName() + describe(top().getWindow().getDecorView()));
        }

        private Activity top() {
            return screens.get(screens.size() - 1);
        }

        private Dialog dialog() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        }

        private void execute(List<String> words) throws Exception {
            String command = words.get(0);
            if (command.equals("back")) {
                top().onBackPressed();
            } else if (command.equals("allow")) {
                ShadowActivity.PermissionsRequest asked = shadowOf(screens.get(0)).getLastRequestedPermission();
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                screens.get(0).onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
            } else if (command.equals("network")) {
                network(words.get(1));
            } else if (command.equals("wait")) {
                // This sleeps in real time only: Robolectric's clock for the main looper does not
                // move, so tasks the app posted with a delay stay unrun, unlike waiting on a
                // device.
                Thread.sleep((long) (Double.parseDouble(words.get(1)) * 1000));
            } else if (command.equals("click") && words.get(1).matches("positive|negative")) {
                ((AlertDialog) dialog()).getButton(words.get(1).equals("positive")
                        ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            } else if (command.equals("click")) {
                find(words.get(1)).performClick();
            } else if (command.equals("type")) {
                ((EditText) find(words.get(1))).setText(words.size() > 2 ? words.get(2) : "");
            } else {
                call(command, words.subList(1, words.size()));
            }
        }

        private void network(String type) {
            ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(manager).setActiveNetworkInfo(type.equals("none") ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    type.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            // Android tells the app's receivers that the network changed.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        private View find(String idName) {
            Context context = RuntimeEnvironment.getApplication();
            int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
            View root = dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
            View view = root.findViewById(id);
            if (view == null) {
                throw new IllegalArgumentException("no view " + idName + " on the top window");
            }
            return view;
        }

        private void call(String name, List<String> args) throws Exception {
            Activity game = screens.get(0);
            for (Method method : game.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.getName().equals(name) && types.length == args.size()) {
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        String arg = args.get(i);
                        values[i] = types[i] == boolean.class ? Boolean.parseBoolean(arg)
                                : types[i] == int.class ? Integer.parseInt(arg)
                                : types[i] == long.class ? Long.parseLong(arg)
                                : types[i] == float.class ? Float.parseFloat(arg) : arg;
                    }
                    Object answer = method.invoke(game, values);
                    if (method.getReturnType() != void.class) {
                        System.out.println("= " + answer);
                    }
                    return;
                }
            }
            throw new IllegalArgumentException("no method " + name + " with " + args.size() + " arguments");
        }

        /**
         * Runs what the app posted, follows the activities it started and closed, and prints what
         * it showed since the last step.
         */
        private void report() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            for (int round = 0; round < 10; round++) {
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = screens.size() - 1; i >= 0; i--) {
                    if (screens.get(i).isFinishing()) {
                        System.out.println("closed: " + screens.remove(i).getClass().getSimpleName());
                    }
                }
                Intent started = shadowOf(app).getNextStartedActivity();
                if (started == null) {
                    break;
                }
                if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(started);
                } else {
                    System.out.println("started: " + started + " " + started.getData());
                }
            }
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (; broadcasts < sent.size(); broadcasts++) {
                System.out.println("broadcast: " + sent.get(broadcasts).getAction() + " " + sent.get(broadcasts).getData());
            }
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (; dialogs < shown.size(); dialogs++) {
                Dialog dialog = shown.get(dialogs);
                // As the window manager does, the newly shown window gets the focus.
                dialog.onWindowFocusChanged(true);
                System.out.println("dialog: " + dialog.getClass().getSimpleName() + describe(dialog.getWindow().getDecorView()));
            }
            ShadowActivity.PermissionsRequest asked = screens.isEmpty() ? null : shadowOf(screens.get(0)).getLastRequestedPermission();
            if (asked != null && asked != permissions) {
                permissions = asked;
                System.out.println("permission asked: " + String.join(", ", asked.requestedPermissions));
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            for (; notifications < posted.size(); notifications++) {
                Notification notification = posted.get(notifications);
                System.out.println("notification: " + notification.extras.get(Notification.EXTRA_TITLE)
                        + " | " + notification.extras.get(Notification.EXTRA_TEXT));
            }
        }

        private static String describe(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + "=" : "";
                CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
                if (shown != null && shown.length() > 0) {
                    text.append(view instanceof Button ? " [" + name + shown + "]" : " " + name + "\"" + shown + "\"");
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    text.append(describe(((ViewGroup) view).getChildAt(i)));
                }
            }
            return text.toString();
        }

        private static List<String> split(String line) {
            List<String> words = new ArrayList<String>();
            Matcher matcher = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
            while (matcher.find()) {
                words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
            }
            return words;
        }
    }
}
