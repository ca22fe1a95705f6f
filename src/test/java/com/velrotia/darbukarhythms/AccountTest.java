/*
 * Exercises registration, confirmation, login, password reset, logout and offline failures through
 * the drawer header of MainActivity and the AuthActivity it starts, against the server at
 * API_String.api_str. Each test calls start to launch MainActivity and keep the header view, then
 * openAuth to build AuthActivity from the intent that the header click queued. Server state is
 * prepared directly with TestSupport.register, confirm and http. Addresses from unique keep
 * accounts left by earlier runs from colliding. Results are read from the header text, default
 * shared preferences, toasts and the latest dialog.
 */
package com.velrotia.darbukarhythms;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.ui.API_String;
import com.velrotia.darbukarhythms.ui.AuthActivity;
import com.velrotia.darbukarhythms.ui.MainActivity;
import com.velrotia.darbukarhythms.ui.Progress_dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts against the backend stand-in, from the drawer header. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * main and header are set by start; headerLogin, text and openAuth read them, so start must
     * run before those helpers.
     */
    private MainActivity main;
    private View header;

    private void start() throws Exception {
        main = TestSupport.start();
        // The drawer's first header view holds both authorization_view and registration_view, and
        // shows the logged-in address.
        header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    @After
    public void tearDown() {
        Player p = Player.getInstance();
        if (p.IsPlay) p.stop();
    }

    @Test
    public void registerConfirmContinueThenLogOut() throws Exception {
        start();
        String email = unique("reg");
        AuthActivity auth = openAuth(R.id.registration_view);
        fill(auth, email, "secret1");
        // button2 submits whichever form the AuthActivity shows: registration, login or password
        // reset.
        auth.findViewById(R.id.button2).performClick();
        // A successful registration replaces the form with the confirmation screen holding
        // continue_but, and the header shows the new address even before confirmation.
        waitForView(auth, R.id.continue_but);
        assertEquals(email, headerLogin());

        auth.findViewById(R.id.continue_but).performClick();   // not confirmed yet
        // Continuing before confirmation shows the activation dialog. After the server-side
        // confirm, the same button finishes the activity and stores the login.
        assertEquals(text(R.string.activation), waitForDialogMessage());
        TestSupport.confirm(email);
        auth.findViewById(R.id.continue_but).performClick();
        waitFor(auth::isFinishing);
        assertEquals(email, PreferenceManager.getDefaultSharedPreferences(main).getString("login", ""));

        // When logged in, the header's authorization view opens a logout dialog whose message ends
        // with the address.
        header.findViewById(R.id.authorization_view).performClick();
        Dialog logOut = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) logOut.findViewById(android.R.id.message)).getText().toString().endsWith(email));
        ((AlertDialog) logOut).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(text(R.string.log_in), headerLogin());
        // Logging out sets user_id to the empty string; if the key were removed instead, the x
        // default would be returned and the check would fail.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(main).getString("user_id", "x"));
    }

    @Test
    public void loginThenDrawerPickReadsSubscriptionsFromServer() throws Exception {
        String email = unique("login");
        TestSupport.register(email, "secret1");
        TestSupport.confirm(email);
        // The user id returned by a login call is linked to a catalog subscription on the server,
        // so the app's own login has a subscription to read back.
        TestSupport.http("POST", API_String.api_str + "UsersCatalogs", "{\"UserId\":" + idOf(email, "secret1") + ",\"SubscriptionId\":\"sub_catalog1\"}");
        // the tenth start is due for the leave-comment dialog, shown only to subscribers
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_leavecomment_countenters", 9).commit();
        start();
        AuthActivity auth = openAuth(R.id.authorization_view);
        fill(auth, email, "secret1");
        auth.findViewById(R.id.button2).performClick();
        // A confirmed login closes AuthActivity, so waiting for isFinishing is the success signal.
        waitFor(auth::isFinishing);
        assertEquals(email, headerLogin());

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_aboutauthor, 0);
        // Together with the stored count of 9, the dialog appearing shows that the subscription
        // read from the server at login counts for the subscriber-only check.
        assertEquals(text(R.string.dialog_leavecomment_message), waitForDialogMessage());
    }

    @Test
    public void loginRefusesBadInputAndReportsWrongPasswordAndUnconfirmedAccount() throws Exception {
        String email = unique("unconfirmed");
        TestSupport.register(email, "secret1");
        start();
        AuthActivity auth = openAuth(R.id.authorization_view);
        fill(auth, "not-an-email", "secret1");
        auth.findViewById(R.id.button2).performClick();
        TestSupport.idle();
        // A malformed address is refused locally with the email_err toast, before any request is
        // sent.
        assertEquals(text(R.string.email_err), ShadowToast.getTextOfLatestToast());
        // Input checks run before the progress dialog opens or close it again, so no
        // Progress_dialog fragment may remain after a refused submit.
        for (android.app.Fragment f : auth.getFragmentManager().getFragments())
            assertFalse("progress left open", f instanceof Progress_dialog);
        // The five-character password is refused locally with pass_err, while the six-character
        // ones used elsewhere pass.
        fill(auth, email, "12345");
        auth.findViewById(R.id.button2).performClick();
        TestSupport.idle();
        assertEquals(text(R.string.pass_err), ShadowToast.getTextOfLatestToast());

        fill(auth, email, "secret2");
        auth.findViewById(R.id.button2).performClick();
        // A well-formed but wrong password reaches the server and comes back as the auth_err_text
        // dialog.
        assertEquals(text(R.string.auth_err_text), waitForDialogMessage());

        fill(auth, email, "secret1");
        auth.findViewById(R.id.button2).performClick();
        // The right password for an unconfirmed account leads to the confirmation screen and sets
        // conf_flag, not to a finished login.
        waitForView(auth, R.id.continue_but);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("conf_flag", false));
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        String email = unique("forgot");
        TestSupport.register(email, "oldpass1");
        TestSupport.confirm(email);
        start();
        AuthActivity auth = openAuth(R.id.authorization_view);
        // forget_click switches the same form into reset mode; an unknown address is answered with
        // auth_err_text.
        auth.findViewById(R.id.forget_click).performClick();
        fill(auth, unique("nobody"), "newpass1");
        auth.findViewById(R.id.button2).performClick();
        assertEquals(text(R.string.auth_err_text), waitForDialogMessage());

        fill(auth, email, "newpass1");
        auth.findViewById(R.id.button2).performClick();
        assertEquals(text(R.string.pass_change_p_stat), waitForDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(auth.isFinishing());
        assertEquals(email, headerLogin());
        assertTrue(idOf(email, "newpass1").length() > 0);
    }

    @Test
    public void unreachableServerKeepsTheProgressUntilItAnswersThenReportsFailures() throws Exception {
        start();
        // api_str is a static field shared by every test, so the original value is kept and
        // restored in finally even when an assertion fails.
        String backend = API_String.api_str;
        API_String.api_str = "https://127.0.0.1:9/api/";   // nothing answers there
        try {
            AuthActivity auth = openAuth(R.id.authorization_view);
            fill(auth, unique("offline"), "secret1");
            // Queuing the AsyncTask runnables instead of running them holds the login request, so
            // the progress dialog can be checked while it waits. The override is cleared right
            // after the click so later tasks run normally.
            List<Runnable> waiting = new ArrayList<>();   // the login request waits here
            ShadowPausedAsyncTask.overrideExecutor(waiting::add);
            auth.findViewById(R.id.button2).performClick();
            TestSupport.idle();
            ShadowPausedAsyncTask.overrideExecutor(null);
            Dialog progress = ShadowDialog.getLatestDialog();
            progress.onBackPressed();
            // The progress dialog must ignore Back while a request is pending.
            assertTrue("Back closed the progress dialog", progress.isShowing());
            // Running the held request lets the refused connection surface: the progress dialog
            // closes and auth_err_text is shown.
            for (Runnable r : waiting) r.run();
            assertEquals(text(R.string.auth_err_text), waitForDialogMessage());
            assertFalse(progress.isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            auth.findViewById(R.id.forget_click).performClick();
            fill(auth, unique("offline"), "newpass1");
            auth.findViewById(R.id.button2).performClick();
            // In reset mode the same connection failure is reported as the conn_err toast instead
            // of a dialog.
            waitFor(() -> text(R.string.conn_err).equals(ShadowToast.getTextOfLatestToast()));

            // the confirmation screen's check fails before any check has answered
            PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("conf_flag", true)
                    .putString("conf_id", "1").putString("conf_login", "offline@example.com").commit();
            AuthActivity confirm = openAuth(R.id.registration_view);
            confirm.findViewById(R.id.continue_but).performClick();
            // With the server unreachable, the confirmation check reports activation rather than a
            // connection error.
            assertEquals(text(R.string.activation), waitForDialogMessage());
        } finally {
            API_String.api_str = backend;
        }
    }

    // ---- helpers ----
    private static String unique(String what) {
        // nanoTime makes each address differ between calls and runs, so registrations never hit an
        // existing account.
        return what + System.nanoTime() + "@example.com";
    }

    private AuthActivity openAuth(int headerView) {
        header.findViewById(headerView).performClick();
        Intent intent;   // skips what MainActivity started before (the first-run Intro)
        // Earlier starts, such as the first-run Intro, are drained until the AuthActivity intent
        // comes up, so the caller's click must have queued one.
        do intent = shadowOf(main).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(AuthActivity.class.getName()));
        // setup takes the activity through create, start and resume, so its views and listeners
        // exist when fill is called.
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    private static void fill(Activity a, String email, String password) {
        ((EditText) a.findViewById(R.id.log_reg)).setText(email);
        ((EditText) a.findViewById(R.id.password_reg)).setText(password);
    }

    private String headerLogin() {
        return ((TextView) header.findViewById(R.id.authorization_view)).getText().toString();
    }

    private String text(int id) {
        return main.getString(id);
    }

    private static void waitForView(final Activity a, final int id) throws Exception {
        waitFor(() -> a.findViewById(id) != null);
    }

    private static void waitFor(Callable<Boolean> c) throws Exception {
        TestSupport.waitFor(c);
    }

    /** Waits for a new dialog with a message (not the progress dialog) and returns its message. */
    private static String waitForDialogMessage() throws Exception {
        final Dialog before = ShadowDialog.getLatestDialog();
        // Capturing the dialog shown before the wait, and requiring a message view, keeps an older
        // dialog or the progress dialog from satisfying it.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String idOf(String email, String password) throws Exception {
        // The login call answers with JSON; optString returns the empty string when Id is absent,
        // so a non-empty result means the credentials were accepted.
        return new JSONObject(TestSupport.http("POST", API_String.api_str + "RegUsers/login", credentials(email, password))).optString("Id");
    }

    private static String credentials(String email, String password) throws Exception {
        // The key casing, email and Password, is what the login endpoint receives and must stay as
        // written.
        return new JSONObject().put("email", email).put("Password", password).toString();
    }
}
