package com.bradazo.authenlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.bradazo.authenlibs.connect.AuthenSRegister;
import com.bradazo.authenlibs.main.AuthActivity;
import com.bradazo.authenlibs.main.FragmentGooglePlus;
import com.bradazo.authenlibs.main.GooglePlusActivity;
import com.bradazo.authenlibs.model.BradazoUser;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 9, 10 and 13: Google+ sign-in, as an activity and as a fragment, and analytics. */
public class GoogleTest extends AuthTestBase {

    /** The device has Play services and a Google account whose id is gid, as a phone would. */
    private static void googleDevice(String email, String gid) {
        installPackage("com.google.android.gms");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account(email, "com.google");
        shadowOf(accounts).addAccount(account);
        accounts.setUserData(account, "id", gid);
        accounts.setUserData(account, "name", "Google User");
    }

    @Test
    public void unlinkedGoogleAccountLinksOnConfirmAndTokenComesBackThroughSelection() throws Exception {
        googleDevice(newEmail(), "g" + System.nanoTime());
        AuthActivity activity = startAuth();
        click(activity, R.id.btn_google);
        Intent start = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GooglePlusActivity.class.getName(), start.getComponent().getClassName());

        GooglePlusActivity google = Robolectric.buildActivity(GooglePlusActivity.class, start).setup().get();
        waitForView(google, R.id.tx_confirm);
        type(google, R.id.tx_password, "password1");
        type(google, R.id.tx_confirm, "password1");
        click(google, R.id.btn_submit);
        String token = waitForToken(google);

        shadowOf(activity).receiveResult(start, Activity.RESULT_OK, shadowOf(google).getResultIntent());
        assertEquals(token, waitForToken(activity));
    }

    @Test
    public void withoutPlayServicesTheErrorDialogShowsAndNothingStarts() {
        AuthActivity activity = startAuth();
        click(activity, R.id.btn_google);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void googlePlusFragmentWithLinkedAccountFinishesWithToken() throws Exception {
        String email = newEmail();
        String gid = "g" + System.nanoTime();
        BradazoUser linked = new BradazoUser(2, null, email, "9");
        linked.setUserRegisterID(gid);
        linked.setUserPassword("password1");
        assertEquals(200, new AuthenSRegister(RuntimeEnvironment.getApplication(), linked).execute().get().getUserResultCode());
        googleDevice(email, gid);

        AuthActivity activity = startAuth();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_main, new FragmentGooglePlus()).commit();
        waitForToken(activity);
    }

    @Test
    public void selectionButtonSendsScreenViewAndEvent() {
        AuthActivity activity = startAuth();
        click(activity, R.id.btn_awe);
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
        assertEquals(2, hits.size());
        String screenView = hits.get(0).msg;
        String event = hits.get(1).msg;
        assertTrue(screenView, screenView.contains("&tid=UA-00000000-1") && screenView.contains("&cd=Login Bradazo account")
                && screenView.contains("&t=screenview"));
        assertTrue(event, event.contains("&tid=UA-00000000-1") && event.contains("&ec=UX") && event.contains("&ea=click")
                && event.contains("&el=submit") && event.contains("&t=event"));
    }
}
