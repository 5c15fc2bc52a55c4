/*
 * Shows two recommendation tiles. Tapping either one opens Training_recommend with an int "type"
 * extra of 1 or 2 that tells which tile was chosen. The fragment is its own click listener, set on
 * both tiles in onCreateView, and it keeps a static count of attached instances.
 */
package kr.co.meltazo.fitness.diet.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kr.co.meltazo.fitness.diet.R;
import kr.co.meltazo.fitness.diet.Training_recommend;

public class menu3_frag_mytraining extends BaseFragment implements View.OnClickListener {
    private ImageView max_t1, max_t2;
    /**
     * Raised in onAttach and lowered in onDetach, giving the number of instances attached at once
     * across the class.
     */
    protected static volatile int instanceCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.menu_frag3, container, false);

        max_t1 = (ImageView) rootView.findViewById(R.id.max_t1);
        max_t2 = (ImageView) rootView.findViewById(R.id.max_t2);
        max_t1.setOnClickListener(this);
        max_t2.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; any id other than the two tiles falls through without doing
        // anything.
        switch (v.getId()) {
            case R.id.max_t1:
                Log.i("asdwww", "1");
                Intent go = new Intent(getActivity(), Training_recommend.class);
                // Both tiles open the same activity, so this extra is the only thing that
                // separates them.
                go.putExtra("type", 1);
                startActivity(go);
                break;
            case R.id.max_t2:
                Log.i("asdwww", "2");
                Intent go2 = new Intent(getActivity(), Training_recommend.class);
                go2.putExtra("type", 2);
                startActivity(go2);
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
