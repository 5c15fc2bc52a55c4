package kr.co.meltazo.fitness.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.rey.material.app.TimePickerDialog;
import com.rey.material.widget.Switch;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** The alarm screen keeps its time on a 12-hour face, schedules a daily alarm, and the alarm notifies. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends AppTest {

    @Test
    public void pickSwitchAndReceiveTheAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        FitMAX_main main = startMain();
        click(main, R.id.menu_alram);
        TextView time = (TextView) main.findViewById(R.id.alram_time);
        TextView aorb = (TextView) main.findViewById(R.id.alram_aorb);
        assertEquals("06:30", time.getText().toString());
        assertEquals("pm", aorb.getText().toString());

        Switch onOff = (Switch) main.findViewById(R.id.switch_widget);
        onOff.setChecked(true);
        idle();
        assertTrue(prefs("app_data").getBoolean("alram_check", false));
        assertDailyAt(am, 18, 30);

        click(main, R.id.alram_time);
        ((TimePickerDialog) dialog()).hour(7).minute(15);
        answer(true);
        SharedPreferences p = prefs("app_data");
        assertEquals(7, p.getInt("alram_hour", -1));
        assertEquals(15, p.getInt("alram_min", -1));
        assertFalse(p.getBoolean("alram_aorb", true));
        assertEquals("07:15", time.getText().toString());
        assertEquals("am", aorb.getText().toString());
        assertDailyAt(am, 7, 15);
        click(main, R.id.alram_time);
        ((TimePickerDialog) dialog()).hour(0).minute(0); // passed today: first rings tomorrow
        answer(true);
        assertDailyAt(am, 0, 0);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        onOff.setChecked(false);
        idle();
        assertNull(shadowOf(am).peekNextScheduledAlarm());
        assertFalse(prefs("app_data").getBoolean("alram_check", true));

        // the alarm's broadcast reaches the manifest's AlarmReceive
        alarm.operation.send();
        idle();
        assertEquals("Alarm Received!", ShadowToast.getTextOfLatestToast());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(FitMAX_main.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static void assertDailyAt(AlarmManager am, int hour, int minute) {
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        long now = System.currentTimeMillis();
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertEquals(AlarmReceive.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
