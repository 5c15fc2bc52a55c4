/*
 * Shows the exercises and memo saved for one calendar day. onCreate turns the year, month and day
 * extras into a date key and opens the SharedPreferences file of that name. It decodes each stored
 * exercise code into a name from one of five string arrays and a drawable from the matching typed
 * array. These go into two parallel lists that CustomAdapter renders as rows. The memo lives in
 * the same file under "memo" and is written back on the keyboard's done action and again in
 * onDestroy, which also releases the typed arrays.
 */
package kr.co.meltazo.fitness.diet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rey.material.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import kr.co.meltazo.fitness.diet.views.RecycleUtils;

public class Diary_list extends Activity{
	private ImageView back;
	/**
	 * Raw codes read from the day's preference file, later sorted as strings; whether it is empty
	 * decides which header layout is shown.
	 */
	private ArrayList<String> t_list = new ArrayList<String>();
	private CustomAdapter adp;
	
	private String date;
	private int year;
	private int month;
	private int day;
	private String memo_date;
	
	private EditText memo;
	
	private SharedPreferences pref;

	private TextView text_day;
	private ListView list;
	
	/**
	 * Icon arrays for categories 1 to 5; each index must line up with the same index in t_name1 to
	 * t_name5. They stay open until onDestroy recycles them.
	 */
	private TypedArray t_img1;
	private TypedArray t_img2;
	private TypedArray t_img3;
	private TypedArray t_img4;
	private TypedArray t_img5;
	
	private String[] t_name1;
	private String[] t_name2;
	private String[] t_name3;
	private String[] t_name4;
	private String[] t_name5;
	
