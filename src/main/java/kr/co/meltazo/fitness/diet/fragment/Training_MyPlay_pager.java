/*
 * A pager page that shows one training exercise: a looping video clip, its description text and,
 * for stretch and strength types, a numbered icon. create packs page, type, number and the max_t
 * flag into the arguments, and onCreate reads them back, turning the number into a zero-based
 * index when max_t is set. onCreateView then uses the type and index to pick the description
 * array, the icon and the video file. A cover view hides the video until the clip is prepared, and
 * the clip restarts each time it completes. The instance is retained across configuration changes,
 * and saving state pauses playback.
 */
package kr.co.meltazo.fitness.diet.fragment;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import kr.co.meltazo.fitness.diet.R;

public class Training_MyPlay_pager extends Fragment{
	
	/**
	 * With max_t true, num is one-based; otherwise it is used as the index directly. For example,
	 * create(0, 3, 1, true) gives index 0 and video 3_1.mp4, while max_t false gives index 1 and
	 * 3_2.mp4. The page value only appears in log output.
	 */
	public static Training_MyPlay_pager create(int pagenumber,int type,int num,boolean max_t){
		Training_MyPlay_pager fragment = new Training_MyPlay_pager();
		Bundle args =new Bundle();
		args.putInt("page", pagenumber);
		args.putInt("type", type);
		args.putInt("num", num);
		args.putBoolean("max_t", max_t);
		fragment.setArguments(args);
		return fragment;
	}

	private VideoView video;
	private ImageView t_icon;
	private TextView t_desc;
	private boolean max_t;
	private int position;
	private int t_type;
	/**
	 * Zero-based index into the description and number arrays; plus one, it is the number in the
	 * video file name.
	 */
	private int t_number;
	private int t_page;
	private View cover;
	private String t_descript[];
	private String t_num[];
	private FragmentManager fm;
	ViewGroup rootView;
	
	private ImageView text_bg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		max_t=getArguments().getBoolean("max_t");
		t_type=getArguments().getInt("type");
		if(max_t){
			// With max_t set, num is shifted down by one to become the array index.
			t_number=getArguments().getInt("num")-1;
		}else{
		t_number=getArguments().getInt("num");
		}
		t_page=getArguments().getInt("page");
		// Retaining the instance keeps the parsed argument fields across configuration changes.
		setRetainInstance(true);
		
