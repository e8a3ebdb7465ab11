// Stand-in for the PIN lock library's IndicatorDots, which no registry serves: shows how many digits are in.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IndicatorDots extends TextView {

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(24);
    }

    void updateDots(int filled, int length) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < length; i++) {
            dots.append(i < filled ? '\u25CF' : '\u25CB');
        }
        setText(dots);
    }
}
