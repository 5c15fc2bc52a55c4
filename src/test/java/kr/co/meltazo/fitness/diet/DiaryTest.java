/*
 * Robolectric tests that drive the training diary from two starting points: an exercise played
 * from the home menu's warm-up list, and a day picked in Training_Diary's calendar. Both build the
 * Diary_list that Training_Diary started and check its rows and memo through the rows helper. Both
 * read the memo back from the SharedPreferences file named after the day as yyyyMMdd. Each AppTest
 * helper drains the main looper, so started intents and views exist before the next assertion
 * reads them.
 */
package kr.co.meltazo.fitness.diet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The diary lists the training days; a day shows its exercises and keeps its memo. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest extends AppTest {

    /**
     * Opens the training menu's warm-up list from the main screen; the Training_List returned is
     * the one the main screen asked to start.
     */
    private static Training_List warmUp() {
        FitMAX_main main = startMain();
        click(main, R.id.menu_training);
        click(main, R.id.warm_up);
        return follow(main, Training_List.class);
    }

    /** The Diary_list {@code from} started last, with its controller to destroy it. */
    private static ActivityController<Diary_list> day(Activity from) {
        // Unlike AppTest.follow, this keeps the controller and does not register it, so a caller
        // can drive pause, stop and destroy itself but cannot use recreate on it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(Diary_list.class.getName(), next.getComponent().getClassName());
        ActivityController<Diary_list> c = Robolectric.buildActivity(Diary_list.class, next).setup();
        idle();
        return c;
    }

    /** Checks the exercise count, the header (list_header2 with entries, else list_header) and the memo. */
    private static ListView rows(Diary_list d, int count, String memo) {
        ListView rows = d.findViewById(R.id.lists);
        // Header rows are subtracted, so count is the number of exercises alone; adapter position
        // 0 is the header image whose fill colour is read next.
        assertEquals(count, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        ImageView header = (ImageView) rows.getAdapter().getView(0, null, rows);
        assertEquals(d.getColor(count > 0 ? R.color.btn : R.color.bar_bg),
                ((ColorDrawable) header.getDrawable()).getColor());
        assertEquals(memo, ((EditText) d.findViewById(R.id.memo)).getText().toString());
        return rows;
    }

    @Test
    public void playedExerciseShowsInDiaryWithMemoSavedOnDone() throws Exception {
        Training_List list = warmUp();
        // Puts an empty 1_1.mp4 into the video folder before the tap; createNewFile returns false
        // if the file already exists, which fails the test.
        assertTrue(new File(videoDir(), "1_1.mp4").createNewFile());
        GridView grid = list.findViewById(R.id.gridview);
        int first = 0;
        // Skips leading grid positions whose item is null, so first lands on the first real
        // exercise tile.
        while (grid.getAdapter().getItem(first) == null) {
            first++;
        }
        grid.performItemClick(null, first, 0);
        Training_Play play = follow(list, Training_Play.class);
        // Marks 20010102 as a training day straight in fit_date, so the diary shows two days, with
        // today at position 0.
        prefs("fit_date").edit().putString("20010102", "20010102").commit();
        click(play, R.id.diary);
        Training_Diary diary = follow(play, Training_Diary.class);

        Calendar now = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now.getTime());
        ListView days = diary.findViewById(R.id.days);
        assertEquals(2, days.getCount());
        assertEquals(today, days.getItemAtPosition(0));
        days.performItemClick(null, 0, 0);
        // peek leaves the intent queued, so day(diary) below can still take it.
        Intent open = shadowOf(diary).peekNextStartedActivity();
        assertEquals(now.get(Calendar.YEAR), open.getIntExtra("year", -1));
        assertEquals(now.get(Calendar.MONTH), open.getIntExtra("month", -1));
        assertEquals(now.get(Calendar.DAY_OF_MONTH), open.getIntExtra("day", -1));

        Diary_list d = day(diary).get();
        ListView rows = rows(d, 1, "");
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals(d.getResources().getStringArray(R.array.wram_up_name)[0],
                ((TextView) row.findViewById(R.id.t_name)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.picture2)).getDrawable());

        EditText memo = d.findViewById(R.id.memo);
        memo.setText("legs");
        // The memo is confirmed with the Done editor action, after which the prefs file named for
        // today must hold it.
        memo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("legs", prefs(today).getString("memo", null));
        // Reopening today builds a fresh Diary_list, which must load the saved memo back into the
        // field.
        days.performItemClick(null, 0, 0);
        rows(day(diary).get(), 1, "legs");
    }

    @Test
    public void emptyCalendarDayShowsEmptyHeaderAndKeepsMemoLeftByBack() {
        Training_List list = warmUp();
        click(list, R.id.diary);
        Training_Diary diary = follow(list, Training_Diary.class);
        CalendarView cal = diary.findViewById(R.id.calendar);
        CalendarView.OnDateChangeListener pick =
                ReflectionHelpers.getField(ReflectionHelpers.getField(cal, "mDelegate"), "mOnDateChangeListener");
        // 2001, month 0, day 2 has no recorded training here, so Diary_list opens with zero
        // exercises and the empty header colour.
        pick.onSelectedDayChange(cal, 2001, 0, 2);

        ActivityController<Diary_list> c = day(diary);
        rows(c.get(), 0, "");
        ((EditText) c.get().findViewById(R.id.memo)).setText("rest");
        // The memo is typed without Done; it is checked only after back and the full pause, stop
        // and destroy, so whichever of those steps saves it, the file 20010102 must hold it.
        click(c.get(), R.id.back);
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertEquals("rest", prefs("20010102").getString("memo", null)); // month 0 is January
        pick.onSelectedDayChange(cal, 2001, 0, 2);
        rows(day(diary).get(), 0, "rest"); // a memo is no exercise
    }
}
