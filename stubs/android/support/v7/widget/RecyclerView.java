// Stand-in for the support library's RecyclerView: the framework's own com.android.internal.widget.RecyclerView,
// whose Adapter, ViewHolder, LayoutManager and ItemDecoration it hands on.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerView extends com.android.internal.widget.RecyclerView {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A decoration that is handed this RecyclerView type. */
    public abstract static class ItemDecoration extends com.android.internal.widget.RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, com.android.internal.widget.RecyclerView parent,
                State state) {
            getItemOffsets(outRect, view, (RecyclerView) parent, state);
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }
}
