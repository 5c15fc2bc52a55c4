/*
 * Hosts a five-page swipeable pager of MaxFragment pages, with a CircleIndicator marking the
 * current page. onCreateView inflates the layout, gives the pager an adapter built on the child
 * fragment manager, and then links the indicator to the pager. A static counter tracks how many
 * instances are attached.
 */
package kr.co.meltazo.fitness.diet.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.co.meltazo.fitness.diet.R;
import kr.co.meltazo.fitness.diet.views.CircleIndicator;

public class menu1_frag_mrmax extends BaseFragment implements View.OnClickListener {
    /**
     * Raised in onAttach and lowered in onDetach. It is shared by all instances, so it holds how
     * many of them are attached at once.
     */
    protected static volatile int instanceCount;
    private ViewPager vp;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.menu_frag1, container, false);
        vp = (ViewPager) rootView.findViewById(R.id.viewpager);


        CircleIndicator defaultIndicator = (CircleIndicator) rootView.findViewById(R.id.indicator_default);

        // The pages belong to this fragment, so they go into its child fragment manager.
        PagerAdapter defaultPagerAdapter = new PagerAdapter(getChildFragmentManager());
        vp.setAdapter(defaultPagerAdapter);

        // Linked after setAdapter, so the pager already has its pages when the indicator is bound
        // to it.
        defaultIndicator.setViewPager(vp);


        return rootView;
    }

    /**
     * A FragmentStatePagerAdapter keeps fragments only for pages near the current one and saves
     * the state of the others, so getItem may be called again for the same page.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position runs from 0 to 4, bounded by getCount; for example, the third page is
            // MaxFragment.create(2).
            return MaxFragment.create(position);
        }

        @Override
        public int getCount() {
            return 5;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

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
