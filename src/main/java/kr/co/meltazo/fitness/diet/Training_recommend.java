/*
 * Shows a recommended workout list for the plan chosen by the "type" extra (1 or 2). onCreate
 * builds Item objects from three string arrays and three image TypedArrays, and initControls
 * groups them under image section headers with SimpleSectionedListAdapter. The start button and
 * the dialog on a list row both check that each item's video exists as <number>.mp4 in the vod
 * folder. If they all exist, Training_MyPlay starts with the items in list order; otherwise a
 * download is offered. DownloadFileAsync then fetches every item through Video_down on a
 * background thread and starts the same player. The video_num field is shared: each loop sets it
 * before Video_down uses it as the output file name.
 */
package kr.co.meltazo.fitness.diet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;
import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter.Section;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import kr.co.meltazo.fitness.diet.views.RecycleUtils;

public class Training_recommend extends FragmentActivity {

	private ImageView start, back, title;
	/**
	 * Built in initControls by pairing mHeaderNames and mHeaderPositions by index, so both lists
	 * must stay the same length.
	 */
	private ArrayList<Section> sections = new ArrayList<Section>();
	/**
	 * Header drawable ids; entry i is drawn above adapter row mHeaderPositions.get(i).
	 */
	private List<Integer> mHeaderNames = new ArrayList<Integer>();
	private List<Integer> mHeaderPositions = new ArrayList<Integer>();
	

	private String[] t_name1, t_name2, t_name3; //운동명
	private TypedArray t_img1, t_img2, t_img3; //썸네일 이미지
	/**
	 * Indices into the name and image resource arrays; an index past an array's end fails when
	 * onCreate reads it.
	 */
	private int[] t_list1, t_list2, t_list3; //필요한 운동의 종류

	private ListView list;
	private ImageAdapter mAdapter;

	/**
	 * The same list object is handed to ImageAdapter, and the existence checks and the download
	 * task read it too, so its order is the play order.
	 */
	public List<Item> items = new ArrayList<Item>();

	/**
	 * Stays 0 when the extra is missing; then neither switch case runs and the list and its
	 * headers stay empty.
	 */
	private int types;

	private String dirPath;
	/**
	 * Written by the existence loops and the download loop, and read by Video_down to name the
	 * file it writes, so it must be set before each call.
	 */
	private String video_num;


	/**
	 * The three TypedArrays are obtained in onCreate whatever the type, so all three can be
	 * recycled here.
	 */
	@Override
	public void onDestroy() {
		// 리소스 정리
		t_img1.recycle();
		t_img2.recycle();
		t_img3.recycle();

		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();

		super.onDestroy();
	}
	
	/**
	 * Pairs the exit animation with the enter animation set in onCreate; the back button also
	 * closes the screen through here.
	 */
	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setContentView(R.layout.training_recommend);

		types = getIntent().getIntExtra("type",0); //해당 종목 뜻함 1=체지방 감량 / 2=근력 강화 


		// The trailing slash lets a number be appended directly, e.g. "4_1" gives .../vod/4_1.mp4.
		dirPath = getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/vod/";

		Resources res = getResources();
		t_name1 = res.getStringArray(R.array.t_strech_name);
		t_img1 = res.obtainTypedArray(R.array.t3_list);

		t_name2 = res.getStringArray(R.array.t_aero_name);
		t_img2 = res.obtainTypedArray(R.array.t4_list);

		t_name3 = res.getStringArray(R.array.t_strength_name);
		t_img3 = res.obtainTypedArray(R.array.t5_list);

		title = (ImageView)findViewById(R.id.max_t_title);

