/*
 * Walks the main screen's side menu, where MENU and FRAGMENTS are parallel arrays: entry i must
 * put an instance of FRAGMENTS[i] into content_frame. Back presses then pop those in reverse order
 * until the very first fragment object returns. A second test checks the Mr MAX pager and its dot
 * indicator, both on first opening and after leaving for another menu and coming back.
 */
package kr.co.meltazo.fitness.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import kr.co.meltazo.fitness.diet.fragment.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each menu entry shows its fragment and back returns; Mr MAX pages with their indicator. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTest {
    /**
     * Index i here pairs with index i of FRAGMENTS, and the back loop below relies on the same
     * order.
     */
    private static final int[] MENU = { R.id.menu_home, R.id.menu_mrmax, R.id.menu_program,
            R.id.menu_training, R.id.menu_photo, R.id.menu_alram, R.id.menu_bill };
    private static final Class<?>[] FRAGMENTS = { mainstart_frag.class, menu1_frag_mrmax.class,
            menu3_frag_mytraining.class, menu4_frag_traininglist.class, menu5_frag_photo.class,
            menu6_frag_alram.class, menu8_frag_bill.class };

    @Test
    public void menuEntriesShowTheirFragmentsAndBackReturns() {
        FitMAX_main main = startMain();
        Object first = shown(main, R.id.content_frame);
        for (int i = 0; i < MENU.length; i++) {
            click(main, MENU[i]);
            assertTrue(FRAGMENTS[i].getSimpleName(), FRAGMENTS[i].isInstance(shown(main, R.id.content_frame)));
        }
        // With seven entries this presses back six times, each time expecting the previous entry's
        // fragment, ending on the mainstart_frag shown by menu_home.
        for (int i = MENU.length - 1; i > 0; i--) {
            main.onBackPressed();
            idle();
            assertTrue(FRAGMENTS[i - 1].getSimpleName(), FRAGMENTS[i - 1].isInstance(shown(main, R.id.content_frame)));
        }
        main.onBackPressed();
        idle();
        // An identity check, not a type check: one more back must reveal the same fragment
        // instance that startMain showed.
        assertTrue(shown(main, R.id.content_frame) == first);
    }

    @Test
    public void mrMaxIndicatorFollowsPagesAlsoAfterComingBack() {
        FitMAX_main main = startMain();
        click(main, R.id.menu_mrmax);
        checkPages(main);
        // After photo and back, checkPages looks the pager and dots up afresh, so it tests
        // whatever views Mr MAX shows on return.
        click(main, R.id.menu_photo);
        main.onBackPressed();
        idle();
        checkPages(main);
    }

    private static void checkPages(FitMAX_main main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.indicator_default);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue("a page shows", pager.getChildCount() > 0);
        assertEquals(5, dots.getChildCount());
        // Visits the current page, then 3, then 0; each time exactly the dot whose index equals
        // the page must be selected and the other four not.
        for (int page : new int[] { pager.getCurrentItem(), 3, 0 }) {
            pager.setCurrentItem(page);
            idle();
            for (int i = 0; i < 5; i++) {
                assertEquals("dot " + i + " on page " + page, i == page, dots.getChildAt(i).isSelected());
            }
        }
    }
}
