// Stand-in for the pattern lock library's PatternView, which no registry serves: a 3 x 3 grid of dots
// that the finger is dragged across; it draws the path and, when the finger lifts, hands the touched
// cells in order (0 to 8, as a string) to its listener.
package com.eftimoff.patternview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Cells come from cutting the view's width and height into thirds. A touch-down starts a new
 * pattern, a cell already touched is skipped, and the listener fires on lift only if some cell was
 * touched.
 */
public class PatternView extends View {

    public interface OnPatternDetectedListener {
        void onPatternDetected(String pattern);
    }

    private final StringBuilder cells = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternDetectedListener listener;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(12);
    }

    public void setOnPatternDetectedListener(OnPatternDetectedListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        cells.setLength(0);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) cells.setLength(0);
        int column = (int) (event.getX() * 3 / getWidth());
        int row = (int) (event.getY() * 3 / getHeight());
        if (column >= 0 && column < 3 && row >= 0 && row < 3) {
            char cell = (char) ('0' + row * 3 + column);
            if (cells.indexOf(String.valueOf(cell)) < 0) cells.append(cell);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && cells.length() > 0 && listener != null) {
            listener.onPatternDetected(cells.toString());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.GRAY);
        for (int cell = 0; cell < 9; cell++) {
            canvas.drawCircle(x(cell), y(cell), getWidth() / 12f, paint);
        }
        paint.setColor(Color.BLUE);
        for (int i = 1; i < cells.length(); i++) {
            int from = cells.charAt(i - 1) - '0', to = cells.charAt(i) - '0';
            canvas.drawLine(x(from), y(from), x(to), y(to), paint);
        }
    }

    private float x(int cell) {
        return (cell % 3 + 0.5f) * getWidth() / 3;
    }

    private float y(int cell) {
        return (cell / 3 + 0.5f) * getHeight() / 3;
    }
}
