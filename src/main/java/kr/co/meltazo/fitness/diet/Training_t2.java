package kr.co.meltazo.fitness.diet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import kr.co.meltazo.fitness.diet.fragment.Training_max_frag;
import kr.co.meltazo.fitness.diet.fragment.Training_t_list;
import kr.co.meltazo.fitness.diet.views.RecycleUtils;

/**
 * The aero screen, made as Training_t1: its buttons open Training_t_list page 1 with t_num 1 to 3.
 */
public class Training_t2 extends FragmentActivity {

	protected int layout = R.layout.training_t2;
	protected int page = 1;
	protected int overlay = R.drawable.max_one4;
	protected int[] buttons = { R.id.btn1, R.id.btn2, R.id.btn3 };

	@Override
	public void onDestroy() {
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
		setContentView(layout);

		findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Training_max_frag fragment = new Training_max_frag(overlay);
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame2, fragment).addToBackStack(null).attach(fragment).commit();
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					finish();
				} else {
					getSupportFragmentManager().popBackStack();
				}
			}
		});
		findViewById(R.id.diary).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Training_t2.this, Training_Diary.class));
			}
		});
		for (int i = 0; i < buttons.length; i++) {
			final int t_num = i + 1;
			findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Training_t_list f = Training_t_list.create(page, t_num);
					getSupportFragmentManager().beginTransaction().replace(R.id.content_frame2, f).addToBackStack(null).attach(f).commit();
				}
			});
		}
	}
}
