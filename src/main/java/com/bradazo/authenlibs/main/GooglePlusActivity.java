/*
 * Runs a Google+ sign-in and ends the activity with a result for its caller. onCreate shows a
 * spinner and an animated logo, then connects a GoogleApiClient that asks for the Plus profile
 * scope. A failed connection is resolved through startResolutionForResult, and the user's answer
 * comes back in onActivityResult. Once connected, the current person's id and the account email
 * are sent as a BradazoUser to the server through AuthenSocial. The server's reply either finishes
 * with a token, shows a confirm form, or cancels. The progress dialog and the client are shared by
 * every callback, and cancel() dismisses the dialog before it finishes with RESULT_CANCELED.
 */
package com.bradazo.authenlibs.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.Patterns;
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

public class GooglePlusActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback {
    private ProgressDialog dialog;
    private ImageView img_google_logo;
    private GoogleApiClient mGoogleApiClient;
    /**
     * onActivityResult compares against this code to tell the resolution's answer apart from any
     * other result.
     */
    private final int Google_Request_Code = 9782;
    AnimationDrawable logoAnimation;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_auth_googleplus);
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading..");
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        img_google_logo = (ImageView)findViewById(R.id.img_google_logo);
        // The background is set before getBackground() is read, so the cast on the next line gets
        // this resource's drawable; it throws if that drawable is not an AnimationDrawable.
        img_google_logo.setBackgroundResource(R.drawable.animation_google_plus);
        logoAnimation = (AnimationDrawable)img_google_logo.getBackground();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Plus.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .build();
        logoAnimation.start();
        // A client that was just built is not yet connected, so connect() runs here; its outcome
        // arrives in onConnected or onConnectionFailed.
        if(mGoogleApiClient.isConnected()){
            mGoogleApiClient.reconnect();
        }else{
            mGoogleApiClient.connect();
        }

    }

    @Override
    public void onResult(Result result) {

    }

    @Override
    protected void onDestroy() {
        mGoogleApiClient.disconnect();
        // Dismissing a dialog that is still showing before super.onDestroy() keeps its window from
        // outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failure with no resolution cancels the sign-in.
        if (connectionResult.hasResolution()) {
            try {
                // The resolution screen's answer returns through onActivityResult with
                // Google_Request_Code; if it cannot be started, the catch below connects again.
                connectionResult.startResolutionForResult(this, Google_Request_Code);
            } catch (Exception e) {
                // Try connecting again.
                mGoogleApiClient.connect();
            }
        } else {
            cancel();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // If no current person is returned, the sign-in is cancelled.
        if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
            Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
            String personName = currentPerson.getDisplayName();
            // The email comes from the signed-in account, not from the Person object, while the id
            // and the display name come from the Person.
            String email= Plus.AccountApi.getAccountName(mGoogleApiClient);
            String gid = currentPerson.getId();
            Log.d("google+","gid : " + gid);
            Log.d("google+", "name : " + personName);
            Log.d("google+", "email : " + email);
            // The server request needs both a well-formed email and a non-empty Google id.
            if(isEmailValid(email) && gid.length() > 0){
                BradazoUser user = new BradazoUser();
                // Provider code 2 is sent with the email, and the Google person id is stored as
                // the register id; a 404 reply returns these values to the confirm form.
                user.setUserProvider(2);
                user.setUserEmail(email);
                user.setUserRegisterID(gid);
                // The game id is read from the shared ApplicationControls singleton.
                user.setUserGameID(ApplicationControls.getInstance().getGameID());
                RequestWithAPI(user);
            }else{
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The sign-in stays open here. The selection fragment replaces frame_main with
                // RequestFormConfirm set and a message, and it is added to the back stack so Back
                // returns to the previous view.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                FragmentAuthSelection authMain = new FragmentAuthSelection();
                Bundle aBundle = new Bundle();
                aBundle.putBoolean("RequestFormConfirm",true);
                aBundle.putString("Message", "Can not identify your account.");
                authMain.setArguments(aBundle);
                transaction.replace(R.id.frame_main,authMain);
                transaction.addToBackStack(null);
                transaction.commit();
            }


        } else {
            cancel();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is simply connected again, and the flow restarts in onConnected.
        mGoogleApiClient.connect();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reconnects after a resolution the user went through; one the user cancelled cancels the
        // sign-in.
        if(requestCode==Google_Request_Code && resultCode != RESULT_OK){
            cancel();
        }else if(requestCode==Google_Request_Code && !mGoogleApiClient.isConnected()){
            mGoogleApiClient.reconnect();
        }

    }
    private void RequestWithAPI(BradazoUser u){
        // The anonymous subclass takes the server's reply in onPostExecute; the reply may be null,
        // and null falls to the last branch.
        AuthenSocial task = new AuthenSocial(this,u){
            @Override
            protected void onPostExecute(BradazoUser result) {
                super.onPostExecute(result);
                // A user who left while the request ran gets no answer, nor does an activity
                // destroyed meanwhile (onDestroy disconnects the client).
                if (isFinishing() || !mGoogleApiClient.isConnected()) {
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A reply code of 200 finishes through sendResult, and 404 opens the confirm form.
                // Any other code, or a null reply, finishes cancelled.
                if(result != null && result.getUserResultCode() == 200){
                    sendResult(result);
                }else if(result != null && result.getUserResultCode() == 404){
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    FragmentAuthConfirm authConfirm = new FragmentAuthConfirm();
                    Bundle aBundle = new Bundle();
                    aBundle.putString("Email",result.getUserEmail());
                    // Appending "" turns the int provider into a string; for example, 2 becomes
                    // "2".
                    aBundle.putString("Provider",result.getUserProvider()+"");
                    aBundle.putString("RegisterID",result.getUserRegisterID());
                    authConfirm.setArguments(aBundle);
                    transaction.replace(R.id.frame_main,authConfirm);
                    // Unlike the selection form, this is not added to the back stack. The reply may
                    // come after the activity saved its state.
                    transaction.commitAllowingStateLoss();
                }else{
                    Intent i= new Intent();
                    i.putExtra("Message", "Con not defind email.");
                    setResult(RESULT_CANCELED,i);
                    finish();
                }
            }
        };
        task.execute();
    }
    private void sendResult(BradazoUser user){
        // With a null or empty token, this returns without setting a result or finishing, and the
        // dialog has already been dismissed.
        if(user.getUserToken() != null && !user.getUserToken().equals("")){
            Intent i= new Intent();
            i.putExtra("Token",user.getUserToken());
            i.putExtra("Result",true);
            setResult(RESULT_OK,i);
            finish();
        }
    }
    /** Finishes the sign-in as cancelled, with a message for the selection screen. */
    private void cancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent i = new Intent();
        i.putExtra("Message", "Can not identify your account.");
        setResult(RESULT_CANCELED, i);
        finish();
    }
    private boolean isEmailValid(CharSequence value) {
        return Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }
}
