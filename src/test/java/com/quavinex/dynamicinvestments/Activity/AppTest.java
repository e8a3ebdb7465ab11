/*
 * Base for the Robolectric tests. Before each class it starts PortfolioServer on a free port and
 * makes it the HTTP proxy, so every plain-HTTP request from the app reaches it whatever the host.
 * The helpers launch activities, start whichever activity the app asked for next, read the URL a
 * WebView loaded and sign in through the Portfolio form.
 */
package com.quavinex.dynamicinvestments.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.quavinex.dynamicinvestments.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import stub.PortfolioServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the chosen one is then read back for the proxy.
        server = PortfolioServer.start(0, Paths.get("stubs/server/users.txt"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Uses the package's launcher intent, so the manifest decides which activity starts; the cast
     * expects MainActivity.
     */
    static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (MainActivity) start(launcher);
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start and resume. Idling the main looper then runs work the
            // activity posted.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Activity next() {
        // Robolectric records each activity start, and this takes the next recorded one and builds
        // it for real.
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return next();
    }

    static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    static void awaitAnswer(Portfolio portfolio) throws InterruptedException {
        // The loop runs at least once and then keeps going while the progress dialog shows, up to
        // 400 rounds of 25 ms, roughly ten seconds.
        for (int i = 0; i == 0 || i < 400 && portfolio.progressDialog != null && portfolio.progressDialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    static Portfolio signIn(String user, String password) throws InterruptedException {
        // The portfolio tile opens Login, which starts Portfolio when no lock kind is saved; the
        // following next() picks up that Portfolio.
        click(launch(), R.id.portfolio);
        Portfolio portfolio = (Portfolio) next();
        ((EditText) portfolio.findViewById(R.id.userName)).setText(user);
        ((EditText) portfolio.findViewById(R.id.password)).setText(password);
        portfolio.findViewById(R.id.login).performClick();
        awaitAnswer(portfolio);
        return portfolio;
    }
}
