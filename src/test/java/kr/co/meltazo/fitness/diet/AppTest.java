package kr.co.meltazo.fitness.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.vending.billing.InAppBilling;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as its users do and follows what it starts; shared by the job tests. */
public abstract class AppTest {
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @After
    public void unpaid() {
        InAppBilling.setPaidForTest(false);
        controllers.clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (bounded) for work on other threads, such as a download, to make {@code done} true. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) { Thread.sleep(20); idle(); }
        assertTrue(done.getAsBoolean());
    }

    static FitMAX_main startMain() {
        return started(Robolectric.buildActivity(FitMAX_main.class).setup());
    }

    static <T extends Activity> T started(ActivityController<T> c) {
        idle();
        controllers.put(c.get(), c);
        return c.get();
    }

    /** Destroys {@code a} as a rotation does and returns the activity rebuilt from its saved state. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T recreate(T a) {
        return started((ActivityController<T>) controllers.remove(a).recreate());
    }

    /** Builds the activity that {@code from} asked to start last, expecting class {@code type}. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return started(Robolectric.buildActivity(type, next).setup());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static Fragment shown(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** The rey dialog shown last, after it has been laid out. */
    static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void answer(boolean yes) {
        dialog().findViewById(yes ? com.rey.material.app.Dialog.ACTION_POSITIVE
                : com.rey.material.app.Dialog.ACTION_NEGATIVE).performClick();
        idle();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static File videoDir() {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "vod");
    }

    static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
