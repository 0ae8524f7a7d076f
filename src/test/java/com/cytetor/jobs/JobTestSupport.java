package com.cytetor.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetor.R;

import com.cytetor.bean.UserInfoBean;
import com.cytetor.database.DatabaseHelper;
import com.cytetor.database.DatabaseManager;
import com.cytetor.f.LoginSession;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Waiting, looping and set-up helpers shared by the job tests. */
public final class JobTestSupport {

    /** A condition the main looper is run until. */
    public interface Condition {
        boolean holds();
    }

    private JobTestSupport() {
    }

    /**
     * Runs the main looper until the condition holds, for at most about five seconds. Volley and
     * the image loader answer on their own threads and post back to the main looper.
     */
    public static boolean waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.holds();
    }

    /** Runs the main looper for a while (replies that should not change anything). */
    public static void settle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Looks up every host of the test hosts file once, on this thread, and keeps the answers.
     * The JDK reads that file through an interruptible channel: a lookup made first on a Volley
     * dispatcher that the app's own add-then-start() just interrupted fails, and the failure is
     * cached for ten seconds, so the screen shows a load failure. Call after StubServer.start().
     */
    public static void resolveHosts() throws Exception {
        java.security.Security.setProperty("networkaddress.cache.ttl", "-1");
        String file = System.getProperty("jdk.net.hosts.file");
        if (file == null) {
            return;
        }
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file))) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length > 1 && !parts[0].startsWith("#")) {
                try {
                    java.net.InetAddress.getAllByName(parts[1]);
                } catch (java.net.UnknownHostException e) {
                    // an earlier failure still cached: nothing to do but wait it out
                }
            }
        }
    }

    /** Signs in the server's demo user through the app's own session store. */
    public static void loginDemoUser() {
        UserInfoBean user = new UserInfoBean();
        user.setUser_id("1000");
        user.setToken("demo-token");
        user.setType("2");
        user.setAlias("演示用户");
        user.setSex("1");
        LoginSession.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    /** A new local database: the singletons keep the first context and file they get. */
    public static DatabaseManager freshDatabase() throws Exception {
        DatabaseHelper.instance = null;
        forgetSingleton(DatabaseManager.class, "instance");
        return DatabaseManager.getInstance();
    }

    /** Builds and starts the activity the app asked for from the given one. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, was " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A plain host activity to send the app's launch intents from. */
    public static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Lays the activity's window out on a 480x800 screen and draws it onto a bitmap, as a phone
     * shows it; returns the drawn decor view, whose laid-out views hold the values shown.
     */
    public static View drawn(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800,
                android.graphics.Bitmap.Config.ARGB_8888)));
        return decor;
    }

    /** The row view the list's adapter makes at a position, laid out as a user sees it. */
    public static View row(AbsListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    /** Taps a row of a list as a user does (the list's item click listener). */
    public static void tapRow(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog fragment the app showed with tag "" (the tag the app's dialogs use). */
    public static DialogFragment shownDialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("");
        return f instanceof DialogFragment ? (DialogFragment) f : null;
    }

    /** The first view under root whose text is the given one, null if none. */
    public static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The text of the latest toast, as a user reads it: the app's ToastUtils shows its own view
     * (toast_content, padded with spaces), plain toasts their text. Null when none was shown.
     */
    public static String toastText() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View content = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_content);
        if (content instanceof TextView) {
            return ((TextView) content).getText().toString().trim();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The application context. */
    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Holds once a BaseActivity screen has left its loading state (body or failure shown). */
    public static Condition loaded(final Activity activity) {
        return new Condition() {
            public boolean holds() {
                return activity.findViewById(com.cytetor.R.id.loadingContent).getVisibility() != View.VISIBLE;
            }
        };
    }

    /** Holds once a LoadStateFragment's view (or a screen under root) has left its loading state. */
    public static Condition loaded(final View root) {
        return new Condition() {
            public boolean holds() {
                return root.findViewById(com.cytetor.R.id.loadingContent).getVisibility() != View.VISIBLE;
            }
        };
    }

    /**
     * Drags a finger over a view from one height to another, as a user pulls a list down (fromY
     * less than toY) or up.
     */
    public static void drag(View view, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds once the activity is finishing. */
    public static Condition finishing(final Activity activity) {
        return new Condition() {
            public boolean holds() {
                return activity.isFinishing();
            }
        };
    }

    /** Holds once the latest toast shows the given text. */
    public static Condition toastShown(final String text) {
        return new Condition() {
            public boolean holds() {
                return text.equals(toastText());
            }
        };
    }

    /** Whether a BaseActivity screen shows its load failure. */
    public static boolean loadFailed(Activity activity) {
        return activity.findViewById(com.cytetor.R.id.loadFailContent).getVisibility() == View.VISIBLE;
    }

    /**
     * Sends one request through the app's ApiClient (as the signed-in user) and returns the
     * reply's message on success, the error text on an error, null when the reply is empty.
     */
    public static String send(String url, java.util.Map<String, String> params) throws InterruptedException {
        final String[] reply = new String[2];
        com.android.volley.RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(app());
        queue.add(com.cytetor.api.ApiClient.getInstance().createRequestWithCallback(url, params,
                new com.cytetor.api.ResultCallback() {
                    public void onSuccess(String result, String apiName) {
                        reply[0] = result;
                        reply[1] = "done";
                    }

                    public void onError(String error, String apiName) {
                        reply[0] = error;
                        reply[1] = "done";
                    }

                    public void onDataEmpty(String apiName) {
                        reply[1] = "done";
                    }
                }));
        queue.start();
        waitFor(new Condition() {
            public boolean holds() {
                return reply[1] != null;
            }
        });
        queue.stop();
        return reply[0];
    }

    /** Drops the listeners earlier tests' screens left in the app's static CallbackDispatcher. */
    public static void freshCallbacks() throws Exception {
        forgetSingleton(com.cytetor.d.CallbackDispatcher.class, "instance");
    }

    /** Forgets a static singleton the app keeps for the life of the process (a new process). */
    public static void forgetSingleton(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

}
