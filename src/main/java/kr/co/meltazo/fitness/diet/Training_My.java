/*
 * Shows the user's own training list, kept in the "my_t_data" preferences as three per-category
 * lists of exercise indexes, in a grid with a pinned header image over each non-empty category.
 * onCreate and onActivityResult read those preferences into t_list1..3 and into total_list, whose
 * entries join a category digit (3, 4 or 5) to an index. MyAdapter turns the same lists into
 * pictured, named cells in the same order, so a cell's index, its total_list entry and the header
 * offsets line up. Creating or editing the list happens in Training_My_Select, after which this
 * screen reloads the lists from the preferences. Tapping a cell plays the whole list in
 * Training_MyPlay once every video file is under dirPath; otherwise a dialog offers
 * DownloadFileAsync, which fetches each missing file through Video_down.
 */
package kr.co.meltazo.fitness.diet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import dev.dworks.libs.astickyheader.SimpleSectionedGridAdapter;
import dev.dworks.libs.astickyheader.ui.PinnedSectionGridView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import kr.co.meltazo.fitness.diet.views.AutofitTextView;
import kr.co.meltazo.fitness.diet.views.RecycleUtils;

public class Training_My extends FragmentActivity {

    /**
     * Holds the list: "mytmake" says whether one exists, "mytdata1".."mytdata3" hold the
     * per-category counts, and "my_t_data1"+i etc. hold the exercise indexes as numeric strings.
     */
    private SharedPreferences pref;
    /**
     * Entry counts per category as last read from the preferences; each loop reads exactly this
     * many keys.
     */
    private int data1_count, data2_count, data3_count;
    private String dirPath;
    // name of the video currently being downloaded, used for the output file
    private String video_num;
    /**
     * Pictures and names per category, indexed by the stored exercise index; set 1 is stretching,
     * 2 aerobic, 3 strength, going by the header drawables paired with them.
     */
    private TypedArray t_img1, t_img2, t_img3;
    private String[] t_name1, t_name2, t_name3;
    /**
     * Exercise indexes as read from the preferences, still as strings; MyAdapter parses them again
     * when it builds its cells.
     */
    private ArrayList<String> t_list1 = new ArrayList<String>();
    private ArrayList<String> t_list2 = new ArrayList<String>();
    private ArrayList<String> t_list3 = new ArrayList<String>();
    /**
     * Read from the preferences and otherwise only handed to Training_My_Select when editing, so
     * that screen can start from the current choices.
     */
    private ArrayList<String> boolean_list1 = new ArrayList<String>();
    private ArrayList<String> boolean_list2 = new ArrayList<String>();
    private ArrayList<String> boolean_list3 = new ArrayList<String>();
    private int booleandata1_count, booleandata2_count, booleandata3_count;
    /**
     * All three categories in display order as "<digit>_<index>", for example "3_4" for index 4 of
     * the first category; the first character and everything from the third on are cut apart again
     * to build file names.
     */
    private ArrayList<String> total_list = new ArrayList<String>();
    /**
     * Cell names in grid order, filled just before starting the player.
     */
    private ArrayList<String> total_name = new ArrayList<String>();
    private PinnedSectionGridView gridview = null;
    private ImageView back, edit;
    private LinearLayout makeok, makeno;
    private ImageView my_training_makebtn;
    private MyAdapter adapter;
    private boolean makers;
    /**
     * Request codes: MAKER for creating a new list, MYEDIT for editing an existing one;
     * onActivityResult branches on them.
     */
    public static final int MAKER = 88;
    public static final int MYEDIT = 89;
    private ArrayList<SimpleSectionedGridAdapter.Section> sections = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Parallel lists: entry k of mHeaderNames is the header drawable and entry k of
     * mHeaderPositions the item index where that section starts.
     */
    private List<Integer> mHeaderNames = new ArrayList<Integer>();
    private List<Integer> mHeaderPositions = new ArrayList<Integer>();

