package kr.co.meltazo.fitness.diet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import kr.co.meltazo.fitness.diet.views.RecycleUtils;

/**
 * Pages through the photos ("path" + each of "name", from "posit"). Delete removes the shown photo
 * from the img folder and the list; main photo makes it the home screen's picture. It closes with
 * RESULT_OK and "img", the names left.
 */
public class PhotoViewPagerActivity extends Activity {

	private ArrayList<String> names;
	private String path;
	private ViewPager pager;
	private PhotoAdapter adapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onDestroy() {
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}

	@Override
	public void finish() {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("img", names));
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_viewpager);
		path = getIntent().getStringExtra("path");
		names = getIntent().getStringArrayListExtra("name");

		pager = (ViewPager) findViewById(R.id.photo_pager);
		adapter = new PhotoAdapter();
		pager.setAdapter(adapter);
		pager.setCurrentItem(getIntent().getIntExtra("posit", 0));

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.photo_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (names.isEmpty()) {
					return;
				}
				String name = names.remove(pager.getCurrentItem());
				new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/img/", name).delete();
				adapter.notifyDataSetChanged();
				if (names.isEmpty()) {
					finish();
				}
			}
		});
		findViewById(R.id.photo_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (names.isEmpty()) {
					return;
				}
				SharedPreferences.Editor editor = getSharedPreferences("app_data", MODE_PRIVATE).edit();
				editor.putString("main_photo", path + names.get(pager.getCurrentItem()));
				editor.putBoolean("photo_in", true);
				editor.commit();
			}
		});
	}

	private class PhotoAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView photo = new ImageView(PhotoViewPagerActivity.this);
			imageLoader.displayImage(path + names.get(position), photo);
			container.addView(photo);
			return photo;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// pages are rebuilt after a delete
			return POSITION_NONE;
		}
	}
}
