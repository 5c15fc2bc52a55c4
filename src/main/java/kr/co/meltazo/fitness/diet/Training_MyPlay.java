/*
 * Plays a list of exercises passed in through the Intent, one item at a time. Each item shows a
 * title, a description, an optional icon and a looping video, then runs a 4-second lead-in ring
 * and after it a 60-second countdown ring. onCreate parses the "total" strings into the parallel
 * type_list and num_list. setData reads those lists at v_position, the index shared by both
 * buttons and both timers. The lead-in's onFinish starts the countdown; the countdown's onFinish
 * either moves to the next item and starts the lead-in again, or closes the screen after the last
 * item.
 */
package kr.co.meltazo.fitness.diet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meldetro.android.view.ui.CircularProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kr.co.meltazo.fitness.diet.views.AutoResizeTextView;
import kr.co.meltazo.fitness.diet.views.RecycleUtils;

public class Training_MyPlay extends FragmentActivity{

	private CircularProgressBar mCountdownBar2 , mCountupBar2;
	private TextView t_desc;
	private AutoResizeTextView t_name;
	private ImageView text_bg;
	private ImageView btn1, btn3, diary, back, t_icon;
	private VideoView video;
	
	/**
	 * v_position is the index of the item on screen into total_list, total_name, type_list and
	 * num_list; after the start, every change to it checks the bounds first, so it stays within 0
	 * to size-1.
	 */
	private int view_posit, position, count_voice, t_type,t_number, v_position = 0;
	private boolean bills, rotate, max_t;
	/**
	 * counting records whether the 60-second countdown is taken as running; the tap on the
	 * countdown ring reads it to choose between cancel and start.
	 */
	private boolean counting = false;
	private SharedPreferences pref;
	private ArrayList<String> al = new ArrayList<String>();
	private ArrayList<String> total_list =new ArrayList<String>();
	private ArrayList<String> total_name = new ArrayList<String>();
	private ArrayList<String> type_list = new ArrayList<String>();
	private ArrayList<String> num_list = new ArrayList<String>();
	Resources res;
	private String[] t_descript, t_num;
	private SoundPool soundPool;
	private CountDownTimer mTimerCountDown, mTimerCountDown2;
	private Handler h;
	private static final int ONE_SECOND_IN_MS = 1000;
	
	/**
	 * Formats the current local date as eight digits, year then month then day, using the device's
	 * default time zone.
	 */
	public static String getNowDateTime() {
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();

		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.training_myplay2);
		// A pool with a single stream; the one loaded voice cue is played each time a lead-in
		// starts.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		count_voice = soundPool.load(this, R.raw.count_voice2, 1);

		Log.i("asdwww", "oncreate");

