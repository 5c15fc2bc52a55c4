package kr.co.meltazo.fitness.diet.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import kr.co.meltazo.fitness.diet.R;

/**
 * The app's fragments: they open another fragment in content_frame, and close themselves, through
 * the back stack.
 */
public class BaseFragment extends Fragment {

    /** Puts a new instance of fragmentClass into content_frame, on the back stack. */
    public void startFragment(FragmentManager fragmentManager, Class<? extends Fragment> fragmentClass) {
        Fragment fragment = Fragment.instantiate(getActivity(), fragmentClass.getName());
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }

    /** Takes this fragment off again by popping the back stack it was added with. */
    public void finishFragment() {
        getFragmentManager().popBackStack();
    }
}
