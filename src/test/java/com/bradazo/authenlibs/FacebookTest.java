/*
 * Tests Facebook sign-in, linking a Facebook login to a Bradazo account, and the app invite by
 * answering the activities the library starts. facebookSignIn catches the login request
 * AuthActivity sends from btn_fb and replies with a chosen id and email; answerInvite replies to
 * the request InviteInstallActivity sends when it opens. Facebook ids and emails are built from
 * nanoTime, so each test's user is new to the server. Invite outcomes are read from the finishing
 * activity's result code and its Result and Message extras.
 */
package com.bradazo.authenlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bradazo.authenlibs.main.AuthActivity;
import com.bradazo.authenlibs.main.InviteInstallActivity;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.AppInviteDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 7, 8 and 12: Facebook sign-in, linking a social account, and the app invite. */
public class FacebookTest extends AuthTestBase {

    /**
     * The first Facebook sign-in with an unknown email opens the confirm form with that email
     * filled in, and submitting a password and confirm registers the account. A second sign-in
     * with the same id then gives a token straight away.
     */
    @Test
    public void unlinkedFacebookUserRegistersOnConfirmThenSignsInAtOnce() throws Exception {
        String email = newEmail();
        String facebookId = "fb" + System.nanoTime();
        AuthActivity activity = startAuth();
        facebookSignIn(activity, facebookId, email);
        waitForView(activity, R.id.tx_confirm);
        assertEquals(email, ((EditText) activity.findViewById(R.id.tx_email)).getText().toString());
        type(activity, R.id.tx_password, "password1");
        type(activity, R.id.tx_confirm, "password1");
        click(activity, R.id.btn_submit);
        waitForToken(activity);

        AuthActivity again = startAuth();
        facebookSignIn(again, facebookId, email);
        waitForToken(again);
    }

    /**
     * When the email already has an account, the confirm field is hidden, and submitting the
     * account's existing password links the Facebook login to it.
     */
    @Test
    public void confirmWithAnExistingAccountLinksWithItsPassword() throws Exception {
        String email = newEmail();
        newAccount(email, "password1");
        AuthActivity activity = startAuth();
        facebookSignIn(activity, "fb" + System.nanoTime(), email);
        waitForView(activity, R.id.tx_password);
        assertEquals(View.GONE, activity.findViewById(R.id.tx_confirm).getVisibility());
        type(activity, R.id.tx_password, "password1");
        click(activity, R.id.btn_submit);
        waitForToken(activity);
    }

    /**
     * Too short a password and then a mismatched confirm are both refused on the screen, and the
     * same activity stays open throughout.
     */
    @Test
    public void confirmChecksPasswordAndConfirm() throws Exception {
        AuthActivity activity = startAuth();
        facebookSignIn(activity, "fb" + System.nanoTime(), newEmail());
        waitForView(activity, R.id.tx_confirm);
        type(activity, R.id.tx_password, "short");
        type(activity, R.id.tx_confirm, "short");
        click(activity, R.id.btn_submit);
        waitForToast("Password or Confirm less than 8 characters");

        type(activity, R.id.tx_password, "password1");
        type(activity, R.id.tx_confirm, "password2");
        click(activity, R.id.btn_submit);
        waitForToast("Password and Confirm not match.");
        assertFalse(activity.isFinishing());

        // The server takes no such email: its message, and the check button stays.
        AuthActivity invalid = startAuth();
        // "@mailhost" has no dot in its domain, which is the case the server refuses here.
        facebookSignIn(invalid, "fb" + System.nanoTime(), "user" + System.nanoTime() + "@mailhost");
        waitForToast("The email is not valid.");
        assertEquals(View.VISIBLE, invalid.findViewById(R.id.btn_check).getVisibility());
    }

    /**
     * With the Facebook app package installed, InviteInstallActivity starts the invite. RESULT_OK
     * alone counts as success, while RESULT_CANCELED, or RESULT_OK carrying the error extra even
     * with a null value, counts as cancel.
     */
    @Test
    public void inviteReportsSuccessCancelAndError() {
        installPackage("com.facebook.katana");
        InviteInstallActivity sent = answerInvite(Activity.RESULT_OK, new Intent());
        assertInviteResult(sent, Activity.RESULT_OK, true, "success");

        InviteInstallActivity cancelled = answerInvite(Activity.RESULT_CANCELED, new Intent());
        assertInviteResult(cancelled, Activity.RESULT_CANCELED, false, "cancel");

        InviteInstallActivity failed = answerInvite(Activity.RESULT_OK, new Intent().putExtra(AppInviteDialog.EXTRA_ERROR, (String) null));
        assertInviteResult(failed, Activity.RESULT_CANCELED, false, "cancel");
    }

    /**
     * Without that package, a warning dialog is shown instead, and its positive button ends the
     * activity as a cancel.
     */
    @Test
    public void inviteWithoutFacebookAppWarnsAndCloseCancels() {
        InviteInstallActivity activity = Robolectric.buildActivity(InviteInstallActivity.class, new Intent()).setup().get();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertInviteResult(activity, Activity.RESULT_CANCELED, false, "cancel");
    }

    /** The user on Facebook's login screen signs in as the user with that id and email. */
    private static void facebookSignIn(AuthActivity activity, String id, String email) {
        click(activity, R.id.btn_fb);
        // Takes the intent AuthActivity started for result, so that receiveResult below can answer
        // that very request.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.ACTION_LOGIN, login.getAction());
        Intent answer = new Intent().putExtra(LoginManager.EXTRA_USER_ID, id).putExtra(LoginManager.EXTRA_EMAIL, email);
        // The answer reaches AuthActivity's result handling as Facebook's login screen would
        // deliver it.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, answer);
    }

    private static InviteInstallActivity answerInvite(int resultCode, Intent answer) {
        // A new activity is built for each answer, so each outcome is checked on an activity that
        // received only that one reply.
        InviteInstallActivity activity = Robolectric.buildActivity(InviteInstallActivity.class, new Intent()).setup().get();
        Intent invite = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(invite, resultCode, answer);
        return activity;
    }

    private static void assertInviteResult(Activity activity, int resultCode, boolean result, String message) {
        assertTrue(activity.isFinishing());
        assertEquals(resultCode, shadowOf(activity).getResultCode());
        // The default is the opposite of the expected value, so a missing Result extra fails the
        // check either way.
        assertEquals(result, shadowOf(activity).getResultIntent().getBooleanExtra("Result", !result));
        assertEquals(message, shadowOf(activity).getResultIntent().getStringExtra("Message"));
    }
}
