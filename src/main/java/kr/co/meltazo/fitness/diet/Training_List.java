/*
 * Shows one training program's exercises in a grid, picked by the "training_num" extra, with a
 * header row that opens a Training_max_frag for programs 2 to 5. A tap on an unlocked item opens
 * Training_Play if its video is already in the app's movies folder. Otherwise it offers a download
 * through DownloadFileAsync, which opens the player once the download succeeds. A locked item
 * offers the in-app upgrade instead. The click handler hands the tapped item to the download task
 * through the num, posit and i_name fields, and the "bill" preference decides which items are
 * locked.
 */
package kr.co.meltazo.fitness.diet;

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
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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

import kr.co.meltazo.fitness.diet.fragment.Training_max_frag;
import kr.co.meltazo.fitness.diet.views.AutofitTextView;
import kr.co.meltazo.fitness.diet.views.GridViewWithHeaderAndFooter;
import kr.co.meltazo.fitness.diet.views.RecycleUtils;

/**
 * Only this activity's content_frame2 holds the header fragment, so its back stack is what the
 * back button pops.
 */
public class Training_List extends FragmentActivity {

	private GridViewWithHeaderAndFooter gridview = null;
	private ImageView back, top_title, diary;
	private View headerView;

	private MyAdapter adapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private SharedPreferences pref;

	private int training_number;

	/**
	 * Read only in onCreate from the "bill" flag in the "app_data" preferences, so it holds the
	 * value from when the screen was created.
	 */
	private boolean bills;

	/**
	 * Parallel to t_img: index i gives both the name and the image of one exercise, and MyAdapter
	 * pairs them by that index.
	 */
	private String[] t_name;
	private TypedArray t_img;
	private String dirPath;
	/**
	 * These three are written by the grid click handler just before a download dialog is shown,
	 * and DownloadFileAsync copies them when it is built.
	 */
	private int num;
	private String i_name;
	private int posit;

