/*
 * Tests Google+ sign-in and the analytics hits sent from the selection screen, using Robolectric
 * to drive AuthActivity, FragmentGooglePlus and GooglePlusActivity. googleDevice prepares a device
 * by installing the Play services package and adding an account with "id" and "name" user data,
 * and each test then starts the screens and idles the main looper so posted callbacks run. A token
 * from GooglePlusActivity only reaches AuthActivity once its result intent is handed back by hand.
 * awaitEarlierTasks lets a test wait for a server answer it has no handle on, so that an answer
 * reaching a screen the user has left is checked.
 */
package com.bradazo.authenlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.bradazo.authenlibs.connect.AuthenSRegister;
import com.bradazo.authenlibs.main.AuthActivity;
import com.bradazo.authenlibs.main.FragmentAuthSelection;
import com.bradazo.authenlibs.main.FragmentGooglePlus;
import com.bradazo.authenlibs.main.GooglePlusActivity;
import com.bradazo.authenlibs.model.BradazoUser;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9, 10 and 13: Google+ sign-in, as an activity and as a fragment, and analytics. */
public class GoogleTest extends AuthTestBase {

    /** The device has Play services and a Google account whose id is gid, as a phone would. */
    private static void googleDevice(String email, String gid) {
        installPackage("com.google.android.gms");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account(email, "com.google");
        shadowOf(accounts).addAccount(account);
        // A null gid stores no "id" for the account, which is the account with no Google+ profile
        // used in the failure tests.
        accounts.setUserData(account, "id", gid);
        accounts.setUserData(account, "name", "Google User");
    }

    @Test
    public void unlinkedGoogleAccountLinksOnConfirmAndTokenComesBackThroughSelection() throws Exception {
        // A gid built from System.nanoTime differs on each run, so no earlier run can have linked
        // it to a user.
        googleDevice(newEmail(), "g" + System.nanoTime());
        AuthActivity activity = startAuth();
        click(activity, R.id.btn_google);
        Intent start = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GooglePlusActivity.class.getName(), start.getComponent().getClassName());

        // The started intent is reused so that GooglePlusActivity gets exactly the extras
        // AuthActivity gave it.
        GooglePlusActivity google = Robolectric.buildActivity(GooglePlusActivity.class, start).setup().get();
        // The confirm field only appears once the account is found not to be linked, so the
        // password must be typed twice and both entries must match.
        waitForView(google, R.id.tx_confirm);
        type(google, R.id.tx_password, "password1");
        type(google, R.id.tx_confirm, "password1");
        click(google, R.id.btn_submit);
        String token = waitForToken(google);

