/*
 * Covers the Portfolio sign-in screen. A good sign-in must save uid, password and bid and show the
 * pin or pattern choice. Errors covered: empty fields, wrong password, a stopped server, a server
 * that never answers and no network. Also covered are the password reminder, the register button
 * and the close, home and back buttons.
 */
package com.quavinex.dynamicinvestments.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.quavinex.dynamicinvestments.Preference.Pref;
import com.quavinex.dynamicinvestments.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class SignInTest extends AppTest {

    @Test
    public void signInOffersPinOrPattern() throws Exception {
        Portfolio portfolio = signIn("demo", "secret");
        assertEquals(View.VISIBLE, portfolio.findViewById(R.id.pin_pattern).getVisibility());
        assertEquals("demo", Pref.getString(portfolio, "uid"));
        assertEquals("secret", Pref.getString(portfolio, "password"));
        assertEquals(portfolio.getString(R.string.bid), Pref.getString(portfolio, "bid"));
        // A password holding & signs in only if it reaches the stub's query parser as one value.
        assertEquals(View.VISIBLE, signIn("ann", "tom&jerry").findViewById(R.id.pin_pattern).getVisibility());
    }

    @Test
    public void signInErrors() throws Exception {
        // An empty password must be rejected with a toast.
        signIn("demo", "");
        assertEquals("Fields Cannot be Vaccant", ShadowToast.getTextOfLatestToast());
        Portfolio portfolio = signIn("demo", "wrong");
        assertEquals("Invalid credentials...!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, portfolio.findViewById(R.id.pin_pattern).getVisibility());

        // With the server stopped the connection is refused, which the app reports as a server
        // error.
        server.stop(0);
        signIn("demo", "secret");
        assertEquals("Server Error...!", ShadowToast.getTextOfLatestToast());
        // This socket binds the freed port but never answers, so the app must close its progress
        // dialog within awaitAnswer's ten-second limit.
        ServerSocket silent = new ServerSocket(server.getAddress().getPort());
        assertFalse(signIn("demo", "secret").progressDialog.isShowing());
        silent.close();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network must be caught with a toast when the login button is pressed.
        shadowOf(cm).setActiveNetworkInfo(null);
        portfolio.findViewById(R.id.login).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // A fresh server replaces the static one, so stopServer stops it after the class.
        startServer();
    }

    @Test
    public void forgotPassword() throws Exception {
        assertEquals("Your password has been sent to demo@example.com", recover("demo"));
        // The stub server echoes a name it cannot match.
        assertEquals("No user with the user name or e-mail nobody@example.com", recover("nobody@example.com"));
        // An empty entry must give the app's own prompt, not the stub's no-match reply.
        assertEquals("Please Enter EmailId or UserName", recover(""));
    }

    @Test
    public void registerOpensItsPage() throws Exception {
        Portfolio portfolio = signIn("demo", "wrong");
        assertEquals(portfolio.getString(R.string.registerlink), loaded(click(portfolio, R.id.registerbtn)));
    }

    @Test
    public void backHomeAndClose() throws Exception {
        Portfolio portfolio = signIn("demo", "secret");
        portfolio.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, portfolio.findViewById(R.id.pin_pattern).getVisibility());
        // Home and back must both lead to MainActivity.
        assertTrue(click(portfolio, R.id.home) instanceof MainActivity);
        assertTrue(click(portfolio, R.id.back) instanceof MainActivity);
    }

    /**
     * Reaches Portfolio as signIn does, then fills the forgot-password dialog and confirms it. It
     * returns the toast shown once the progress dialog closes.
     */
    private String recover(String user) throws Exception {
        click(launch(), R.id.portfolio);
        Portfolio portfolio = (Portfolio) next();
        portfolio.findViewById(R.id.forgotpassword).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogemail)).setText(user);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitAnswer(portfolio);
        return ShadowToast.getTextOfLatestToast();
    }
}
