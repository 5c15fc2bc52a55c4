// Stand-in for the sticky-header library's sectioned list adapter (see README: stubs/).
package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Stand-in for the sticky-header library's sectioned list adapter (not served): the grid adapter
 * with one column, a header before the item at each section's first position.
 */
public class SimpleSectionedListAdapter extends SimpleSectionedGridAdapter {

    public static class Section extends SimpleSectionedGridAdapter.Section {
        public Section(int firstPosition, int headerDrawable) {
            super(firstPosition, headerDrawable);
        }
    }

    public SimpleSectionedListAdapter(Context context, BaseAdapter baseAdapter, int headerLayout,
            int headerImageId) {
        super(context, baseAdapter, headerLayout, 0, headerImageId);
    }
}
