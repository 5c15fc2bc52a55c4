/*
 * Shows a grid of photos saved in an app-private img folder, lets the user take a new one, and
 * opens a viewer for a tapped photo. A new photo is captured into a tmp_ file, then cropped in
 * ImageCrop2. After the crop the tmp_ file is deleted and the folder is read again. The fragment's
 * filename list is the same object the grid adapter holds, so each refresh changes it in place and
 * then calls notifyDataSetChanged. The request codes TAKE_CAMERA, GO_CROP_IMAGE and
 * GO_PHOTO_VIEWER route each returning result to its step in onActivityResult.
 */
package kr.co.meltazo.fitness.diet.fragment;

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

import kr.co.meltazo.fitness.diet.ImageCrop2;
import kr.co.meltazo.fitness.diet.PhotoViewPagerActivity;
import kr.co.meltazo.fitness.diet.R;

public class menu5_frag_photo extends BaseFragment {
    /**
     * Raised in onAttach and lowered in onDetach, giving how many instances are attached at once.
     */
    protected static volatile int instanceCount;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Set just before the capture and carried across recreation through onSaveInstanceState,
     * because cameraCropProcess reads the file location from this field rather than from the
     * returned intent.
     */
    private Uri mImageCaptureUri = null;
    /**
     * Filesystem path of the tmp_ capture, which is deleted once the crop returns.
     */
    private String mFilename;
    /**
     * Holds bare file names without a folder; getView joins each name with finalpath.
     */
    private ArrayList<String> filename = new ArrayList<>();
    private GridView photo_grid;
    private MyAdapter adp;
    private int screenWidth;
    private int screenHeight;
    private ImageView camera;
    private LinearLayout no_poto;
    /**
     * imgpath is the folder path ending in a slash; finalpath is the prefix that ImageLoader and
     * the viewer use.
     */
    public String finalpath, imgpath;
    public static final int TAKE_CAMERA = 90;
    public static final int GO_CROP_IMAGE = 91;
    public static final int GO_PHOTO_VIEWER = 92;

