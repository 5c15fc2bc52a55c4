/*
 * Runs a three-page selection flow in a custom view pager whose pages are Training_select_pager
 * fragments built by the inner adapter. When the "t_edit" extra is true, six lists from the intent
 * seed the pages; otherwise every page starts empty. The bottom button reads the current page's
 * checked items and flags into data_N and booleandata_N, then moves to the next page. On the last
 * page it writes all six lists and their sizes into the "my_t_data" preferences and finishes with
 * RESULT_OK. Back first pops the fragment back stack; after that the top arrow closes the activity
 * and the back key steps back a page.
 */
package kr.co.meltazo.fitness.diet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import kr.co.meltazo.fitness.diet.fragment.Training_select_pager;
import kr.co.meltazo.fitness.diet.views.CustomViewPager;
import kr.co.meltazo.fitness.diet.views.RecycleUtils;

public class Training_My_Select extends FragmentActivity {

	public ImageView top_title;
	public ImageView my_training_makebtn;
	public ImageView back;
	private CustomViewPager vp;
	/**
	 * Items checked on pages 0, 1 and 2. Each list is replaced by that page's Arraycheck() result
	 * when the button moves past the page, or preset from the intent in edit mode.
	 */
	public ArrayList<String> data_1 = new ArrayList<String>();
	public ArrayList<String> data_2 = new ArrayList<String>();
	public ArrayList<String> data_3 = new ArrayList<String>();
	/**
	 * Per-page check flags from booleancheck(), kept as strings and saved next to data_N under
	 * their own keys and counts.
	 */
	public ArrayList<String> booleandata_1 = new ArrayList<String>();
	public ArrayList<String> booleandata_2 = new ArrayList<String>();
	public ArrayList<String> booleandata_3 = new ArrayList<String>();
	private SharedPreferences pref;
	/**
	 * True only when the caller sets the "t_edit" extra. getItem reads it to decide whether pages
	 * get preloaded lists.
	 */
	private boolean t_edit;



	@Override
	public void onDestroy(){
		// Walks the whole view tree from the decor view through RecycleUtils before the framework
		// tears the activity down.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		
		super.onDestroy();
	}
	



	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so this closing uses the custom exit animation instead of the
		// default one.
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setContentView(R.layout.training_my_select);

		//나만의운동에서 레이아웃 호출하기 위한 체크
		t_edit = getIntent().getBooleanExtra("t_edit", false);

		//변수세팅
		if(t_edit){
			// These fields must be set before the adapter is attached below, because getItem hands
			// them to the pages as they are created.
			data_1 = getIntent().getStringArrayListExtra("t_list1");
			data_2 = getIntent().getStringArrayListExtra("t_list2");
			data_3 = getIntent().getStringArrayListExtra("t_list3");
			booleandata_1 = getIntent().getStringArrayListExtra("boolean_list1");
			booleandata_2 = getIntent().getStringArrayListExtra("boolean_list2");
			booleandata_3 = getIntent().getStringArrayListExtra("boolean_list3");
		}
		
