/*
 * Locks the portfolio behind a PIN or a pattern, in one of two modes chosen by the static
 * Portfolio.login flag. In set-up mode the lock type comes from Portfolio.logincat, and the code
 * must be entered twice and match before it is saved with its type. Otherwise the saved type picks
 * which widget shows, and each entry is compared with the saved code. A correct or confirmed code
 * opens WebViewActivity on a portfolio address built from saved account values.
 */
package com.quavinex.dynamicinvestments.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.eftimoff.patternview.PatternView;
import com.quavinex.dynamicinvestments.Preference.Pref;
import com.quavinex.dynamicinvestments.R;

public class Login extends AppCompatActivity {

    TextView title;
    private PinLockView mPinLockView;
    private IndicatorDots mIndicatorDots;
    private PatternView patternView;
    String logincat, lockcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null type outside set-up means no lock was ever saved, so Portfolio opens instead; the
        // return keeps the layout from being built for a finishing activity.
        logincat = Portfolio.login ? Portfolio.logincat : Pref.getString(this, "logincat");
        if (logincat == null) {
            startActivity(new Intent(getBaseContext(), Portfolio.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        title = findViewById(R.id.title);
        mPinLockView = findViewById(R.id.pin_lock_view);
        mIndicatorDots = findViewById(R.id.indicator_dots);
        patternView = findViewById(R.id.patternView);

        // Any type other than "pin" gets the pattern widget.
        if (logincat.equals("pin")) {
            patternView.setVisibility(View.GONE);
        } else {
            mPinLockView.setVisibility(View.GONE);
            mIndicatorDots.setVisibility(View.GONE);
        }
        title.setText(Portfolio.login ? "Set your " + logincat : "Enter your " + logincat);

        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // The widget is cleared before the entry is handled, so it starts blank whether
                // the code is accepted or rejected.
                mPinLockView.resetPinLockView();
                entered(pin);
            }
        });
        patternView.setOnPatternDetectedListener(new PatternView.OnPatternDetectedListener() {
            @Override
            public void onPatternDetected(String pattern) {
                patternView.clearPattern();
                entered(pattern);
            }
        });
    }

    /**
     * In set-up, lockcode holds the first entry and null means that none is held yet: entering
     * 1234 stores it and asks for confirmation, 1234 again saves it, and 9999 instead drops it and
     * starts over.
     */
    private void entered(String code) {
        if (!Portfolio.login) {
            if (code.equals(Pref.getString(this, "lockcode"))) {
                openPortfolio();
            } else {
                Toast.makeText(getBaseContext(), "Wrong " + logincat + ", try again", Toast.LENGTH_SHORT).show();
            }
        } else if (lockcode == null) {
            lockcode = code;
            title.setText("Confirm your " + logincat);
        } else if (lockcode.equals(code)) {
            Pref.putString(this, "lockcode", code);
            Pref.putString(this, "logincat", logincat);
            // Clearing the flag makes later entries go through the compare branch rather than
            // set-up.
            Portfolio.login = false;
            openPortfolio();
        } else {
            lockcode = null;
            title.setText("Set your " + logincat);
            Toast.makeText(getBaseContext(), "The two do not match, set it again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds bid, user and password query values from preferences to the portfoliolink string, under
     * the key link() reads; finish takes the lock screen off the back stack.
     */
    private void openPortfolio() {
        Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
        intent.putExtra("portfolio", getString(R.string.portfoliolink) + "?bid=" + Pref.getString(this, "bid")
                + "&user=" + Pref.getString(this, "uid") + "&password=" + Pref.getString(this, "password"));
        startActivity(intent);
        finish();
    }
}
