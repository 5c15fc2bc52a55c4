/*
 * Lets the user pick a daily alarm time and switch the alarm on or off. The time is kept in the
 * "app_data" preferences as a 12-hour value (hour 0–11, a pm flag and the minute), and
 * onCreateView reads it, shows it and wires the switch. The switch listener and the time-picker
 * callback both turn the stored fields back into a 0–23 hour before calling setAlarm, and
 * releaseAlarm cancels that same PendingIntent. The fields hour, min and pm are shared by the
 * view, the switch listener and the picker callback.
 */
package kr.co.meltazo.fitness.diet.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;
import com.rey.material.widget.Switch;

import java.util.Calendar;

import kr.co.meltazo.fitness.diet.AlarmReceive;
import kr.co.meltazo.fitness.diet.R;
import kr.co.meltazo.fitness.diet.views.AutofitTextView;

public class menu6_frag_alram extends BaseFragment implements View.OnClickListener {

    public menu6_frag_alram() {

    }

    /**
     * Shared by all instances: it rises in onAttach and falls in onDetach, so it holds how many
     * instances are attached right now.
     */
    protected static volatile int instanceCount=0;

    /**
     * True for times after noon; with hour, which is 0–11 once converted, it gives the 24-hour
     * time.
     */
    private boolean pm=false;
    private TextView alram_aorb;
    private AutofitTextView alram_top;
    private String time;
    private SharedPreferences pref;
    private int hour,min;
    private boolean alram_c;
    private Switch switch_widget;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.menu_frag6, container, false);
        alram_top=(AutofitTextView)rootView.findViewById(R.id.alram_time);
        alram_top.setOnClickListener(this);
        pref=getActivity().getSharedPreferences("app_data", Context.MODE_PRIVATE);
        alram_aorb=(TextView)rootView.findViewById(R.id.alram_aorb);
        // The defaults are 6:30 with pm true, so with nothing stored the screen shows "06:30" and
        // "pm".
        pm=pref.getBoolean("alram_aorb", true);
        hour=pref.getInt("alram_hour", 6);
        min=pref.getInt("alram_min", 30);
        alram_c=pref.getBoolean("alram_check", false);
        // Pads each part to two digits, e.g. hour 6 and minute 5 give "06:05".
        if(hour<10) time="0"+hour+":";
        else time=hour+":";
        if(min<10) time=time+"0"+min;
        else time=time+min;
        alram_top.setText(time);
        if(pm) alram_aorb.setText("pm");
        else alram_aorb.setText("am");
        switch_widget=(Switch)rootView.findViewById(R.id.switch_widget);
        switch_widget.setChecked(alram_c);
        switch_widget.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                if(checked) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("alram_check", true);
                    editor.commit();
                    // Rebuilds the 0–23 hour from the 12-hour fields, e.g. hour 6 with pm gives
                    // 18.
                    if(pm) {
                        setAlarm(getActivity(),hour+12,min);
                    }
                    else setAlarm(getActivity(),hour,min);
                }
                else {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("alram_check", false);
                    editor.commit();
                    // Switching off cancels the repeating alarm but keeps the stored time.
                    releaseAlarm(getActivity());
                }
            }
        });

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alram_time:
                int tmpH=hour;
                // The picker opens on the 24-hour value, so a stored 6 with pm opens at 18.
                if(pm) tmpH=hour+12;
                Dialog.Builder builder = new TimePickerDialog.Builder(tmpH, min) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        TimePickerDialog dialog = (TimePickerDialog) fragment.getDialog();
                        hour=dialog.getHour();
                        min=dialog.getMinute();
                        // At this point hour still holds the picker's 0–23 value, so the alarm has
                        // to be set before the 12-hour conversion below. The earlier repeat is
                        // cancelled first. When the switch is off, the new time is only stored.
                        if(switch_widget.isChecked()) {
                            releaseAlarm(getActivity());
                            setAlarm(getActivity(), hour, min);
                        }
                        // Converts to the 12-hour face, e.g. 18:45 becomes hour 6 with pm true
                        // and shows "06:45 pm"; 12:15 becomes hour 0 with pm true, "00:15 pm".
                        if(hour >= 12){
                            hour-=12;
                            pm=true;
                        }
                        else {
                            pm=false;
                        }
                        // Uses the same two-digit formatting as onCreateView, applied to the
                        // converted 12-hour value.
                        time="";
                        if(hour<10) time="0"+hour+":";
                        else time=hour+":";
                        if(min<10) time=time+"0"+min;
                        else time=time+min;
                        alram_top.setText(time);
                        if(pm) alram_aorb.setText("pm");
                        else alram_aorb.setText("am");
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("alram_hour", hour);
                        editor.putInt("alram_min", min);
                        editor.putBoolean("alram_aorb", pm);
                        editor.commit(); //<-- 커밋하면 저장 완료
                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        // Cancelling leaves the fields, the display and the preferences unchanged.
                        Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
                        super.onNegativeActionClicked(fragment);
                    }
                };

                builder.positiveAction("OK")
                        .negativeAction("CANCEL");
                DialogFragment fragment = DialogFragment.newInstance(builder);
                // The tag is null; the chosen time comes back only through the builder's callbacks
                // above.
                fragment.show(getFragmentManager(), null);
                break;
        }
    }
    /**
     * h is a 0–23 hour. The alarm repeats every 24 hours from the next h:m, today's or, once that
     * has passed, tomorrow's.
     */
    private void setAlarm(Context context, int h, int m) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(getActivity(), AlarmReceive.class);
        // Request code 0 and no flags, so each call builds an equal PendingIntent. A later
        // setRepeating therefore replaces the earlier alarm, and releaseAlarm can find it.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);

        //alarm이 울리는 시간
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE));
        calendar.set(Calendar.HOUR_OF_DAY,h);
        calendar.set(Calendar.MINUTE,m);
        // Example: at 19:00 a request for 18:45 finds today's 18:45 already past, so the first
        // trigger moves to 18:45 tomorrow; at 18:00 it stays today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }



        // The interval is one day. RTC does not wake a sleeping device.
        am.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pi);
    }

    private void releaseAlarm(Context context){
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // must match the PendingIntent built in setAlarm to cancel it
        Intent i = new Intent(context, AlarmReceive.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);

        // cancel removes any alarm scheduled with a matching intent, and does nothing if none is
        // scheduled.
        am.cancel(pi);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        instanceCount += 1;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with onAttach, so the count drops back when the fragment leaves its activity.
        instanceCount -= 1;
    }
}
