/*
 * Hosts a screen whose header image and two buttons each swap a fragment into content_frame2 and
 * push that change onto the back stack. The back image pops the stack first and finishes the
 * activity only when the stack is empty; the diary image opens Training_Diary.
 */
package kr.co.meltazo.fitness.diet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import kr.co.meltazo.fitness.diet.fragment.Training_max_frag;
import kr.co.meltazo.fitness.diet.fragment.Training_t_list;
import kr.co.meltazo.fitness.diet.views.RecycleUtils;

public class Training_t1 extends FragmentActivity {
	
	private ImageView header, btn1,btn2, back, diary, top_title;
	private int training_n=0;

    /**
     * Recycles the drawables in the view tree before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        // 리소스 정리
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();

        super.onDestroy();
    }
    
    @Override
    public void finish(){
    	super.finish();
    	overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setContentView(R.layout.training_t1);
		
		header = (ImageView)findViewById(R.id.header);
		btn1=(ImageView)findViewById(R.id.btn1);
		btn2=(ImageView)findViewById(R.id.btn2);
		back=(ImageView)findViewById(R.id.back);
		diary=(ImageView)findViewById(R.id.diary);
		top_title = (ImageView)findViewById(R.id.top_title);
		
		header.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Training_max_frag fragment= new Training_max_frag(R.drawable.max_one3); 
				// addToBackStack lets the back image undo this swap before it closes the activity.
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame2, fragment).addToBackStack(null).attach(fragment).commit();	   

			}
		});
		
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// With an empty stack no fragment is shown over the base layout, so back finishes
				// the activity and plays finish's exit animation.
				if(getSupportFragmentManager().getBackStackEntryCount() == 0){
					finish();
				}else if(getSupportFragmentManager().getBackStackEntryCount() >0){
				getSupportFragmentManager().popBackStack();
				}
				
			}
		});
		
	
		
		diary.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent go = new Intent(Training_t1.this, Training_Diary.class);
				startActivity(go);

				
			}
		});
		
		
		btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// btn1 and btn2 differ only in the second argument passed to
				// Training_t_list.create.
				Training_t_list f = Training_t_list.create(0,1);

				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame2, f).addToBackStack(null).attach(f).commit();	   

			
			}
		});
		
		
		btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Training_t_list f = Training_t_list.create(0,2);

				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame2, f).addToBackStack(null).attach(f).commit();	   

		
			}
		});
		

		
		
		
	}

	
	
}