		// Each case fills three item groups, and the header positions are the running totals of
		// the group sizes.
		switch(types){
		case 1: //체지방 감량
			title.setImageResource(R.drawable.max_t1_title);
			mHeaderNames.add(R.drawable.header_aero);
			mHeaderNames.add(R.drawable.header_stretch);
			mHeaderNames.add(R.drawable.header_aero);
			mHeaderPositions.add(0);
			mHeaderPositions.add(3);
			mHeaderPositions.add(7);

			// Case 1 adds 3 items from t_aero_name, then 4 from t_strech_name, then 2 more from
			// t_aero_name, so the headers fall at 0, 3 and 3+4=7, for 9 items in all.
			t_list1 = new int[]{0,1,3};
			t_list2 = new int[]{0,1,14,19};
			t_list3 = new int[]{3,2};

			for(int i=0; i<t_list1.length; i++){
				// The number joins the image array's prefix (4 for t4_list) with the 1-based
				// index, so index 3 becomes "4_4", the base name of the video file.
				items.add(new Item(t_name2[t_list1[i]], "4_"+(t_list1[i]+1) , t_img2.getDrawable(t_list1[i])));
			}
			for(int i=0; i<t_list2.length; i++){
				items.add(new Item(t_name1[t_list2[i]], "3_"+(t_list2[i]+1), t_img1.getDrawable(t_list2[i])));
			}
			for(int i=0; i<t_list3.length; i++){
				items.add(new Item(t_name2[t_list3[i]], "4_"+(t_list3[i]+1), t_img2.getDrawable(t_list3[i])));
			}

			break;

		case 2: //근력 강화

			title.setImageResource(R.drawable.max_t2_title);

			mHeaderNames.add(R.drawable.header_aero);
			mHeaderNames.add(R.drawable.header_strength);
			mHeaderNames.add(R.drawable.header_stretch);
			mHeaderPositions.add(0);
			mHeaderPositions.add(2);
			mHeaderPositions.add(8);

			// Case 2 has group sizes 2, 6 and 4, giving headers at 0, 2 and 2+6=8 for 12 items.
			t_list1 = new int[]{0,1};
			t_list2 = new int[]{0,18,22,25,40,52};
			t_list3 = new int[]{0,1,14,19};

			for(int i=0; i<t_list1.length; i++){
				items.add(new Item(t_name2[t_list1[i]], "4_"+(t_list1[i]+1) , t_img2.getDrawable(t_list1[i])));
			}
			for(int i=0; i<t_list2.length; i++){
				items.add(new Item(t_name3[t_list2[i]], "5_"+(t_list2[i]+1), t_img3.getDrawable(t_list2[i])));
			}
			for(int i=0; i<t_list3.length; i++){
				items.add(new Item(t_name1[t_list3[i]], "3_"+(t_list3[i]+1), t_img1.getDrawable(t_list3[i])));
			}

			break;
		}


