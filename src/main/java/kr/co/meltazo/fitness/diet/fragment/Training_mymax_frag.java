/*
 * A full-screen overlay that shows one drawable image, passed as a resource id through the
 * arguments. Tapping the bottom image closes the overlay and shows the host activity's make button
 * again. The static counter rises on each attach and falls on each detach, tracking how many of
 * these overlays are attached.
 */
package kr.co.meltazo.fitness.diet.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kr.co.meltazo.fitness.diet.R;
import kr.co.meltazo.fitness.diet.Training_My_Select;

public class Training_mymax_frag extends BaseFragment{
	
	private ImageView maxview;
	private ImageView max_bottom;
	private int imgres;
	
	protected static volatile int instanceCount;
	
	// For the platform, which rebuilds the overlay with its arguments.
	public Training_mymax_frag(){
	}

	/**
	 * res must be a drawable resource id; it is stored in the arguments and applied in
	 * onCreateView.
	 */
	public Training_mymax_frag(int res){
		Bundle args=new Bundle();
		args.putInt("res", res);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState){
		View layout=inflater.inflate(R.layout.training_max_frag,container,false);
		
		maxview=(ImageView)layout.findViewById(R.id.max_view);
		max_bottom=(ImageView)layout.findViewById(R.id.max_bottom);
		imgres=getArguments().getInt("res");
		maxview.setImageResource(imgres);
		
		// consume clicks on the image so they do not reach views underneath
		maxview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		max_bottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After closing, the host is cast to Training_My_Select to reveal its make button,
				// so this overlay only works inside that activity.
				finishFragment();
				((Training_My_Select) getActivity()).my_training_makebtn.setVisibility(View.VISIBLE);
			}
		});
		return layout;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		++instanceCount;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		--instanceCount;
	}
	
	
	
}
