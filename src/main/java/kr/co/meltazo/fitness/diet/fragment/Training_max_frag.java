package kr.co.meltazo.fitness.diet.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kr.co.meltazo.fitness.diet.R;

/**
 * Image overlay showing the given drawable; tapping the bottom image closes it.
 */
public class Training_max_frag extends BaseFragment{
	
	private ImageView maxview;
	private ImageView max_bottom;
	private int imgres;
	
	/**
	 * Number of currently attached instances: raised in onAttach, lowered in onDetach.
	 */
	protected static volatile int instanceCount;
	
	/**
	 * For the platform, which rebuilds the overlay with its arguments.
	 */
	public Training_max_frag(){
	}

	/**
	 * res must be a drawable resource id; it goes into the arguments and is applied in
	 * onCreateView.
	 */
	public Training_max_frag(int res){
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
				finishFragment();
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
