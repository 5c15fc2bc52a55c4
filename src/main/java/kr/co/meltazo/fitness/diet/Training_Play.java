/*
 * Plays one exercise video with its title and description, after recording today's date and the
 * exercise in shared preferences. The caller passes a title, a category number and a zero-based
 * item position through the Intent; the category picks a description array and, for categories 3
 * and 5, an icon from a parallel number array. The video loads from the app's external movies
 * directory and restarts each time it completes. Across recreation, onSaveInstanceState stores the
 * playback offset, onRestoreInstanceState copies it into a field, and the prepared listener seeks
 * to that field. Ads load only when the stored "bill" flag is false.
 */
package kr.co.meltazo.fitness.diet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kr.co.meltazo.fitness.diet.views.AutoResizeTextView;
import kr.co.meltazo.fitness.diet.views.RecycleUtils;

public class Training_Play extends ActionBarActivity {
	private ArrayList<String> al = new ArrayList<String>();
	private String t_name;
	private String[] t_descript;
	private String[] t_num;
	private VideoView video;
	private View cover;
	private ProgressDialog progressDialog;
	private TextView training_name, training_description;

	private TextView t_desc;
	/**
	 * Playback offset in milliseconds restored from saved state; it stays 0 on a fresh launch, so
	 * the video starts from the beginning.
	 */
	private int position;
	private AutoResizeTextView textview_name;
	/**
	 * Zero-based item index into the description and number arrays; the video file name uses posit
	 * + 1.
	 */
	private int posit;

	private SharedPreferences pref;
	/**
	 * Category number that chooses the resource arrays, and also forms the preference key and the
	 * video file name.
	 */
	private int t_number;
	private ImageView back, diary, t_icon;
	/**
	 * When true, the ad request is skipped entirely.
	 */
	private boolean bills;