	/**
	 * Parallel to img_res: entry i of each comes from the same code, so the adapter can read both
	 * with one position.
	 */
	private ArrayList<String> t_name = new ArrayList<String>();
	private ArrayList<Drawable> img_res = new ArrayList<Drawable>();
	@Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.end_enter,R.anim.end_exit);
    }
	@Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_enter,R.anim.start_exit);

        setContentView(R.layout.diary_list);
        Resources res = getResources();
		t_name1 = res.getStringArray(R.array.wram_up_name);
		t_name2 = res.getStringArray(R.array.balance_test_name);
		t_name3 = res.getStringArray(R.array.t_strech_name);
		t_name4 = res.getStringArray(R.array.t_aero_name);
		t_name5 = res.getStringArray(R.array.t_strength_name);

		t_img1 = res.obtainTypedArray(R.array.t1_list);
		t_img2 = res.obtainTypedArray(R.array.t2_list);
		t_img3 = res.obtainTypedArray(R.array.t3_list);
		t_img4 = res.obtainTypedArray(R.array.t4_list);
		t_img5 = res.obtainTypedArray(R.array.t5_list);
		memo = (EditText) findViewById(R.id.memo);
		
    	year = getIntent().getIntExtra("year", 2015);
    	// The month extra is treated as zero-based, so 1 is added before formatting.
    	month = getIntent().getIntExtra("month", 1)+1;
    	day = getIntent().getIntExtra("day", 1);
    	String mon;
    	if(month<10){
    		mon = "0"+month;
    	}else{
    		mon =""+month;
    	}
    	String da;
    	if(day<10){
    		da = "0"+day;
    	}else{
    		da =""+day;
    	}
    	
    	// Zero-padding keeps the key at eight digits, e.g. year 2015, month extra 2 and day 7 give
    	// "20150307".
    	date=year+mon+da;

    	pref = getSharedPreferences(date, MODE_PRIVATE);
    	memo_date = pref.getString("memo", "");
    	Log.i("asdwww", "aa   "+ pref.getAll());
    	// Every value in the file must be a String or the cast below throws. Empty values and any
    	// value equal to the memo text are skipped, so an exercise code matching the memo would
    	// also be dropped.
    	Collection<?> col = pref.getAll().values();
    	Iterator<?> it = col.iterator();
    	while(it.hasNext()){
        	String msg = (String)it.next();
        	Log.i("asdwww", "msg  "+ msg);
        	if(!msg.equals(memo_date)&& !msg.equals("")){
        		t_list.add(msg);
        	}
    	}
    	Collections.sort(t_list);
		
		// 저장된 값: 첫 글자는 운동 분류, 셋째 글자부터는 목록 내 번호
		for(int i=0;i<t_list.size();i++){
			Log.i("asdwww", "t_list2   "+ t_list.get(i));
			// Example: a code whose first character is 3 and whose text from index 2 is "12"
			// yields t_name3[12] and drawable 12 of t_img3. Non-numeric parts throw
			// NumberFormatException, and an index past the array end also throws.
			int category = Integer.parseInt(t_list.get(i).substring(0,1));
			int num = Integer.parseInt(t_list.get(i).substring(2));
			switch(category){
			case 1:
        		t_name.add(t_name1[num]);
        		img_res.add(t_img1.getDrawable(num));
				break;
			case 2:
        		t_name.add(t_name2[num]);
        		img_res.add(t_img2.getDrawable(num));
				break;
			case 3:
        		t_name.add(t_name3[num]);
        		img_res.add(t_img3.getDrawable(num));
				break;
			case 4:
        		t_name.add(t_name4[num]);
        		img_res.add(t_img4.getDrawable(num));
				break;
			case 5:
        		t_name.add(t_name5[num]);
        		img_res.add(t_img5.getDrawable(num));
				break;
			// Unknown categories add nothing to either list, so the two lists keep the same
			// length.
			default:
				break;
			}
		}
		text_day = (TextView) findViewById(R.id.text_day);
		text_day.setText(year+getString(R.string.day_y)+" "+month+getString(R.string.day_m)+" "+day+getString(R.string.day_d));
		list = (ListView)findViewById(R.id.lists);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView header;
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(t_list.size()==0){
			header = (ImageView) inflater.inflate(R.layout.list_header, null, false);
		}else{
			header = (ImageView) inflater.inflate(R.layout.list_header2, null, false);

		}
		list.addHeaderView(header);
		// The adapter holds these same list objects rather than copies, so it reads whatever
		// t_name and img_res contain at draw time.
		adp = new CustomAdapter(t_name,img_res);
		list.setAdapter(adp);
		
    	memo.setText(pref.getString("memo", ""));
        memo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	        	// Every action, not only done, returns true, so the listener consumes all editor
	        	// actions.
	        	switch (actionId) {
	                case EditorInfo.IME_ACTION_DONE:
	                    Toast.makeText(getApplicationContext(), "검색", Toast.LENGTH_LONG).show();
	            		SharedPreferences.Editor editor = pref.edit();
	            		editor.putString("memo", memo.getText().toString());
	            		editor.commit();
	    		
	    		    	InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    		        mgr.hideSoftInputFromWindow(memo.getWindowToken(), 0);
	                    break;
	        	}
	        	return true;
            }
        });
    }
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);

		// Only hardware keyboard changes are reported; other configuration fields are ignored
		// here.
		if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
		{
			Toast.makeText(this, "keyboard visible", Toast.LENGTH_SHORT).show();
		}
		else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
		{
			Toast.makeText(this, "keyboard hidden", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Renders one row per exercise, showing the icon and name at the same position.
	 */
	public class CustomAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(Diary_list.this);       
        private ArrayList<String> name_list;
        private ArrayList<Drawable> img_list;
         
        
        public CustomAdapter( ArrayList<String> names, ArrayList<Drawable> images){
        	name_list = names;
        	img_list = images;
        }
         
        public int getCount() {
            // The count comes from the image list and relies on name_list having the same length;
            // a shorter name list would throw in getView.
            return img_list.size();
        }
 
        public Object getItem(int position) {
            return img_list.get(position);
        }
 
        public long getItemId(int position) {
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
 
            // The two child views are stored as tags keyed by their own ids, so recycled rows skip
            // findViewById.
            if (v == null) {
                v = inflater.inflate(R.layout.list_item, parent, false);
                v.setTag(R.id.picture2, v.findViewById(R.id.picture2));
                v.setTag(R.id.t_name, v.findViewById(R.id.t_name));
            }
            ImageView picture = (ImageView)v.getTag(R.id.picture2);
            TextView text = (TextView)v.getTag(R.id.t_name);
            picture.setImageDrawable(img_list.get(position));
            text.setText(name_list.get(position));
            return v;
        }
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the memo again so text typed without pressing done is kept. commit writes
		// synchronously, so the memo is stored before the view tree is handed to RecycleUtils
		// below.
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("memo", memo.getText().toString());
		editor.commit();
		// The arrays are read only in onCreate, so they can be released here.
		t_img1.recycle();
		t_img2.recycle();
		t_img3.recycle();
		t_img4.recycle();
		t_img5.recycle();
		// Runs after the memo text has been read, since the whole window view tree, including the
		// memo field, is passed in.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
	}

}
