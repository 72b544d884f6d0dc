/*
 * Runs a two-step password reset. First the user enters an email and requests a secret code, then
 * enters that code and a new password twice. The code, password and submit fields start disabled
 * through UpdateUI, and a code request answered with result code 200 sets isEnable and locks the
 * email step. The bradazoUser field carries the email from the first step into the second, where
 * the code and password are added before AuthenForget runs. On a 200 reply the fragment replaces
 * itself in frame_main with FragmentAuthBradazo, passing the email and new password as the
 * "username" and "password" arguments.
 */
package com.bradazo.authenlibs.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bradazo.authenlibs.R;
import com.bradazo.authenlibs.connect.AuthenForget;
import com.bradazo.authenlibs.connect.AuthenGetCode;
import com.bradazo.authenlibs.model.BradazoUser;

public class FragmentAuthForget extends Fragment implements View.OnClickListener {

    private EditText tx_email,tx_code,tx_password,tx_conpassword;
    private Button btn_getcode,btn_submit;
    private ProgressDialog dialog;

    /**
     * Stays false until a code request returns 200; UpdateUI reads it to enable or disable all
     * second-step controls together.
     */
    private boolean isEnable = false;
    /**
     * Stays null until a valid email is submitted for a code, so the submit button does nothing
     * before that; the success callback of the reset request also reads the email and password
     * from it.
     */
    private BradazoUser bradazoUser;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_forget,container,false);

        // One non-cancelable spinner is shared by both requests, so the user cannot dismiss it
        // while a request is running.
        dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading..");
        dialog.setCancelable(false);

        tx_email        =(EditText) view.findViewById(R.id.tx_email);

        btn_getcode     =(Button)   view.findViewById(R.id.btn_getcode);
        btn_getcode.setOnClickListener(this);

        tx_code         =(EditText) view.findViewById(R.id.tx_code);

        tx_password     =(EditText) view.findViewById(R.id.tx_password);
        tx_conpassword  =(EditText) view.findViewById(R.id.tx_conpassword);

        btn_submit      =(Button)   view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        // Must run after every field is looked up, since it touches them all; it applies whatever
        // isEnable currently holds.
        UpdateUI();

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_getcode) {
            String email = tx_email.getText().toString().trim();
            // The email is trimmed first; an empty address or one rejected by EMAIL_ADDRESS only
            // shows a toast, and no request is sent.
            if( email != null && !email.isEmpty() && isEmailValid(email) ) {
                // A fresh user object replaces any earlier one, so a new code request starts from
                // just the email.
                bradazoUser = new BradazoUser();
                bradazoUser.setUserEmail(email);
                RequestGetCode(bradazoUser);
            }else{
                Toast.makeText(getActivity(),"Please check your email again.",Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.btn_submit) {
            if( bradazoUser != null && bradazoUser.getUserEmail() != ""){
                // The loop body runs once: every path ends in break, so validation stops at the
                // first failed check and only one toast is shown.
                do{
                    String code = tx_code.getText().toString().trim();
                    // The trimmed code must be at least 4 characters, e.g. "123" is rejected and
                    // "1234" passes; length is the only thing checked.
                    if( code.isEmpty() || code.length() < 4){
                        Toast.makeText(getActivity(),"Please check secret code again.",Toast.LENGTH_LONG).show();
                        break;
                    }

                    String password = tx_password.getText().toString().trim();
                    // The password is measured after trimming, e.g. "  abcd1234 " becomes
                    // "abcd1234" (8 characters) and passes.
                    if( password.isEmpty() || password.length() < 8 ){
                        Toast.makeText(getActivity(), "The password must be at least 8 characters. Please check again.",Toast.LENGTH_LONG).show();
                        break;
                    }

                    String conpassword = tx_conpassword.getText().toString().trim();
                    // Both values are trimmed before comparing, so padding spaces in only one of
                    // them does not cause a mismatch.
                    if( !password.equals(conpassword)){
                        Toast.makeText(getActivity(),"Password and confirm password not match. Please check again.",Toast.LENGTH_LONG).show();
                        break;
                    }else{
                        // These go onto the shared field rather than a new object, so the success
                        // callback can read the password back from it.
                        bradazoUser.setUserPassword(password);
                        bradazoUser.setUserConfirmPassword(conpassword);
                        bradazoUser.setUserSecretCode(code);
                        RequestForgetPassword(bradazoUser);
                        break;
                    }
                }while(true);
            }
        }
    }

    private void RequestGetCode(BradazoUser bradazoUser){
        if( dialog != null && !dialog.isShowing()){
            dialog.show();
        }
        new AuthenGetCode(getActivity(), bradazoUser) {
            @Override
            protected void onPostExecute(BradazoUser result) {
                super.onPostExecute(result);
                if( dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // Only code 200 counts as success; a reply with another code shows its own
                // message, and a null result shows the generic connection toast.
                if( result != null && result.getUserResultCode() == 200){
                    isEnable = true;
                    UpdateUI();
                    // Locking the email and the code button keeps the code tied to the address it
                    // was sent to.
                    btn_getcode.setEnabled(false);
                    tx_email.setEnabled(false);
                    Toast.makeText(getActivity(),"Please check secret code in your email.",Toast.LENGTH_LONG).show();
                }else{
                    if( result != null && result.getUserResultCode() != 200 ){
                        Toast.makeText(getActivity(),result.getUserResultMessage(),Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getActivity(),"Connection has been problem.",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.execute();
    }

    private void RequestForgetPassword(BradazoUser bradazoUser){
        if( dialog != null && !dialog.isShowing()){
            dialog.show();
        }
        new AuthenForget(getActivity(), bradazoUser) {
            @Override
            protected void onPostExecute(BradazoUser result) {
                super.onPostExecute(result);
                if( dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if(result != null && result.getUserResultCode() == 200 ){
                    Bundle b = new Bundle();
                    // Reads the outer field, not the reply, so the next screen receives exactly
                    // what the user typed.
                    b.putString("username",FragmentAuthForget.this.bradazoUser.getUserEmail());
                    b.putString("password",FragmentAuthForget.this.bradazoUser.getUserPassword());

                    FragmentAuthBradazo fragmentAuthBradazo = new FragmentAuthBradazo();
                    fragmentAuthBradazo.setArguments(b);
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Replaced without addToBackStack, so pressing back does not return to the
                    // reset form.
                    fragmentTransaction.replace(R.id.frame_main, fragmentAuthBradazo);
                    fragmentTransaction.commit();
                }else{
                    if( result != null && result.getUserResultCode() != 200){
                        Toast.makeText(getActivity(),result.getUserResultMessage(),Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getActivity(),"Connection has been problem.",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.execute();
    }

    private void UpdateUI(){
        tx_code.setEnabled(isEnable);
        tx_password.setEnabled(isEnable);
        tx_conpassword.setEnabled(isEnable);
        btn_submit.setEnabled(isEnable);
    }
    // Returns true when the address is well-formed.
    private boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
