/*
 * Shows the same exercise list as swipeable pages instead of timed steps. Each page is a
 * Training_MyPlay_pager fragment built from one "total" entry, and the title above the pager
 * follows the selected page. The pager opens on the "posit" item. On an orientation change the
 * pages are rebuilt and the title colour is switched.
 */
package kr.co.meltazo.fitness.diet;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kr.co.meltazo.fitness.diet.fragment.Training_MyPlay_pager;
import kr.co.meltazo.fitness.diet.views.AutoResizeTextView;

public class Training_MyPlay2 extends FragmentActivity {

	private ViewPager mViewPager;
	private AutoResizeTextView t_name;
	private VideoView video;
	private ImageView back;
	private int view_posit, position;
	private boolean bills, rotate, max_t;
	private SharedPreferences pref;
	private ArrayList<String> al = new ArrayList<String>();
	private ArrayList<String> total_list =new ArrayList<String>();
	private ArrayList<String> total_name = new ArrayList<String>();
	/**
	 * pa stays null until onCreate creates it; onConfigurationChanged checks this before
	 * refreshing.
	 */
	private PagerAdapter pa;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// notifyDataSetChanged, together with getItemPosition returning POSITION_NONE, drops every
		// page and builds it again for the new orientation. Portrait and landscape differ here
		// only in the title colour.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			Log.i("asdwww", "ORIENTATION_PORTRAIT");
			if(pa != null){
				pa.notifyDataSetChanged();
			}
			t_name.setTextColor(getResources().getColor(R.color.custom_background));
			
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			Log.i("asdwww", "ORIENTATION_LANDSCAPE");
			if(pa != null){
				pa.notifyDataSetChanged();
			}
			t_name.setTextColor(getResources().getColor(R.color.ccccc));
			break;
		default:
			
			break;
		}
	}
	public static String getNowDateTime() {
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();

		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.training_myplay);

		Log.i("asdwww", "oncreate");

		pref = getSharedPreferences("app_data", MODE_PRIVATE);
		bills = pref.getBoolean("bill", false);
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
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// "total" and "name" must be present with at least one entry, because of the get(0)
		// logging below; view_posit also indexes total_name directly.
		view_posit = getIntent().getIntExtra("posit", 0);
		total_list = getIntent().getStringArrayListExtra("total");
		total_name = getIntent().getStringArrayListExtra("name");
		max_t = getIntent().getBooleanExtra("max_t", false);

		Log.i("asdwww", "total_list   " + total_list.size() + "       "
				+ total_list.get(0));
		Log.i("asdwww", "total_name   " + total_name.size() + "        "
				+ total_name.get(0));
		
		t_name = (AutoResizeTextView) findViewById(R.id.t_name);
		t_name.setText(total_name.get(view_posit));
		
		
		mViewPager = (ViewPager) findViewById(R.id.photoviewpager);

		pa = new PagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(pa);
		// Each selected page index picks its title from total_name; the title for the start page
		// is set directly above.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg) {
				Log.i("asdwww", "arg    " + arg);
				t_name.setText(total_name.get(arg));
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});
		mViewPager.setCurrentItem(view_posit);
		
		
	}


	private void Loading() {

		// The handler runs setCurrentItem on a later pass of the calling thread's message loop
		// rather than at once.
		new Handler() {

			@Override
			public void handleMessage(Message msg) {
				
				mViewPager.setCurrentItem(view_posit);

			}
		}.sendEmptyMessage(0);
	}

	private class PagerAdapter extends FragmentStatePagerAdapter {
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Parses the entry as the timed player does, with the type from the first character
			// and the number from the tail at index 2. max_t is passed on unchanged, and no shift
			// by one happens here.
			int training_type = Integer.parseInt(total_list.get(position).substring(0, 1));
			int training_num = Integer.parseInt(total_list.get(position).substring(2));
			return Training_MyPlay_pager.create(position, training_type, training_num,
					max_t);
		}

		
		@Override
		public int getCount() {
			return total_list.size();
		}
		// forces every page to be recreated on notifyDataSetChanged
		@Override
		public int getItemPosition(Object object) {
		  // Returning POSITION_NONE makes the pager treat every existing page as gone, so each one
		  // is created again through getItem.
		  return POSITION_NONE;
		}
	}


}
