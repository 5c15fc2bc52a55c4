/*
 * Shows the home screen: a profile photo, or a camera prompt that opens Training_Photo when no
 * photo is stored, plus three buttons leading to the training list, Training_My and the
 * my-training screen. Values in the private "app_data" preferences decide what appears. onCreate
 * reads them once, onCreateView builds the view from them, and onResume reads them again so a
 * photo saved in another screen shows on return. That order matters: onResume uses the pref field
 * set in onCreate and the views found in onCreateView.
 */
package kr.co.meltazo.fitness.diet.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import kr.co.meltazo.fitness.diet.R;
import kr.co.meltazo.fitness.diet.Training_My;
import kr.co.meltazo.fitness.diet.Training_Photo;

import yalantis.com.sidemenu.interfaces.ScreenShotable;

public class mainstart_frag extends BaseFragment implements ScreenShotable {
    public static final String BUILDING = "Building";
    public static final String BOOK = "Book";
    public static final String PAINT = "Paint";
    public static final String CASE = "Case";
    public static final String SHOP = "Shop";
    public static final String MOVIE = "Movie";
    public static final String PARTY = "Party";
    public static final String CLOSE = "Close";
    protected ImageView profile_imgview;
    private Bitmap bitmap;
    private SharedPreferences pref;
    /**
     * Mirrors the "photo_in" preference; when true, mainphoto holds the image URI handed to
     * ImageLoader and the camera row is hidden.
     */
    private boolean profile_img = false;
    /**
     * Mirrors the "photo_set" preference; when true, onResume leaves the photo area exactly as it
     * already is.
     */
    private boolean photo_set = false;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String mainphoto;
    private LinearLayout came_lin;
    private ImageView camera;
    protected ImageView btn1, btn2, btn3;

    public static mainstart_frag newInstance() {
        return new mainstart_frag();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here because it needs the attached activity; onResume depends on pref being set by
        // this point.
        pref = getActivity().getSharedPreferences("app_data", Context.MODE_PRIVATE);
        profile_img = pref.getBoolean("photo_in", false);
        photo_set = pref.getBoolean("photo_set", false);
        // Defaults to an empty string when nothing is stored; it is only displayed when
        // profile_img is true.
        mainphoto = pref.getString("main_photo", "");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        profile_imgview = (ImageView) rootView.findViewById(R.id.profile_image);
        came_lin = (LinearLayout) rootView.findViewById(R.id.camera_linear);
        camera = (ImageView) rootView.findViewById(R.id.main_ca);
        // For example, with "photo_in" true the camera row is hidden and mainphoto is loaded; with
        // false the camera gets its click handler and the default background is shown.
        if (profile_img) {
            came_lin.setVisibility(View.GONE);
            imageLoader.displayImage(mainphoto, profile_imgview);
        } else {
            // The listener is only attached in this branch, since the camera row is hidden
            // whenever a photo exists.
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent go = new Intent(getActivity(), Training_Photo.class);
                    startActivity(go);
                }
            });
            profile_imgview.setImageResource(R.drawable.main_bg);
        }
        btn1 = (ImageView) rootView.findViewById(R.id.main_btn1);
        btn2 = (ImageView) rootView.findViewById(R.id.main_btn2);
        btn3 = (ImageView) rootView.findViewById(R.id.main_btn3);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn1 and btn3 hand a fragment class to startFragment with this fragment's
                // manager, while btn2 opens an activity instead.
                startFragment(getFragmentManager(), menu4_frag_traininglist.class);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(getActivity(), Training_My.class);
                startActivity(go);
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(getFragmentManager(), menu3_frag_mytraining.class);
            }
        });
        return rootView;
    }


    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume. On first display this runs right after onCreateView, so with
        // photo_set false the photo is loaded a second time.
        photo_set = pref.getBoolean("photo_set", false);
        Log.i("asdwww", "photo_set   " + photo_set);
        // With photo_set true, whatever onCreateView or an earlier resume put in the photo area
        // stays there.
        if (!photo_set) {
            profile_img = pref.getBoolean("photo_in", false);
            mainphoto = pref.getString("main_photo", "");
            if (profile_img) {
                imageLoader.displayImage(mainphoto, profile_imgview);
                came_lin.setVisibility(View.GONE);
            } else {
                profile_imgview.setImageResource(R.drawable.main_bg);
            }
        }
    }
}
