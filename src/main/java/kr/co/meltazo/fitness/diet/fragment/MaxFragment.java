package kr.co.meltazo.fitness.diet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kr.co.meltazo.fitness.diet.R;

/**
 * One page of menu1_frag_mrmax, showing that page's picture.
 */
public class MaxFragment extends BaseFragment {
    private static final int[] PAGES = { R.drawable.mrmax1, R.drawable.mrmax2, R.drawable.mrmax3,
            R.drawable.mrmax4, R.drawable.mrmax5 };

    public static MaxFragment create(int position) {
        MaxFragment fragment = new MaxFragment();
        Bundle args = new Bundle();
        args.putInt("page", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView page = new ImageView(getActivity());
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.setImageResource(PAGES[getArguments().getInt("page")]);
        return page;
    }
}
