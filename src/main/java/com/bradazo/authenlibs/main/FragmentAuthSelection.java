/*
 * Presents the login choices: stored-credential login, Facebook, Google sign-in through
 * GooglePlusActivity, the FragmentAuthBradazo form and the terms screen. Every successful path
 * ends in sendResult, which puts the token in a RESULT_OK Intent and finishes the hosting
 * activity, handing the token back to whatever started it. Stored credentials are the "u" and "p"
 * preferences; CheckUserData, run in onCreateView, decides whether the change button shows and
 * whether btn_awe logs in directly. Facebook login runs LoginManager, then a Graph "me" request,
 * then AuthenSocial, and a 404 reply leads to FragmentAuthConfirm. Arguments read in onAttach let
 * other fragments hand over a token or a message.
 */
package com.bradazo.authenlibs.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bradazo.authenlibs.R;
import com.bradazo.authenlibs.connect.AuthenBradazo;
import com.bradazo.authenlibs.connect.AuthenSocial;
import com.bradazo.authenlibs.model.BradazoUser;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAuthSelection extends Fragment implements View.OnClickListener{

    private TextView tx_terms,btn_change;
    private Button btn_awe,btn_fb,btn_google;
    private ProgressDialog dialog;

    private final int Google_Request_Code   = 9782;
    /**
     * Passed to the Play services error dialog in checkPlayServices.
     */
    private final int Google_Request_Dialog = 9784;
    /**
     * onActivityResult matches this code to tell the GooglePlusActivity result apart from other
     * results.
     */
    private final int Google_activity_Code = 9783;
    
    /**
     * True when both stored credentials exist; set in onCreateView and read by the btn_awe branch.
     */
    private boolean UserData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_selection,container,false);

        tx_terms = (TextView) view.findViewById(R.id.tx_terms);
        btn_awe = (Button) view.findViewById(R.id.btn_awe);
        btn_fb  = (Button) view.findViewById(R.id.btn_fb);
        btn_google = (Button) view.findViewById(R.id.btn_google);
        btn_change = (TextView) view.findViewById(R.id.btn_change);

        tx_terms.setOnClickListener(this);
        btn_fb.setOnClickListener(this);
        btn_awe.setOnClickListener(this);
        btn_google.setOnClickListener(this);
        btn_change.setOnClickListener(this);

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading..");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);

        // When no credentials are stored, btn_awe already opens the form, so the change button is
        // hidden.
        UserData = CheckUserData();
        if( UserData == false ){
            btn_change.setVisibility(View.GONE);
        }

        return  view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // GooglePlusActivity returns its token in the "Token" extra; it is wrapped with code 200
        // so that sendResult accepts it.
        if( resultCode == Activity.RESULT_OK && requestCode == Google_activity_Code ){
            String token = data.getStringExtra("Token");

            BradazoUser bradazoUser = new BradazoUser();
            bradazoUser.setUserToken(token);
            bradazoUser.setUserResultCode(200);
            sendResult(bradazoUser);
        }
        else if( resultCode == Activity.RESULT_CANCELED && requestCode == Google_activity_Code ){
            if( data != null ){
                String message = data.getStringExtra("Message");
                Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
            }
        }else{
            // Every other result, including the Facebook login's, goes to the shared
            // CallbackManager, which hands it to the callback registered in onClick.
            ApplicationControls.getInstance().getCallbackManager().onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_fb) {
            // onClick already runs on the UI thread, so runOnUiThread calls sendAnalytics at once,
            // before the login starts.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendAnalytics("Login Facebook account");
                }
            });

            // Passing the fragment routes the login result to this fragment's onActivityResult;
            // the "email" permission is what lets getUserProfile read an email.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
            // The callback is registered on the shared manager that receives the result forwarded
            // from onActivityResult; cancel and error only log.
            LoginManager.getInstance().registerCallback(ApplicationControls.getInstance().getCallbackManager(),
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("onSuccess", "Login success");
                        getUserProfile(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        Log.d("onCancel", "Login cancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        error.printStackTrace();
                        Log.d("onError", "Login cancel");
                    }
                }
            );
        } else if (id == R.id.btn_awe) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendAnalytics("Login Bradazo account");
                }
            });

            // With stored credentials, the login request goes straight to AuthenBradazo; otherwise
            // the FragmentAuthBradazo form opens.
            if(UserData == true){
                SharedPreferences sp = getActivity().getPreferences(Context.MODE_PRIVATE);
                String u = sp.getString("u",null);
                String p = sp.getString("p",null);

                BradazoUser user = new BradazoUser(u,p, ApplicationControls.getInstance().getGameID());
                RequestWithAPIAwe(user);
            }else{
                // Kept on the back stack so back returns to this chooser.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_main,new FragmentAuthBradazo());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        } else if (id == R.id.btn_google) {
            // If Play services are unavailable, checkPlayServices has already shown an error
            // dialog and nothing else happens.
            if(checkPlayServices() == true ) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendAnalytics("Login Google+ account");
                    }
                });
                Intent intent = new Intent(getActivity(), GooglePlusActivity.class);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with Google_activity_Code.
                startActivityForResult(intent, Google_activity_Code);
            }
        } else if (id == R.id.btn_change) {
            // Always opens the form, even when credentials are stored, so a different account can
            // be entered.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_main,new FragmentAuthBradazo());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (id == R.id.tx_terms) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.frame_main,new FragmentAuthTerms());
            ft.addToBackStack(null);
            ft.commit();
        }

    }

    private void getUserProfile(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                        // Both default to empty: a missing "id" skips the email read as well, and
                        // a missing "email" keeps the id with an empty email; the request is sent
                        // either way.
                        String userid = "";
                        String email  = "";
                        try {
                            userid = jsonObject.getString("id");
                            Log.d("onCompleted", "Facebook id : " + jsonObject.getString("id"));

                            email = jsonObject.getString("email");
                            Log.d("onCompleted", "Facebook email : " + jsonObject.getString("email"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        BradazoUser bradazoUser = new BradazoUser();
                        bradazoUser.setUserProvider(1);
                        bradazoUser.setUserRegisterID(userid);
                        bradazoUser.setUserEmail(email);
                        bradazoUser.setUserGameID(ApplicationControls.getInstance().getGameID());

                        // The provider value, Graph id, email and game ID go to AuthenSocial.
                        RequestWithAPI(bradazoUser);
                    }
                }
        );

        request.executeAsync();
    }
    /**
     * Returns the token to the caller as "Token" plus "Result" true, then finishes the activity;
     * with a missing token or code 0 it only shows a toast and stays open.
     */
    private void sendResult(BradazoUser result) {

        if( result.getUserToken() != null && !result.getUserToken().equals("") && result.getUserResultCode() != 0 ) {
            Intent intent = new Intent();
            intent.putExtra("Token",result.getUserToken());
            intent.putExtra("Result",true);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }else{
            Toast.makeText(getActivity(),"Please check your input again.",Toast.LENGTH_LONG).show();
        }
    }

    private void RequestWithAPIAwe(BradazoUser bradazoUser){
        if( dialog  != null && !dialog.isShowing()){
            dialog.show();
        }

        new AuthenBradazo(getActivity(),bradazoUser){
            @Override
            protected void onPostExecute(BradazoUser result) {
                super.onPostExecute(result);
                if( dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }

                // 200 finishes through sendResult; another code shows the reply's message; null
                // shows the connection toast.
                if(result != null && result.getUserResultCode() == 200){
                    sendResult(result);
                }
                else if( result != null && result.getUserResultCode() != 200){
                    Toast.makeText(getActivity(),result.getUserResultMessage(),Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(getActivity(),"Connection has been problem.\nPlease try again.",Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    private void RequestWithAPI(BradazoUser bradazoUser){

        if( dialog != null && !dialog.isShowing()){
            dialog.show();
        }
        new AuthenSocial(getActivity(),bradazoUser){
            @Override
            protected void onPostExecute(BradazoUser result) {
                super.onPostExecute(result);
                
                if( dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                
                // 404 opens the confirm screen; other codes and a null result both get only the
                // generic toast, without the reply's message.
                if(result != null && result.getUserResultCode() == 200 ){
                    sendResult(result);
                }else if( result != null && result.getUserResultCode() == 404 ){
                    gotoConfirm(result);
                }else{
                    Toast.makeText(getActivity(),"Connection has been problem.\nPlease try again.",Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    private void gotoConfirm(BradazoUser result) {
        Bundle bundle = new Bundle();
        bundle.putString("Email", result.getUserEmail());
        // The provider int becomes a string by concatenation, e.g. 3 becomes "3".
        bundle.putString("Provider", result.getUserProvider() + "");
        bundle.putString("RegisterID", result.getUserRegisterID());

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        FragmentAuthConfirm confirm = new FragmentAuthConfirm();
        confirm.setArguments(bundle);
        transaction.replace(R.id.frame_main,confirm);
        // Kept on the back stack so back returns to the chooser.
        transaction.addToBackStack(null);
        transaction.commit();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * onAttach runs before onCreateView, so a handed-over token finishes the activity before this
     * screen is built. Any exception from the argument handling is swallowed, so the attach still
     * completes.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("onAttach","onAttach");
        try{
            if( getArguments() != null && (getArguments().getBoolean("RequestFormBradazo") == true) ){
                String token = getArguments().getString("Token");
                BradazoUser bradazoUser = new BradazoUser();
                bradazoUser.setUserToken(token);
                bradazoUser.setUserResultCode(200);
                sendResult(bradazoUser);
            }

            // Set by another fragment to show its "Message" argument as a toast when this screen
            // attaches.
            if( getArguments() != null && getArguments().getBoolean("RequestFormConfirm") == true ){
                String message = getArguments().getString("Message");
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){

        }
    }

    /**
     * True only when both keys exist; stored empty strings still count.
     */
    private boolean CheckUserData() {
        SharedPreferences sp = getActivity().getPreferences(Context.MODE_PRIVATE);
        String u = sp.getString("u",null);
        String p = sp.getString("p",null);

        if( u != null && p != null ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Uses the app tracker, or builds a new one from the analytics id resource when none exists.
     * It sends a screen view named by s and then a fixed UX/click/submit event. The screen name is
     * cleared afterwards so later hits are not tagged with it.
     */
    protected void sendAnalytics(String s) {
        Tracker tracker = ApplicationControls.getInstance().getTracker(ApplicationControls.TrackerName.APP_TRACKER);
        if( tracker == null ){
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
            tracker = analytics.newTracker(getResources().getString(R.string.anime_google_analytic_id));
        }

        tracker.setScreenName(s);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        Log.d("Analytics",s);
        // Build and send an Event.
        tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UX")
                        .setAction("click")
                        .setLabel("submit")
                        .build()
        );
        tracker.setScreenName(null);
    }

    /**
     * Returns true only for SUCCESS; any other status shows the Play services error dialog with
     * Google_Request_Dialog as its request code.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        boolean check = false;
        if (resultCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), Google_Request_Dialog).show();
        } else {
            check = true;
        }
        return check;
    }
}