		back = (ImageView)findViewById(R.id.back);
		start = (ImageView)findViewById(R.id.recommend_start);

		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});



		start.setOnClickListener(new View.OnClickListener() {

			private FragmentManager fm;
			// Reset at the start of every click, so the result of a previous check is never
			// reused.
			private boolean file=true;

			@Override
			public void onClick(View v) {
				int i =0;
				File files;
				file=true;
				// The loop checks every item without stopping at the first missing file, so
				// afterwards video_num always holds the last item's number.
				while(i<items.size()){
					video_num = items.get(i).number;
					String path=dirPath+video_num+".mp4";
					files=new File(path);
					if(!files.exists()){
						file=false;
					}
					i++;
				}

				if(file){

					// Number and name lists are filled in the same order, so index j of "total"
					// and of "name" describe the same item; "posit" 0 starts playback at the first
					// item.
					ArrayList<String> total=new ArrayList<String>();
					ArrayList<String> name=new ArrayList<String>();
					for(int j=0;j<items.size();j++){
						total.add(items.get(j).number);
						name.add(items.get(j).name);
					}
					Intent go =new Intent(Training_recommend.this, Training_MyPlay.class);
					go.putStringArrayListExtra("total",total);
					go.putStringArrayListExtra("name",name);
					go.putExtra("posit",0);
					go.putExtra("max_t",true);
					startActivity(go);


				}else{
					Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
						@Override
						public void onPositiveActionClicked(DialogFragment fragment) {

							// The download task builds its own URL for each item, so it fetches
							// every item, including ones already on disk.
							startDownload("http://vod.example/"+video_num+".mp4"); 

							super.onPositiveActionClicked(fragment);
						}

						@Override
						public void onNegativeActionClicked(DialogFragment fragment) {

							super.onNegativeActionClicked(fragment);


						}

					};

					builder.title(getString(R.string.video_down))
					.positiveAction(getString(R.string.yes))
					.negativeAction(getString(R.string.no));
					DialogFragment fragment = DialogFragment.newInstance(builder);
					fm=getSupportFragmentManager();
					fragment.show(fm, null);

				}



			}
		});

		initControls();
	}

	// 동영상 파일 다운로드
	private void startDownload(String path) { 
		// The task gets the URL and two further strings, but doInBackground builds its URLs from
		// items instead of using them.
		new DownloadFileAsync(this).execute(path, "1","1"); 
	}

	// false when the video could not be fetched; a partly written file is then removed
	public boolean Video_down(String path_url){
		// A blocking network read, so it runs only on the download task's background thread and
		// never on the main thread.
		InputStream input = null;
		OutputStream output = null;

		try {
			URL url = new URL(path_url);
			URLConnection conexion = url.openConnection();
			conexion.connect();

			// download the file
			input = new BufferedInputStream(conexion.getInputStream());
			// The file name comes from video_num and not from the URL, so the caller must set
			// video_num to the matching number first.
			output = new FileOutputStream(dirPath+video_num+".mp4");

			byte data[] = new byte[1024];
			int count;
			// read returns -1 at the end of the stream and may fill fewer than 1024 bytes, so only
			// count bytes are written each time.
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A partly written file would pass the existence check as a downloaded video.
			try {
				// output is null when the connection or the stream failed before the file was
				// opened, and then this call has created no file to delete.
				if (output != null) {
					new File(dirPath+video_num+".mp4").delete();
					output.close();
				}
				if (input != null)
					input.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/**
	 * The spinner opens on the UI thread, the downloads run in the background, and a null result
	 * means every download succeeded.
	 */
	public class DownloadFileAsync extends AsyncTask<String, String, String> {
		private ProgressDialog mDlg;
		private Context mContext;

		public DownloadFileAsync(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute()
		{
			mDlg = new ProgressDialog(mContext);
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("DownLoad");
			mDlg.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl) {
			boolean done = true;

			// &= lets the loop keep going after a failure: if the second video fails, done becomes
			// false but the rest are still fetched.
			for(int i=0; i<items.size(); i++){
				video_num = items.get(i).number;
				//동영상 다운받는다.
				done &= Video_down("http://vod.example/"+video_num+".mp4"); 
			}

			// On failure the returned value is the last item's number, not necessarily the one
			// that failed; onPostExecute only checks it against null.
			return done ? null : video_num; 
		}

		@Override
		protected void onProgressUpdate(String... progress) {  
		}

		@Override
		protected void onPostExecute(String failed) {   
			// The spinner's window is gone with an activity destroyed meanwhile (a rotation).
			if (!isDestroyed())
				mDlg.dismiss();
			// After a failed run no player starts, so the user can try again from the same screen.
			if (failed != null) {
				Toast.makeText( mContext, getString(R.string.down_fail), Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText( mContext, getString(R.string.completed), Toast.LENGTH_SHORT).show();

			ArrayList<String> total=new ArrayList<String>();
			ArrayList<String> name=new ArrayList<String>();

			for(int j=0;j<items.size();j++){
				total.add(items.get(j).number);
				name.add(items.get(j).name);
			}
			Intent go =new Intent(Training_recommend.this, Training_MyPlay.class);
			go.putStringArrayListExtra("total",total);
			go.putStringArrayListExtra("name",name);
			go.putExtra("posit",0);
			go.putExtra("max_t",true);
			startActivity(go);
		}

	}

	/**
	 * Must run after onCreate has filled items and the header lists, because the adapter and
	 * sections read them here.
	 */
	private void initControls() {

		list=(ListView)findViewById(R.id.list2222);

		mAdapter=new ImageAdapter(Training_recommend.this, items);

		for(int i=0; i<mHeaderPositions.size(); i++){
			sections.add(new Section(mHeaderPositions.get(i), mHeaderNames.get(i)));
		}

		// The sectioned adapter wraps ImageAdapter and inserts header rows, so the ListView's
		// positions are offset from the item indices.
		SimpleSectionedListAdapter simpleSectionedListAdapter = new SimpleSectionedListAdapter(this,mAdapter,
				R.layout.grid_item_header,R.id.header);
		simpleSectionedListAdapter.setSections(sections.toArray(new Section[0]));

		list.setAdapter(simpleSectionedListAdapter);

		// The tapped row is not used: every row opens the same confirmation dialog, and playback
		// always begins at item 0.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			private FragmentManager fm;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
					@Override
					public void onPositiveActionClicked(DialogFragment fragment) {

						File files;
						boolean file=true;
						int i =0;

						// Repeats the start button's check: every item must exist on disk, and
						// video_num ends as the last item's number.
						while(i<items.size()){
							video_num = items.get(i).number;
							String path=dirPath+video_num+".mp4";
							files=new File(path);
							if(!files.exists()){
								file=false;
							}
							i++;
						}


						if(file){
							ArrayList<String> total=new ArrayList<String>();
							ArrayList<String> name=new ArrayList<String>();

							for(int j=0;j<items.size();j++){
								total.add(items.get(j).number);
								name.add(items.get(j).name);
							}

							Intent go =new Intent(Training_recommend.this, Training_MyPlay.class);
							go.putStringArrayListExtra("total",total);
							go.putStringArrayListExtra("name",name);
							go.putExtra("posit",0);
							go.putExtra("max_t",true);
							startActivity(go);

						}else{
							// A second dialog, opened from the first one's positive action, offers
							// the download when any file is missing.
							Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
								@Override
								public void onPositiveActionClicked(DialogFragment fragment) {

									startDownload("http://vod.example/"+video_num+".mp4"); 

									super.onPositiveActionClicked(fragment);
								}

								@Override
								public void onNegativeActionClicked(DialogFragment fragment) {

									super.onNegativeActionClicked(fragment);
								}
							};

							builder.title(getString(R.string.video_down))
							.positiveAction(getString(R.string.yes))
							.negativeAction(getString(R.string.no));
							DialogFragment fragment2 = DialogFragment.newInstance(builder);
							fm=getSupportFragmentManager();
							fragment2.show(fm, null);
						}
						// Closes the first dialog after the player has started or the download
						// dialog has been shown.
						super.onPositiveActionClicked(fragment);
					}

					@Override
					public void onNegativeActionClicked(DialogFragment fragment) {
						super.onNegativeActionClicked(fragment);
					}
				};

				builder.title(getString(R.string.recommend_dialog))
				.positiveAction(getString(R.string.yes))
				.negativeAction(getString(R.string.no));
				DialogFragment fragment = DialogFragment.newInstance(builder);
				fm=getSupportFragmentManager();
				fragment.show(fm, null);
			}
		});

	}

	/**
	 * Each row is inflated from list_item2 only when the ListView has no recycled view to reuse,
	 * then refilled from items at that position.
	 */
	private class ImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public List<Item> items;

		public ImageAdapter(Context context,List<Item> item) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			items=item;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item2, parent, false);
			}

			// ViewHolder caches the child lookups on the reused row, so findViewById runs once per
			// id for each row view.
			ImageView image = ViewHolder.get(convertView, R.id.picture2);	
			image.setImageDrawable(items.get(position).drawable);
			TextView name =ViewHolder.get(convertView, R.id.t_name);
			name.setText(items.get(position).name);
			return convertView;
		}
	}

	/**
	 * Immutable row data: number is the video file's base name and the key for its download URL.
	 */
	private class Item {
		final String name;
		final String number;
		final Drawable drawable;

		Item(String name, String num , Drawable drawable) {
			this.name = name;
			this.number = num;
			this.drawable = drawable;
		}
	}

	/**
	 * Keeps a SparseArray of child views, keyed by id, in the parent view's tag, so it requires
	 * that no other code uses that tag.
	 */
	public static class ViewHolder {
		@SuppressWarnings("unchecked")
		public static <T extends View> T get(View view, int id) {
			SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
			if(viewHolder == null) {
				viewHolder = new SparseArray<View>();
				view.setTag(viewHolder);
			}

			View childView = viewHolder.get(id);
			if(childView == null) {
				childView = view.findViewById(id);
				viewHolder.put(id, childView);
			}

			return (T) childView;
		}
	}



}
