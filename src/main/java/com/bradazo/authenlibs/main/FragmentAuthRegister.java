/*
 * Registers a new account from an email, a password and its confirmation, checked locally and then
 * sent with the game ID to AuthenRegister. A 200 reply with a non-empty token saves the email and
 * password in the activity's private preferences under "u" and "p". FragmentAuthSelection reads
 * those keys to offer a direct login. The fragment then replaces itself with
 * FragmentAuthSelection, passing the token and the RequestFormBradazo flag, which that fragment
 * handles in onAttach.
 */
package com.bradazo.authenlibs.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.bradazo.authenlibs.connect.AuthenRegister;
import com.bradazo.authenlibs.model.BradazoUser;

public class FragmentAuthRegister extends Fragment implements View.OnClickListener {
    private Button btn_register;
    private EditText tx_email,tx_pass,tx_conpass;
    private ProgressDialog dialog;

    /**
     * Fragments are recreated by the framework through a public no-argument constructor.
     */
    public FragmentAuthRegister(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_register,container,false);

        tx_email = (EditText)       view.findViewById(R.id.tx_email);
        tx_pass  = (EditText)       view.findViewById(R.id.tx_pass);
        tx_conpass = (EditText)     view.findViewById(R.id.tx_conpass);

        btn_register = (Button) view.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);

        // The spinner cannot be cancelled by the user; it is shown and dismissed around the
        // register request.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading..");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_register) {
            // Single-pass block: each break ends validation at the first failed check, so only one
            // toast appears.
            do{
                // Inputs are not trimmed here, so spaces count toward the length and must match
                // exactly in the confirmation.
                String email    = tx_email.getText().toString();
                String password = tx_pass.getText().toString();
                String conpassword = tx_conpass.getText().toString();

                // Length below 8 also covers the empty case, e.g. "pass123" (7 characters) is
                // rejected.
                if(password.equals("") || password.length() < 8 ){
                    Toast.makeText(getActivity(),"The password must be at least 8 characters",Toast.LENGTH_LONG).show();
                    break;
                }
                if( !password.equals(conpassword) ){
                    Toast.makeText(getActivity(),"Confirm password not match. Please check your input again.",Toast.LENGTH_LONG).show();
                    break;
                }

                // The email is checked only after both password checks pass, so a bad password is
                // reported before a bad email.
                if( isEmailValid(email) && password.equals(conpassword)){
                    BradazoUser bradazoUser = new BradazoUser();
                    bradazoUser.setUserEmail(email);
                    bradazoUser.setUserPassword(password);
                    bradazoUser.setUserConfirmPassword(conpassword);
                    // The game ID comes from the ApplicationControls singleton and is sent along
                    // with the credentials.
                    bradazoUser.setUserGameID(ApplicationControls.getInstance().getGameID());

                    RequestWithAPIRegister(bradazoUser);
                }else{
                    Toast.makeText(getActivity(),"Please check your input again.",Toast.LENGTH_LONG).show();
                }
                break;
            }while(true);
        }
    }

    private void RequestWithAPIRegister(BradazoUser bradazoUser){
        if( dialog != null && !dialog.isShowing()){
            dialog.show();
        }
        new AuthenRegister(getActivity(), bradazoUser) {
            @Override
            protected void onPostExecute(BradazoUser result) {
                super.onPostExecute(result);
                if( dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }

                // 200 goes to sendResult; any other code shows the reply's message, and a null
                // result shows the connection toast.
                if(result != null && result.getUserResultCode() == 200 ){
                    sendResult(result);
                }else{
                    if( result != null && result.getUserResultCode() != 200){
                        Toast.makeText(getActivity(),result.getUserResultMessage(),Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getActivity(),"Connection has been problem. Please try again.",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.execute();
    }

    private void sendResult(BradazoUser result) {

        // The token must be non-null and non-empty and the result code non-zero; otherwise only a
        // toast is shown and the form stays open.
        if( result.getUserToken() != null && !result.getUserToken().equals("") && result.getUserResultCode() != 0 ) {

            // getPreferences is the activity's own file, and the keys "u" and "p" are the ones
            // FragmentAuthSelection reads; the stored values come from the reply, not from the
            // fields.
            SharedPreferences sp = getActivity().getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("u",result.getUserEmail());
            edit.putString("p",result.getUserPassword());
            // commit writes synchronously, so the values are stored before FragmentAuthSelection
            // checks them in onCreateView.
            edit.commit();

            Bundle bundle = new Bundle();
            bundle.putString("Token",result.getUserToken());
            // This flag makes FragmentAuthSelection pass the token to its sendResult in onAttach,
            // which returns it and finishes the activity.
            bundle.putBoolean("RequestFormBradazo",true);

            FragmentAuthSelection fragment = new FragmentAuthSelection();
            fragment.setArguments(bundle);

            // Not added to the back stack, so back does not return to the register form.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_main,fragment);
            transaction.commit();
        }else{
            Toast.makeText(getActivity(),"Please check your input again.",Toast.LENGTH_LONG).show();
        }
    }

    // Returns true when the address is well-formed.
    private boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