	/**
	 * The adapter took its drawables from t_img in its constructor, so the typed array can be
	 * released here.
	 */
	public void onDestroy() {

		t_img.recycle();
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
		setContentView(R.layout.training_list);
		pref = getSharedPreferences("app_data", MODE_PRIVATE);
		bills = pref.getBoolean("bill", false);

		final Resources res = getResources();

		// Local videos are named "<program>_<item>.mp4" under this folder, and that same name is
		// checked, downloaded to and deleted on failure.
		dirPath = getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/vod/";

		Display display = getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		// The header is sized from the screen width at one third of it, so a 1080 px wide screen
		// gives a 1080 x 360 header.
		int width = size.x;
		back = (ImageView) findViewById(R.id.back);
		diary = (ImageView) findViewById(R.id.diary);
		top_title = (ImageView) findViewById(R.id.top_title);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// If the header's fragment is showing, a press closes it first, and the activity
				// finishes only once the back stack is empty.
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					finish();
				} else if (getSupportFragmentManager()
						.getBackStackEntryCount() > 0) {
					getSupportFragmentManager().popBackStack();
				}
			}
		});

		diary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent go = new Intent(Training_List.this,
						Training_Diary.class);
				startActivity(go);

			}
		});

		// Defaults to 0 when the extra is absent, and only values 1 to 5 pick a layout and arrays
		// below.
		training_number = getIntent().getIntExtra("training_num", 0);

		gridview = (GridViewWithHeaderAndFooter) findViewById(R.id.gridview);
		final LayoutInflater layoutInflater = LayoutInflater.from(this);
		switch (training_number) {
		case 1:
			top_title.setImageResource(R.drawable.top_title_warmup);
			headerView = layoutInflater.inflate(R.layout.grid_header1, null);
			t_name = res.getStringArray(R.array.wram_up_name);
			t_img = res.obtainTypedArray(R.array.t1_list);
			break;
		case 2:
			top_title.setImageResource(R.drawable.top_title_balance);
			headerView = layoutInflater.inflate(R.layout.grid_header2, null);
			t_name = res.getStringArray(R.array.balance_test_name);
			t_img = res.obtainTypedArray(R.array.t2_list);
			break;
		case 3:
			top_title.setImageResource(R.drawable.top_title_strech);
			headerView = layoutInflater.inflate(R.layout.grid_header3, null);
			t_name = res.getStringArray(R.array.t_strech_name);
			t_img = res.obtainTypedArray(R.array.t3_list);
			break;
		case 4:
			top_title.setImageResource(R.drawable.top_title_aero);
			headerView = layoutInflater.inflate(R.layout.grid_header4, null);
			t_name = res.getStringArray(R.array.t_aero_name);
			t_img = res.obtainTypedArray(R.array.t4_list);
			break;
		case 5:
			top_title.setImageResource(R.drawable.top_title_strength);
			headerView = layoutInflater.inflate(R.layout.grid_header5, null);
			t_name = res.getStringArray(R.array.t_strength_name);
			t_img = res.obtainTypedArray(R.array.t5_list);
			break;
		}

		headerView.setLayoutParams(new ViewGroup.LayoutParams(width, width / 3));

		headerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Program 1 has no case here, so tapping its header does nothing.
				switch (training_number) {
				case 2:

					Training_max_frag fragment2 = new Training_max_frag(
							R.drawable.max_one2);

					// addToBackStack lets the back button above remove this fragment again instead
					// of finishing the activity.
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame2, fragment2)
							.addToBackStack(null).attach(fragment2).commit();

					break;
				case 3:

					Training_max_frag fragment3 = new Training_max_frag(
							R.drawable.max_one3);

					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame2, fragment3)
							.addToBackStack(null).attach(fragment3).commit();
					break;
				case 4:

					Training_max_frag fragment4 = new Training_max_frag(
							R.drawable.max_one4);

					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame2, fragment4)
							.addToBackStack(null).attach(fragment4).commit();
					break;
				case 5:

					Training_max_frag fragment5 = new Training_max_frag(
							R.drawable.max_one5);

					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame2, fragment5)
							.addToBackStack(null).attach(fragment5).commit();
					break;
				}
			}
		});

		gridview.addHeaderView(headerView);

		adapter = new MyAdapter(this);
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			FragmentManager fm;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Items past the second are locked for non-paying users in programs 3 and up
				if (bills || 1 >= position || training_number <= 2) {

					// Program 3's fourth exercise has item number 4, so this gives dirPath +
					// "3_4.mp4".
					final String path = dirPath + training_number + "_"
							+ adapter.items.get(position).number + ".mp4";
					File files = new File(path);

					// Set before the existence check so the download URL built in the dialog uses
					// this item's number.
					num = adapter.items.get(position).number;

					if (files.exists()) {
						Intent go = new Intent(Training_List.this,
								Training_Play.class);

						go.putExtra("name", adapter.items.get(position).name);
						go.putExtra("position", position);
						go.putExtra("number", training_number);
						startActivity(go);

					} else {
						// Saved in fields because DownloadFileAsync needs them later to open the
						// player after the download.
						i_name = adapter.items.get(position).name;
						posit = position;

						Dialog.Builder builder = new SimpleDialog.Builder(
								R.style.SimpleDialogLight) {
							@Override
							public void onPositiveActionClicked(
									DialogFragment fragment) {

								// The remote file name matches the local name,
								// "<program>_<num>.mp4", so the saved file is found on the next
								// tap.
								startDownload("http://videos.example/"
										+ training_number + "_" + num + ".mp4");

								super.onPositiveActionClicked(fragment);
							}

							@Override
							public void onNegativeActionClicked(
									DialogFragment fragment) {

								super.onNegativeActionClicked(fragment);
							}
						};

						builder.title(getString(R.string.video_down))
								.positiveAction(getString(R.string.yes))
								.negativeAction(getString(R.string.no));
						DialogFragment fragment2 = DialogFragment
								.newInstance(builder);

						fm = getSupportFragmentManager();

						fragment2.show(fm, null);

					}

				} else {

					Dialog.Builder builder = new SimpleDialog.Builder(
							R.style.SimpleDialogLight) {
						@Override
						public void onPositiveActionClicked(
								DialogFragment fragment) {
							FitMAX_main.fm.InAppBuyItem_U("pro_upgrade_fitmax");

							super.onPositiveActionClicked(fragment);
						}

						@Override
						public void onNegativeActionClicked(
								DialogFragment fragment) {

							super.onNegativeActionClicked(fragment);
						}
					};

					builder.title(getString(R.string.bill_up))
							.positiveAction(getString(R.string.upgrade_ok))
							.negativeAction(getString(R.string.cancle));
					DialogFragment fragment = DialogFragment
							.newInstance(builder);

					fm = getSupportFragmentManager();

					fragment.show(fm, null);

				}
			}

		});
	}

	private void startDownload(String path) {
		// Runs doInBackground off the UI thread, and only the first argument, the URL, is read
		// there.
		new DownloadFileAsync(this).execute(path, "1", "1");
	}

	/**
	 * The spinner is shown in onPreExecute and removed in onPostExecute, which also picks the
	 * toast and opens the player on success.
	 */
	public class DownloadFileAsync extends AsyncTask<String, String, String> {

		private Context mContext;

		private ProgressDialog mDlg;

		// The tapped item is copied when the download starts, so another tap meanwhile changes
		// neither its file nor the player it opens.
		private final int num = Training_List.this.num, posit = Training_List.this.posit;
		private final String i_name = Training_List.this.i_name;

		public DownloadFileAsync(Context context) {
			mContext = context;
		}

		protected void onPreExecute() {

			mDlg = new ProgressDialog(mContext);

			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			mDlg.setMessage("DownLoad");

			mDlg.show();

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;
			InputStream input = null;
			OutputStream output = null;

			try {
				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();

				input = new BufferedInputStream(conexion.getInputStream());
				// Written under the copied num, so the file matches the item that was tapped when
				// the download began.
				output = new FileOutputStream(dirPath
						+ training_number + "_" + num + ".mp4");

				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				byte data[] = new byte[1024];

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
					// output is non-null only once the file was opened, so the delete runs only
					// when a file may exist.
					if (output != null) {
						new File(dirPath + training_number + "_" + num + ".mp4").delete();
						output.close();
					}
					if (input != null)
						input.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				return e.toString();
			}
			return null;

		}

		protected void onProgressUpdate(String... progress) {

		}

		@Override
		protected void onPostExecute(String failed) {
			// The spinner's window is gone with an activity destroyed meanwhile (a rotation).
			if (!isDestroyed())
				mDlg.dismiss();
			// On failure no player opens, so a later tap finds no file and offers the download
			// again.
			if (failed != null) {
				Toast.makeText(mContext, getString(R.string.down_fail),
						Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(mContext, getString(R.string.completed),
					Toast.LENGTH_SHORT).show();

			// Sends the same extras as the direct-play branch, using the copies made when the task
			// was built.
			Intent go = new Intent(Training_List.this, Training_Play.class);

			go.putExtra("name", i_name);
			go.putExtra("position", posit);
			go.putExtra("number", training_number);
			startActivity(go);

		}

	}

	/**
	 * Builds its list once from t_name and t_img, and the click handler reads items by position to
	 * get the name and number.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public List<Item> items = new ArrayList<Item>();

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);

			// Item numbers start at 1 (index + 1), and that number is the one used in the video
			// file names.
			for (int i = 0; i < t_name.length; i++) {
				items.add(new Item(t_name[i], i + 1, t_img.getDrawable(i)));
			}

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the item number rather than the position.
			return items.get(position).number;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Child views are looked up once when a row is inflated and kept as tags, so recycled
			// rows skip findViewById.
			if (view == null) {
				view = inflater.inflate(R.layout.gridview_item, parent, false);

				view.setTag(R.id.picture, view.findViewById(R.id.picture));
				view.setTag(R.id.text, view.findViewById(R.id.text));
				view.setTag(R.id.bill_cover, view.findViewById(R.id.bill_cover));
			}

			ImageView picture = (ImageView) view.getTag(R.id.picture);
			AutofitTextView name = (AutofitTextView) view.getTag(R.id.text);
			View bill = (View) view.getTag(R.id.bill_cover);

			Item item = (Item) getItem(position);

			// This is the same test as in the click handler, so the cover shows on exactly the
			// items whose tap offers the upgrade.
			if (bills || 1 >= position || training_number <= 2) {
				bill.setVisibility(View.GONE);
			} else {
				bill.setVisibility(View.VISIBLE);
			}

			picture.setImageDrawable(item.drawable);
			name.setText(item.name);
			return view;
		}

		/**
		 * Holds one grid cell's label, image and the 1-based number used in file names and URLs.
		 */
		private class Item {
			final String name;
			final Drawable drawable;
			final int number;

			Item(String name, int number, Drawable drawable) {
				this.name = name;
				this.number = number;
				this.drawable = drawable;

			}
		}
	}

}
