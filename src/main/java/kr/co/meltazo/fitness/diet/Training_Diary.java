package kr.co.meltazo.fitness.diet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CalendarView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import kr.co.meltazo.fitness.diet.views.RecycleUtils;

/**
 * The diary: a month calendar and, under it, the training days kept in "fit_date", newest first.
 * A day opens Diary_list with its year, zero-based month and day.
 */
public class Training_Diary extends Activity {

	private ArrayList<String> days = new ArrayList<String>();

	@Override
	public void onDestroy() {
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setContentView(R.layout.training_diary);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((CalendarView) findViewById(R.id.calendar)).setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				openDay(year, month, dayOfMonth);
			}
		});

		// keys and values are both yyyyMMdd, so string order is date order
		for (Object day : getSharedPreferences("fit_date", MODE_PRIVATE).getAll().values()) {
			days.add((String) day);
		}
		Collections.sort(days, Collections.reverseOrder());
		ListView list = (ListView) findViewById(R.id.days);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, days));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String day = days.get(position);
				openDay(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(4, 6)) - 1,
						Integer.parseInt(day.substring(6)));
			}
		});
	}

	private void openDay(int year, int month, int day) {
		Intent go = new Intent(this, Diary_list.class);
		go.putExtra("year", year);
		go.putExtra("month", month);
		go.putExtra("day", day);
		startActivity(go);
	}
}
