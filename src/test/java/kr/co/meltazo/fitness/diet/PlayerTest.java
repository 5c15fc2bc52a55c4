/*
 * Plays training lists in both players under Robolectric's paused main looper, moving time forward
 * by hand. play builds a player straight from an intent shaped like its callers', with posit 1 and
 * letter names. The first test instead reaches Training_MyPlay through a recommended program after
 * creating every video file. Entries are type_index strings: as checked here, 3 reads the stretch
 * descriptions, 4 the aerobic and 5 the strength, and 5_0 gets strength_last appended while 5_11
 * does not.
 */
package kr.co.meltazo.fitness.diet;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import com.meldetro.android.view.ui.CircularProgressBar;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import kr.co.meltazo.fitness.diet.fragment.Training_MyPlay_pager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The players: Training_MyPlay counts a list, Training_MyPlay2 pages through it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppTest {

    /** Runs the clock in small steps, so each timer's tick starts the next. */
    private static void run(int ms) {
        // Advances in 100 ms steps rather than one jump, so a timer posted by one tick runs within
        // the same call; ms is rounded up to whole steps.
        for (int t = 0; t < ms; t += 100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** Built like Training_My's intent (max_t false) or Training_recommend's (true); names A, B, C... */
    private static <T extends Activity> T play(Class<T> player, boolean maxT, String... total) {
        ArrayList<String> names = new ArrayList<>();
        // Names are letters by position: A for entry 0, B for 1, and so on.
        for (int n = 0; n < total.length; n++) names.add(String.valueOf((char) ('A' + n)));
        // posit 1 selects the second entry, so players built here open on B.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), player).putExtra("posit", 1).putExtra("max_t", maxT)
                .putStringArrayListExtra("total", new ArrayList<>(asList(total)))
                .putStringArrayListExtra("name", names);
        T a = Robolectric.buildActivity(player, i).setup().get();
        idle();
        return a;
    }

    @Test
    public void countsEachItemThenCloses() throws Exception { // a recommended program
        FitMAX_main main = startMain();
        for (int t = 3; t <= 5; t++)
            for (int n = 1; n <= 60; n++) new File(videoDir(), t + "_" + n + ".mp4").createNewFile();
        click(main, R.id.menu_program);
        click(main, R.id.max_t1);
        Training_recommend rec = follow(main, Training_recommend.class);
        click(rec, R.id.recommend_start);
        Training_MyPlay play = follow(rec, Training_MyPlay.class);
        List<String> names = play.getIntent().getStringArrayListExtra("name");
        CircularProgressBar up = play.findViewById(R.id.countup_bar2), down = play.findViewById(R.id.countdown_bar2);
        // After 500 ms, the 4 lead-in ticks and 10 s more, the countdown reads 50 of 60 and the
        // lead-in bar is hidden.
        assertEquals(4, up.getMax());
        assertEquals(60, down.getMax());
        assertEquals(names.get(0), text(play, R.id.t_name));
        run(500 + 4000 + 10000);
        assertTrue(shadowOf(ReflectionHelpers.<android.media.SoundPool>getField(play, "soundPool")).wasResourcePlayed(R.raw.count_voice2));
        assertFalse(visible(up));
        assertTrue(visible(down));
        assertEquals(50, down.getProgress());
        // A first tap pauses: 5 s pass with the count still at 50; a second tap sets it to 60
        // rather than resuming at 50.
        click(play, R.id.countdown_bar2);
        run(5000);
        assertEquals(50, down.getProgress());
        click(play, R.id.countdown_bar2);
        assertEquals(60, down.getProgress());
        run(60000); // time out: the next item's lead-in
        assertEquals(names.get(1), text(play, R.id.t_name));
        assertTrue(visible(up));
        click(play, R.id.btn111);
        click(play, R.id.btn111);
        assertEquals(names.get(0), text(play, R.id.t_name));
        // From the first item, one btn333 press per name is one more than needed, yet the player
        // stops on the last name and does not go past it.
        for (int i = 0; i < names.size(); i++) click(play, R.id.btn333);
        assertEquals(names.get(names.size() - 1), text(play, R.id.t_name));
        // A lead-in and a full countdown on the last item end the session by finishing the
        // activity.
        run(4000 + 60000);
        assertTrue(play.isFinishing());
    }

    @Test
    public void myTrainingEntriesAreIndexes() {
        Training_MyPlay p = play(Training_MyPlay.class, false, "3_0", "4_1");
        // 3_0 is A and 4_1 is B; posit 1 shows B, whose description is aerobic entry 1.
        assertEquals("B", text(p, R.id.t_name));
        assertEquals(p.getResources().getStringArray(R.array.t_aero_descript)[1], text(p, R.id.t_d));
    }

    @Test
    public void strengthDescriptionsEndWithRestButNumbers11To17() {
        Training_MyPlay p = play(Training_MyPlay.class, false, "3_5", "5_0", "5_11");
        String[] strength = p.getResources().getStringArray(R.array.t_strength_descript);
        assertEquals(strength[0] + p.getString(R.string.strength_last), text(p, R.id.t_d));
        // btn111 steps back to 3_5, stretch entry 5, with nothing appended; two btn333 presses
        // then reach 5_11, shown without the suffix.
        click(p, R.id.btn111);
        assertEquals(p.getResources().getStringArray(R.array.t_strech_descript)[5], text(p, R.id.t_d));
        click(p, R.id.btn333);
        click(p, R.id.btn333);
        assertEquals(strength[11], text(p, R.id.t_d));
    }

    @Test
    public void stepDuringLeadInCountsTheItemOnce() {
        Training_MyPlay p = play(Training_MyPlay.class, false, "3_0", "4_1", "4_2");
        run(1000);
        click(p, R.id.btn111); // back to A while B's lead-in runs
        // Across a full lead-in and countdown plus 500 ms, the player moves from A only to B and
        // does not finish, so the interrupted lead-in did not count as an extra step.
        run(4000 + 60000 + 500);
        assertEquals("B", text(p, R.id.t_name));
        assertFalse(p.isFinishing());
    }

    @Test
    public void pagerPlayerHasOnePagePerItem() {
        // Two entries give two pages, and the current page sets the activity's t_name: B at posit
        // 1, A after moving to page 0.
        Training_MyPlay2 p = play(Training_MyPlay2.class, true, "3_6", "5_1");
        ViewPager vp = p.findViewById(R.id.photoviewpager);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals("B", text(p, R.id.t_name));
        vp.setCurrentItem(0);
        idle();
        assertEquals("A", text(p, R.id.t_name));
        List<Fragment> pages = p.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        String[] descriptions = { p.getResources().getStringArray(R.array.t_strech_descript)[5],
                p.getResources().getStringArray(R.array.t_strength_descript)[0] + p.getString(R.string.strength_last) };
        for (Fragment f : pages) {
            assertTrue(f instanceof Training_MyPlay_pager);
            // Each page's page argument indexes descriptions, so page 0 shows stretch entry 5 and
            // page 1 strength entry 0 with the suffix.
            assertEquals(descriptions[f.getArguments().getInt("page")], text(f, R.id.t_d));
        }
    }
}
