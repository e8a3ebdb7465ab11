// Stand-in for the PIN lock library's PinLockView, which no registry serves: a keypad of 0-9 and
// delete that fills its IndicatorDots and hands the PIN to its listener once four digits are in.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

public class PinLockView extends GridLayout {

    /**
     * This stub fixes the length at four, whereas the library's PinLockView lets it be set, with
     * four as its default.
     */
    private static final int PIN_LENGTH = 4;
    private final StringBuilder pin = new StringBuilder();
    private IndicatorDots indicatorDots;
    private PinLockListener listener;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (final String key : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "DEL", "0"}) {
            Button button = new Button(context);
            button.setText(key);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (key.equals("DEL")) {
                        if (pin.length() > 0) pin.setLength(pin.length() - 1);
                    } else if (pin.length() < PIN_LENGTH) {
                        pin.append(key);
                    }
                    showDots();
                    if (pin.length() == PIN_LENGTH && listener != null) listener.onComplete(pin.toString());
                }
            });
            addView(button);
        }
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        showDots();
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void resetPinLockView() {
        pin.setLength(0);
        showDots();
    }

    private void showDots() {
        if (indicatorDots != null) indicatorDots.updateDots(pin.length(), PIN_LENGTH);
    }
}