		res = getResources();
		pref = getSharedPreferences("app_data", MODE_PRIVATE);
		bills = pref.getBoolean("bill", false);
		// Ads load only when the "bill" preference is false, and posting the load defers it until
		// after onCreate has returned.
		if (!bills) {
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					AdView mAdView = (AdView) findViewById(R.id.adView);
					AdRequest adRequest = new AdRequest.Builder().build();
					mAdView.loadAd(adRequest);
				}
			});
		}

		back = (ImageView) findViewById(R.id.back);
		diary = (ImageView) findViewById(R.id.diary);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		diary.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent go = new Intent(Training_MyPlay.this, Training_Diary.class);
				startActivity(go);
			}
		});
		view_posit = getIntent().getIntExtra("posit", 0);
		// The "total" and "name" extras must be present with at least one entry, because the log
		// lines below read element 0; both lists are indexed by v_position.
		total_list = getIntent().getStringArrayListExtra("total");
		total_name = getIntent().getStringArrayListExtra("name");
		max_t = getIntent().getBooleanExtra("max_t", false);

		// 최초 포지션세팅
		v_position = view_posit;

		Log.i("asdwww", "total_list   " + total_list.size() + "       "
				+ total_list.get(0));
		Log.i("asdwww", "total_name   " + total_name.size() + "        "
				+ total_name.get(0));
		
		t_name = (AutoResizeTextView) findViewById(R.id.t_name);
		mCountdownBar2 = (CircularProgressBar) findViewById(R.id.countdown_bar2);
		mCountupBar2 = (CircularProgressBar) findViewById(R.id.countup_bar2);
		btn1 = (ImageView) findViewById(R.id.btn111);
		btn3 = (ImageView) findViewById(R.id.btn333);
		video = (VideoView) findViewById(R.id.video);
		t_icon = (ImageView) findViewById(R.id.t_icon);
		t_desc = (TextView) findViewById(R.id.t_d);
		text_bg = (ImageView) findViewById(R.id.text_bg);
		
		for (int i = 0; i < total_list.size(); i++) {
			
			// The first character is the type digit and the tail from index 2 is the item number,
			// with index 1 skipped; for a first character 3 and a tail "05", t_type is 3 and
			// t_number is 5, or 4 when max_t is set.
			t_type = Integer.parseInt(total_list.get(i).substring(0, 1));

			if (max_t) {
				t_number = Integer.parseInt(total_list.get(i).substring(2)) - 1;
			} else {
				t_number = Integer.parseInt(total_list.get(i).substring(2));
			}
			type_list.add(t_type+"");
			num_list.add(t_number+"");
		}
		
		// type_list and num_list must be filled before this call, because setData indexes them by
		// v_position.
		setData();
		
		// The tap cancels the 60-second timer or starts it again; CountDownTimer.start always
		// begins the full 60 seconds anew rather than resuming from where it stopped.
		mCountdownBar2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("asdwww", "ccc");
				if(counting){
					mTimerCountDown.cancel();
					counting = false;
					
				}else{
					mTimerCountDown.start();
					counting = true;
				}
				
			}
		});
		

		// Both button listeners use the timers created further down in onCreate; this works
		// because clicks are only delivered after onCreate has returned.
		btn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing on the first item; otherwise it shows the previous item, resets the
				// countdown ring to full (60) and starts a fresh lead-in with the voice cue.
				if(v_position != 0){
					v_position = v_position -1;
					setData();
					mCountupBar2.setVisibility(View.VISIBLE);
					mCountdownBar2.setVisibility(View.GONE);
					
					mTimerCountDown.cancel();
					mCountdownBar2.setProgress(60);
					// A lead-in still running is stopped first, or both would start the count.
					mTimerCountDown2.cancel();
					mTimerCountDown2.start();
					
					soundPool.play(count_voice, 1, 1, 1, 0, 1f);
					counting = true;
				}			
				
			}
		});
		btn3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors the previous button and does nothing on the last item, so v_position
				// never passes size-1.
				if(v_position != total_list.size() -1){
					v_position = v_position + 1;
					setData();
					mCountupBar2.setVisibility(View.VISIBLE);
					mCountdownBar2.setVisibility(View.GONE);
					
					mTimerCountDown.cancel();
					mCountdownBar2.setProgress(60);
					mTimerCountDown2.cancel();
					mTimerCountDown2.start();
					
					soundPool.play(count_voice, 1, 1, 1, 0, 1f);
					counting = true;
				}				
				Log.i("asdwww", "vvv    " + v_position);
			}
		});
				    
		
		 // The exercise countdown ticks once a second and the ring shows whole seconds left; for
		 // example, 42,700 ms left gives 42.
		 mTimerCountDown = new CountDownTimer( ONE_SECOND_IN_MS * 60, // total time
		            ONE_SECOND_IN_MS ) { // interval
		 
		        @Override
		        public void onTick(long millisUntilFinished) {
		 
		            int i = (int) (millisUntilFinished / ONE_SECOND_IN_MS);
		            mCountdownBar2.setProgress(i);
		             
		        }
		 
		        @Override
		        public void onFinish() {
		        	Log.i("asdwww", "vvv    " + v_position);
		        	mCountdownBar2.setProgress(0);
		        	// When the last item's countdown ends, the screen closes; otherwise it
		        	// advances the same way the next button does.
		        	if(v_position < total_list.size() -1){
		        		v_position = v_position + 1;
		        		setData();
		        		mCountupBar2.setVisibility(View.VISIBLE);
		        		mCountdownBar2.setVisibility(View.GONE);
		        		mCountdownBar2.setProgress(60);
		        		
		        		mTimerCountDown2.start();
		        		soundPool.play(count_voice, 1, 1, 1, 0, 1f);
		        		counting = true;
		        	}else{
		        		
		        		finish();
		        	}
		             
		        }
		    }; 
		    
		 // The lead-in shows whole seconds left on the count-up ring. When it finishes, it hides
		 // that ring, resets it to 4 for the next item and starts the 60-second countdown.
		 mTimerCountDown2 = new CountDownTimer( ONE_SECOND_IN_MS * 4, // total time
		            ONE_SECOND_IN_MS ) { // interval
		 
		        @Override
		        public void onTick(long millisUntilFinished) {
		 
		            int i = (int) (millisUntilFinished / ONE_SECOND_IN_MS);
		            mCountupBar2.setProgress(i);
		             
		        }
		 
		        @Override
		        public void onFinish() {
		        	
		        	Log.i("asdwww", "vvv    " + v_position);
		        	mCountupBar2.setVisibility(View.GONE);
		        	mCountupBar2.setProgress(4);
		        	mCountdownBar2.setVisibility(View.VISIBLE);
		        	mTimerCountDown.start();
		             
		        }
		    };
		    
		    // The first lead-in starts 500 ms after onCreate, together with the voice cue, unless
		    // the screen is closed before (onDestroy).
		    h = new Handler();
		    h.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mTimerCountDown2.start();
					soundPool.play(count_voice, 1, 1, 1, 0, 1f);
					
				}
			}, 500);
			// counting is set at once, even though the lead-in only starts after the 500 ms delay.
			counting = true;

	}
	/**
	 * Loads item v_position into the views: the title from total_name, the description from the
	 * string array chosen by the type digit, an icon for types 3 and 5, and the video file. The
	 * listeners set here replace those set for the previous item.
	 */
	public void setData(){
		//처음 타이틀 세팅
		t_name.setText(total_name.get(v_position));
		
		//운동 별 정보 (타입, 넘버) 세팅
		
		switch (Integer.parseInt(type_list.get(v_position))) {
		case 1:
			// Type 1 also shows text_bg; no other type changes its visibility here.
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
			// t_num maps the item number to an icon number from 1 to 11; any other value leaves
			// the icon as the previous item set it.
			switch (Integer.parseInt(t_num[Integer.parseInt(num_list.get(v_position))])) {
			case 1:
				t_icon.setImageResource(R.drawable.t_icon1);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 2:
				t_icon.setImageResource(R.drawable.t_icon2);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 3:
				t_icon.setImageResource(R.drawable.t_icon3);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 4:
				t_icon.setImageResource(R.drawable.t_icon4);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 5:
				t_icon.setImageResource(R.drawable.t_icon5);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 6:
				t_icon.setImageResource(R.drawable.t_icon6);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 7:
				t_icon.setImageResource(R.drawable.t_icon7);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 8:
				t_icon.setImageResource(R.drawable.t_icon8);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 9:
				t_icon.setImageResource(R.drawable.t_icon9);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 10:
				t_icon.setImageResource(R.drawable.t_icon10);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 11:
				t_icon.setImageResource(R.drawable.t_icon11);
				t_icon.setVisibility(View.VISIBLE);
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
			
			// Same icon lookup as for type 3, through the strength number array instead.
			switch (Integer.parseInt(t_num[Integer.parseInt(num_list.get(v_position))])) {
			case 1:
				t_icon.setImageResource(R.drawable.t_icon1);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 2:
				t_icon.setImageResource(R.drawable.t_icon2);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 3:
				t_icon.setImageResource(R.drawable.t_icon3);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 4:
				t_icon.setImageResource(R.drawable.t_icon4);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 5:
				t_icon.setImageResource(R.drawable.t_icon5);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 6:
				t_icon.setImageResource(R.drawable.t_icon6);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 7:
				t_icon.setImageResource(R.drawable.t_icon7);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 8:
				t_icon.setImageResource(R.drawable.t_icon8);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 9:
				t_icon.setImageResource(R.drawable.t_icon9);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 10:
				t_icon.setImageResource(R.drawable.t_icon10);
				t_icon.setVisibility(View.VISIBLE);
				break;
			case 11:
				t_icon.setImageResource(R.drawable.t_icon11);
				t_icon.setVisibility(View.VISIBLE);
				break;
			}
			break;
		}
		
		// Strength items but numbers 11 to 17 end with the strength_last text.
		if (Integer.parseInt(type_list.get(v_position)) == 5) {
			
			if (10 < Integer.parseInt(num_list.get(v_position)) && Integer.parseInt(num_list.get(v_position)) < 18) {
				t_desc.setText(t_descript[Integer.parseInt(num_list.get(v_position))]);
			}else{
				t_desc.setText(t_descript[Integer.parseInt(num_list.get(v_position))]+getString(R.string.strength_last));
			}
		}else{
			t_desc.setText(t_descript[Integer.parseInt(num_list.get(v_position))]);
		}
		
		try {
			// The file name uses the number plus one; for example, type 3 with number 4 plays
			// vod/3_5.mp4 under the app's external Movies directory.
			video.setVideoPath(getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/vod/" + Integer.parseInt(type_list.get(v_position)) + "_" + (Integer.parseInt(num_list.get(v_position)) +1) + ".mp4");
		} catch (Exception e) {
			e.printStackTrace();
		}	
		video.requestFocus();

		// Playback begins in the prepared callback, once setVideoPath has opened the file.
		video.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mAr) {
				video.start();
				Log.i("asdwww", "prep      " + video.isPlaying());
			}
		});

		// loop the clip
		video.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				video.start();

			}
		});
		// Long descriptions scroll inside t_desc.
		t_desc.setMovementMethod(new ScrollingMovementMethod());
	}
	/**
	 * The timers and the first lead-in's post are cancelled so that none can call setData, play or
	 * finish after destroy. The pool is released here because it was created in onCreate.
	 */
	@Override
	public void onDestroy() {
		h.removeCallbacksAndMessages(null);
		soundPool.release();
		mTimerCountDown.cancel();
		mTimerCountDown2.cancel();
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}



}
