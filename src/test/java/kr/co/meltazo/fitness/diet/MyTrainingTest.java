/*
 * Drives the My training builder and the recommended programs. Training_My starts
 * Training_My_Select for a result, and select stores that request in asked so a test can later
 * hand the picker's result back with receiveResult. serve writes one-byte video files into a
 * temporary folder and runs a VideoServer over it, which the download dialogs then fetch into
 * videoDir; the After hook stops the server. Paid state comes from InAppBilling.setPaidForTest,
 * which AppTest resets after each test.
 */
package kr.co.meltazo.fitness.diet;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.*;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import kr.co.meltazo.fitness.diet.fragment.menu3_frag_mytraining;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import videoserver.VideoServer;

/** My training and the recommended programs. */
@RunWith(RobolectricTestRunner.class)
public class MyTrainingTest extends AppTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Stays null unless serve runs, so stopServer does nothing for tests that never download.
     */
    private VideoServer server;
    /**
     * Set by select; makeEditAndPlayMyTraining reads its intent for the edit extras and to deliver
     * the picker's result.
     */
    private IntentForResult asked;

    @After public void stopServer() { if (server != null) server.stop(); }

    /** Serves every "<type>_<n>.mp4" but {@code lacking}. */
    private void serve(String lacking) throws Exception {
        // Types 3 to 5 times numbers 1 to 60 gives 180 files, one fewer when lacking matches, e.g.
        // serve("3_20") writes 179.
        for (int t = 3; t <= 5; t++)
            for (int n = 1; n <= 60; n++)
                if (!(t + "_" + n).equals(lacking)) Files.write(tmp.newFile(t + "_" + n + ".mp4").toPath(), new byte[] {1});
        server = new VideoServer(tmp.getRoot());
        server.start();
    }

    private static String title() {
        return ((TextView) dialog().findViewById(com.rey.material.app.Dialog.TITLE)).getText().toString();
    }

    private Training_My_Select select(Training_My my, int request) {
        // get rather than peek takes the pending request off the queue, so the next call sees the
        // request after it.
        asked = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(request, asked.requestCode);
        return started(Robolectric.buildActivity(Training_My_Select.class, asked.intent).setup());
    }

    private static Training_My openMy() {
        FitMAX_main main = startMain();
        click(main, R.id.main_btn2);
        return follow(main, Training_My.class);
    }

    private Training_My_Select make(Training_My my) {
        click(my, R.id.my_training_makebtn);
        return select(my, Training_My.MAKER);
    }

    private static GridView page(Training_My_Select s, int i) {
        return s.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.gridview_stretch);
    }

    private static void tap(AdapterView<?> g, int pos) {
        // Clicks with the real child view and the adapter's id, as a touch would; children exist
        // only for visible rows, hence pos minus the first visible position.
        g.performItemClick(g.getChildAt(pos - g.getFirstVisiblePosition()), pos, g.getItemIdAtPosition(pos));
        idle();
    }

    /** pos counts the header row's 3 cells. */
    private static boolean checked(Training_My_Select s, int page, int pos) {
        return ((CheckBox) page(s, page).getChildAt(pos).findViewById(R.id.check)).isChecked();
    }

    private static int headers(AdapterView<?> v) {
        int h = 0;
        // Renders every position afresh and counts views that contain a header id, so on-screen
        // children do not limit the count.
        for (int i = 0; i < v.getCount(); i++) h += v.getAdapter().getView(i, null, v).findViewById(R.id.header) != null ? 1 : 0;
        return h;
    }

    @Test
    public void makeEditAndPlayMyTraining() throws Exception {
        Training_My my = openMy();
        // Before anything is made, the empty-state view shows and the made view is hidden.
        assertTrue(visible(my.findViewById(R.id.makeno)));
        assertFalse(visible(my.findViewById(R.id.makeok)));
        Training_My_Select sel = make(my);
        tap(page(sel, 0), 3);
        tap(page(sel, 0), 6); // 4th free stretch: index 19
        click(sel, R.id.make_next);
        click(sel, R.id.make_next); // no aero
        tap(page(sel, 2), 4); // 2nd free strength: index 18
        click(sel, R.id.make_next);
        assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
        assertTrue(sel.isFinishing());
        SharedPreferences p = prefs("my_t_data");
        // Two stretches, no aerobic and one strength give counts 2, 0 and 1; the two strings hold
        // the picked indexes 19 and 18.
        assertEquals(asList(true, 2, 0, 1, "19", "18"), asList(p.getBoolean("mytmake", false), p.getInt("mytdata1", 0),
                p.getInt("mytdata2", 0), p.getInt("mytdata3", 0), p.getString("my_t_data11", ""), p.getString("my_t_data30", "")));
        // The picker's result is delivered to Training_My by the test itself, standing in for the
        // return from the picker.
        shadowOf(my).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
        idle();
        assertTrue(visible(my.findViewById(R.id.makeok)));
        GridView grid = my.findViewById(R.id.gridview);
        assertEquals(2, headers(grid));

        click(my, R.id.edit);
        Training_My_Select ed = select(my, Training_My.MYEDIT);
        assertTrue(asked.intent.getBooleanExtra("t_edit", false));
        // The edit request carries the stretch picks as strings: pos 3, the first cell after the
        // header, is index 0, and pos 6 is 19.
        assertEquals(asList("0", "19"), asked.intent.getStringArrayListExtra("t_list1"));
        assertTrue(checked(ed, 0, 3) && checked(ed, 0, 6) && !checked(ed, 0, 4));

        serve(null);
        int pos = 0;
        while (grid.getItemIdAtPosition(pos) != 1) pos++;
        tap(grid, pos);
        assertEquals(my.getString(R.string.video_down), title());
        answer(true);
        // The download runs off the main thread, so await polls until the completed toast appears.
        await(() -> my.getString(R.string.completed).equals(ShadowToast.getTextOfLatestToast()));
        // Files on disk are numbered one above the stored index: 3_0 is saved as 3_1, 3_19 as 3_20
        // and 5_18 as 5_19, matching the total checked below.
        for (String f : asList("3_1", "3_20", "5_19")) assertTrue(f, new File(videoDir(), f + ".mp4").exists());
        tap(grid, pos);
        Intent play = follow(my, Training_MyPlay.class).getIntent();
        assertEquals(asList("3_0", "3_19", "5_18"), play.getStringArrayListExtra("total"));
        assertEquals(1, play.getIntExtra("posit", -1));
    }

    @Test
    public void onlyFreeItemsUntilUpgraded() {
        Training_My_Select sel = make(openMy());
        tap(page(sel, 0), 7); // 5th stretch
        // Unpaid, the fifth stretch stays unchecked and the upgrade dialog opens instead.
        assertFalse(checked(sel, 0, 7));
        assertEquals(sel.getString(R.string.bill_up), title());
        answer(false);
        click(sel, R.id.make_next);
        click(sel, R.id.make_next);
        tap(page(sel, 2), 8); // 6th strength is free, 7th is not
        tap(page(sel, 2), 9);
        assertTrue(checked(sel, 2, 8) && !checked(sel, 2, 9));

        // Paid, the same fifth stretch becomes checkable; AppTest's After hook clears this flag
        // again.
        com.android.vending.billing.InAppBilling.setPaidForTest(true);
        sel = make(openMy());
        tap(page(sel, 0), 7);
        assertTrue(checked(sel, 0, 7));

        ((ViewGroup) page(sel, 0).getChildAt(0)).getChildAt(0).performClick(); // the header's overlay
        // After the header overlay is tapped, the fragment in content_frame2 must still show
        // mymax_one3 once the picker is rebuilt from saved state.
        idle();
        sel = recreate(sel);
        assertEquals(R.drawable.mymax_one3, TrainingTest.res(shown(sel, R.id.content_frame2).getView().findViewById(R.id.max_view)));
    }

    @Test
    public void recommendedProgramsPlayOrDownload() throws Exception {
        FitMAX_main main = startMain();
        click(main, R.id.menu_program);
        assertTrue(shown(main, R.id.content_frame) instanceof menu3_frag_mytraining);
        click(main, R.id.max_t2);
        // max_t2 lists 12 + 3 rows and max_t1 9 + 3; for max_t1 the 3 are confirmed as headers
        // below, leaving the 9 entries of total.
        assertEquals(12 + 3, ((ListView) follow(main, Training_recommend.class).findViewById(R.id.list2222)).getCount());
        click(main, R.id.max_t1);
        Training_recommend rec = follow(main, Training_recommend.class);
        ListView list = rec.findViewById(R.id.list2222);
        assertEquals(9 + 3, list.getCount());
        assertEquals(3, headers(list));

        serve("3_20"); // the server lacks one of the list
        click(rec, R.id.recommend_start);
        TrainingTest.failed(rec);
        // 4_4 appears twice; the list is compared as is, order and repeats included.
        List<String> total = asList("4_1", "4_2", "4_4", "3_1", "3_2", "3_15", "3_20", "4_4", "4_3");
        // With 3_20 missing on the server, every other file of total reaches videoDir and 3_20
        // does not.
        for (String t : total) assertEquals(t, !t.equals("3_20"), new File(videoDir(), t + ".mp4").exists());

        // With 3_20 now present locally, start goes straight to the player, with max_t set.
        Files.write(new File(videoDir(), "3_20.mp4").toPath(), new byte[] {1});
        click(rec, R.id.recommend_start);
        Intent play = follow(rec, Training_MyPlay.class).getIntent();
        assertTrue(play.getBooleanExtra("max_t", false));
        assertEquals(total, play.getStringArrayListExtra("total"));
        // Tapping row 1 first asks through the recommend_dialog; yes opens the player on the same
        // total.
        tap(list, 1);
        assertEquals(rec.getString(R.string.recommend_dialog), title());
        answer(true);
        assertEquals(total, follow(rec, Training_MyPlay.class).getIntent().getStringArrayListExtra("total"));
    }
}