		top_title = (ImageView) findViewById(R.id.top_bar);
		pref = getSharedPreferences("my_t_data", MODE_PRIVATE);
		vp = (CustomViewPager) findViewById(R.id.viewpagers);
		my_training_makebtn = (ImageView) findViewById(R.id.make_next);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// With nothing on the back stack, the arrow closes the activity whatever page is
				// showing. Otherwise it pops the top entry and makes the make button visible
				// again.
				if(Training_My_Select.this.getSupportFragmentManager().getBackStackEntryCount()==0){
				finish();
			
				}
				else if (Training_My_Select.this.getSupportFragmentManager().getBackStackEntryCount()>0) {
					Training_My_Select.this.getSupportFragmentManager().popBackStack();
					my_training_makebtn.setVisibility(View.VISIBLE);
				}
			}

		});
		
		// Pages are taken from the adapter: the fragment manager's list also holds the dialogs and
		// overlays, and is not kept in page order.
		final PagerAdapter defaultPagerAdapter = new PagerAdapter(
				getSupportFragmentManager());
		// The adapter is created after the edit-mode lists are loaded, so the first pages it
		// builds already see them.
		vp.setAdapter(defaultPagerAdapter);

		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			
			}

			@Override
			public void onPageSelected(int position) {
				
				// 각각  slide 최상단의 상태바 변경하기
				switch (position) {
				// Pages 0 and 1 show the "next" button image. Page 2 switches to the final make
				// image, matching the button's save action on that page.
				case 0:
					top_title.setImageResource(R.drawable.my_top_p1);
					my_training_makebtn.setImageResource(R.drawable.my_training_make_next);
					break;
				case 1:
					top_title.setImageResource(R.drawable.my_top_p2);
					my_training_makebtn.setImageResource(R.drawable.my_training_make_next);
					break;
				case 2:
					top_title.setImageResource(R.drawable.my_top_p3);
					my_training_makebtn.setImageResource(R.drawable.my_training_make_btn);
					break;
				}
				// slide 변경시 바로 체크된 항목을 보여주기위해서 Arraycheck함수 호출
				Training_select_pager tsp =  (Training_select_pager) defaultPagerAdapter.instantiateItem(vp, position);
				tsp.Arraycheck();
				
				
			}
						
		});

		my_training_makebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			
				// The button's action depends on the page. Pages 0 and 1 capture their checks and
				// advance; page 2 captures its checks and saves everything.
				switch (vp.getCurrentItem()) {
				// 체크 리스너를 통해서 조건을 주기위해 3개의 case문 생성
				// 각각체크된 arraylist의 값을 arraylist data에 각각 넣어준다.
				case 0:
					data_1.clear();
					Training_select_pager tsp = (Training_select_pager) defaultPagerAdapter.instantiateItem(vp, 0);
					data_1 = tsp.Arraycheck();
					booleandata_1 = tsp.booleancheck();
					// Changing the page fires onPageSelected, which updates the title and the
					// button image for page 1.
					vp.setCurrentItem(1);
					
					break;

				case 1:
					data_2.clear();
					Training_select_pager tsp2 = (Training_select_pager) defaultPagerAdapter.instantiateItem(vp, 1);
					data_2 = tsp2.Arraycheck();
					booleandata_2 = tsp2.booleancheck();
					vp.setCurrentItem(2);
					
					break;

				case 2:
					//마지막 case 에서는 3개의 arraylist와 리스너를통해 check된 boolean값들과 함께
					//쉐어드에 넣어준다.
					data_3.clear();
					Training_select_pager tsp3 = (Training_select_pager) defaultPagerAdapter.instantiateItem(vp, 2);
					data_3 = tsp3.Arraycheck();
					booleandata_3 = tsp3.booleancheck();
					
					// clear() removes every key in "my_t_data" first. Without it, a longer earlier
					// save would leave stale entries: five items before and three now would keep
					// my_t_data13 and my_t_data14.
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					// 1.2.3 쉐어드에 넣어준다.
					for (int i = 0; i < data_1.size(); i++) {
						editor.putString("my_t_data1" + i, data_1.get(i));
					}
					for (int i = 0; i < data_2.size(); i++) {
						editor.putString("my_t_data2" + i, data_2.get(i));
					}
					for (int i = 0; i < data_3.size(); i++) {
						editor.putString("my_t_data3" + i, data_3.get(i));
					}
					// 체크된 boolean값도 넣어준다.
					for (int i = 0; i < booleandata_1.size(); i++) {
						editor.putString("my_t_booleandata1" + i, booleandata_1.get(i));
					}
					for (int i = 0; i < booleandata_2.size(); i++) {
						editor.putString("my_t_booleandata2" + i, booleandata_2.get(i));
					}
					for (int i = 0; i < booleandata_3.size(); i++) {
						editor.putString("my_t_booleandata3" + i, booleandata_3.get(i));
					}
					//각각 체크된 arraylist의 길이를 쉐어드에 넣어준다.
					editor.putInt("mytdata1", data_1.size());
					editor.putInt("mytdata2", data_2.size());
					editor.putInt("mytdata3", data_3.size());
					editor.putInt("booleandata1", booleandata_1.size());
					editor.putInt("booleandata2", booleandata_2.size());
					editor.putInt("booleandata3", booleandata_3.size());
					//나만의운동의 완료버튼 온/오프 체크를위해 아래 mytmake를 true로 설정
					editor.putBoolean("mytmake", true);
					// commit() writes synchronously, so the data is on disk before finish()
					// returns control to the caller.
					editor.commit();

					
				
					// The result intent carries no data. The caller learns only RESULT_OK and must
					// read the saved lists from preferences.
					Intent result = new Intent();
					setResult(RESULT_OK, result); 
					finish();
				
					break;

				}
			}
		});
	}
	
	/**
	 * The back key steps back one page and only leaves from page 0. Other keys, such as volume,
	 * get their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 switch( keyCode ) {

     case KeyEvent.KEYCODE_BACK:
     	if(Training_My_Select.this.getSupportFragmentManager().getBackStackEntryCount() == 0){
		switch (vp.getCurrentItem()) {
    	case 0:
    		finish();
    		break;
    	case 1:
    		vp.setCurrentItem(0);
    		break;
    	case 2:
    		vp.setCurrentItem(1);
    		break;
    	}
     	}
     	else if (Training_My_Select.this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
     		Training_My_Select.this.getSupportFragmentManager().popBackStack();
     		my_training_makebtn.setVisibility(View.VISIBLE);
		}
		}
	 // Every back press reports itself handled, so the framework's default finish never runs on
	 // top of the page stepping above. Back from page 2 goes to 1, then to 0, then closes.
	 return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	

	

	/**
	 * Builds each page on demand. FragmentStatePagerAdapter can destroy a page and call getItem
	 * for that position again later, so the current data_N is read at that moment.
	 */
	private class PagerAdapter extends FragmentStatePagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			
			// In edit mode each page receives the list and flags for its position. The empty
			// defaults apply only to positions outside 0 to 2, which getCount never produces.
			if(t_edit){ //나만의운동에서 호출한 경우
			 ArrayList<String> list = new ArrayList<String>();
			 ArrayList<String> booleanList = new ArrayList<String>();
			switch(position){
			case 0:
				list = data_1;
				booleanList = booleandata_1;
				break;
			case 1:
				list = data_2;
				booleanList = booleandata_2;
				break;
			case 2:
				list = data_3;
				booleanList = booleandata_3;
				break;
			}
			fragment = Training_select_pager.create(position, list, booleanList, true);
			}else{
				fragment = Training_select_pager.create(position, false);
			}
			
			
			return fragment;
		}

		@Override
		public int getCount() {
			// Three pages, matching the three cases in getItem, onPageSelected and the button
			// handler.
			return 3;
		}

	}

	
	
}
