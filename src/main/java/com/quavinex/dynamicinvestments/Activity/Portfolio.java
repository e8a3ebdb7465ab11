/*
 * Signs a user in with a user name and password against a remote login service, offers password
 * recovery by email or user name, and after a matching reply lets the user pick PIN or pattern
 * sign-in. The sign-in button and the recovery dialog both send a GET through RqstLogin on one
 * shared Volley queue. onResponse tells the two replies apart by whether the JSON has uid or
 * getPasswordResult. On a successful login, LoginResponse stores uid, password and bid with Pref
 * and shows the auth overlay, whose buttons set the static login and logincat fields before
 * opening Login.
 */
package com.quavinex.dynamicinvestments.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.eftimoff.patternview.PatternView;
import com.quavinex.dynamicinvestments.Preference.Pref;
import com.quavinex.dynamicinvestments.R;

import org.json.JSONObject;

public class Portfolio extends AppCompatActivity {

    /**
     * Holds the string MainActivity, because it is taken from that class.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    Button btnSignIn,home;
    LinearLayout bottom,top,main,auth,bottom_layout,top_layout;
    TextView btnSignUp;
    /**
     * password holds the URI-encoded text sent at sign-in, which LoginResponse compares against
     * later; uid and bid are filled from the login reply.
     */
    String userName, password, pin_code, pin_code_confirm, flag, uid, bid;
    ProgressDialog progressDialog;
    RequestQueue queue;
    EditText editTextUserName, editTextPassword,userinputemail;
    /**
     * Activity context used by ProgressDialog and the dialog builders, which need a window token
     * that the application context lacks.
     */
    final Context context = this;

    AlertDialog alert_new;
    private PinLockView mPinLockView,mPinLockView_new;
    private IndicatorDots mIndicatorDots, mIndicatorDots_new;

    private PatternView patternView, patternView_new;

    private String patternString,patternString_new;
    private long mBackPressed;
    private static final int TIME_INTERVAL = 2000;

