// Stand-in for the support library's Space: a view that draws nothing.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Space extends View {
    public Space(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
