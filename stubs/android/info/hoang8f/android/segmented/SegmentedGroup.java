/* Stand-in for the android-segmented control: a horizontal group of radio buttons. */
package info.hoang8f.android.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class SegmentedGroup extends RadioGroup {
    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
