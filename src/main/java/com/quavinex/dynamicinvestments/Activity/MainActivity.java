/*
 * Shows the home screen of tiles and contact buttons and sends each tap to another screen or to an
 * external app. onCreate binds every view in findViewById and then registers this activity as the
 * one click listener in onClickEvent, so onClick tells the views apart only by their layout ids.
 * Most tiles open WebViewActivity with a single extra whose key names the tile and whose value is
 * a string resource. The dial, message and chat buttons all build their target from the same call
 * resource, and two back presses within TIME_INTERVAL end the process.
 */
package com.quavinex.dynamicinvestments.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.quavinex.dynamicinvestments.R;

import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Window in milliseconds, compared with System.currentTimeMillis in onBackPressed, within
     * which a second back press exits.
     */
    private static final int TIME_INTERVAL = 2000;
    ImageView portfolio,topSchemes,fundPicks,nav,tools,services,aboutUs,query,locateUs;
    ImageButton call,message,whatsapp,email,linkedIn,twitter;
    Button facebook;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always falls outside the window.
     */
    private long mBackPressed;
    /**
     * System UI visibility flags reapplied to decorView on every onResume.
     */
    private int uiOptions;
    private View decorView;
    /**
     * Shared by the topscheme and fund_picks cases, which both overwrite it before starting it.
     */
    Intent intent;
    Button save,cancel;

    AlertDialog alertDialogAndroid;

    EditText I_amount,I_userName,I_contact,I_email,I_description;
    AlertDialog.Builder alertDialogBuilderUserInput;
    LayoutInflater layoutInflaterAndroid;

    final Context c = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept in a field because onResume reads it, and onResume runs after onCreate, so it is
        // set by then.
        decorView = getWindow().getDecorView();

        // Views must be bound before onClickEvent, which calls setOnClickListener on each field
        // and would throw NullPointerException on any field still null.
        findViewById();
        onClickEvent();
    }

    /**
     * Routes every tile and contact button to the single onClick below; a view added to the layout
     * gets no action unless it is registered here and given a case there.
     */
    private void onClickEvent() {
        portfolio.setOnClickListener(this);
        topSchemes.setOnClickListener(this);
        fundPicks.setOnClickListener(this);
        nav.setOnClickListener(this);
        tools.setOnClickListener(this);
        services.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        query.setOnClickListener(this);
        locateUs.setOnClickListener(this);
        call.setOnClickListener(this);
        message.setOnClickListener(this);
        whatsapp.setOnClickListener(this);
        email.setOnClickListener(this);
        facebook.setOnClickListener(this);
        linkedIn.setOnClickListener(this);
        twitter.setOnClickListener(this);
    }

    /**
     * Overloads the framework's findViewById(int); each call inside resolves to that int version,
     * which returns the view with that id from activity_main, or null if the layout lacks it.
     */
    public void findViewById(){
        portfolio = findViewById(R.id.portfolio);
        topSchemes = findViewById(R.id.topscheme);
        fundPicks = findViewById(R.id.fund_picks);
        nav = findViewById(R.id.nav);
        tools = findViewById(R.id.tools);
        services = findViewById(R.id.service);
        aboutUs = findViewById(R.id.aboutus);
        query = findViewById(R.id.query);
        locateUs = findViewById(R.id.locateus);
        call = findViewById(R.id.callnow);
        message = findViewById(R.id.msg);
        whatsapp = findViewById(R.id.whatsapp);
        email = findViewById(R.id.email);
        facebook = findViewById(R.id.fb);
        linkedIn = findViewById(R.id.linkedin);
        twitter = findViewById(R.id.twitter);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; an id with no case does nothing.
        switch (v.getId()){
            case R.id.portfolio:
                // The portfolio tile opens Login, not the Portfolio screen.
                Intent in = new Intent(getBaseContext(),Login.class);
                startActivity(in);
                break;

            case R.id.topscheme:
                intent = new Intent(getBaseContext(), WebViewActivity.class);
                // Each tile uses its own extra key (topscheme, fundpicks, nav, service and so on),
                // so the key and the resource it carries must change together.
                intent.putExtra("topscheme", getString(R.string.topSchemelink));
                startActivity(intent);
                break;

            case R.id.fund_picks: {
                intent = new Intent(getBaseContext(), WebViewActivity.class);
                intent.putExtra("fundpicks", getString(R.string.fundlink));
                startActivity(intent);

                 }
                break;

            case R.id.nav:
                Intent intent_nav = new Intent(getBaseContext(), WebViewActivity.class);
                intent_nav.putExtra("nav", getString(R.string.nav));
                startActivity(intent_nav);
                break;

            case R.id.tools:
                Intent intent_tools = new Intent(getBaseContext(),ToolsActivity.class);
                startActivity(intent_tools);
                break;

            case R.id.service:
                Intent intent_service = new Intent(getBaseContext(), WebViewActivity.class);
                intent_service.putExtra("service", getString(R.string.Serviceslink));
                startActivity(intent_service);
                break;

            case R.id.aboutus:
                Intent intent_aboutus = new Intent(this, WebViewActivity.class);
                intent_aboutus.putExtra("aboutus",getString(R.string.aboutusLink));
                startActivity(intent_aboutus);
                break;

            case R.id.query:
                Intent query = new Intent(this, WebViewActivity.class);
                query.putExtra("query",getString(R.string.postyourquery));
                startActivity(query);
                break;

            case R.id.locateus:
                Intent intent_loc = new Intent(this, LocateUs.class);
                intent_loc.putExtra("locateus",getString(R.string.locateusLink));
                startActivity(intent_loc);
                break;

            case R.id.callnow:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent intent_call = new Intent(Intent.ACTION_DIAL);
                String p = "tel:"+getString(R.string.call);
                intent_call.setData(Uri.parse(p));
                startActivity(intent_call);
                break;

            case R.id.msg:
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                // Uri.encode escapes characters such as plus signs and spaces before the number
                // joins the smsto URI; for example "+1 23" becomes "%2B1%2023".
                String number = Uri.encode(getString(R.string.call));
                smsIntent.setData(Uri.parse("smsto:" + number));
                startActivity(smsIntent);
                break;

            case R.id.whatsapp:
                // The number is joined into the query string as it is, and the message text is
                // fixed to Hello.
                String url = "https://api.whatsapp.com/send?phone=" + getString(R.string.call) + "&text=Hello";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;

            case R.id.email:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""+getString(R.string.email)});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Enquiry from Mobile App");
                // This second setType replaces the first, so the intent goes out with type
                // message/rfc822.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                // The chooser lets the user pick among apps that accept the send intent; its title
                // is empty.
                startActivity(Intent.createChooser(emailIntent, ""));
                break;

            case R.id.fb:
                Intent fb = new Intent(getBaseContext(), WebViewActivity.class);
                fb.putExtra("fb",getString(R.string.fblink));
                startActivity(fb);
                break;

            case R.id.linkedin:
                PackageManager pm = getPackageManager();
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry; in that case the profile opens inside WebViewActivity.
                if (pm.getLaunchIntentForPackage("com.linkedin.android") != null) {
                    String uri = getString(R.string.linkedin);
                    Intent in_link = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://you"));
                    PackageManager packageManager = getBaseContext().getPackageManager();
                    List<ResolveInfo> list = packageManager.queryIntentActivities(in_link, PackageManager.MATCH_DEFAULT_ONLY);
                    boolean isIntentUnsafe = list.isEmpty();

                    if(isIntentUnsafe){
                        in_link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(in_link);
                    }else{
                        startActivity(in_link);
                    }

                }else{
                    Intent in_Link = new Intent(this, WebViewActivity.class);
                    in_Link.putExtra("linkedin", getString(R.string.linkedin));
                    startActivity(in_Link);
                }
                break;

            case R.id.twitter:
                PackageManager packageManager = getPackageManager();
                if (packageManager.getLaunchIntentForPackage("com.twitter.android") != null){
                    try{
                        String twitterHandle = "SampleHandle";
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("twitter://user?screen_name=" + twitterHandle));
                        startActivity(intent);
                    }catch (Exception e){
                        Toast.makeText(getBaseContext(), "Exception :"+e, Toast.LENGTH_LONG).show();

                    }

                }else{
                    Intent in_twitter = new Intent(getBaseContext(), WebViewActivity.class);
                    in_twitter.putExtra("twitter",getString(R.string.twitter));
                    startActivity(in_twitter);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume because the system can reset the visibility flags while the
        // activity is in the background.
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onBackPressed() {
        // Example: the toast shows at t=10000, so a press at 11500 exits because 12000 > 11500,
        // while a press at 12500 shows the toast again and resets the timer.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            // Moves the task to the background and then kills this app's own process, instead of
            // finishing the activities one by one.
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
            return;
        } else { Toast.makeText(getBaseContext(), "Press again to exit.", Toast.LENGTH_SHORT).show(); }

        // Reached only on the toast path, so each toast starts a new two-second window.
        mBackPressed = System.currentTimeMillis();
    }
}