		// onCreateView inflates its own view and replaces this one before returning it.
		rootView = (ViewGroup) createView(savedInstanceState);

	}
	private View createView(Bundle savedInstanceState) {
	    return getActivity().getLayoutInflater().inflate(
	    		R.layout.training_myplay_page, null, false);
	}
	
	@Override
	public  View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		Log.i("asdwww","onCreateView  "+t_page);

		rootView =(ViewGroup) inflater.inflate(R.layout.training_myplay_page,container,false);
		
		// Detaches the view from any former parent before it is returned to the container.
		if (rootView != null && (rootView.getParent() != null)){
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
			Log.i("Test", "**************view.getParent(): "+rootView.getParent()+"    "+ rootView);
		}
		
		Resources res=getResources();
		video =(VideoView)rootView.findViewById(R.id.video);
		t_icon =(ImageView)rootView.findViewById(R.id.t_icon);
		t_desc=(TextView)rootView.findViewById(R.id.t_d);
		
		cover=rootView.findViewById(R.id.cover);
		text_bg=(ImageView)rootView.findViewById(R.id.text_bg);
		
	      // Each type from 1 to 5 loads its own description array. Types 1, 2 and 4 hide the icon,
	      // and type 1 also shows the text background.
	      switch (t_type) {
	      case 1:
	    	  t_descript=res.getStringArray(R.array.wram_up_descript);
	    	  t_icon.setVisibility(View.GONE);
	    	  text_bg.setVisibility(View.VISIBLE);
	        break;
	      case 2:
	    	  t_descript=res.getStringArray(R.array.balance_test_descript);
	    	  t_icon.setVisibility(View.GONE);
	        break;
	      case 3:
	    	  t_descript=res.getStringArray(R.array.t_strech_descript);
	    	  t_num=res.getStringArray(R.array.t_strech_num);
	    	  // The string at the index names an icon from 1 to 11. Any other number keeps the
	    	  // icon set in the layout, and a non-numeric string throws NumberFormatException.
	    	  switch (Integer.parseInt(t_num[t_number])){
	    	  case 1:
	    		  t_icon.setImageResource(R.drawable.t_icon1);
	    		  break;
	    	  case 2:
	    		  t_icon.setImageResource(R.drawable.t_icon2);
	    		  break;
	    	  case 3:
	    		  t_icon.setImageResource(R.drawable.t_icon3);
	    		  break;
	    	  case 4:
	    		  t_icon.setImageResource(R.drawable.t_icon4);
	    		  break;
	    	  case 5:
	    		  t_icon.setImageResource(R.drawable.t_icon5);
	    		  break;
	    	  case 6:
	    		  t_icon.setImageResource(R.drawable.t_icon6);
	    		  break;
	    	  case 7:
	    		  t_icon.setImageResource(R.drawable.t_icon7);
	    		  break;
	    	  case 8:
	    		  t_icon.setImageResource(R.drawable.t_icon8);
	    		  break;
	    	  case 9:
	    		  t_icon.setImageResource(R.drawable.t_icon9);
	    		  break;
	    	  case 10:
	    		  t_icon.setImageResource(R.drawable.t_icon10);
	    		  break;
	    	  case 11:
	    		  t_icon.setImageResource(R.drawable.t_icon11);
	    		  break;
	    		  
	    	  }
	        break;
	      case 4:
	    	  t_descript=res.getStringArray(R.array.t_aero_descript);
	    	  t_icon.setVisibility(View.GONE);
	        	
	        break;
	      case 5:
	    	  t_descript=res.getStringArray(R.array.t_strength_descript);
	    	  t_num=res.getStringArray(R.array.t_strength_num);
	    	  // Same icon mapping as the stretch case, driven by the strength number array.
	    	  switch (Integer.parseInt(t_num[t_number])){
	    	  case 1:
	    		  t_icon.setImageResource(R.drawable.t_icon1);
	    		  break;
	    	  case 2:
	    		  t_icon.setImageResource(R.drawable.t_icon2);
	    		  break;
	    	  case 3:
	    		  t_icon.setImageResource(R.drawable.t_icon3);
	    		  break;
	    	  case 4:
	    		  t_icon.setImageResource(R.drawable.t_icon4);
	    		  break;
	    	  case 5:
	    		  t_icon.setImageResource(R.drawable.t_icon5);
	    		  break;
	    	  case 6:
	    		  t_icon.setImageResource(R.drawable.t_icon6);
	    		  break;
	    	  case 7:
	    		  t_icon.setImageResource(R.drawable.t_icon7);
	    		  break;
	    	  case 8:
	    		  t_icon.setImageResource(R.drawable.t_icon8);
	    		  break;
	    	  case 9:
	    		  t_icon.setImageResource(R.drawable.t_icon9);
	    		  break;
	    	  case 10:
	    		  t_icon.setImageResource(R.drawable.t_icon10);
	    		  break;
	    	  case 11:
	    		  t_icon.setImageResource(R.drawable.t_icon11);
	    		  break;
	    	  }
	        break;
	    }
		// Strength items but numbers 11 to 17 end with the strength_last text.
		if(t_type == 5){
			// Indexes 11 to 17 show only their description. Every other strength index gets
			// strength_last appended, so index 12 shows just its text, while index 3 shows its
			// text followed by strength_last.
			if((10 < t_number)&&(t_number < 18)){
				t_desc.setText(t_descript[t_number]);
			}else{
				t_desc.setText( t_descript[t_number]+ getString(R.string.strength_last) );
			}
		}else{
			t_desc.setText( t_descript[t_number]);
		}
		
		
		try {
			// The clip is looked up by type and one-based number under the app's external movies
			// folder. For example, type 5 with index 2 gives .../vod/5_3.mp4.
			video.setVideoPath(getActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES)+"/vod/"+t_type+"_"+(t_number+1)+".mp4");
			} catch (Exception e) {
			e.printStackTrace();
			}
			video.requestFocus();
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mediaPlayer) {
			
			// The cover stays over the video until preparation finishes, then is hidden just
			// before playback starts.
			cover.setVisibility(View.GONE);
			Log.i("asdwww","prep      "+t_page);
			video.start();
			Log.i("asdwww","prep      "+video.isPlaying());
			
		}
		});
		
		// loop the clip by restarting it when it ends
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				video.start();
			}
		});
				
		
		// Lets a description longer than the text view scroll inside it.
		t_desc.setMovementMethod(new ScrollingMovementMethod());
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("asdwww","onDestroyView  "+t_page);
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	@Override
	public void onDetach(){
		super.onDetach();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Playback is paused whenever the fragment's state is saved.
		video.pause();
	}
}
