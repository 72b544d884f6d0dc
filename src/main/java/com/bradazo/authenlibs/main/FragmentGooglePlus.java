/*
 * Signs the user in through the Google Plus API and trades the identity it yields for a server
 * token. onCreateView shows a spinner dialog, starts the logo animation and connects a
 * GoogleApiClient; onConnected reads the current person and account name and, when they pass the
 * checks, sends a BradazoUser through RequestWithAPI, whose reply finishes the activity with the
 * token, opens the confirm screen or returns to the selection screen. A failed connection either
 * starts the API's resolution under Google_Request_Code, which onActivityResult answers by
 * reconnecting, or goes back to selection. The client and dialog fields are shared by these
 * callbacks and released in onDestroyView.
 */
package com.bradazo.authenlibs.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradazo.authenlibs.R;
import com.bradazo.authenlibs.connect.AuthenSocial;
import com.bradazo.authenlibs.model.BradazoUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

public class FragmentGooglePlus extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback {
    private GoogleApiClient mGoogleApiClient;
    private ProgressDialog dialog;
    /**
     * Links the resolution started in onConnectionFailed to the check in onActivityResult; the
     * resolution is started on the activity, so this fragment's handler sees its result only if
     * the activity passes it on.
     */
    private final int Google_Request_Code = 9782;
    private ImageView img_google_logo;
    AnimationDrawable logoAnimation;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_auth_googleplus, container, false);

        dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading..");
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        img_google_logo = (ImageView) v.findViewById(R.id.img_google_logo);
        // The drawable resource must be an animation list: the next statement casts the background
        // to AnimationDrawable and would throw ClassCastException otherwise.
        img_google_logo.setBackgroundResource(R.drawable.animation_google_plus);

        logoAnimation =
                (AnimationDrawable) img_google_logo.getBackground();


        // Registers this fragment for both connection callbacks, so onConnected or
        // onConnectionFailed carries the flow on; the profile scope is what lets onConnected read
        // the current person.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Plus.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addScope(Plus.SCOPE_PLUS_PROFILE).build();
       
        logoAnimation.start();
        // A client built on the line above is not yet connected, so connect() is the branch taken
        // here.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.reconnect();
        } else {
            mGoogleApiClient.connect();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        // The client and the dialog belong to this view: no answer reaches a fragment that left.
        mGoogleApiClient.disconnect();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the superclass; after a resolution a client that is not
        // connected reconnects, and the outcome comes back through onConnected or
        // onConnectionFailed.
        if (requestCode == Google_Request_Code) {
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.reconnect();
            }
        }

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // With no current person, the selection screen returns with a message.
        if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
            Person currentPerson = Plus.PeopleApi
                    .getCurrentPerson(mGoogleApiClient);
            String personName = currentPerson.getDisplayName();
            String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
            String gid = currentPerson.getId();
            Log.d("google+", "gid : " + gid);
            Log.d("google+", "name : " + personName);
            Log.d("google+", "email : " + email);
            // Only a well-formed email with a non-empty id goes to the server.
            if (isEmailValid(email) && gid.length() > 0) {
                BradazoUser user = new BradazoUser();
                // Provider 2 travels with the user to the server and back; on a 404 reply it is
                // passed on as the string "2".
                user.setUserProvider(2);
                user.setUserEmail(email);
                user.setUserRegisterID(gid);
                user.setUserGameID(ApplicationControls.getInstance().getGameID());
               
                RequestWithAPI(user);
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // This path adds the transaction to the back stack, so Back from the message
                // returns here; backToSelection and the reply branches replace the fragment
                // without a back stack entry.
                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                FragmentAuthSelection authMain = new FragmentAuthSelection();
                Bundle aBundle = new Bundle();
                aBundle.putBoolean("RequestFormConfirm", true);
                aBundle.putString("Message", "Can not identify your account.");
                authMain.setArguments(aBundle);
                transaction.replace(R.id.frame_main, authMain);
                transaction.addToBackStack(null);
                transaction.commit();
            }

        } else {
            backToSelection();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Asks the client to connect again after a suspension; success or failure comes back
        // through the same callbacks.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A failure without a resolution returns to the selection screen with a message. If the
        // resolution cannot be started, a plain connect is tried again.
        if (result.hasResolution()) {
            try {
                // Opens the API's resolution screen; the broad catch also covers a pending intent
                // that can no longer be sent.
                result.startResolutionForResult(getActivity(),
                        Google_Request_Code);
            } catch (Exception ex) {
                mGoogleApiClient.connect();
            }
        } else {
            backToSelection();
        }
    }

    /**
     * Dismisses the dialog first, then branches on the reply code. 200 finishes with the token.
     * 404 opens the confirm screen with the email, the provider as a string and the register id.
     * Any other code, or a null reply, returns to the selection screen. A fragment that left while
     * the request ran does nothing; one whose activity saved its state meanwhile still changes.
     */
    private void RequestWithAPI(BradazoUser u) {
        new AuthenSocial(getActivity(), u) {
            protected void onPostExecute(BradazoUser result) {
                super.onPostExecute(result);
                if (!isAdded()) {
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (result != null && result.getUserResultCode() == 200) {
                    sendResult(result);
                } else if (result != null && result.getUserResultCode() == 404) {
                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();
                    FragmentAuthConfirm authConfirm = new FragmentAuthConfirm();
                    Bundle aBundle = new Bundle();
                    aBundle.putString("Email", result.getUserEmail());
                    // Concatenation with "" turns the integer provider into text, so 2 becomes
                    // "2", since the bundle stores it with putString.
                    aBundle.putString("Provider", "" + result.getUserProvider());
                    aBundle.putString("RegisterID", result.getUserRegisterID());
                    authConfirm.setArguments(aBundle);
                    transaction.replace(R.id.frame_main, authConfirm);
                    transaction.commitAllowingStateLoss();
                } else {
                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();
                    FragmentAuthSelection authMain = new FragmentAuthSelection();
                    Bundle aBundle = new Bundle();
                    aBundle.putBoolean("RequestFormConfirm", true);
                    aBundle.putString("Message",
                            "Can not identify your account.");
                    authMain.setArguments(aBundle);
                    transaction.replace(R.id.frame_main, authMain);
                    transaction.commitAllowingStateLoss();
                }
            }
        }.execute();
    }

    /** Closes the dialog and returns to the selection screen, which shows the message. */
    private void backToSelection() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        FragmentAuthSelection authMain = new FragmentAuthSelection();
        Bundle aBundle = new Bundle();
        aBundle.putBoolean("RequestFormConfirm", true);
        aBundle.putString("Message", "Can not identify your account.");
        authMain.setArguments(aBundle);
        getFragmentManager().beginTransaction().replace(R.id.frame_main, authMain).commit();
    }

    private boolean isEmailValid(CharSequence email) {
        // Matches the whole string against the platform email pattern, so a value with extra text
        // around an address fails.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void sendResult(BradazoUser user) {
       // With a null or empty token the method ends without setting a result, and the activity
       // stays open; the caller has already dismissed the dialog.
       if (user.getUserToken() != null && !user.getUserToken().equals("")) {
           Intent a = new Intent();
           a.putExtra("Token", user.getUserToken());
           a.putExtra("Result",true);
           // RESULT_OK with the token and a true Result flag goes back to whatever started the
           // activity, and finish() then closes it.
           getActivity().setResult(Activity.RESULT_OK,a);
           getActivity().finish();
       }
    }

    @Override
    public void onResult(Result result) {
        // Only logs the result's string form, under an empty tag.
        Log.d("", result.toString());
    }


}
