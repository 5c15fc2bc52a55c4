/*
 * Tests the training lists. Tiles on the menu4 fragment open Training_List or one of Training_t1
 * to Training_t3, whose buttons put a list fragment into content_frame2. Every grid starts with a
 * header row, so the helpers offset item positions by the column count. Locked items show
 * bill_cover and ask for the upgrade, and free items whose video file is missing ask to download
 * it; when the file exists, a tap starts Training_Play and records the day in preferences. The
 * download tests serve a temporary folder through VideoServer, which is stopped after each test,
 * and check the saved files, the toasts and the started player.
 */
package kr.co.meltazo.fitness.diet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kr.co.meltazo.fitness.diet.fragment.Training_max_frag;
import kr.co.meltazo.fitness.diet.fragment.menu4_frag_traininglist;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import videoserver.VideoServer;

/** The training lists, their locked items, playing an exercise and downloading its video. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest extends AppTest {
    /**
     * TILES, SCREENS and BTNS line up by index: TILES[k] opens SCREENS[k], and BTNS[n - 1] shows
     * sub-list n. Each FREE row has one entry per sub-list of that page (2, 3 and 6 lists), giving
     * how many leading items are unlocked; for example, FREE[1][2] = 0 means every item of aero
     * list 3 is locked.
     */
    private static final int[] TILES = { R.id.btn_stretch, R.id.btn_aero, R.id.btn_strength };
    private static final Class<?>[] SCREENS = { Training_t1.class, Training_t2.class, Training_t3.class };
    private static final int[] BTNS = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6 };
    /** Free items of Training_t_list [page][t_num - 1]. */
    private static final int[][] FREE = { { 2, 2 }, { 2, 1, 0 }, { 1, 1, 1, 1, 1, 1 } };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by serve or by a test's own subclass; it stays null in tests that serve nothing.
     */
    private VideoServer server;

    @After
    public void stopServer() {
        // Runs even when a test fails, so the next test can start its own server.
        if (server != null) server.stop();
    }

    /** Opens menu4's tile from a fresh FitMAX_main. */
    @SuppressWarnings("unchecked")
    static <T extends FragmentActivity> T open(int tile, Class<?> type) {
        // Every call starts a new FitMAX_main, so one test can open several screens in turn. The
        // unchecked cast relies on the caller asking for the class it passes as type.
        FitMAX_main main = startMain();
        click(main, R.id.menu_training);
        assertTrue(shown(main, R.id.content_frame) instanceof menu4_frag_traininglist);
        click(main, tile);
        return (T) follow(main, (Class<? extends Activity>) type);
    }

    static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.gridview);
    }

    /** Opens the list page of button btn and returns its grid. */
    static GridView page(FragmentActivity t, int btn) {
        click(t, btn);
        // The grid belongs to the fragment the click placed in content_frame2, not to the
        // activity's own layout.
        return (GridView) shown(t, R.id.content_frame2).getView().findViewById(R.id.gridview_stretch);
    }

    /** Taps item i, after the header row's cells. */
    static void tap(GridView g, int i) {
        // Position p skips the header row's cells; for example, with 3 columns item 0 sits at
        // position 3. Using p as the child index holds only while the grid is scrolled to the top.
        int p = g.getNumColumns() + i;
        g.performItemClick(g.getChildAt(p), p, g.getItemIdAtPosition(p));
        // idle lets the click's dialog or activity start be processed before the caller checks it.
        idle();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String title() {
        // Reads the title view of the dialog currently showing.
        return text(dialog().findViewById(com.rey.material.app.Dialog.TITLE));
    }

    static void asks(GridView g, int i, int titleId) {
        tap(g, i);
        assertEquals(g.getContext().getString(titleId), title());
        // Answering no closes the dialog without buying or downloading anything.
        answer(false);
    }

    static String path(Activity play) {
        return shadowOf((VideoView) play.findViewById(R.id.video)).getVideoPath();
    }

    static int res(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void warmUpGridAndBalanceOverlay() {
        Training_List warm = open(R.id.warm_up, Training_List.class);
        assertEquals(R.drawable.top_title_warmup, res(warm.findViewById(R.id.top_title)));
        GridView g = grid(warm);
        Resources r = warm.getResources();
        String[] names = r.getStringArray(R.array.wram_up_name);
        int cols = g.getNumColumns();
        // The grid has one header row of cols cells plus one cell per name.
        assertEquals(cols + names.length, g.getCount());
        for (int i = 0; i < names.length; i++) {
            View cell = g.getChildAt(cols + i);
            assertEquals(names[i], text(cell.findViewById(R.id.text)));
            // Each cell's picture must be entry i of the t1_list typed array.
            assertEquals(r.obtainTypedArray(R.array.t1_list).getResourceId(i, 0), res(cell.findViewById(R.id.picture)));
        }

        Training_List balance = open(R.id.balance_test, Training_List.class);
        ((ViewGroup) grid(balance).getChildAt(0)).getChildAt(0).performClick();
        idle();
        Fragment overlay = shown(balance, R.id.content_frame2);
        assertTrue(overlay instanceof Training_max_frag);
        assertEquals(R.drawable.max_one2, res(overlay.getView().findViewById(R.id.max_view)));
        // recreate tears the activity down and builds it again, as on rotation, so the new
        // instance must be checked.
        balance = recreate(balance); // a rotation rebuilds the overlay with its picture
        assertEquals(R.drawable.max_one2, res(shown(balance, R.id.content_frame2).getView().findViewById(R.id.max_view)));
        // The first back only closes the overlay; the second one finishes the activity.
        click(balance, R.id.back);
        assertNull(shown(balance, R.id.content_frame2));
        assertFalse(balance.isFinishing());
        click(balance, R.id.back);
        assertTrue(balance.isFinishing());
    }

    @Test
    public void firstItemUnderGridHeaderIsFirstExercise() throws Exception {
        Training_List warm = open(R.id.warm_up, Training_List.class);
        // An empty file is enough for the video to count as present, so the tap starts the player
        // instead of asking to download. Warm-up item 0 has the file name 1_1, so names have the
        // form type_(index + 1).
        new File(videoDir(), "1_1.mp4").createNewFile();
        tap(grid(warm), 0);
        Intent go = shadowOf(warm).getNextStartedActivity();
        assertEquals(Training_Play.class.getName(), go.getComponent().getClassName());
        assertEquals(warm.getResources().getStringArray(R.array.wram_up_name)[0], go.getStringExtra("name"));
        // The position extra is the item's zero-based index, not its grid position.
        assertEquals(0, go.getIntExtra("position", -1));
    }

    @Test
    public void subListsLockItemsPastTheFreeOnes() {
        for (int page = 0; page < 3; page++) {
            FragmentActivity t = open(TILES[page], SCREENS[page]);
            for (int n = 1; n <= FREE[page].length; n++) {
                GridView g = page(t, BTNS[n - 1]);
                Bundle args = shown(t, R.id.content_frame2).getArguments();
                // The page and t_num arguments are checked in one number: for example, page 2 with
                // list 6 must give 26. page is zero-based here while t_num starts at 1.
                assertEquals(page * 10 + n, args.getInt("page") * 10 + args.getInt("t_num"));
                int cols = g.getNumColumns(), free = FREE[page][n - 1];
                // The loop stops at the child count, because only cells that are laid out exist as
                // children.
                for (int i = 0; cols + i < g.getChildCount(); i++) {
                    // The message page/n/i names the failing cell; every item at or past the free
                    // count must be covered.
                    assertEquals(page + "/" + n + "/" + i, i >= free,
                            visible(g.getChildAt(cols + i).findViewById(R.id.bill_cover)));
                }
                // The first locked item, if the list has any, asks for the upgrade; the last free
                // item asks for a download because no video file was made.
                if (free < g.getCount() - cols) asks(g, free, R.string.bill_up);
                if (free > 0) asks(g, free - 1, R.string.video_down);
                click(t, R.id.back);
                // Back removes the list fragment, so the next button starts from an empty
                // content_frame2.
                assertNull(shown(t, R.id.content_frame2));
            }
        }
    }

    @Test
    public void exercisePlaysItsVideoAndIsRecordedToday() throws Exception {
        // For each tile, the first entry is the index of btn2's first item within the whole name
        // array, followed by the name and description arrays; for example, aero's item 3 plays the
        // file 4_4.mp4.
        int[][] firstOfBtn2 = { { 14, R.array.t_strech_name, R.array.t_strech_descript },
                { 3, R.array.t_aero_name, R.array.t_aero_descript },
                { 18, R.array.t_strength_name, R.array.t_strength_descript } };
        String today = Training_Play.getNowDateTime();
        for (int k = 0; k < 3; k++) {
            // The types run 3 for stretch, 4 for aero and 5 for strength, matching the first
            // number in the video file names.
            int type = k + 3, at = firstOfBtn2[k][0];
            FragmentActivity t = open(TILES[k], SCREENS[k]);
            File video = new File(videoDir(), type + "_" + (at + 1) + ".mp4");
            video.createNewFile();
            tap(page(t, R.id.btn2), 0);
            Training_Play play = follow(t, Training_Play.class);
            Resources r = play.getResources();
            assertEquals(r.getStringArray(firstOfBtn2[k][1])[at], text(play.findViewById(R.id.t_name)));
            assertEquals(r.getStringArray(firstOfBtn2[k][2])[at], text(play.findViewById(R.id.t_d)));
            // t_icon is shown for every type except aero (4).
            assertEquals(type != 4, visible(play.findViewById(R.id.t_icon)));
            assertEquals(video.getPath(), path(play));
            // fit_date maps the day to itself, and the day's own file keys the exercise as
            // type_at, with at zero-based, unlike the file name, which uses at + 1.
            assertEquals(today, prefs("fit_date").getString(today, null));
            assertEquals(type + "_" + at, prefs(today).getString(type + "_" + at, null));
            // While unpaid, the ad view shows "AD" once an ad has been asked for.
            assertEquals("AD", text(play.findViewById(R.id.adView)));
        }
    }

    /** Answers yes to the download; waits (bounded) for the player to be started. */
    static void yesAndWait(Activity from) throws InterruptedException {
        assertEquals(from.getString(R.string.video_down), title());
        answer(true);
        // Polls for at most 250 × 20 ms = 5 s; each idle delivers the main-thread callbacks of the
        // background download.
        for (int i = 0; i < 250 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    void serve(File folder) throws Exception {
        server = new VideoServer(folder);
        server.start();
    }

    @Test
    public void missingVideoIsDownloadedThenPlayed() throws Exception {
        // 1_2.mp4 is warm-up item 1, and 4_4.mp4 is the first item of aero list 2. The contents
        // differ so that a wrong file fails the byte comparison.
        File served = tmp.newFolder();
        Files.write(new File(served, "1_2.mp4").toPath(), new byte[] { 1, 2, 3 });
        Files.write(new File(served, "4_4.mp4").toPath(), new byte[] { 4, 5 });
        serve(served);
        Training_List warm = open(R.id.warm_up, Training_List.class);
        tap(grid(warm), 1);
        downloaded(warm, served, "1_2.mp4");
        FragmentActivity aero = open(R.id.btn_aero, Training_t2.class);
        tap(page(aero, R.id.btn2), 0);
        downloaded(aero, served, "4_4.mp4");
    }

    static void downloaded(Activity from, File served, String name) throws Exception {
        yesAndWait(from);
        // The download must end with the completed toast, and the saved file must equal the served
        // one byte for byte.
        assertEquals(from.getString(R.string.completed), ShadowToast.getTextOfLatestToast());
        File got = new File(videoDir(), name);
        assertArrayEquals(Files.readAllBytes(new File(served, name).toPath()), Files.readAllBytes(got.toPath()));
        assertEquals(got.getPath(), path(follow(from, Training_Play.class)));
    }

    /** Answers yes to the download, which fails: it says so and opens no player. */
    static void failed(Activity from) throws InterruptedException {
        assertEquals(from.getString(R.string.video_down), title());
        answer(true);
        // Waits until the down_fail toast appears; failure must not start a player.
        await(() -> from.getString(R.string.down_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(from).peekNextStartedActivity());
    }

    @Test
    public void downloadTheServerCannotAnswerLeavesNoFile() throws Exception {
        // The folder is empty, so the server has no video for any request.
        serve(tmp.newFolder());
        Training_List warm = open(R.id.warm_up, Training_List.class);
        tap(grid(warm), 2);
        failed(warm);
        FragmentActivity stretch = open(R.id.btn_stretch, Training_t1.class);
        tap(page(stretch, R.id.btn1), 0);
        failed(stretch);
        // No failed download may leave a file behind.
        assertArrayEquals(new String[0], videoDir().list());
    }

    @Test
    public void droppedDownloadLeavesNoPartOfTheVideo() throws Exception {
        // Length 0 in sendResponseHeaders means a chunked body; after 3 bytes the handler throws,
        // so the client sees a stream that breaks midway.
        server = new VideoServer(tmp.newFolder()) {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(new byte[] { 1, 2, 3 });
                exchange.getResponseBody().flush();
                throw new IOException("connection lost"); // the server drops the connection
            }
        };
        server.start();
        Training_List warm = open(R.id.warm_up, Training_List.class);
        tap(grid(warm), 1);
        failed(warm);
        assertArrayEquals(new String[0], videoDir().list());
    }

    @Test
    public void downloadLeftWhileRunningStillOpensThePlayer() throws Exception {
        File served = tmp.newFolder();
        Files.write(new File(served, "4_4.mp4").toPath(), new byte[] { 4 });
        serve(served);
        List<Runnable> running = new ArrayList<>();
        // Background tasks are collected instead of run, so the download can be held until the
        // list has been left.
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        FragmentActivity aero = open(R.id.btn_aero, Training_t2.class);
        tap(page(aero, R.id.btn2), 0);
        answer(true);
        click(aero, R.id.back); // the list is left before the video has come
        assertNull(shown(aero, R.id.content_frame2));
        // The held download runs now, and idle then delivers its result to the main thread.
        running.forEach(Runnable::run);
        idle();
        assertEquals(aero.getString(R.string.completed), ShadowToast.getTextOfLatestToast());
        // The player still opens with the downloaded file, though the list fragment that asked for
        // it is gone.
        assertEquals(new File(videoDir(), "4_4.mp4").getPath(), path(follow(aero, Training_Play.class)));
    }
}
