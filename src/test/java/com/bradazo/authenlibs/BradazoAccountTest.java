/*
 * Drives AuthActivity through the Bradazo account flows against the running server: sign-in, quick
 * sign-in with a saved account, register, forgotten password, password change, the terms page,
 * refusals from the server, and checks made on the screen before anything is sent. Each test that
 * needs an account makes a fresh one with newEmail and newAccount, so accounts on the server are
 * not shared between tests. The private helpers tap from the selection screen to a form and fill
 * it, and every assertion waits on a toast, a view or the activity's result.
 */
package com.bradazo.authenlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.bradazo.authenlibs.main.ApplicationControls;
import com.bradazo.authenlibs.main.AuthActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 6, 11 and 14: the Bradazo account, the privacy policy and the settings. */
public class BradazoAccountTest extends AuthTestBase {

    /**
     * A fresh start shows the selection screen: btn_awe can be tapped, and btn_change stays
     * hidden.
     */
    @Test
    public void startShowsSelectionWithoutChangeWhileNoAccountIsSaved() {
        AuthActivity activity = startAuth();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_awe).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_change).getVisibility());
    }

    /**
     * The game id here is the same "9" that newAccount registers accounts under.
     */
    @Test
    public void settingsComeFromTheManifest() {
        assertEquals("9", ApplicationControls.getInstance().getGameID());
        assertEquals("https://auth.service.example", ApplicationControls.getInstance().getAPIHostName());
    }

    /**
     * A wrong password shows the server's message and leaves the activity open. The second signIn
     * reuses the same form, because it waits for btn_sign and then retypes both fields.
     */
    @Test
    public void signInGivesTokenAndWrongPasswordShowsServerMessage() throws Exception {
        String email = newEmail();
        newAccount(email, "password1");
        AuthActivity activity = startAuth();
        click(activity, R.id.btn_awe);
        signIn(activity, email, "password2");
        waitForToast("Email or password is incorrect.");
        assertFalse(activity.isFinishing());

        signIn(activity, email, "password1");
        waitForToken(activity);
    }

    /**
     * The first successful sign-in leaves an account saved, so the next start shows btn_change and
     * gets a token from btn_awe without the form. btn_change then opens the sign-in form.
     */
    @Test
    public void savedAccountSignsInAtOnceAndChangeOpensTheForm() throws Exception {
        String email = newEmail();
        newAccount(email, "password1");
        AuthActivity first = startAuth();
        click(first, R.id.btn_awe);
        signIn(first, email, "password1");
        waitForToken(first);

        AuthActivity quick = startAuth();
        assertEquals(View.VISIBLE, quick.findViewById(R.id.btn_change).getVisibility());
        click(quick, R.id.btn_awe);
        waitForToken(quick);

        AuthActivity change = startAuth();
        click(change, R.id.btn_change);
        waitForView(change, R.id.btn_sign);
    }

    /**
     * Goes through register with matching passwords of at least 8 characters; the new account's
     * token is the result.
     */
    @Test
    public void registerGivesToken() throws Exception {
        AuthActivity activity = startAuth();
        register(activity, newEmail(), "password1", "password1");
        waitForToken(activity);
    }

    /**
     * The code is read from the file the server writes its mails to, so this only works while that
     * server is the one running.
     */
    @Test
    public void forgotPasswordSetsNewPasswordWithMailedCode() throws Exception {
        String email = newEmail();
        newAccount(email, "password1");
        AuthActivity activity = startAuth();
        requestCode(activity, email);
        type(activity, R.id.tx_code, mailedCode(email));
        type(activity, R.id.tx_password, "password2");
        type(activity, R.id.tx_conpassword, "password2");
        click(activity, R.id.btn_submit);

        // After a successful reset the sign-in form comes back with the email filled in. btn_sign
        // is then clicked without typing anything, so the sign-in relies on what the reset flow
        // left in the fields.
        waitForView(activity, R.id.btn_sign);
        assertEquals(email, ((EditText) activity.findViewById(R.id.tx_email)).getText().toString());
        click(activity, R.id.btn_sign);
        waitForToken(activity);
    }

    @Test
    public void changePasswordThenSignInWithIt() throws Exception {
        String email = newEmail();
        newAccount(email, "password1");
        AuthActivity activity = startAuth();
        change(activity, email, "password1", "password2", "password2");

        // After the change, the sign-in form shows with the new password already in tx_pass, and
        // signing in with it succeeds.
        waitForView(activity, R.id.btn_sign);
        assertEquals("password2", ((EditText) activity.findViewById(R.id.tx_pass)).getText().toString());
        click(activity, R.id.btn_sign);
        waitForToken(activity);
    }

    /**
     * The test taps the terms text and reads the HTML the WebView was last given through
     * loadDataWithBaseURL.
     */
    @Test
    public void termsShowThePrivacyPolicy() throws Exception {
        AuthActivity activity = startAuth();
        click(activity, R.id.tx_terms);
        waitForView(activity, R.id.web_terms);
        WebView web = (WebView) activity.findViewById(R.id.web_terms);
        // Not a data URL, which would end the page at the style's # and read its % as an escape.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Privacy Policy") && page.contains("color:#14cbe2") && page.contains("100% "));
    }

    /**
     * Each of the three forms gets a server refusal for the same existing account: the email is
     * already taken, a made-up secret code is wrong, and the old password is wrong.
     */
    @Test
    public void serverRefusalsAreShown() throws Exception {
        String email = newEmail();
        newAccount(email, "password1");

        register(startAuth(), email, "password1", "password1");
        waitForToast("The email is already registered.");

        AuthActivity forget = startAuth();
        requestCode(forget, email);
        type(forget, R.id.tx_code, "1234");
        type(forget, R.id.tx_password, "password2");
        type(forget, R.id.tx_conpassword, "password2");
        click(forget, R.id.btn_submit);
        waitForToast("The secret code is wrong.");

        AuthActivity change = startAuth();
        change(change, email, "password9", "password2", "password2");
        waitForToast("Email or old password is incorrect.");
        assertFalse(change.isFinishing());
    }

    /**
     * Each form refuses bad input with a toast: an email without @, a 5-character password, and a
     * confirm that differs. The test treats the absence of any dialog as its sign that none of the
     * three forms sent a request.
     */
    @Test
    public void screenChecksSendNothing() throws Exception {
        AuthActivity signIn = startAuth();
        click(signIn, R.id.btn_awe);
        signIn(signIn, "not-an-email", "password1");
        waitForToast("Please check your input again.");

        register(startAuth(), newEmail(), "short", "short");
        waitForToast("The password must be at least 8 characters");

        change(startAuth(), newEmail(), "password1", "password2", "password3");
        waitForToast("Password and confirm password not match.\nPlease check again.");
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Selection, then sign-in, then the register link; the form is filled only once btn_register
     * is shown.
     */
    private static void register(AuthActivity activity, String email, String password, String confirm) throws Exception {
        click(activity, R.id.btn_awe);
        waitForView(activity, R.id.tx_register);
        click(activity, R.id.tx_register);
        waitForView(activity, R.id.btn_register);
        type(activity, R.id.tx_email, email);
        type(activity, R.id.tx_pass, password);
        type(activity, R.id.tx_conpass, confirm);
        click(activity, R.id.btn_register);
    }

    /**
     * Ends only when the server's "check your email" toast appears, so the code has been mailed
     * before the caller reads it.
     */
    private static void requestCode(AuthActivity activity, String email) throws Exception {
        click(activity, R.id.btn_awe);
        waitForView(activity, R.id.tx_forgot);
        click(activity, R.id.tx_forgot);
        waitForView(activity, R.id.btn_getcode);
        type(activity, R.id.tx_email, email);
        click(activity, R.id.btn_getcode);
        waitForToast("Please check secret code in your email.");
    }

    /**
     * Opens the change form through the sign-in screen's tx_change link and waits for tx_old,
     * which only that form has.
     */
    private static void change(AuthActivity activity, String email, String old, String password, String confirm) throws Exception {
        click(activity, R.id.btn_awe);
        waitForView(activity, R.id.tx_change);
        click(activity, R.id.tx_change);
        waitForView(activity, R.id.tx_old);
        type(activity, R.id.tx_email, email);
        type(activity, R.id.tx_old, old);
        type(activity, R.id.tx_password, password);
        type(activity, R.id.tx_conpassword, confirm);
        click(activity, R.id.btn_submit);
    }

    /** The last code the server mailed to email: its mail file has a line "email code" a mail. */
    private static String mailedCode(String email) throws Exception {
        // The path is relative to the working directory the tests run in.
        List<String> lines = Files.readAllLines(new File("target/mail.txt").toPath(), StandardCharsets.UTF_8);
        String code = null;
        // Every line is scanned and the last match wins, so after several requests the newest code
        // is returned; with no match the result is null.
        for (String line : lines) {
            if (line.startsWith(email + " ")) {
                code = line.substring(email.length() + 1);
            }
        }
        return code;
    }
}