	private ImageView top_title, text_bg;

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			break;
		}
	}

	/**
	 * Returns the current local date as eight digits, year then month then day, so the strings
	 * sort in date order and can serve as preference keys and file names.
	 */
	public static String getNowDateTime() {
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		return sdf.format(date);
	}

	@Override
	public void finish() {
		super.finish();
		// Matches the enter animation applied in onCreate with its reverse on exit.
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		// Keeps the screen awake while the exercise video plays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.training_play);
		Log.i("asdwww", "oncreate");
		Resources res = getResources();
		pref = getSharedPreferences("app_data", MODE_PRIVATE);
		bills = pref.getBoolean("bill", false);

		if (!bills) {
			// The ad load is posted to the main thread's queue, so it runs after onCreate has
			// returned.
			Handler h = new Handler();
			h.post(new Runnable() {

				@Override
				public void run() {
					AdView adView = (AdView) findViewById(R.id.adView);
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
				}
			});
		}

		t_name = getIntent().getStringExtra("name");
		posit = getIntent().getIntExtra("position", 0);
		t_number = getIntent().getIntExtra("number", 0);

		Calendar calendar = Calendar.getInstance();

		String nowtime = getNowDateTime();

		// Record today's date as a training day, and the exercise done today
		SharedPreferences sharedPref = getSharedPreferences("fit_date",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// Each training day is a key in "fit_date"; a second visit on the same day overwrites the
		// same entry instead of adding one.
		editor.putString(nowtime, nowtime);
		editor.commit();

		// A preference file named after the date holds one entry per exercise done that day, keyed
		// "category_position"; category 3 item 0 gives "3_0", and repeats overwrite it.
		SharedPreferences sharedPref2 = getSharedPreferences(nowtime,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor2 = sharedPref2.edit();
		editor2.putString(t_number + "_" + posit, t_number + "_" + posit);
		editor2.commit();
		back = (ImageView) findViewById(R.id.back);
		diary = (ImageView) findViewById(R.id.diary);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		diary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent go = new Intent(Training_Play.this,
						Training_Diary.class);
				startActivity(go);
			}
		});

		/** 강좌 이름 **/
		textview_name = (AutoResizeTextView) findViewById(R.id.t_name);

		/** 동영상 **/
		video = (VideoView) findViewById(R.id.video);

		t_icon = (ImageView) findViewById(R.id.t_icon);
		t_desc = (TextView) findViewById(R.id.t_d);
		cover = findViewById(R.id.cover);
		text_bg = (ImageView) findViewById(R.id.text_bg);

		// Cases 2 and 4 hide the icon, case 1 also shows the text background, and cases 3 and 5
		// choose the icon from the item's number.
		switch (t_number) {
		case 1:
			t_descript = res.getStringArray(R.array.wram_up_descript);
			t_icon.setVisibility(View.GONE);
			text_bg.setVisibility(View.VISIBLE);
			break;
		case 2:
			t_descript = res.getStringArray(R.array.balance_test_descript);
			t_icon.setVisibility(View.GONE);
			break;
		case 3:
			t_descript = res.getStringArray(R.array.t_strech_descript);
			t_num = res.getStringArray(R.array.t_strech_num);

			Log.i("asdwww", "t_num   " + t_num[posit]);

			// The number entry must parse as an integer; values 1 to 11 select t_icon1 to
			// t_icon11, and any other value leaves the layout's default image.
			switch (Integer.parseInt(t_num[posit])) {
			case 1:
				t_icon.setImageResource(R.drawable.t_icon1);
				break;
			case 2:
				t_icon.setImageResource(R.drawable.t_icon2);
				break;
			case 3:
				t_icon.setImageResource(R.drawable.t_icon3);
				break;
			case 4:
				t_icon.setImageResource(R.drawable.t_icon4);
				break;
			case 5:
				t_icon.setImageResource(R.drawable.t_icon5);
				break;
			case 6:
				t_icon.setImageResource(R.drawable.t_icon6);
				break;
			case 7:
				t_icon.setImageResource(R.drawable.t_icon7);
				break;
			case 8:
				t_icon.setImageResource(R.drawable.t_icon8);
				break;
			case 9:
				t_icon.setImageResource(R.drawable.t_icon9);
				break;
			case 10:
				t_icon.setImageResource(R.drawable.t_icon10);
				break;
			case 11:
				t_icon.setImageResource(R.drawable.t_icon11);
				break;
			default:
				break;
			}
			break;
		case 4:
			t_descript = res.getStringArray(R.array.t_aero_descript);
			t_icon.setVisibility(View.GONE);
			break;
		case 5:
			t_descript = res.getStringArray(R.array.t_strength_descript);
			t_num = res.getStringArray(R.array.t_strength_num);
			switch (Integer.parseInt(t_num[posit])) {
			case 1:
				t_icon.setImageResource(R.drawable.t_icon1);
				break;
			case 2:
				t_icon.setImageResource(R.drawable.t_icon2);
				break;
			case 3:
				t_icon.setImageResource(R.drawable.t_icon3);
				break;
			case 4:
				t_icon.setImageResource(R.drawable.t_icon4);
				break;
			case 5:
				t_icon.setImageResource(R.drawable.t_icon5);
				break;
			case 6:
				t_icon.setImageResource(R.drawable.t_icon6);
				break;
			case 7:
				t_icon.setImageResource(R.drawable.t_icon7);
				break;
			case 8:
				t_icon.setImageResource(R.drawable.t_icon8);
				break;
			case 9:
				t_icon.setImageResource(R.drawable.t_icon9);
				break;
			case 10:
				t_icon.setImageResource(R.drawable.t_icon10);
				break;
			case 11:
				t_icon.setImageResource(R.drawable.t_icon11);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		textview_name.setText(t_name);
		// posit has to be a valid index into the chosen description array.
		t_desc.setText(t_descript[posit]);

		try {
			// For category 3 and posit 0 this resolves to <external movies dir>/vod/3_1.mp4.
			video.setVideoPath(getExternalFilesDir(Environment.DIRECTORY_MOVIES)
					+ "/vod/" + t_number + "_" + (posit + 1) + ".mp4");
		} catch (Exception e) {
			e.printStackTrace();
		}

		video.requestFocus();
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				cover.setVisibility(View.GONE);
				// Seeks to the restored offset before starting, so a rotation resumes where
				// playback stopped.
				video.seekTo(position);
				video.start();
			}
		});

		// Loop the video
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Restarting from the completion callback makes the video loop without end.
				video.start();
			}
		});

		// Lets a long description scroll inside its TextView.
		t_desc.setMovementMethod(new ScrollingMovementMethod());
	}

	@Override
	public void onDestroy() {
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The key "Position" has to match the one read in onRestoreInstanceState.
		savedInstanceState.putInt("Position", video.getCurrentPosition());

		Log.i("asdwww", "p   " + video.getCurrentPosition());

		// Pausing right after reading the offset keeps the saved value close to where playback
		// actually stops.
		video.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (video != null) {
			// Resumes playback that was paused when instance state was saved.
			if (!video.isPlaying()) {
				video.start();
			}
		}

	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt returns 0 when the key is absent, which makes the video start from the beginning.
		position = savedInstanceState.getInt("Position");

		Log.i("asdwww", "r   " + position);
	}
}
