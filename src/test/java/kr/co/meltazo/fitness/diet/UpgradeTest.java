/*
 * Tests the paid upgrade, using InAppBilling's setPaidForTest switch and the "bill" flag in
 * app_data. While the store answers unpaid, a buy shows bill_none and leaves "bill" false, even
 * when the locked item's video is on disk. After switching to paid, the same locked item's dialog
 * sets the flag, and a reopened list shows the item uncovered and a player with an empty ad view.
 * The paid answer is a static value, so each test sets it before it starts the app.
 */
package kr.co.meltazo.fitness.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The upgrade buys through the billing stand-in; only a paid answer sets "bill" and unlocks items. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends AppTest {
    /** Stretch list 1, item 3 (position 2): locked while unpaid. Header row = 3 cells. */
    private static final int LOCKED = 3 + 2;

    @Test
    public void upgradeUnlocksOnlyWhenTheStoreSaysPaid() throws Exception {
        FitMAX_main main = startMain();
        click(main, R.id.menu_bill);
        click(main, R.id.pro_bill);
        // The default is true, so this passes only if the start wrote false.
        assertFalse(prefs("app_data").getBoolean("bill", true));
        assertEquals(main.getString(R.string.bill_none), ShadowToast.getTextOfLatestToast());

        new File(videoDir(), "3_3.mp4").createNewFile(); // even a downloaded video stays locked
        click(main, R.id.menu_training);
        click(main, R.id.btn_stretch);
        Training_t1 t1 = follow(main, Training_t1.class);
        click(t1, R.id.btn1);
        // The cover stays visible because the upgrade has not been bought.
        assertTrue(visible(tapLocked(t1).findViewById(R.id.bill_cover)));
        // The toast list is cleared so the next check can only see a toast from this purchase.
        ShadowToast.reset();
        answer(true); // the upgrade dialog buys; the store still says unpaid
        assertEquals(main.getString(R.string.bill_none), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("app_data").getBoolean("bill", true));

        // From here on, isOwned and buy both answer true.
        InAppBilling.setPaidForTest(true);
        tapLocked(t1);
        answer(true);
        assertTrue(prefs("app_data").getBoolean("bill", false));

        // Reopening the list builds its cells again, so the covers reflect the new "bill" value.
        click(t1, R.id.back);
        click(t1, R.id.btn1);
        assertFalse(visible(tapLocked(t1).findViewById(R.id.bill_cover)));
        Training_Play play = follow(t1, Training_Play.class);
        assertEquals("no ads once paid", "", ((TextView) play.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void startWritesTheStoresAnswer() {
        InAppBilling.setPaidForTest(true);
        startMain();
        // Each check uses the opposite value as its default, so it passes only if that start wrote
        // the store's answer.
        assertTrue(prefs("app_data").getBoolean("bill", false));
        InAppBilling.setPaidForTest(false);
        startMain();
        assertFalse(prefs("app_data").getBoolean("bill", true));
    }

    /** Taps the locked item of the list shown in content_frame2 and returns its cell. */
    private static View tapLocked(Training_t1 t1) {
        GridView grid = (GridView) shown(t1, R.id.content_frame2).getView().findViewById(R.id.gridview_stretch);
        // The adapter position is turned into a child index; LOCKED = 5 is the 3 header cells plus
        // item 2.
        View cell = grid.getChildAt(LOCKED - grid.getFirstVisiblePosition());
        // Clearing the recorded dialogs makes the latest dialog the one this tap opens.
        ShadowDialog.reset();
        grid.performItemClick(cell, LOCKED, grid.getItemIdAtPosition(LOCKED));
        idle();
        return cell;
    }
}
