// Stand-in for the sticky-header library's sectioned grid adapter (see README: stubs/).
package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import dev.dworks.libs.astickyheader.ui.PinnedSectionGridView;

/**
 * Stand-in for the sticky-header library's sectioned grid adapter (not served). The wrapped
 * adapter's items keep their order; before the item at each section's first position comes a
 * header (headerLayout, its headerImageId image showing the section's drawable) that fills a whole
 * row, so the items after it start a new row. Headers take no clicks; an item reports the wrapped
 * adapter's own id.
 */
public class SimpleSectionedGridAdapter extends BaseAdapter {
    private static final int BLANK = Integer.MIN_VALUE;
    private final Context context;
    private final BaseAdapter wrapped;
    private final int headerLayout;
    private final int headerImageId;
    private GridView gridView;
    private int columns = 1;
    private Section[] sections = new Section[0];
    /** One entry a cell: an item's index, -1 - s for the header of sections[s], or BLANK. */
    private final List<Integer> cells = new ArrayList<Integer>();

    public static class Section {
        final int firstPosition;
        final int headerDrawable;

        public Section(int firstPosition, int headerDrawable) {
            this.firstPosition = firstPosition;
            this.headerDrawable = headerDrawable;
        }
    }

    public SimpleSectionedGridAdapter(Context context, BaseAdapter baseAdapter, int headerLayout,
            int headerLayoutId, int headerImageId) {
        this.context = context;
        this.wrapped = baseAdapter;
        this.headerLayout = headerLayout;
        this.headerImageId = headerImageId;
        buildCells();
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
        int requested = gridView instanceof PinnedSectionGridView
                ? ((PinnedSectionGridView) gridView).getRequestedNumColumns() : gridView.getNumColumns();
        columns = Math.max(1, requested);
        buildCells();
    }

    public void setSections(Section[] newSections) {
        sections = newSections.clone();
        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return a.firstPosition - b.firstPosition;
            }
        });
        buildCells();
        notifyDataSetChanged();
    }

    private void buildCells() {
        cells.clear();
        int item = 0;
        for (int s = 0; s < sections.length; s++) {
            while (item < sections[s].firstPosition && item < wrapped.getCount()) {
                cells.add(item++);
            }
            while (cells.size() % columns != 0) {
                cells.add(BLANK);
            }
            cells.add(-1 - s);
            for (int c = 1; c < columns; c++) {
                cells.add(BLANK);
            }
        }
        while (item < wrapped.getCount()) {
            cells.add(item++);
        }
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        int cell = cells.get(position);
        return cell >= 0 ? wrapped.getItem(cell) : null;
    }

    @Override
    public long getItemId(int position) {
        int cell = cells.get(position);
        return cell >= 0 ? wrapped.getItemId(cell) : -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return cells.get(position) >= 0;
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int cell = cells.get(position);
        // headers and blanks are never recycled
        return cell >= 0 ? wrapped.getItemViewType(cell) : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int cell = cells.get(position);
        if (cell >= 0) {
            return wrapped.getView(cell, convertView, parent);
        }
        if (cell == BLANK) {
            View blank = new RowCell(null);
            blank.setVisibility(View.INVISIBLE);
            return blank;
        }
        View header = LayoutInflater.from(context).inflate(headerLayout, parent, false);
        ((ImageView) header.findViewById(headerImageId)).setImageResource(sections[-1 - cell].headerDrawable);
        return gridView == null ? header : new RowCell(header);
    }

    /** A grid cell that spans the grid's width for a header, or takes the height of the cell before it when blank. */
    private class RowCell extends FrameLayout {
        RowCell(View header) {
            super(context);
            if (header != null) {
                addView(header);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (getChildCount() == 0) {
                // the grid starts the next row below the last cell of this one
                int index = gridView.indexOfChild(this);
                int height = index > 0 ? gridView.getChildAt(index - 1).getMeasuredHeight() : 0;
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
                return;
            }
            int width = gridView.getMeasuredWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
