/*
 * Drives Login through its keypad and pattern grid. Two tests set a lock after signing in: one
 * mismatched pair, then a matching pair that must open the portfolio URL. A third saves a lock in
 * Pref first and unlocks it after one wrong try.
 */
package com.quavinex.dynamicinvestments.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quavinex.dynamicinvestments.Preference.Pref;
import com.quavinex.dynamicinvestments.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LockTest extends AppTest {

    /**
     * The demo user and password of the stub sign-in, with the bid saved at sign-in.
     */
    static final String PORTFOLIO = "http://example.com/portfolio?bid=1000&user=demo&password=secret";

    @Test
    public void setPinAfterSignIn() throws Exception {
        // The pin tile of the signed-in Portfolio opens Login in setting mode.
        Login login = (Login) click(signIn("demo", "secret"), R.id.pin);
        pin(login, "1234");
        // A differing second entry resets Login, so the next two entries form a fresh
        // set-and-confirm pair.
        pin(login, "9999");
        assertEquals("The two do not match, set it again", ShadowToast.getTextOfLatestToast());
        pin(login, "1234");
        pin(login, "1234");
        assertEquals(PORTFOLIO, loaded(next()));
    }

    @Test
    public void setPatternAfterSignIn() throws Exception {
        Login login = (Login) click(signIn("demo", "secret"), R.id.pattern);
        // Cells 0, 1, 2, 5 give the pattern "0125", the same value saved in the unlock test.
        drag(login, 0, 1, 2, 5);
        drag(login, 0, 3, 6);
        assertEquals("The two do not match, set it again", ShadowToast.getTextOfLatestToast());
        drag(login, 0, 1, 2, 5);
        drag(login, 0, 1, 2, 5);
        assertEquals(PORTFOLIO, loaded(next()));
    }

    @Test
    public void unlockWithTheSavedPinOrPattern() {
        Context app = RuntimeEnvironment.getApplication();
        // Each pass saves a lock kind and code directly, as if a lock had been set earlier.
        for (String[] saved : new String[][]{{"pin", "1234"}, {"pattern", "0125"}}) {
            Pref.putString(app, "logincat", saved[0]);
            Pref.putString(app, "lockcode", saved[1]);
            Login login = (Login) click(launch(), R.id.portfolio);
            if (saved[0].equals("pin")) {
                pin(login, "4321");
                assertEquals("Wrong pin, try again", ShadowToast.getTextOfLatestToast());
                pin(login, "1234");
            } else {
                // Cells 6, 7, 8 give "678", which differs from the saved "0125".
                drag(login, 6, 7, 8);
                assertEquals("Wrong pattern, try again", ShadowToast.getTextOfLatestToast());
                drag(login, 0, 1, 2, 5);
            }
            assertTrue(loaded(next()).startsWith("http://example.com/portfolio?"));
        }
    }

    /**
     * For each digit, every keypad child is scanned and the one whose label matches is clicked.
     * DEL never matches, and each child must be a Button.
     */
    static void pin(Login login, String digits) {
        ViewGroup keypad = login.findViewById(R.id.pin_lock_view);
        assertTrue(keypad.isShown());
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < keypad.getChildCount(); i++) {
                Button key = (Button) keypad.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(digit))) key.performClick();
            }
        }
    }

    static void drag(Login login, int... cells) {
        View pattern = login.findViewById(R.id.patternView);
        assertTrue(pattern.isShown());
        for (int i = 0; i < cells.length; i++) {
            // The first cell is pressed down, the last lifted up and those between are moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Cell centres follow the grid's 3 x 3 layout: cell 5 is column 2, row 1, so x is 2.5
            // thirds of the width and y 1.5 thirds of the height.
            float x = (cells[i] % 3 + 0.5f) * pattern.getWidth() / 3, y = (cells[i] / 3 + 0.5f) * pattern.getHeight() / 3;
            long now = SystemClock.uptimeMillis();
            pattern.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }
}
