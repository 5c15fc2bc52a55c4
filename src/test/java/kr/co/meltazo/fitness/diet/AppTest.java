package kr.co.meltazo.fitness.diet;

import static org.junit.Assert.assertEquals;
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

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as its users do and follows what it starts; shared by the job tests. */
public abstract class AppTest {

    @After
    public void unpaid() {
        InAppBilling.setPaidForTest(false);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static FitMAX_main startMain() {
        ActivityController<FitMAX_main> c = Robolectric.buildActivity(FitMAX_main.class).setup();
        idle();
        return c.get();
    }

    /** Builds the activity that {@code from} asked to start last, expecting class {@code type}. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return started;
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