    /**
     * Clears the list and refills it, so repeated calls never duplicate names. For example, a
     * folder holding "tmp_1.jpg" and "a.jpg" yields ["a.jpg"], in whatever order listFiles
     * returns.
     */
    private void readFileList() {

        File files = new File(imgpath);
        filename.clear();
        File[] list = files.listFiles();
        // listFiles() returns null while the folder does not exist yet
        if (list != null && list.length > 0) {
            for (File file : list) {
                if (!file.getName().startsWith("tmp_")) {
                    filename.add(file.getName());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is the app's external Pictures folder with "/img/" appended, so later
        // concatenations need no extra separator.
        imgpath = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/img" + "/";
        int index = imgpath.indexOf("Android");
        finalpath = imgpath.substring(index);
        // Read here so the list is filled before onCreateView checks its size.
        readFileList();
        // The camera may outlive this screen; the capture's URI comes back with its state.
        if (savedInstanceState != null) {
            mImageCaptureUri = savedInstanceState.getParcelable("capture");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("capture", mImageCaptureUri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.menu_frag5, container, false);
        photo_grid = (GridView) rootView.findViewById(R.id.photo_grid);
        camera = (ImageView) rootView.findViewById(R.id.camera);
        no_poto = (LinearLayout) rootView.findViewById(R.id.no_poto);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;

        // Built from imgpath each time the view is made, wherever the device mounts its storage.
        finalpath = "file://" + imgpath;
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doTakePhotoAction();
            }
        });

        // The empty notice is hidden only when names exist; otherwise it keeps the visibility the
        // layout gives it.
        if (filename.size() > 0) {
            no_poto.setVisibility(View.GONE);
        }
        // The adapter receives this same list object, which is why every later update mutates
        // filename instead of replacing it.
        adp = new MyAdapter(getActivity(), filename);
        photo_grid.setAdapter(adp);
        photo_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent go = new Intent(getActivity(), PhotoViewPagerActivity.class);
                go.putExtra("path", finalpath);
                // The viewer gets the name list, the base path and the tapped position. Its result
                // comes back under GO_PHOTO_VIEWER.
                go.putExtra("name", filename);
                go.putExtra("posit", position);
                startActivityForResult(go, GO_PHOTO_VIEWER);
            }
        });


        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("asdwww", "ㅇㅇ ");
        // Only RESULT_OK is handled. A cancelled capture leaves a tmp_ file, which readFileList skips.
        if (resultCode == Activity.RESULT_OK) {
            Log.i("asdwww", "ㅇㅇ ");
            switch (requestCode) {
                case TAKE_CAMERA:
                    // data is passed on, but the file is located through mImageCaptureUri, because
                    // with EXTRA_OUTPUT the camera writes to the file that was supplied.
                    cameraCropProcess(data);
                    break;
                case GO_CROP_IMAGE:
                    getImageData(data);
                    // The tmp_ capture is removed after the crop, then the folder is rescanned and
                    // the grid refreshed. The empty notice is hidden without rechecking the list.
                    File file = new File(mFilename);
                    file.delete();
                    readFileList();
                    adp.notifyDataSetChanged();
                    no_poto.setVisibility(View.GONE);
                    break;
                case GO_PHOTO_VIEWER:
                    // the adapter keeps this list instance, so update it in place
                    ArrayList<String> img = data.getStringArrayListExtra("img");
                    filename.clear();
                    // A missing "img" extra leaves the list empty.
                    if (img != null) {
                        filename.addAll(img);
                    }
                    adp.notifyDataSetChanged();

                    break;
            }
        }
    }


    public void getImageData(Intent data) {
        if (data != null) {
            data.getStringExtra("bitmap");
        }
    }

    private void doTakePhotoAction() {
        /**
         * 카메라 화면 자동 실행<br/>
         * 결과를 받기 위해 startActivityForResult로 실행한다.<br/>
         */
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The URI is created and stored before the camera starts, so the file can be found again
        // when the result arrives.
        mImageCaptureUri = createSaveCropFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        // Started through the host activity under TAKE_CAMERA.
        getActivity().startActivityForResult(intent, TAKE_CAMERA);
    }

    public void cameraCropProcess(Intent data) {

        mFilename = mImageCaptureUri.getPath();

        if (mFilename != null) {
            Intent intent = new Intent(getActivity(), ImageCrop2.class);
            intent.putExtra("asdwww", "cover");
            intent.putExtra("filename", mFilename);
            // The crop screen receives the source file and the imgpath folder; its result returns
            // under GO_CROP_IMAGE.
            intent.putExtra("path", imgpath);
            startActivityForResult(intent, GO_CROP_IMAGE);
        }
    }

    private Uri createSaveCropFile() {
        // This gives a name like "tmp_123456789.jpg". The prefix must match the filter in
        // readFileList.
        String url = "tmp_" + System.currentTimeMillis() + ".jpg";
        return Uri.fromFile(new File(imgpath, url));
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * The constructor replaces this initial list with the fragment's filename, so the adapter
         * and the fragment share one list.
         */
        private ArrayList<String> img_file = new ArrayList<>();

        public MyAdapter(Context context, ArrayList<String> file) {
            inflater = LayoutInflater.from(context);
            img_file = file;
        }

        @Override
        public int getCount() {
            return img_file.size();
        }

        @Override
        public Object getItem(int position) {
            return img_file.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, since the names carry no separate identifier.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View v = view;
            if (v == null) {
                v = inflater.inflate(R.layout.photoview_item, viewGroup, false);
                // The ImageView is stored as a tag keyed by R.id.picture, so a recycled row skips
                // findViewById.
                v.setTag(R.id.picture, v.findViewById(R.id.picture));
            }
            ImageView picture = (ImageView) v.getTag(R.id.picture);
            imageLoader.displayImage(finalpath + img_file.get(position), picture);
            return v;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the decrement in onDetach.
        instanceCount++;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        instanceCount--;
    }
}
