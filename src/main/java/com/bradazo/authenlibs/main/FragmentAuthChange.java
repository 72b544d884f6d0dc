/*
 * Change-password form. The submit button checks the email, the old password, the new password's
 * length and its confirmation locally, then sends an AuthenChange request. On a 200 reply it
 * replaces itself with FragmentAuthBradazo, passing the returned email and password as arguments
 * so the sign-in form opens prefilled. Other replies show the server's message, and a null reply
 * shows a connection error.
 */
package com.bradazo.authenlibs.main;

import android.app.ProgressDialog;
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
import com.bradazo.authenlibs.connect.AuthenChange;
import com.bradazo.authenlibs.model.BradazoUser;

public class FragmentAuthChange extends Fragment implements View.OnClickListener{
    private Button btn_submit;
    private EditText tx_email, tx_old, tx_password, tx_conpassword;

    /**
     * Built once per view creation and reused by every request; it cannot be cancelled, so the
     * user waits for the reply.
     */
    private ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_auth_change, container,false);

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading..");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);

        tx_email = (EditText)v.findViewById(R.id.tx_email);
        tx_old = (EditText)v.findViewById(R.id.tx_old);
        tx_password = (EditText)v.findViewById(R.id.tx_password);
        tx_conpassword = (EditText)v.findViewById(R.id.tx_conpassword);

        btn_submit = (Button)v.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit){
            String email = tx_email.getText().toString().trim();
            String oldPassword = tx_old.getText().toString().trim();
            String password = tx_password.getText().toString().trim();
            String confirmPassword = tx_conpassword.getText().toString().trim();

            // Checks run in order and stop at the first failure: email pattern, then a non-empty
            // old password, then a new password of at least 8 characters, then a match. For
            // example, new "abc12345" (8 characters) with confirm "abc1234" passes the length
            // check but fails the match.
            if (email != null && isEmailValid(email)){

               if (oldPassword == null || oldPassword.isEmpty()){
                   Toast.makeText(getActivity(), "Please check old password again.", Toast.LENGTH_LONG).show();
               }else if (password == null || password.length() < 8){
                   Toast.makeText(getActivity(), "The password must be at least 8 characters\nPlease check again.", Toast.LENGTH_LONG).show();
               }else if (!password.equals(confirmPassword)){
                   Toast.makeText(getActivity(), "Password and confirm password not match.\nPlease check again.", Toast.LENGTH_LONG).show();
               }else{
                   //Request with change password

                   BradazoUser u = new BradazoUser();
                   // One user object carries the email, the new password, the confirmation and the
                   // old password to the request.
                   u.setUserEmail(email);
                   u.setUserPassword(password);
                   u.setUserConfirmPassword(confirmPassword);
                   u.setUserOldPassword(oldPassword);
                   RequestWithChange(u);
               }

            }else{
                Toast.makeText(getActivity(), "Please check your email again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void RequestWithChange(BradazoUser u){
        // Shows the dialog only when it is not already up; the reply handler dismisses it before
        // it branches.
        if (dialog != null && !dialog.isShowing())
            dialog.show();

        AuthenChange task = new AuthenChange(getActivity(), u) {
            @Override
            protected void onPostExecute(BradazoUser bradazoUser) {
                super.onPostExecute(bradazoUser);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                // The prefill uses the email and password from the returned user, not the typed
                // fields. The replace adds no back-stack entry, so Back does not return to this
                // form.
                if (bradazoUser != null && bradazoUser.getUserResultCode() == 200){
                    //go to main Login
                    Bundle bundle = new Bundle();
                    bundle.putString("username", bradazoUser.getUserEmail());
                    bundle.putString("password", bradazoUser.getUserPassword());
                    FragmentAuthBradazo fragment = new FragmentAuthBradazo();
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_main, fragment);
                    transaction.commit();

                }else if (bradazoUser != null && bradazoUser.getUserResultCode() != 200){
                    Toast.makeText(getActivity(), bradazoUser.getUserResultMessage(), Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getActivity(), "Connection has been problem. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        };
        task.execute();
    }


    private boolean isEmailValid(CharSequence e){
        return Patterns.EMAIL_ADDRESS.matcher(e).matches();
    }
}