        // Robolectric does not deliver results between activities, so this passes
        // GooglePlusActivity's result to AuthActivity as the answer to the intent it started.
        shadowOf(activity).receiveResult(start, Activity.RESULT_OK, shadowOf(google).getResultIntent());
        assertEquals(token, waitForToken(activity));
    }

    @Test
    public void googlePlusActivityThatCannotGoOnEndsCancelledWithMessage() throws Exception {
        installPackage("com.google.android.gms");
        // No Google account: the connection fails with no resolution.
        assertCancelledWithMessage(Robolectric.buildActivity(GooglePlusActivity.class, new Intent()).setup().get());

        // An account with no Google+ profile.
        googleDevice(newEmail(), null);
        assertCancelledWithMessage(Robolectric.buildActivity(GooglePlusActivity.class, new Intent()).setup().get());

        // The accounts added above are removed first, so the next account with a real gid is the
        // only one on the device.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).removeAllAccounts();
        googleDevice(newEmail(), "g" + System.nanoTime());
        GooglePlusActivity resolution = Robolectric.buildActivity(GooglePlusActivity.class, new Intent()).setup().get();
        // The user cancels the screen that resolves a failed connection.
        shadowOf(resolution).callOnActivityResult(9782, Activity.RESULT_CANCELED, null);
        assertCancelledWithMessage(resolution);

        // The user leaves while the server's answer is on its way: the answer is dropped, not shown.
        ActivityController<GooglePlusActivity> left = Robolectric.buildActivity(GooglePlusActivity.class, new Intent()).setup();
        // Idling runs the posted connection callback, which sends the server request before the
        // activity is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        left.pause().stop().destroy();
        // There is no assertion here: the test passes as long as the late answer reaches the
        // destroyed activity without throwing.
        awaitEarlierTasks();
    }

    @Test
    public void googlePlusFragmentThatCannotGoOnReturnsToSelectionWithMessage() throws Exception {
        installPackage("com.google.android.gms");
        AuthActivity activity = startAuth();
        // No Google account, then an account with no Google+ profile.
        for (int i = 0; i < 2; i++) {
            // The first round has no account at all. The second round adds one with no gid.
            if (i == 1) {
                googleDevice(newEmail(), null);
            }
            // Toasts are reset so that the assertion sees only this round's message.
            ShadowToast.reset();
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_main, new FragmentGooglePlus()).commit();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Can not identify your account.", ShadowToast.getTextOfLatestToast());
            // A visible btn_awe shows that the selection screen has replaced the fragment.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_awe).getVisibility());
        }
    }

    @Test
    public void googlePlusFragmentThatLeftGetsNoAnswer() throws Exception {
        googleDevice(newEmail(), "g" + System.nanoTime());
        AuthActivity activity = startAuth();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Left before the connection answered.
        fragments.beginTransaction().replace(R.id.frame_main, new FragmentGooglePlus()).commit();
        // Running the transaction without idling the looper replaces the fragment before its
        // posted connection callback can run.
        fragments.executePendingTransactions();
        fragments.beginTransaction().replace(R.id.frame_main, new FragmentAuthSelection()).commit();
        fragments.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // The test takes log entries under the google+ tag as the sign that the fragment got as
        // far as its server step. An empty log means it stopped when it was left.
        assertTrue(ShadowLog.getLogsForTag("google+").isEmpty());

        // Left while the server's answer was on its way.
        fragments.beginTransaction().replace(R.id.frame_main, new FragmentGooglePlus()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowLog.getLogsForTag("google+").isEmpty());
        fragments.beginTransaction().replace(R.id.frame_main, new FragmentAuthSelection()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        awaitEarlierTasks();
        // The late answer must not close the activity that now shows the selection screen.
        assertFalse(activity.isFinishing());

        // Sent to the background while the server's answer was on its way: the answer still shows.
        ActivityController<AuthActivity> stopped = Robolectric.buildActivity(AuthActivity.class, new Intent()).setup();
        stopped.get().getSupportFragmentManager().beginTransaction().replace(R.id.frame_main, new FragmentGooglePlus()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving the state before stop matches what the platform does when an activity goes to the
        // background. The answer then arrives while the activity is stopped.
        stopped.pause().saveInstanceState(new Bundle()).stop();
        awaitEarlierTasks();
        stopped.start().resume();
        // The confirm field appearing after the restart shows that the answer was kept and shown
        // once the activity resumed.
        waitForView(stopped.get(), R.id.tx_confirm);
    }

    @Test
    public void withoutPlayServicesTheErrorDialogShowsAndNothingStarts() {
        // No Play services package is installed here, so the availability check fails.
        AuthActivity activity = startAuth();
        click(activity, R.id.btn_google);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Only the error dialog appears, and GooglePlusActivity is not started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void googlePlusFragmentWithLinkedAccountFinishesWithToken() throws Exception {
        String email = newEmail();
        String gid = "g" + System.nanoTime();
        BradazoUser linked = new BradazoUser(2, null, email, "9");
        linked.setUserRegisterID(gid);
        linked.setUserPassword("password1");
        // execute().get() blocks until the registration answers. A code of 200 means the user now
        // exists with this gid.
        assertEquals(200, new AuthenSRegister(RuntimeEnvironment.getApplication(), linked).execute().get().getUserResultCode());
        // The device account has the same email and gid as the registered user, so the fragment
        // finds it linked and ends with a token without asking for a password.
        googleDevice(email, gid);

        AuthActivity activity = startAuth();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_main, new FragmentGooglePlus()).commit();
        waitForToken(activity);
    }

    private static void assertCancelledWithMessage(Activity activity) throws Exception {
        // The activity finishes after an asynchronous answer, so its state is polled rather than
        // read at once.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("Can not identify your account.", shadowOf(activity).getResultIntent().getStringExtra("Message"));
    }

    /**
     * Returns once the tasks started so far have answered on the main thread: tasks run one at a
     * time, so a task started now runs after them.
     */
    private static void awaitEarlierTasks() throws Exception {
        // The new account is not used. Its task finishing means every earlier task has answered.
        newAccount(newEmail(), "password1");
        // Idling then delivers the answers that the earlier tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectionButtonSendsScreenViewAndEvent() {
        AuthActivity activity = startAuth();
        click(activity, R.id.btn_awe);
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
        // A single click yields exactly two hits: the screen view, logged first, then the click
        // event.
        assertEquals(2, hits.size());
        String screenView = hits.get(0).msg;
        String event = hits.get(1).msg;
        // Every hit starts with &tid, the tracking id read from the tracker configuration, and a
        // hit carries &cd only once a screen name has been set.
        assertTrue(screenView, screenView.contains("&tid=UA-00000000-1") && screenView.contains("&cd=Login Bradazo account")
                && screenView.contains("&t=screenview"));
        assertTrue(event, event.contains("&tid=UA-00000000-1") && event.contains("&ec=UX") && event.contains("&ea=click")
                && event.contains("&el=submit") && event.contains("&t=event"));
    }
}
