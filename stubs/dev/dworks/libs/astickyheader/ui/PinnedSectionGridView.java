// Stand-in for the sticky-header library's grid view (see README: stubs/).
package dev.dworks.libs.astickyheader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Stand-in for the sticky-header library's grid (not served): a GridView that remembers the column
 * count its layout asks for, so that section headers can fill whole rows before it is measured.
 */
public class PinnedSectionGridView extends GridView {
    // set by GridView's constructor through setNumColumns, so it has no initializer
    private int requestedNumColumns;

    public PinnedSectionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        requestedNumColumns = numColumns;
    }

    public int getRequestedNumColumns() {
        return requestedNumColumns;
    }
}
