/*
 * Links a social-provider account to an email. Arguments carry Email, RegisterID and Provider; if
 * RegisterID or Provider is missing, the user goes back to FragmentAuthSelection with a message.
 * Otherwise an AuthenEmailExist check sets the mode: -201 reveals a password field for social
 * sign-in, and 200 reveals password and confirm fields for social registration. Mode, the shared
 * user object and the progress dialog carry state from the check to the submit. A successful
 * sign-in or registration with a token finishes the activity with RESULT_OK and the token.
 */
package com.bradazo.authenlibs.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bradazo.authenlibs.R;
import com.bradazo.authenlibs.connect.AuthenEmailExist;
import com.bradazo.authenlibs.connect.AuthenSLogin;
import com.bradazo.authenlibs.connect.AuthenSRegister;
import com.bradazo.authenlibs.model.BradazoUser;

public class FragmentAuthConfirm extends Fragment implements View.OnClickListener{
    private EditText tx_email, tx_password, tx_confirm;
    private Button btn_check, btn_submit;
    /**
     * The arguments bundle; setBradazoUser writes a Message into it before passing it on to
     * FragmentAuthSelection.
     */
    private Bundle bundle;
    private ProgressDialog dialog;
    /**
     * One request object, created in onCreateView with the game ID and filled step by step from
     * arguments and input; every request here sends this same instance.
     */
    private BradazoUser user;
    /**
     * Set only from the email-existence reply; while it is 0, the submit button does nothing.
     */
    private int Mode = 0;
    //Mode 0 = default
    //     1 = email is signed in
    //     2 = email is not signed in

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_auth_confirm,container,false);
        user = new BradazoUser();
        user.setUserGameID(ApplicationControls.getInstance().getGameID());
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading..");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        tx_email = (EditText)v.findViewById(R.id.tx_email);
        tx_password = (EditText)v.findViewById(R.id.tx_password);
        tx_confirm = (EditText)v.findViewById(R.id.tx_confirm);

        btn_check = (Button)v.findViewById(R.id.btn_check);
        btn_submit = (Button)v.findViewById(R.id.btn_submit);
        btn_check.setOnClickListener(this);
        btn_submit.setOnClickListener(this);


        // Must run after the views are found; it hides the submit, password and confirm views
        // until the email check picks a mode.
        setDefaultUI();

        // Arguments are read after the views exist so setBradazoUser can fill tx_email; with no
        // arguments, nothing else happens until the check button is pressed.
        bundle = getArguments();
        setBradazoUser();



        return v;
    }

    private void setBradazoUser(){
        if (bundle != null){
            boolean invalid = false;
            String email = bundle.getString("Email");
            String RegisterID = bundle.getString("RegisterID");
            String Provider = bundle.getString("Provider");
            // A supplied email is shown but not focusable, so the check and the submit use the
            // provider's address.
            if (email != null && !email.isEmpty()){
                tx_email.setText(email);
                tx_email.setFocusable(false);
                user.setUserEmail(email);
            }

            if (RegisterID != null && !RegisterID.isEmpty()){
                user.setUserRegisterID(RegisterID);
            }else {
                // When both RegisterID and Provider are missing, the Provider message is written
                // last and replaces the RegisterID one.
                invalid = true;
                bundle.putString("Message", "Can not identify your account.");
            }

            if (Provider != null && !Provider.isEmpty()){
                // Provider arrives as a string and is parsed to int; a non-numeric value throws
                // NumberFormatException here.
                user.setUserProvider(Integer.parseInt(Provider));
            }else{
                invalid = true;
                bundle.putString("Message", "Can not defind your provider account.");
            }

            // The invalid path replaces this fragment with a back-stack entry and forwards the
            // same bundle, with its Message and RequestFormConfirm set to true.
            if (invalid){
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                FragmentAuthSelection authMain = new FragmentAuthSelection();
                bundle.putBoolean("RequestFormConfirm", true);
                authMain.setArguments(bundle);

                transaction.replace(R.id.frame_main,authMain);
                transaction.addToBackStack(null);
                transaction.commit();
            }else {
                // With valid arguments, the existence check starts at once using the argument
                // email; if no email was given, EmailIsExist does nothing and the user must press
                // the check button.
                EmailIsExist();
            }
        }
    }

    private void setDefaultUI(){
        btn_submit.setVisibility(View.GONE);
        tx_password.setVisibility(View.GONE);
        tx_confirm.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_check) {
            // Input here is not trimmed, so leading or trailing spaces make the email pattern
            // fail.
            String email = tx_email.getText().toString();
            if (email != null && !email.isEmpty() && isEmailValid(email)) {
                user.setUserEmail(email);
                EmailIsExist();
            }else{
                Toast.makeText(getActivity(),"Please input your email.",Toast.LENGTH_LONG).show();
            }
        }else if (id == R.id.btn_submit){
            // Mode 1 sends only the password, using the email already stored on the user; Mode 2
            // re-reads the email field, which can be edited only when no email argument was given.
            if (Mode == 1){
                String password = tx_password.getText().toString();
                if (password != null && !password.isEmpty()){
                    user.setUserPassword(password);
                    RequestToSocialLogin();
                }else{
                    Toast.makeText(getActivity(),"Please input your password.",Toast.LENGTH_LONG).show();
                }
            } else if (Mode == 2) {
                String email = tx_email.getText().toString();
                String password = tx_password.getText().toString();
                String confirm = tx_confirm.getText().toString();

                if (email != null && !email.isEmpty() && isEmailValid(email)){
                    if (password != null && confirm != null){
                        // Both fields must have at least 8 characters before equality is tested;
                        // for example, "pass1234" and "pass1235" pass the length check and fail
                        // the match.
                        if (password.length() < 8 || confirm.length() < 8) {
                            Toast.makeText(getActivity(), "Password or Confirm less than 8 characters", Toast.LENGTH_LONG).show();
                        }else if (!password.equals(confirm)){
                            Toast.makeText(getActivity(),"Password and Confirm not match.",Toast.LENGTH_LONG).show();
                        }else {
                            user.setUserEmail(email);
                            user.setUserPassword(password);
                            RequestToSocialRegister();
                        }
                    }else{
                        Toast.makeText(getActivity(),"Please check your input again.",Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(getActivity(),"Please input your email.",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Both request methods handle the reply the same way: dismiss the dialog, send a 200 reply to
     * sendResult, show the server's message for other codes, and show a connection message for a
     * null reply.
     */
    private void RequestToSocialRegister(){
        if (dialog != null && !dialog.isShowing())
            dialog.show();

        AuthenSRegister task = new AuthenSRegister(getActivity(), user) {
            @Override
            protected void onPostExecute(BradazoUser bradazoUser) {
                super.onPostExecute(bradazoUser);

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                if (bradazoUser != null) {
                    if (bradazoUser.getUserResultCode() == 200) {
                        sendResult(bradazoUser);
                    } else {
                        Toast.makeText(getActivity(), bradazoUser.getUserResultMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Connection has been problem. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        };
        task.execute();
    }

    private void RequestToSocialLogin(){
        if (dialog != null && !dialog.isShowing())
            dialog.show();

        AuthenSLogin task = new AuthenSLogin(getActivity(), user) {
            @Override
            protected void onPostExecute(BradazoUser bradazoUser) {
                super.onPostExecute(bradazoUser);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                if (bradazoUser != null) {
                    if (bradazoUser.getUserResultCode() == 200) {
                        sendResult(bradazoUser);
                    } else {
                        Toast.makeText(getActivity(), bradazoUser.getUserResultMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Connection has been problem. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        };
        task.execute();
    }

    private boolean isEmailValid(CharSequence e) {
        return Patterns.EMAIL_ADDRESS.matcher(e).matches();
    }

    /**
     * Skips silently when the user has no email. A -201 reply sets Mode 1 (email already signed
     * in) and a 200 reply sets Mode 2; a null reply shows a retry message and leaves the check
     * button visible.
     */
    private void EmailIsExist(){
        if (user.getUserEmail() != null && !user.getUserEmail().equals("")){
            if (dialog != null && !dialog.isShowing())
                dialog.show();

            AuthenEmailExist task = new AuthenEmailExist(getActivity(), user) {
                @Override
                protected void onPostExecute(BradazoUser bradazoUser) {
                    super.onPostExecute(bradazoUser);
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    if (bradazoUser != null){
                        if (bradazoUser.getUserResultCode() == -201){
                            Mode = 1;

                        }else if (bradazoUser.getUserResultCode() == 200){
                            Mode = 2;

                        }else{
                            // Any other reply keeps the check button, with the server's message.
                            Toast.makeText(getActivity(), bradazoUser.getUserResultMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        UpdateUI();
                    }else{
                        Toast.makeText(getActivity(), "Please try again.", Toast.LENGTH_LONG).show();
                    }
                }
            };
            task.execute();
        }
    }

    /**
     * Also requires a nonzero result code, which holds here because both callers pass only 200
     * replies. On success the host activity receives RESULT_OK with Token and Result set to true,
     * and is then finished.
     */
    private void sendResult(BradazoUser u){
        if (u.getUserToken() != null && !u.getUserToken().equals("") && u.getUserResultCode() != 0){
            Intent returnIntent = new Intent();
            returnIntent.putExtra("Token", u.getUserToken());
            returnIntent.putExtra("Result", true);
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
        }else{
            Toast.makeText(getActivity(), "Please check your input again.", Toast.LENGTH_LONG).show();
        }
    }
    
    
    /**
     * Hides the check button in both modes, so the email cannot be checked again; Mode 1 shows
     * only the password field, and Mode 2 adds the confirm field.
     */
    private void UpdateUI(){
        if (Mode == 1){
            btn_submit.setText("Signin");
            tx_password.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
        }else if (Mode == 2){
            btn_submit.setText("Register");
            tx_password.setVisibility(View.VISIBLE);
            tx_confirm.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
        }
        btn_check.setVisibility(View.GONE);
    }
}
