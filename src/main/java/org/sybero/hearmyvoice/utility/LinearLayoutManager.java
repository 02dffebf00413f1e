package org.sybero.hearmyvoice.utility;

import android.content.Context;

/**
 * Layout manager for a RecyclerView placed in a NestedScrollView with nested scrolling off, where
 * the outer view does the scrolling.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
