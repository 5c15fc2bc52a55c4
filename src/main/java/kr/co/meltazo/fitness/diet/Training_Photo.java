/*
 * Shows a grid of the photos saved in the app's pictures folder under "img/", and adds new ones
 * through the camera and a crop screen. readFileList fills the filename list that both the grid
 * adapter and the viewer launch read. Adding a photo takes several steps. doTakePhotoAction has
 * the camera write to a "tmp_" file. The TAKE_CAMERA result passes that path and the folder to
 * ImageCrop2. The GO_CROP_IMAGE result deletes the temp file, rescans the folder and refreshes the
 * grid. Tapping a cell opens PhotoViewPagerActivity with the folder URL, the names and the
 * position.
 */
package kr.co.meltazo.fitness.diet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import kr.co.meltazo.fitness.diet.views.RecycleUtils;

public class Training_Photo extends Activity {

	private int screenWidth;
	private int screenHeight;
	private ImageView diary;
	private ImageView back;
	private GridView photo_grid;
	private ImageView camera;
	private LinearLayout no_poto; 
	public String imgpath;
	public String finalpath;
	private String mFilename;
	/**
	 * Request codes that onActivityResult uses to tell the camera, crop and viewer results apart.
	 */
	public static final int TAKE_CAMERA = 90;
	public static final int GO_CROP_IMAGE = 91;
	public static final int GO_PHOTO_VIEWER = 92;
	protected static volatile int instanceCount = 0;
	/**
	 * Set just before the camera is launched and read when the capture returns. It is saved in the
	 * instance state so it survives the activity being recreated meanwhile.
	 */
	private Uri mImageCaptureUri = null;
	private MyAdapter adp;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Names of the non-temp files in imgpath, in the order listFiles returns them. The adapter
	 * reads this field directly, so replacing it also changes what the grid shows.
	 */
	private ArrayList<String> filename = new ArrayList<String>();
	
	@Override
	public void onDestroy(){
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}
	
	
	
