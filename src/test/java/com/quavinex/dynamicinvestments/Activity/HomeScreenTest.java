/*
 * Checks the home screen. All sixteen tiles must show, and page tiles must load their links in a
 * WebView. The contact buttons must send dial, SMS, WhatsApp and e-mail intents, and LinkedIn and
 * Twitter must open either their page or their app depending on what the package manager reports
 * installed. A first back press must only warn.
 */
package com.quavinex.dynamicinvestments.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.quavinex.dynamicinvestments.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class HomeScreenTest extends AppTest {

    static final int[] TILES = {R.id.portfolio, R.id.topscheme, R.id.fund_picks, R.id.nav, R.id.tools, R.id.service,
            R.id.aboutus, R.id.query, R.id.locateus, R.id.callnow, R.id.msg, R.id.whatsapp, R.id.email,
            R.id.linkedin, R.id.twitter, R.id.fb};

    @Test
    public void start() {
        MainActivity main = launch();
        for (int id : TILES) {
            assertTrue(main.findViewById(id).isShown());
        }
    }

    @Test
    public void pageTilesOpenTheirLinks() {
        MainActivity main = launch();
        // Each pair is a tile id and the string resource of the URL that tile must load.
        int[][] pages = {{R.id.topscheme, R.string.topSchemelink}, {R.id.fund_picks, R.string.fundlink},
                {R.id.nav, R.string.nav}, {R.id.service, R.string.Serviceslink}, {R.id.aboutus, R.string.aboutusLink},
                {R.id.query, R.string.postyourquery}, {R.id.fb, R.string.fblink},
                {R.id.locateus, R.string.locateusLink}, {R.id.tools, R.string.toolslink}};
        for (int[] page : pages) {
            assertEquals(main.getString(page[1]), loaded(click(main, page[0])));
        }
    }

    @Test
    public void contactButtons() {
        MainActivity main = launch();
        String number = main.getString(R.string.call);
        main.findViewById(R.id.callnow).performClick();
        // External intents are read raw here, since next() would try to build their target as an
        // app activity.
        assertEquals(Uri.parse("tel:" + number), nextIntent().getData());
        main.findViewById(R.id.msg).performClick();
        assertEquals(Uri.parse("smsto:" + number), nextIntent().getData());
        main.findViewById(R.id.whatsapp).performClick();
        assertTrue(nextIntent().getDataString().contains("whatsapp.com/send?phone=" + number));
        main.findViewById(R.id.email).performClick();
        // The e-mail button wraps its send intent in a chooser, which carries it under
        // EXTRA_INTENT.
        Intent send = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.email), send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Enquiry from Mobile App", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void linkedInAndTwitterOpenTheirAppOrTheirPage() {
        MainActivity main = launch();
        // With neither app installed, both tiles open their web page inside the app.
        assertEquals(main.getString(R.string.linkedin), loaded(click(main, R.id.linkedin)));
        assertEquals(main.getString(R.string.twitter), loaded(click(main, R.id.twitter)));

        handle("com.linkedin.android", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        handle("com.twitter.android", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        main.findViewById(R.id.linkedin).performClick();
        assertEquals(main.getString(R.string.linkedin), nextIntent().getDataString());
        main.findViewById(R.id.twitter).performClick();
        assertEquals("twitter://user?screen_name=SampleHandle", nextIntent().getDataString());

        handle("com.linkedin.android", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "linkedin");
        main.findViewById(R.id.linkedin).performClick();
        assertEquals("linkedin://you", nextIntent().getDataString());
    }

    @Test
    public void firstBackSaysPressAgain() {
        // A single back press shows the warning toast.
        launch().onBackPressed();
        assertEquals("Press again to exit.", ShadowToast.getTextOfLatestToast());
    }

    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void handle(String packageName, String action, String category, String scheme) {
        // Name built from package plus action so each pair gets its own component, for example
        // com.linkedin.android followed by the MAIN action string.
        ComponentName activity = new ComponentName(packageName, packageName + action);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        if (scheme != null) filter.addDataScheme(scheme);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(activity);
        packageManager.addIntentFilterForActivity(activity, filter);
    }
}
