// Stand-in for the AndroidToggleSwitch library's ToggleSwitch: a two-choice toggle whose labels come
// from android:textOff (left, position 0) and android:textOn (right, position 1) in the layout.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

public class ToggleSwitch extends LinearLayout {

    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position);
    }

    /**
     * Both colors are fixed in this stub, whereas the library takes them from its own layout
     * attributes such as activeBgColor, inactiveBgColor and activeTextColor.
     */
    private static final int CHECKED_COLOR = 0xFF3F51B5;
    private static final int UNCHECKED_COLOR = 0xFFE0E0E0;
    /** obtainStyledAttributes needs the attribute ids in ascending order. */
    private static final int[] ATTRS = {android.R.attr.textOff, android.R.attr.textOn};
    static {
        Arrays.sort(ATTRS);
    }

    private final TextView[] sides = new TextView[2];
    private int checkedPosition = -1;
    private OnToggleSwitchChangeListener listener;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Labels are read from the platform textOff and textOn attributes here, while the library
        // reads its own textToggleLeft and textToggleRight attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence left = a.getText(Arrays.binarySearch(ATTRS, android.R.attr.textOff));
        CharSequence right = a.getText(Arrays.binarySearch(ATTRS, android.R.attr.textOn));
        a.recycle();
        sides[0] = addSide(context, left, 0);
        sides[1] = addSide(context, right, 1);
        showChecked();
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }

    private TextView addSide(Context context, CharSequence label, final int position) {
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        TextView side = new TextView(context);
        side.setText(label);
        side.setGravity(Gravity.CENTER);
        side.setPadding(2 * pad, pad, 2 * pad, pad);
        side.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedPosition != position) {
                    checkedPosition = position;
                    showChecked();
                    if (listener != null) {
                        listener.onToggleSwitchChangeListener(position);
                    }
                }
            }
        });
        addView(side, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return side;
    }

    private void showChecked() {
        for (int i = 0; i < sides.length; i++) {
            boolean checked = i == checkedPosition;
            sides[i].setBackgroundColor(checked ? CHECKED_COLOR : UNCHECKED_COLOR);
            sides[i].setTextColor(checked ? Color.WHITE : Color.DKGRAY);
        }
    }
}
