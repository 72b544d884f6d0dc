package com.bradazo.authenlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bradazo.authenlibs.connect.AuthenRegister;
import com.bradazo.authenlibs.main.AuthActivity;
import com.bradazo.authenlibs.model.BradazoUser;

import java.util.concurrent.Callable;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the library as a game does, against the auth server replacement that the build starts
 * (stubs/server): the user's taps and typing go to the views, and each wait lets the main thread
 * run until the server's answer has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AuthTestBase {

    /** A new email for each account a test makes: the server keeps its accounts while it runs. */
    protected static String newEmail() {
        return "user" + System.nanoTime() + "@mail.example";
    }

    /** An account made on the server through the library's own register task. */
    protected static void newAccount(String email, String password) throws Exception {
        BradazoUser user = new BradazoUser(email, password, "9");
        user.setUserConfirmPassword(password);
        assertEquals(200, new AuthenRegister(RuntimeEnvironment.getApplication(), user).execute().get().getUserResultCode());
    }

    /** A package the device has installed, as a phone would. */
    protected static void installPackage(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A game's start of the sign-in activity, for result. */
    protected static AuthActivity startAuth() {
        return Robolectric.buildActivity(AuthActivity.class, new Intent()).setup().get();
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static void waitForView(final Activity activity, final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View v = activity.findViewById(id);
                return v != null && v.getVisibility() == View.VISIBLE;
            }
        });
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the activity finishes with RESULT_OK, and gives its Token. */
    protected static String waitForToken(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String token = shadowOf(activity).getResultIntent().getStringExtra("Token");
        assertTrue("token: " + token, token != null && !token.isEmpty());
        return token;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the sign-in form and sends it. */
    protected static void signIn(Activity activity, String email, String password) throws Exception {
        waitForView(activity, R.id.btn_sign);
        type(activity, R.id.tx_email, email);
        type(activity, R.id.tx_pass, password);
        click(activity, R.id.btn_sign);
    }
}
