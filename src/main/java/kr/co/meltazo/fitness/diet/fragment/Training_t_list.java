/*
 * Shows one category of training exercises as a grid under a tappable header, and plays, downloads
 * or locks each exercise. The page number picks the category's header, names, images and a base
 * number (page plus 3), and t_num picks which entries of that category appear and in what order. A
 * tap opens Training_Play when the exercise's video file is already in the app's movies folder and
 * offers to download it when it is not. For a user without the stored "bill" flag, taps outside
 * the free entries offer the in-app upgrade instead. DownloadFileAsync writes the video to the
 * same path the tap checks and then opens the player, while a header tap swaps in a
 * Training_max_frag.
 */
package kr.co.meltazo.fitness.diet.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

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

import kr.co.meltazo.fitness.diet.FitMAX_main;
import kr.co.meltazo.fitness.diet.R;
import kr.co.meltazo.fitness.diet.Training_Play;
import kr.co.meltazo.fitness.diet.views.AutofitTextView;
import kr.co.meltazo.fitness.diet.views.GridViewWithHeaderAndFooter;

public class Training_t_list extends Fragment {
    /**
     * Arguments are read back in onCreate: page chooses the category (0, 1 or 2) and t_num the
     * subset list for it.
     */
    public static Training_t_list create(int pageNumber,int t_num) {
    	Training_t_list fragment = new Training_t_list();
        Bundle args = new Bundle();
        args.putInt("page", pageNumber);
        args.putInt("t_num", t_num);
        fragment.setArguments(args);
        return fragment;
    }
    public static Fragment create() {
        Training_t_list fragment = new Training_t_list();
        return fragment;
    }
    /**
     * num, num2 and i_name hold the last tapped item so the dialogs and DownloadFileAsync can read
     * it; training_number is the page number plus 3 and forms the first half of every video file
     * name.
     */
    private int mPageNumber,num,posit,num2,training_number;
    /**
     * Read once in onCreate, so a later change to the stored flag shows only when the fragment is
     * created again; true hides every lock cover and lets every item play.
     */
    private boolean bills;
    private MyAdapter adapter;
    private GridViewWithHeaderAndFooter grid;
    private View headerView;
    private TypedArray t_img;
    private String[] t_name;
    /**
     * Indices into t_name and t_img for the items shown, in grid order.
     */
    private int[] t_list;
    private String dirPath,i_name;
    private FragmentManager fm;
    private SharedPreferences pref;
    private ImageLoader imageLoader=ImageLoader.getInstance();
    private int t_num;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false when it was never written, so such a user sees the locked
        // entries.
        pref=getActivity().getSharedPreferences("app_data", Context.MODE_PRIVATE);
		bills=pref.getBoolean("bill", false);
        // Downloads are saved here and taps look for files here, so both build the same name:
        // dirPath + training_number + "_" + item number + ".mp4".
        dirPath = getActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES)+"/vod/";
        mPageNumber = getArguments().getInt("page");
        t_num=getArguments().getInt("t_num");
        // Example: page 2 gives 5, so its videos are named 5_<number>.mp4.
        training_number=mPageNumber+3;
        // t_list stays null for any page and t_num pair not listed below, and MyAdapter reads its
        // length, so only these pairs can be shown.
        switch(mPageNumber){
        case 0:
        	switch (t_num) {
			case 1:
				t_list=new int[]{0,1,2,3,4,5,13,22,23,26};
				break;
			case 2:
				t_list=new int[]{14,19,6,7,8,9,10,11,12,15,16,17,18,20,21,24,25,27,28};
				break;
			}
        	break;
        case 1:
        	switch (t_num) {
			case 1:
				t_list=new int[]{0,1};
				break;
			case 2:
				t_list=new int[]{3,2,4,5,6,7};
				break;
			case 3:
				t_list=new int[]{8,9,10,11,12,13,14,15};
				break;
			}
        	break;
        case 2:
        	switch (t_num) {
			case 1:
				t_list=new int[]{0,1,2,3,4,5,6,7,8,9,10};
				break;
			case 2:
				t_list=new int[]{18,11,12,13,14,15};
				break;
			case 3:
				t_list=new int[]{25,16,17,26,27};
				break;
			case 4:
				t_list=new int[]{22,19,20,21,23,24};
				break;
			case 5:
				t_list=new int[]{52,28,29,30,31,32,33,34,35,36,37,38,39,53,54,55};
				break;
			case 6:
				t_list=new int[]{40,41,42,43,44,45,46,47,48,49,50,51};
				break;
			}
        	break;
        }
    }

    /**
     * Builds the grid each time the view is created; t_img is obtained here and recycled in
     * onDestroyView, after MyAdapter has taken every drawable it needs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	ViewGroup rootView = (ViewGroup)inflater.inflate(
                R.layout.my_select_pager, container, false);
        LayoutInflater lnf=LayoutInflater.from(getActivity());
        grid = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.gridview_stretch);
        Resources res=getResources();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
        // The same page number selects the header, the names and the images; t_list indexes into
        // these arrays, so each array must be long enough for the largest index listed in onCreate
        // for that page.
        switch(mPageNumber){
        case 0:
        	headerView = lnf.inflate(R.layout.grid_header3, null);
        	t_name=res.getStringArray(R.array.t_strech_name);
        	t_img=res.obtainTypedArray(R.array.t3_list);
    	break;
        case 1:
        	headerView = lnf.inflate(R.layout.grid_header4, null);
        	t_name=res.getStringArray(R.array.t_aero_name);
        	t_img=res.obtainTypedArray(R.array.t4_list);
    	break;
        case 2:
        	headerView = lnf.inflate(R.layout.grid_header5, null);
        	t_name=res.getStringArray(R.array.t_strength_name);
        	t_img=res.obtainTypedArray(R.array.t5_list);
    	break;
        }
        // The header spans the screen width and is one third of it tall, e.g. 1080 px wide gives
        // 360 px tall.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(width, width/3));
        grid.addHeaderView(headerView);
		// The adapter must be built after t_name and t_img are set, since its constructor reads
		// both.
		adapter=new MyAdapter(getActivity());
		grid.setAdapter(adapter);
		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				boolean free=false;
				
				// With the flag set, every item goes straight to the play-or-download path.
				if(bills){
					// num is the zero-based index passed to the player as position, num2 the
					// one-based number used in file names; e.g. an item from index 3 has number 4,
					// so num is 3 and num2 is 4.
					num = adapter.items.get(position).number-1;
					num2 = adapter.items.get(position).number;
					String videoPath=dirPath+training_number+"_"+adapter.items.get(position).number+".mp4";
					File files=new File(videoPath);
					Log.i("asdwww", "num   "+num);
					Log.i("asdwww", "num2   "+adapter.getItem(position).number);
					// An existing file is taken as a complete download, which is why the download
					// task deletes a partial one.
					if(files.exists()){
						Intent go=new Intent(getActivity(),Training_Play.class);
						go.putExtra("name", adapter.items.get(position).name);
						go.putExtra("position",  num);
						go.putExtra("number",  training_number);
						startActivity(go);
					}else{
						i_name=adapter.items.get(position).name;
						posit=adapter.getItem(position).number;
						Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
							
							@Override
							public void onPositiveActionClicked(DialogFragment fragment) {
								// The remote name uses the same training_number_num2.mp4 form as
								// the local file, so the saved copy has the name the tap checks.
								Log.i("asdwww", "http://vod.media.example/"+training_number+"_"+num2+".mp4");
								startDownload("http://vod.media.example/"+training_number+"_"+num2+".mp4");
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
						fm=getFragmentManager();
						fragment.show(fm, null);
					}
				}else{
					// Decides what a user without the flag may open: page 0 lets positions 0 and 1
					// play, page 1 lets all of list 1, the first of list 2 and none of list 3
					// play, and page 2 lets only position 0 play. Any pair not matched leaves free
					// false.
					switch (mPageNumber) {
					case 0:
						switch (t_num) {
						case 1:
						case 2:
							if(1<position){
								free=false;
							}else{
								free=true;
							}
							break;
						}
						break;
					case 1:
						switch (t_num) {
						case 1:
							free=true;
							break;
						case 2:
							if(position>0){
								free=false;
							}else{
								free=true;
							}
							break;
						case 3:
							free=false;
							break;
						}
							
						break;
					case 2:
						switch (t_num) {
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
							if(position>0){
								free=false;
							}else{
								free=true;
							}
							break;
						}
						break;
					}
					// Same play-or-download steps as the flagged path above.
					if(free){
						num = adapter.items.get(position).number-1;
						num2 = adapter.items.get(position).number;
						String videoPath=dirPath+training_number+"_"+adapter.items.get(position).number+".mp4";
						File files=new File(videoPath);
						Log.i("asdwww", "num   "+num);
						Log.i("asdwww", "num2   "+adapter.getItem(position).number);
						if(files.exists()){
							Intent go=new Intent(getActivity(),Training_Play.class);
							go.putExtra("name", adapter.items.get(position).name);
							go.putExtra("position",  num);
							go.putExtra("number",  training_number);
							startActivity(go);
						}else{
							i_name=adapter.items.get(position).name;
							posit=adapter.getItem(position).number;
							Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
								
								@Override
								public void onPositiveActionClicked(DialogFragment fragment) {
									startDownload("http://vod.media.example/"+training_number+"_"+num2+".mp4");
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
							fm=getFragmentManager();
							fragment.show(fm, null);
						}
					}else{
						// Locked items offer the purchase through the main activity's static fm
						// instead of playing.
						Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
							
							@Override
							public void onPositiveActionClicked(DialogFragment fragment) {
								FitMAX_main.fm.InAppBuyItem_U("pro_upgrade_fitmax");
								super.onPositiveActionClicked(fragment);
							}
							
							@Override
							public void onNegativeActionClicked(DialogFragment fragment) {
								super.onNegativeActionClicked(fragment);
							}
							
						};
						builder.title(getString(R.string.bill_up))
						.positiveAction(getString(R.string.upgrade_ok))
						.negativeAction(getString(R.string.cancle));
						DialogFragment fragment = DialogFragment.newInstance(builder);
						fm=getFragmentManager();
						fragment.show(fm, null);
					}
				}
			}
		});
		// Each page opens its own picture in a Training_max_frag placed in content_frame2; the
		// back stack entry lets Back return to this grid.
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Training_max_frag myfrag;
				switch (mPageNumber) {
				case 0:
					myfrag = new Training_max_frag(R.drawable.max_one3);
					getFragmentManager().beginTransaction().replace(R.id.content_frame2, myfrag).addToBackStack(null).attach(myfrag).commit();
					
					break;
				case 1:
					myfrag = new Training_max_frag(R.drawable.max_one4);
					getFragmentManager().beginTransaction().replace(R.id.content_frame2, myfrag).addToBackStack(null).attach(myfrag).commit();
					break;
				case 2:
					myfrag = new Training_max_frag(R.drawable.max_one5);
					getFragmentManager().beginTransaction().replace(R.id.content_frame2, myfrag).addToBackStack(null).attach(myfrag).commit();
					break;
				
				}
			}
		});
		return rootView;
     }
    /**
     * Only the first argument, the link, is read by doInBackground; the other two are not used
     * there.
     */
    private void startDownload(String link) {
		new DownloadFileAsync(getActivity()).execute(link, "1", "1");
	}

	/**
	 * Runs one video download off the main thread behind a spinner, then opens the player from the
	 * context it was given; doInBackground returns null on success and the exception text on
	 * failure.
	 */
	public class DownloadFileAsync extends AsyncTask<String, String, String> {
		private ProgressDialog mDlg;
		private Context mContext;
		// The tapped item is copied when the download starts, so another tap meanwhile changes
		// neither its file nor the player it opens.
		private final int num = Training_t_list.this.num, num2 = Training_t_list.this.num2;
		private final String i_name = Training_t_list.this.i_name;

		/**
		 * The context must be an Activity, since onPostExecute casts it to one.
		 */
		public DownloadFileAsync(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			mDlg = new ProgressDialog(mContext);
			// 스피너 모양으로 표시한다.
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			// 메시지를 지정한다.
			mDlg.setMessage("DownLoad");

			mDlg.show();

			super.onPreExecute();
		}

		/**
		 * Streams the response in reads of up to 1024 bytes into the file named from
		 * training_number and the copied num2, publishing the running percentage after each read.
		 */
		@Override
		protected String doInBackground(String... aurl) {
			int count;
			InputStream input = null;
			OutputStream output = null;

			try {
				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				int lengthOfFile = conexion.getContentLength();
				input = new BufferedInputStream(conexion.getInputStream());
				output = new FileOutputStream(dirPath+training_number+"_"+num2+".mp4");
				byte data[] = new byte[1024];
				// total is a long so that total * 100 stays exact for files over about 21 MB,
				// where an int would overflow.
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// Example: with a content length of 4096 bytes, after two full reads total is
					// 2048 and the value sent is "50".
					publishProgress("" + (int) ((total * 100) / lengthOfFile));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A partly written file would pass the existence check as a downloaded video.
				try {
					if (output != null) {
						new File(dirPath+training_number+"_"+num2+".mp4").delete();
						output.close();
					}
					if (input != null)
						input.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				// A non-null result marks the download as failed for onPostExecute.
				return e.toString();
			}
			return null;
		}

		/**
		 * Acts only when the first value is "progress", reading a progress number and a message
		 * from the next two, or "max", reading the maximum from the second.
		 */
		protected void onProgressUpdate(String... progress) {
			if (progress[0].equals("progress")) {
				mDlg.setProgress(Integer.parseInt(progress[1]));
				mDlg.setMessage(progress[2]);
			} else if (progress[0].equals("max")) {
				mDlg.setMax(Integer.parseInt(progress[1]));
			}
		}

		@Override
		protected void onPostExecute(String failed) {
			// This fragment may have been left meanwhile, so the activity that started the
			// download shows the result. Its spinner's window is gone if it was destroyed (a
			// rotation).
			if (!((Activity) mContext).isDestroyed())
				mDlg.dismiss();
			// On failure the player is not opened; on success it gets the item values copied when
			// the task was made, not the fragment's current ones.
			if (failed != null) {
				Toast.makeText(mContext, mContext.getString(R.string.down_fail), Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(mContext, mContext.getString(R.string.completed), Toast.LENGTH_SHORT).show();
			Intent go=new Intent(mContext,Training_Play.class);
			go.putExtra("name", i_name);
			go.putExtra("position",  num);
			go.putExtra("number",  training_number);
			mContext.startActivity(go);
		}
	}

    /**
     * Releases the typed array obtained in onCreateView; each new view obtains a fresh one.
     */
    @Override
	public void onDestroyView() {
		t_img.recycle();
		super.onDestroyView();
	}
    
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Holds one Item per t_list entry, built once in the constructor, and draws each cell with its
	 * lock cover.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
        public List<Item> items = new ArrayList<Item>();
        private int position;
        public MyAdapter(Context ctx) {
        	inflater=LayoutInflater.from(ctx);
        	// Each Item takes its name and drawable at index t_list[i] and the number t_list[i] +
        	// 1; e.g. page 1, t_num 2 starts with index 3, so the first cell shows name 3 with
        	// number 4 and its video is 4_4.mp4.
        	for(int i=0;i<t_list.length;i++){
        		Log.i("asdwww", "t_list[i]+1     "+(t_list[i]+1));
        		items.add(new Item(t_name[t_list[i]],(t_list[i]+1),t_img.getDrawable(t_list[i])));
        	}
        }
        @Override
        public int getCount() {
            return items.size();
        }
        @Override
        public Item getItem(int i) {
            return items.get(i);
        }
        /**
         * The id is the one-based item number, not the grid position.
         */
        @Override
        public long getItemId(int i) {
            return items.get(i).number;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v=view;
            ImageView picture;
            AutofitTextView name;
            View bill;
            // A new cell stores its three child views as tags under their own ids, so recycled
            // cells skip the lookups.
            if (v==null) {
                v=inflater.inflate(R.layout.gridview_item, viewGroup, false);
                v.setTag(R.id.picture, v.findViewById(R.id.picture));
                v.setTag(R.id.text, v.findViewById(R.id.text));
                v.setTag(R.id.bill_cover, v.findViewById(R.id.bill_cover));
            }
            picture=(ImageView)v.getTag(R.id.picture);
            name=(AutofitTextView)v.getTag(R.id.text);
            bill=(View)v.getTag(R.id.bill_cover);
            Item item=getItem(i);
            picture.setImageDrawable(item.drawable);
            name.setText(item.name);
            // Visibility is set on every call because cells are recycled: with the flag every
            // cover is hidden; without it, page 0 and page 1 list 1 cover positions above 1, page
            // 1 list 2 and all of page 2 cover positions above 0, and page 1 list 3 covers every
            // cell.
            switch (mPageNumber) {
			case 0:
				switch (t_num) {
				case 1:
					if(bills){
						bill.setVisibility(View.GONE);
					}else{
						if(1<i){
							bill.setVisibility(View.VISIBLE);
						}else{
							bill.setVisibility(View.GONE);
						}
					}
					break;
				case 2:
					if(bills){
						bill.setVisibility(View.GONE);
					}else{
						if(1<i){
							bill.setVisibility(View.VISIBLE);
						}else{
							bill.setVisibility(View.GONE);
						}
					}
					break;
				}
				break;
			case 1:
				switch (t_num) {
				case 1:
					if(bills){
						bill.setVisibility(View.GONE);
					}else{
						if(1<i){
							bill.setVisibility(View.VISIBLE);
						}else{
							bill.setVisibility(View.GONE);
						}
					}
					break;
				case 2:
					if(bills){
						bill.setVisibility(View.GONE);
					}else{
						if(i>0){
							bill.setVisibility(View.VISIBLE);
						}else{
							bill.setVisibility(View.GONE);
						}
					}
					break;
				case 3:
					if(bills){
						bill.setVisibility(View.GONE);
					}else{
						bill.setVisibility(View.VISIBLE);
					}
					
					break;
				}
				break;
			case 2:
				switch (t_num) {
				case 1:
					if(bills){
						bill.setVisibility(View.GONE);
					}else{
						if(i>0){
							bill.setVisibility(View.VISIBLE);
						}else{
							bill.setVisibility(View.GONE);
						}
					}
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					if(bills){
						bill.setVisibility(View.GONE);
					}else{
						if(i>0){
							bill.setVisibility(View.VISIBLE);
						}else{
							bill.setVisibility(View.GONE);
						}
					}
					break;
				}
				break;
			}
            return v;
        }
        /**
         * Fixed cell data: the display name, the one-based number used for file names and the
         * player, and the drawable.
         */
        private class Item {
            final String name;
            final int number;
            final Drawable drawable;
            Item(String name,int i,Drawable drawable) {
                this.name=name;
                this.number=i;
                this.drawable=drawable;
            }
        }
    }
}
