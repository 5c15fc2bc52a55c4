/*
 * Shows the upgrade screen. Tapping the pro image asks the hosting FitMAX_main activity to buy the
 * in-app item "pro_upgrade_fitmax". Attached instances are counted in instanceCount, as in the
 * alarm fragment.
 */
package kr.co.meltazo.fitness.diet.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kr.co.meltazo.fitness.diet.FitMAX_main;
import kr.co.meltazo.fitness.diet.R;

public class menu8_frag_bill extends BaseFragment implements View.OnClickListener {

    public menu8_frag_bill() {
    }

    protected static volatile int instanceCount=0;

    private ImageView upgrade;
    public FitMAX_main fm;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.menu_frag8, container, false);
        upgrade=(ImageView)rootView.findViewById(R.id.pro_bill);
        // The host activity must be FitMAX_main; any other host makes this cast throw
        // ClassCastException.
        fm=(FitMAX_main)getActivity();
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity runs the purchase; the fragment only passes the product id.
                fm.InAppBuyItem_U("pro_upgrade_fitmax");
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // There are no cases, so clicks that arrive here do nothing; the image uses its own
        // listener above.
        switch (v.getId()) {
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Counts attached instances; onDetach lowers the count again.
        instanceCount += 1;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        instanceCount -= 1;
    }
}
