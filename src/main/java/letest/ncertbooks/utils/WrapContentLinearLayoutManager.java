/*
 * Forwards context, orientation and the reverse flag to LinearLayoutManager unchanged and
 * overrides nothing, so it lays out exactly like its parent.
 */
package letest.ncertbooks.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager of the books list.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