	private void readFileList() {
		File files = new File(imgpath);
		
		// Cleared first so each call rebuilds the list from the folder. An empty or missing folder
		// leaves the list empty.
		filename.clear();
		// listFiles() returns null while the folder does not exist yet
		File[] list = files.listFiles();
		if (list != null && list.length > 0) {
			for (File file : list) {
				// Skips files that start with "tmp_", which are raw camera captures that have not
				// been cropped yet.
				if(!file.getName().startsWith("tmp_")){
				filename.add(file.getName());
				}
			}
		}	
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
		setContentView(R.layout.training_photo);
		
		 // imgpath ends with "/img/". The image loader's URL is built from all of it below, wherever
		 // the device mounts its storage.
		 imgpath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/img/";
		 int androidIndex = imgpath.indexOf("Android");
		 finalpath = imgpath.substring(androidIndex);
		 readFileList();
		 // The camera may outlive this activity; the capture's URI comes back with its state.
		 if (savedInstanceState != null)
			 mImageCaptureUri = savedInstanceState.getParcelable("capture");
		 
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		diary = (ImageView) findViewById(R.id.diary);
		diary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent go = new Intent(Training_Photo.this, Training_Diary.class);
				startActivity(go);
				
			}

		});
		
		photo_grid = (GridView) findViewById(R.id.photo_grid);
		camera = (ImageView) findViewById(R.id.camera);
		no_poto = (LinearLayout) findViewById(R.id.no_poto);
		DisplayMetrics metrics = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		finalpath = "file://" + imgpath;
		
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doTakePhotoAction();
				
			}
		});
		// The empty-state view is hidden here only if the folder held photos at start. A
		// successful crop hides it later.
		if(filename.size()>0){
			no_poto.setVisibility(View.GONE);	
		}
		
		adp = new MyAdapter(this, filename);
		photo_grid.setAdapter(adp);

		photo_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent go = new Intent (Training_Photo.this , PhotoViewPagerActivity.class);
				go.putExtra("path", finalpath);
				go.putExtra("name", filename);
				go.putExtra("posit", position);
				// The viewer returns the updated name list under "img", handled in the GO_PHOTO_VIEWER case.
				startActivityForResult(go, GO_PHOTO_VIEWER);
			}
		});
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the pending capture URI, which onCreate reads back if the activity is recreated.
		outState.putParcelable("capture", mImageCaptureUri);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("asdwww" , "ㅇㅇ ");
		// Any result that is not OK, such as a cancelled camera or crop, changes nothing.
		if (resultCode == RESULT_OK) {
			Log.i("asdwww" , "ㅇㅇ ");
			switch (requestCode) {
			
			case TAKE_CAMERA:
				
				cameraCropProcess(data);
                
				break;
			case GO_CROP_IMAGE:

				getImageData(data);
				// mFilename is the temp capture path set in cameraCropProcess. Deleting it before
				// the rescan keeps the raw capture out of the grid.
				File file = new File(mFilename);
				file.delete();
				readFileList();
				adp.notifyDataSetChanged();
		        no_poto.setVisibility(View.GONE);
		       
				break;
			case GO_PHOTO_VIEWER:
				Log.i("asdwww" , "gogo");
				// The viewer's returned list replaces filename. Since the adapter reads the field,
				// notifyDataSetChanged is enough to redraw from it.
				filename = data.getStringArrayListExtra("img");
					adp.notifyDataSetChanged();
				break;
			}
		}

	}
	
	public void getImageData(Intent data) {
		// check for the results
		
		if (data != null) {
			data.getStringExtra("bitmap");
		
		}
	
	}
	
	
	
	
	
	
	/**
	 * Grid adapter that reads the activity's filename field for its count, its items and each
	 * cell's image.
	 */
	private class MyAdapter extends BaseAdapter{
private ArrayList<String> img_file = new ArrayList<String>();
        
        private LayoutInflater inflater;
        
        public MyAdapter(Context context, ArrayList<String> file){
            inflater = LayoutInflater.from(context);
            img_file = file;
         
        }
    	
        @Override
        public int getCount() {
            return filename.size();
        }

        @Override
        public Object getItem(int position) {
            return filename.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            View v = convertView;
            if(v==null){
                v = inflater.inflate(R.layout.photoview_item, parent, false);
                // The tag caches the cell's ImageView, so a recycled cell skips the findViewById
                // lookup.
                v.setTag(R.id.picture,v.findViewById(R.id.picture));
            }
            
            ImageView picture = (ImageView)v.getTag(R.id.picture);
            
            // The loader fetches the image at finalpath plus the file name and puts it into the
            // cell's ImageView.
            imageLoader.displayImage(finalpath+filename.get(position), picture);
			return v;
            
        }

		
	
		
	}
	
	private void doTakePhotoAction() // 카메라 촬영 후 이미지 가져오기
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// Each shot gets a new temp file. Because EXTRA_OUTPUT is set, the camera writes the image
		// there, and cameraCropProcess reads the path from this URI instead of the returned
		// intent.
		mImageCaptureUri = createSaveCropFile();

		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		
		startActivityForResult(intent, TAKE_CAMERA);
	}
	
	public void cameraCropProcess(Intent data) {

		// For the file URI built in createSaveCropFile, getPath gives the plain file system path
		// that the crop screen receives.
		mFilename = mImageCaptureUri.getPath();
		if (mFilename != null) {
			Intent intent = new Intent(this, ImageCrop2.class);
			intent.putExtra("asdwww", "cover");
			intent.putExtra("filename", mFilename); // 이동할 액티비티에서 꺼낼 수 있게
													// 데이터를 추가한다(이경우에는
													// 파일명이 되겠다). 문자열로 데이터를
													// 전달하면 이동할 액티비티에선
													// getStringExtra라는 메서드로 꺼내서 사용할 수
													// 있다.
			intent.putExtra("path", imgpath);
			startActivityForResult(intent, GO_CROP_IMAGE);

		}
	}
	
	private Uri createSaveCropFile() {
		// The "tmp_" prefix keeps the capture out of readFileList until cropping replaces it.
		String url = "tmp_" + System.currentTimeMillis() + ".jpg"; 
		// For example, imgpath + "tmp_" + the current milliseconds + ".jpg". The millisecond
		// timestamp keeps the names of successive shots apart.
		return Uri.fromFile(new File(imgpath, url));
	}
}
