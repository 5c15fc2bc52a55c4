/*
 * Lists five training entries and starts the matching activity when one is tapped, passing an int
 * "training_num" extra from 1 to 5. warm_up and balance_test both go to Training_List with 1 and
 * 2. Stretch, aero and strength each open their own activity (Training_t1, Training_t2,
 * Training_t3) with 3, 4 and 5. The fragment is the click listener for all five views and keeps a
 * static count of attached instances.
 */
package kr.co.meltazo.fitness.diet.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kr.co.meltazo.fitness.diet.R;
import kr.co.meltazo.fitness.diet.Training_List;
import kr.co.meltazo.fitness.diet.Training_t1;
import kr.co.meltazo.fitness.diet.Training_t2;
import kr.co.meltazo.fitness.diet.Training_t3;

public class menu4_frag_traininglist extends BaseFragment implements View.OnClickListener {
    /**
     * Raised in onAttach and lowered in onDetach, so it counts how many instances of this class
     * are attached at once.
     */
    protected static volatile int instanceCount;
    /**
     * btn_1, btn_2 and btn_3 hold the stretch, aero and strength views, in that order.
     */
    private ImageView balance_test, warm_up, btn_1, btn_2, btn_3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.menu_frag4, container, false);
        warm_up = (ImageView) rootView.findViewById(R.id.warm_up);
        balance_test = (ImageView) rootView.findViewById(R.id.balance_test);
        btn_1 = (ImageView) rootView.findViewById(R.id.btn_stretch);
        btn_2 = (ImageView) rootView.findViewById(R.id.btn_aero);
        btn_3 = (ImageView) rootView.findViewById(R.id.btn_strength);
        warm_up.setOnClickListener(this);
        balance_test.setOnClickListener(this);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Each case builds a fresh explicit intent; a view id not listed here does nothing.
        switch (v.getId()) {
            case R.id.warm_up:
                Intent go1 = new Intent(getActivity(), Training_List.class);
                // Training_List is the target for both 1 and 2, so this number is what tells the
                // two entries apart.
                go1.putExtra("training_num", 1);
                startActivity(go1);
                break;
            case R.id.balance_test:
                Intent go1_2 = new Intent(getActivity(), Training_List.class);
                go1_2.putExtra("training_num", 2);
                startActivity(go1_2);
                break;
            case R.id.btn_stretch:
                Intent go2 = new Intent(getActivity(), Training_t1.class);
                // These three entries keep counting from 3, even though each opens a different
                // activity.
                go2.putExtra("training_num", 3);
                startActivity(go2);
                break;
            case R.id.btn_aero:
                Intent go3 = new Intent(getActivity(), Training_t2.class);
                go3.putExtra("training_num", 4);
                startActivity(go3);
                break;
            case R.id.btn_strength:
                Intent go4 = new Intent(getActivity(), Training_t3.class);
                go4.putExtra("training_num", 5);
                startActivity(go4);
                break;

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        instanceCount++;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        instanceCount--;
    }
}