    /**
     * Public static state shared with other screens: demo is cleared on each sign-in attempt,
     * while login and logincat are set just before Login is started.
     */
    public static boolean demo, login, portfoli_login, pattern, loginviewportfolio;
    public static String logincat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_portfolio);
        // Created once here and stopped in onDestroy; RqstLogin adds every request to this queue.
        queue = Volley.newRequestQueue(getBaseContext());

        final Button back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // onBackPressed is overridden below to open MainActivity and finish this screen.
                onBackPressed();
                finish();
            }
        });

        home = findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), MainActivity.class));
            }
        });
        main = findViewById(R.id.id_pass);
        // Overlay with the PIN and pattern choices, made visible only by LoginResponse.
        auth = findViewById(R.id.pin_pattern);
        editTextUserName = findViewById(R.id.userName);
        editTextPassword = findViewById(R.id.password);
        btnSignIn = findViewById(R.id.login);
        btnSignUp = findViewById(R.id.registerbtn);

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getBaseContext(), Registration.class);
                startActivity(i);
            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                demo = false;
                // The network is checked first, so nothing is sent and no progress dialog opens
                // while offline.
                if (isConnectingToInternet(getApplicationContext())) {
                    if (editTextUserName.getText().toString().isEmpty() || editTextPassword.getText().toString().isEmpty()) {
                        Toast.makeText(getBaseContext(), "Fields Cannot be Vaccant", Toast.LENGTH_SHORT).show();
                    } else {
                        // Indeterminate and not cancelable, so the user cannot dismiss it; only
                        // onResponse or onErrorResponse in RqstLogin dismisses it.
                        progressDialog = ProgressDialog.show(context, "Login", "Please Wait...", true, false);
                        progressDialog.show();
                        // Encoding stops the input from breaking the query string; for example "a
                        // b&c" becomes "a%20b%26c" and no longer splits into an extra parameter.
                        userName = Uri.encode(editTextUserName.getText().toString());
                        password = Uri.encode(editTextPassword.getText().toString());
                        String str = "http://m.investwell.in/hc/logincheck.jsp?bid=" + getString(R.string.bid) + "&user=" + userName + "&password=" + password;
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard so it does not cover the progress dialog.
                        imm.hideSoftInputFromWindow(editTextPassword.getWindowToken(), 0);
                        RqstLogin(str);
                    }
                } else {
                    Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        TextView forgotpwd = findViewById(R.id.forgotpassword);
        forgotpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.passwordrecovery, null);

                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);

                alertDialogBuilder.setView(promptsView);
                userinputemail = promptsView.findViewById(R.id.editTextDialogemail);

                // set dialog message
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("SUBMIT",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Encoded so that a slash in the input becomes %2F and
                                        // cannot add a path segment to the URL; empty input stays
                                        // empty after encoding, so the check below still works.
                                        final String strempi = Uri.encode(userinputemail.getText().toString());

                                        if (isConnectingToInternet(getApplicationContext())) {
                                            if(TextUtils.isEmpty(strempi)) {
                                                Toast.makeText(getApplicationContext(), "Please Enter EmailId or UserName", Toast.LENGTH_SHORT).show();
                                            }else{
                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(editTextPassword.getWindowToken(), 0);
                                                progressDialog = ProgressDialog.show(context, "Password Reset", "Please Wait...", true, false);
                                                progressDialog.show();
                                                String url = "http://restws.my-portfolio.in/mobileWS.svc/getPassword/"+strempi+"/"+getString(R.string.bid);
                                                System.out.println("$$$$$$$$$$$"+url);
                                                // Reuses the login request; the reply carries
                                                // getPasswordResult instead of uid, and onResponse
                                                // handles it that way.
                                                RqstLogin(url);
                                            }
                                        }else{
                                            Toast.makeText(Portfolio.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                Window window = alertDialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                // Sets a slide animation style on the dialog window's layout attributes before the
                // dialog is shown.
                wlp.windowAnimations = R.style.DialogSlideAnim;

                // show it
                alertDialog.show();
            }
        });
    }

    /**
     * Sends a GET to the given URL and handles both the login reply and the password-recovery
     * reply. Any reply or error first dismisses progressDialog, so the caller must have shown it
     * before calling here.
     */
    private void RqstLogin(String s) {
        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, s, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // A login reply counts only when flag equals Y ignoring case, so "y" also passes;
                // any other flag shows the invalid-credentials toast.
                if (response.has("uid")) {
                    String status = response.optString("flag");
                    if (status.equalsIgnoreCase("Y")) {
                        uid = response.optString("uid");
                        bid = response.optString("bid");
                        LoginResponse();
                    } else {
                        Toast.makeText(Portfolio.this, "Invalid credentials...!", Toast.LENGTH_SHORT).show();
                    }
                } else if (response.has("getPasswordResult")) {
                    String resp = response.optString("getPasswordResult");
                    Toast.makeText(Portfolio.this, resp, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Portfolio.this, "Server Error...!", Toast.LENGTH_SHORT).show();

            }
        });
        // Each attempt waits 5000 ms, and retry rethrows the error, so Volley makes no further
        // attempt and the error listener runs on the first timeout or failure.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 5000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // Volley sends the request on its own threads and delivers both listeners on the main
        // thread, where the toasts and dialog calls are made.
        queue.add(request);
    }

    /**
     * Goes on only if the typed user name equals the returned uid exactly, including case, and the
     * re-encoded password still matches the one sent. If the fields change while the request is in
     * flight, or the server returns "ABC" for a typed "abc", nothing is stored and the overlay
     * stays hidden.
     */
    private void LoginResponse() {
        if (editTextUserName.getText().toString().equals(uid) && Uri.encode(editTextPassword.getText().toString()).equals(password)) {
            // Stores the URI-encoded password as it was sent, not the raw text typed in.
            Pref.putString(this, "uid", uid);
            Pref.putString(this, "password", password);
            Pref.putString(this, "bid", bid);
            {
                auth.setVisibility(View.VISIBLE);
                // Tapping the dimmed overlay closes it, while the empty listener on blok takes
                // taps on the inner panel so they do not reach this handler.
                auth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        auth.setVisibility(View.GONE);
                    }
                });
                final Button pin = findViewById(R.id.pin);
                final Button pattern = findViewById(R.id.pattern);
                final Button close = findViewById(R.id.close);
                LinearLayout blok = findViewById(R.id.blok);
                // swallows taps so they don't reach the overlay behind
                blok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                pin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The static fields are the only state handed to Login, because the Intent
                        // carries no extras, so they are set before startActivity.
                        login = true;
                        logincat = "pin";
                        startActivity(new Intent(getBaseContext(), Login.class));
                        // Removes this screen from the back stack, so back from Login does not
                        // return here.
                        finish();
                    }
                });
                pattern.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        login = true;
                        logincat = "pattern";
                        startActivity(new Intent(getBaseContext(), Login.class));
                        finish();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        auth.setVisibility(View.GONE);
                    }
                });

            }
        }
    }

    /**
     * Treats any non-null active network as online; getActiveNetworkInfo returns null when no
     * default network is active.
     */
    private boolean isConnectingToInternet(Context applicationContext) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null){
            return true;
        }
        else{
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens a new MainActivity and closes this screen, whatever screen came
        // before.
        startActivity(new Intent(getBaseContext(), MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads, so no further requests are processed after the
        // screen is destroyed.
        queue.stop();
    }
}