    @Override
    public void onDestroy() {
        // The typed arrays go back to the system here; MyAdapter reads its drawables from them, so
        // no adapter may be built after this point.
        t_img1.recycle();
        t_img2.recycle();
        t_img3.recycle();
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every exit, the back button included, goes through here and so gets the closing
        // animation.
        super.finish();
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        setContentView(R.layout.training_my);
        // All list data is read from this preferences file; the selection screen's changes only
        // show after they are read back from it.
        pref = getSharedPreferences("my_t_data", MODE_PRIVATE);

        Resources res = getResources();
        // Video files are stored here as "<digit>_<number>.mp4"; both the existence check and
        // Video_down build paths by appending to this string.
        dirPath = getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/vod/";
        t_name1 = res.getStringArray(R.array.t_strech_name);
        t_name2 = res.getStringArray(R.array.t_aero_name);
        t_name3 = res.getStringArray(R.array.t_strength_name);
        t_img1 = res.obtainTypedArray(R.array.t3_list);
        t_img2 = res.obtainTypedArray(R.array.t4_list);
        t_img3 = res.obtainTypedArray(R.array.t5_list);

        // Without a saved list the grid gets no adapter and only the empty-state panel is shown.
        makers = pref.getBoolean("mytmake", false);
        data1_count = pref.getInt("mytdata1", 0);
        data2_count = pref.getInt("mytdata2", 0);
        data3_count = pref.getInt("mytdata3", 0);
        booleandata1_count = pref.getInt("booleandata1",0);
        booleandata2_count = pref.getInt("booleandata2", 0);
        booleandata3_count = pref.getInt("booleandata3", 0);
        // Each key below the count must hold a number: a missing key gives "" and Integer.parseInt
        // throws, ending onCreate.
        for (int i = 0; i < data1_count; i++) {
            t_list1.add(pref.getString("my_t_data1" + i, ""));
            int num = Integer.parseInt(pref.getString("my_t_data1" + i, ""));
            total_list.add("3_" + (num));
        }
        for (int i = 0; i < data2_count; i++) {
            t_list2.add(pref.getString("my_t_data2" + i, ""));
            int num = Integer.parseInt(pref.getString("my_t_data2" + i, ""));
            total_list.add("4_" + (num));
        }
        for (int i = 0; i < data3_count; i++) {
            t_list3.add(pref.getString("my_t_data3" + i, ""));
            int num = Integer.parseInt(pref.getString("my_t_data3" + i, ""));
            total_list.add("5_" + (num));
        }
        // These counts are separate from the data counts, so the boolean lists need not match the
        // exercise lists in length.
        for(int i=0;i<booleandata1_count;i++) {
            boolean_list1.add( pref.getString("my_t_booleandata1"+i,""));
        }
        for(int i=0;i<booleandata2_count;i++) {
            boolean_list2.add( pref.getString("my_t_booleandata2"+i,""));
        }
        for(int i=0;i<booleandata3_count;i++) {
            boolean_list3.add( pref.getString("my_t_booleandata3"+i,""));
        }

        // A header is added only for a non-empty category, and each starts after the categories
        // before it; with 2 stretching, 0 aerobic and 3 strength entries the headers sit at 0 and
        // 2.
        mHeaderPositions.clear();
        if (t_list1.size() > 0) {
            mHeaderNames.add(R.drawable.header_stretch);
            mHeaderPositions.add(0);
        }
        if (t_list2.size() > 0) {
            mHeaderNames.add(R.drawable.header_aero);
            mHeaderPositions.add(t_list1.size());
        }
        if (t_list3.size() > 0) {
            mHeaderNames.add(R.drawable.header_strength);
            mHeaderPositions.add(t_list1.size() + t_list2.size());
        }
        Log.i("asdwww","mHeaderNames   "+mHeaderNames.size());
        Log.i("asdwww","mHeaderPositions   "+mHeaderPositions.size());

        edit = (ImageView) findViewById(R.id.edit);
        makeok = (LinearLayout) findViewById(R.id.makeok);
        makeno = (LinearLayout) findViewById(R.id.makeno);
        gridview = (PinnedSectionGridView) findViewById(R.id.gridview);
        // The sectioned adapter wraps MyAdapter and inserts the header rows at the positions in
        // sections, which must be built from the same lists as the adapter.
        if (makers) {
            makeno.setVisibility(View.GONE);
            adapter = new MyAdapter(Training_My.this);
            for (int i = 0; i < mHeaderNames.size(); i++) {
                sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions.get(i), mHeaderNames.get(i)));
            }
            SimpleSectionedGridAdapter simpleSectionedGridAdapter = new SimpleSectionedGridAdapter
                    (Training_My.this, adapter, R.layout.grid_item_header, R.id.header_layout, R.id.header);
            simpleSectionedGridAdapter.setGridView(gridview);
            simpleSectionedGridAdapter.setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));
            gridview.setAdapter(simpleSectionedGridAdapter);
        } else {
            // adapter stays null here, which later decides whether an edit result rebuilds the
            // grid.
            makeok.setVisibility(View.GONE);
        }
        my_training_makebtn = (ImageView) findViewById(R.id.my_training_makebtn);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Training_My.this.finish();
            }
        });

        // Always opens the selection screen in create mode, even when a list exists.
        my_training_makebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent(Training_My.this, Training_My_Select.class);
                go.putExtra("t_edit",false);
                startActivityForResult(go, MAKER);
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a list, the current choices go along and the result comes back as MYEDIT;
                // without one it behaves like the make button.
                if(makers) {
                    Intent go = new Intent(Training_My.this, Training_My_Select.class);
                    go.putExtra("t_list1", t_list1);
                    go.putExtra("t_list2", t_list2);
                    go.putExtra("t_list3", t_list3);
                    go.putExtra("boolean_list1", boolean_list1);
                    go.putExtra("boolean_list2", boolean_list2);
                    go.putExtra("boolean_list3", boolean_list3);
                    go.putExtra("t_edit", true);
                    startActivityForResult(go, MYEDIT);
                }else{
                    Intent go = new Intent(Training_My.this, Training_My_Select.class);
                    go.putExtra("t_edit", false);
                    startActivityForResult(go, MAKER);
                }
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // "file" is set again on every click, so a missing file found on one click does not
            // hold back a later click once the videos are there.
            private FragmentManager fm;
            private boolean file = true;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type, index;
                int number, posit;
                // The id the grid reports for the tapped cell is passed to the player as the
                // starting entry; MyAdapter's own ids are each cell's index in its items list.
                posit = (int) id;
                file = true;

                Log.i("asdwww", "total   " + total_list.size());
                // every video of the list has to be on the device before playing
                for (int i = 0; i < total_list.size(); i++) {
                    // Only the first character is taken as the category, so this relies on
                    // single-digit category codes like 3, 4 and 5.
                    type = total_list.get(i).substring(0, 1);
                    index = total_list.get(i).substring(2);
                    // Stored indexes are zero-based and file numbers one-based: entry "3_4" maps
                    // to dirPath + "3_5.mp4".
                    number = Integer.parseInt(index) + 1;
                    String path = dirPath + "" + type + "_" + number + ".mp4";
                    File files = new File(path);
                    if (!files.exists())
                        file = false;
                }
                // Playing needs every file of the list, not only the tapped one, because the
                // player gets the whole total_list.
                if (file) {
                    total_name.clear();
                    // Names come from the adapter cells, which are in the same order as
                    // total_list, so entry k of both lists describes the same exercise.
                    for (int i = 0; i < adapter.items.size(); i++) {
                        total_name.add(adapter.items.get(i).name);
                    }
                    Intent go = new Intent(Training_My.this, Training_MyPlay.class);
                    go.putStringArrayListExtra("total", total_list);
                    go.putStringArrayListExtra("name", total_name);
                    go.putExtra("posit", posit);
                    go.putExtra("my_t", false);
                    startActivity(go);
                } else {
                    // The dialog asks whether to download the videos; the negative action only
                    // closes it.
                    Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                        @Override
                        public void onPositiveActionClicked(DialogFragment fragment) {
                            // The download runs in the background and the player is not opened
                            // here; the user taps a cell again after the completion toast.
                            startDownload("http://vod.example/.mp4");
                            file = true;
                            super.onPositiveActionClicked(fragment);
                        }

                        @Override
                        public void onNegativeActionClicked(DialogFragment fragment) {
                            super.onNegativeActionClicked(fragment);
                        }
                    };

                    builder.title(getString(R.string.video_down))
                            .positiveAction(getString(R.string.yes))
                            .negativeAction(getString(R.string.no));

                    DialogFragment fragment = DialogFragment.newInstance(builder);
                    // The dialog is shown through the support fragment manager because the rey
                    // material DialogFragment is a support-library fragment.
                    fm = getSupportFragmentManager();
                    fragment.show(fm, null);
                }
            }
        });
    }

    /**
     * Downloads every video of total_list off the UI thread behind a spinner, then reports with a
     * toast whether all of them arrived; it reads total_list and writes video_num of the enclosing
     * activity.
     */
    public class DownloadFileAsync extends AsyncTask<String, String, String> {

        private ProgressDialog mDlg;
        private Context mContext;

        public DownloadFileAsync(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner is up before any network
            // work starts.
            mDlg = new ProgressDialog(mContext);
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("DownLoad");
            mDlg.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String type, index;
            int number;
            boolean done = true;
            // Files are fetched in total_list order; ones already present are skipped inside
            // Video_down.
            for (int i = 0; i < total_list.size(); i++) {
                type = total_list.get(i).substring(0, 1);
                index = total_list.get(i).substring(2);
                number = Integer.parseInt(index) + 1;
                // Video_down writes to the file named by this field rather than by its argument,
                // so it has to be set to the same name before each call.
                video_num = type + "_" + number;

                // The compound &= still evaluates Video_down after an earlier false, so one failed
                // file does not stop the others from downloading.
                done &= Video_down(video_num);
            }
            // Returns null when every call succeeded, otherwise the name in video_num at the end
            // of the loop; onPostExecute only tests for null.
            return done ? null : video_num;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String failed) {
            // The toast tells whether every video came. The spinner's window is gone with an
            // activity destroyed meanwhile (a rotation), and dismissing it then would throw.
            if (!isDestroyed())
                mDlg.dismiss();
            Toast.makeText(mContext, getString(failed == null ? R.string.completed : R.string.down_fail), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Each call creates a new task, since an AsyncTask instance can be executed only once.
     */
    private void startDownload(String str) {
        new DownloadFileAsync(Training_My.this).execute(str, "1", "1");
    }

    /**
     * Fetches one video by its "<category>_<number>" name. Files already present are skipped, so
     * repeated runs only download what is missing. An IOException is printed, a partly written
     * file is removed, and false tells the caller, which goes on with the next video.
     */
    public boolean Video_down(String path_url) {
        // For path_url "3_5" this checks dirPath + "3_5.mp4" and downloads "3_5.mp4" from the same
        // server path.
        String path = dirPath + path_url + ".mp4";
        File files = new File(path);
        if (files.exists())
            Log.i("asdwww", "aaa    " + path_url);
        else {
            InputStream input = null;
            OutputStream output = null;
            try {
                Log.i("asdwww", "bbb    " + path_url);
                URL url = new URL("http://vod.example/" + path_url + ".mp4");
                URLConnection conexion = url.openConnection();
                conexion.connect();
                input = new BufferedInputStream(conexion.getInputStream());
                // The output name comes from the video_num field, which doInBackground sets to
                // path_url before each call.
                output = new FileOutputStream(dirPath + video_num + ".mp4");
                // Copies the stream in 1 KB chunks until read returns -1 at the end of the
                // response.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A partly written file would pass the existence check as a downloaded video.
                try {
                    // The file is deleted only when the output stream was opened, since before
                    // that no file has been created.
                    if (output != null) {
                        new File(dirPath + video_num + ".mp4").delete();
                        output.close();
                    }
                    if (input != null)
                        input.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave the screen unchanged.
        if (resultCode == RESULT_OK && data != null) {
            // Both branches read the preferences again, as Training_My_Select reports its changes
            // through them rather than through the result intent.
            switch (requestCode) {
                case MAKER:
                    makers = pref.getBoolean("mytmake", false);
                    // Sections are rebuilt from scratch so no header from an earlier list stays in
                    // the grid.
                    sections.clear();
                    if (makers) {
                        makeno.setVisibility(View.GONE);
                        makeok.setVisibility(View.VISIBLE);
                        data1_count = pref.getInt("mytdata1", 0);
                        data2_count = pref.getInt("mytdata2", 0);
                        data3_count = pref.getInt("mytdata3", 0);
                        booleandata1_count = pref.getInt("booleandata1", 0);
                        booleandata2_count = pref.getInt("booleandata2", 0);
                        booleandata3_count = pref.getInt("booleandata3", 0);
                        for (int i = 0; i < data1_count; i++) {
                            t_list1.add(pref.getString("my_t_data1" + i, ""));
                            int num = Integer.parseInt(pref.getString("my_t_data1" + i, ""));
                            total_list.add("3_" + (num));
                        }
                        for (int i = 0; i < data2_count; i++) {
                            t_list2.add(pref.getString("my_t_data2" + i, ""));
                            int num = Integer.parseInt(pref.getString("my_t_data2" + i, ""));
                            total_list.add("4_" + (num));
                        }
                        for (int i = 0; i < data3_count; i++) {
                            t_list3.add(pref.getString("my_t_data3" + i, ""));
                            int num = Integer.parseInt(pref.getString("my_t_data3" + i, ""));
                            total_list.add("5_" + (num));
                        }
                        for(int i=0;i<booleandata1_count;i++) {
                            boolean_list1.add(pref.getString("my_t_booleandata1"+i,""));
                        }
                        for(int i=0;i<booleandata2_count;i++) {
                            boolean_list2.add(pref.getString("my_t_booleandata2"+i,""));
                        }
                        for(int i=0;i<booleandata3_count;i++) {
                            boolean_list3.add(pref.getString("my_t_booleandata3"+i,""));
                        }

                        mHeaderPositions.clear();
                        mHeaderNames.clear();
                        if (t_list1.size() > 0) {
                            mHeaderNames.add(R.drawable.header_stretch);
                            mHeaderPositions.add(0);
                        }
                        if (t_list2.size() > 0) {
                            mHeaderNames.add(R.drawable.header_aero);
                            mHeaderPositions.add(t_list1.size());
                        }
                        if (t_list3.size() > 0) {
                            mHeaderNames.add(R.drawable.header_strength);
                            mHeaderPositions.add(t_list1.size() + t_list2.size());
                        }
                        // An empty list after creation resets the saved flag and shows the empty
                        // panel, so the next visit starts in the no-list state.
                        if (t_list1.size() == 0 && t_list2.size() == 0 && t_list3.size() == 0) {
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("mytmake", false);
                            editor.commit();
                            makeok.setVisibility(View.GONE);
                            makeno.setVisibility(View.VISIBLE);
                        }
                        // A new adapter and a new sectioned wrapper are set because the items are
                        // built once in MyAdapter's constructor and do not follow later list
                        // changes.
                        adapter = new MyAdapter(Training_My.this);
                        for (int i = 0; i < mHeaderNames.size(); i++) {
                            sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions.get(i), mHeaderNames.get(i)));
                        }

                        SimpleSectionedGridAdapter simpleSectionedGridAdapter = new SimpleSectionedGridAdapter
                                (Training_My.this, adapter, R.layout.grid_item_header, R.id.header_layout, R.id.header);
                        simpleSectionedGridAdapter.setGridView(gridview);
                        simpleSectionedGridAdapter.setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));
                        gridview.setAdapter(simpleSectionedGridAdapter);
                    } else {
                        mHeaderPositions.clear();
                        makeok.setVisibility(View.GONE);
                        makeno.setVisibility(View.VISIBLE);
                    }
                    Log.i("asdwww", "mHeaderPositions   " + mHeaderPositions.size());
                    break;

                case MYEDIT:
                    makers = pref.getBoolean("mytmake", false);
                    sections.clear();
                    if (makers) {
                        makeno.setVisibility(View.GONE);
                        makeok.setVisibility(View.VISIBLE);
                    }
                    data1_count = pref.getInt("mytdata1", 0);
                    data2_count = pref.getInt("mytdata2", 0);
                    data3_count = pref.getInt("mytdata3", 0);
                    booleandata1_count = pref.getInt("booleandata1", 0);
                    booleandata2_count = pref.getInt("booleandata2", 0);
                    booleandata3_count = pref.getInt("booleandata3", 0);
                    // Every list is emptied before reloading, so an edit result replaces the
                    // previous contents instead of adding to them.
                    total_list.clear();
                    t_list1.clear();
                    t_list2.clear();
                    t_list3.clear();
                    boolean_list1.clear();
                    boolean_list2.clear();
                    boolean_list3.clear();
                    sections.clear();
                    mHeaderNames.clear();
                    mHeaderPositions.clear();
                    for (int i = 0; i < data1_count; i++) {
                        t_list1.add(pref.getString("my_t_data1" + i, ""));
                        int num = Integer.parseInt(pref.getString("my_t_data1" + i, ""));
                        total_list.add("3_" + (num));
                    }
                    for (int i = 0; i < data2_count; i++) {
                        t_list2.add(pref.getString("my_t_data2" + i, ""));
                        int num = Integer.parseInt(pref.getString("my_t_data2" + i, ""));
                        total_list.add("4_" + (num));
                    }
                    for (int i = 0; i < data3_count; i++) {
                        t_list3.add(pref.getString("my_t_data3" + i, ""));
                        int num = Integer.parseInt(pref.getString("my_t_data3" + i, ""));
                        total_list.add("5_" + (num));
                    }
                    for(int i=0;i<booleandata1_count;i++) {
                        boolean_list1.add( pref.getString("my_t_booleandata1"+i,""));
                    }
                    for(int i=0;i<booleandata2_count;i++) {
                        boolean_list2.add( pref.getString("my_t_booleandata2"+i,""));
                    }
                    for(int i=0;i<booleandata3_count;i++) {
                        boolean_list3.add( pref.getString("my_t_booleandata3"+i,""));
                    }
                    // The grid is rebuilt only when an adapter exists, that is once this screen
                    // has shown a list; otherwise only the lists are refreshed.
                    if (adapter != null) {
                        adapter = new MyAdapter(Training_My.this);
                        sections.clear();

                        if (t_list1.size() > 0) {
                            mHeaderNames.add(R.drawable.header_stretch);
                            mHeaderPositions.add(0);
                        }
                        if (t_list2.size() > 0) {
                            mHeaderNames.add(R.drawable.header_aero);
                            mHeaderPositions.add(t_list1.size());
                        }
                        if (t_list3.size() > 0) {
                            mHeaderNames.add(R.drawable.header_strength);
                            mHeaderPositions.add(t_list1.size() + t_list2.size());
                        }
                        // Removing every exercise in the editor turns the screen back to the empty
                        // state and stores that, like the create path.
                        if(t_list1.size()==0&&t_list2.size()==0&&t_list3.size()==0) {
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("mytmake", false);
                            editor.commit();
                            makeok.setVisibility(View.GONE);
                            makeno.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < mHeaderNames.size(); i++) {
                            sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions.get(i), mHeaderNames.get(i)));
                        }

                        SimpleSectionedGridAdapter simpleSectionedGridAdapter = new SimpleSectionedGridAdapter
                                (Training_My.this, adapter, R.layout.grid_item_header, R.id.header_layout, R.id.header);
                        simpleSectionedGridAdapter.setGridView(gridview);
                        simpleSectionedGridAdapter.setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));
                        gridview.setAdapter(simpleSectionedGridAdapter);
                    }
                    Log.i("asdwww", "mHeaderPositions   " + mHeaderPositions.size());
                    break;
            }
        }
    }

    /**
     * TrainingAdapter
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        public List<Item> items = new ArrayList<Item>();

        /**
         * Builds one cell per stored index, first category first, so item k here corresponds to
         * total_list entry k and the header positions fall on category boundaries; t_name and
         * t_img must hold the index, or the lookup fails.
         */
        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);

            for (int i = 0; i < t_list1.size(); i++) {
                int num = Integer.parseInt(t_list1.get(i));
                items.add(new Item(t_name1[num], num + 1, t_img1.getDrawable(num)));
            }
            for (int i = 0; i < t_list2.size(); i++) {
                int num = Integer.parseInt(t_list2.get(i));
                items.add(new Item(t_name2[num], num + 1, t_img2.getDrawable(num)));
            }
            for (int i = 0; i < t_list3.size(); i++) {
                int num = Integer.parseInt(t_list3.get(i));
                items.add(new Item(t_name3[num], num + 1, t_img3.getDrawable(num)));
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The index doubles as the id; onItemClick passes that id to the player as the start
            // position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = view;
            // A new cell view caches its picture and text children as tags keyed by their view
            // ids, so a recycled view skips findViewById.
            if (v == null) {
                v = inflater.inflate(R.layout.gridview_item, viewGroup, false);
                v.setTag(R.id.picture, v.findViewById(R.id.picture));
                v.setTag(R.id.text, v.findViewById(R.id.text));
            }

            // Recycled views are filled again from the item at this position, so no data from an
            // earlier cell stays.
            ImageView picture = (ImageView) v.getTag(R.id.picture);
            AutofitTextView name = (AutofitTextView) v.getTag(R.id.text);
            Item item = (Item) getItem(i);
            picture.setImageDrawable(item.drawable);
            name.setText(item.name);

            return v;
        }

        private class Item {
            final String name;
            /**
             * One-based exercise number, the same number that appears in the video file name.
             */
            final int number;
            final Drawable drawable;

            Item(String name, int number, Drawable drawable) {
                this.name = name;
                this.number = number;
                this.drawable = drawable;
            }
        }

    }
}
