/*
 * Checks two pieces of the bundled view library under Robolectric: its own test activity inflates
 * a layout containing a TextView, and CircularProgressBar turns progress out of max into the sweep
 * of the arc it draws.
 */
package kr.co.meltazo.fitness.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.meldetro.android.view.activities.MyTextViewTestActivity;
import com.meldetro.android.view.ui.CircularProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The view library's test activity opens its layout; the progress ring draws progress out of max. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends AppTest {

    @Test
    public void testActivityOpensItsLayout() {
        Activity a = Robolectric.buildActivity(MyTextViewTestActivity.class).setup().get();
        assertTrue(a.findViewById(com.meldetro.android.view.R.id.textView1) instanceof TextView);
    }

    @Test
    public void progressBarDrawsArcOutOfItsMax() {
        Activity a = Robolectric.buildActivity(MyTextViewTestActivity.class).setup().get();
        // training_myplay2 is inflated only to obtain a CircularProgressBar configured by that
        // layout; the activity just supplies a LayoutInflater.
        View page = a.getLayoutInflater().inflate(R.layout.training_myplay2, null);
        CircularProgressBar bar = (CircularProgressBar) page.findViewById(R.id.countdown_bar2);
        assertEquals(60, bar.getMax());
        bar.setProgress(15);
        // Gives the bar a 200 by 200 frame so draw has bounds to paint into.
        bar.layout(0, 0, 200, 200);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        // 15 of 60 is a quarter, and a quarter of 360 degrees is 90, so the first arc recorded on
        // the shadow canvas must sweep 90.
        assertEquals(90f, shadowOf(canvas).getDrawnArc(0).sweepAngle, 0.01f);
    }
}
