/*
 * Email and password sign-in screen shown in the activity's frame_main container. onAttach reads
 * optional username and password arguments, and onCreateView prefills the fields with them. The
 * sign button validates the input and runs an AuthenBradazo request carrying the game ID. A 200
 * reply with a non-empty token saves the credentials to the activity's private preferences and
 * swaps in FragmentAuthSelection with the token. The register, forgot and change links each swap
 * in their own fragment.
 */
package com.bradazo.authenlibs.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bradazo.authenlibs.R;
import com.bradazo.authenlibs.connect.AuthenBradazo;
import com.bradazo.authenlibs.model.BradazoUser;

public class FragmentAuthBradazo extends Fragment implements View.OnClickListener {


    /**
     * Filled only in onAttach, and only when both arguments are present, so the prefill in
     * onCreateView sets both fields or neither.
     */
    private String Username, Password;
    private Button btn_sign;
    private EditText tx_email, tx_pass;

    private TextView tx_register, tx_forgot, tx_change;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Resizes the window for the soft keyboard while this form is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View v = inflater.inflate(R.layout.fragment_auth_bradazo, container, false);

        btn_sign = (Button) v.findViewById(R.id.btn_sign);
        tx_email = (EditText) v.findViewById(R.id.tx_email);
        tx_pass = (EditText) v.findViewById(R.id.tx_pass);

        btn_sign.setOnClickListener(this);

        tx_register = (TextView) v.findViewById(R.id.tx_register);
        tx_forgot = (TextView) v.findViewById(R.id.tx_forgot);
        tx_change = (TextView) v.findViewById(R.id.tx_change);

        tx_register.setOnClickListener(this);
        tx_forgot.setOnClickListener(this);
        tx_change.setOnClickListener(this);


        if (Username != null && Password != null) {
            tx_email.setText(Username);
            tx_pass.setText(Password);
        }


        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.btn_sign == id) {

            // Both values are trimmed, so a password made only of spaces counts as empty and is
            // rejected.
            final String username = tx_email.getText().toString().trim();
            final String password = tx_pass.getText().toString().trim();


            if (isEmailValid(username) && password.length() > 0) {
                getUserProfile(new BradazoUser(username, password, ApplicationControls.getInstance().getGameID()));
            } else {
                Toast.makeText(getActivity(), "Please check your input again.", Toast.LENGTH_LONG).show();
            }

        } else if (R.id.tx_register == id) {
            // Each link replaces this form and adds a back-stack entry, so Back returns to the
            // sign-in screen.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_main, new FragmentAuthRegister());
            transaction.addToBackStack(null);
            transaction.commit();

        } else if (R.id.tx_forgot == id) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_main, new FragmentAuthForget());
            transaction.addToBackStack(null);
            transaction.commit();

        } else if (R.id.tx_change == id) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_main, new FragmentAuthChange());
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then runs the request. The reply handler dismisses
     * the dialog first and then branches. A 200 reply goes to sendResult, another code shows the
     * server's message, and a null reply shows a generic connection message.
     */
    private void getUserProfile(BradazoUser u) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());

        dialog.setMessage("Loading..");
        dialog.setCancelable(false);

        if (dialog != null)
            dialog.show();


        AuthenBradazo task = new AuthenBradazo(getActivity(), u) {
            @Override
            protected void onPostExecute(BradazoUser bradazoUser) {
                super.onPostExecute(bradazoUser);

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                if (bradazoUser != null && bradazoUser.getUserResultCode() == 200) {

                    sendResult(bradazoUser);

                } else if (bradazoUser != null && bradazoUser.getUserResultCode() != 200) {

                    Toast.makeText(getActivity(), bradazoUser.getUserResultMessage(), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getActivity(), "Connection has been problem. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        };
        task.execute();
    }


    /**
     * Does nothing when the token is null or empty, so a 200 reply without a token leaves the user
     * on this screen with the dialog already dismissed.
     */
    private void sendResult(BradazoUser u) {
        if (u.getUserToken() != null && !u.getUserToken().equals("")) {

            SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Stores the email and password under keys "u" and "p" in the activity's private
            // preferences; commit writes synchronously before the fragment swap.
            editor.putString("u", u.getUserEmail());
            editor.putString("p", u.getUserPassword());
            editor.commit();
            Bundle bundle = new Bundle();
            bundle.putString("Token", u.getUserToken());
            bundle.putBoolean("RequestFormBradazo", true);
            FragmentAuthSelection authenSelection = new FragmentAuthSelection();
            authenSelection.setArguments(bundle);
            // Uses getFragmentManager with no back-stack entry, so Back does not return to the
            // sign-in form after success.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_main, authenSelection);
            transaction.commit();


        }
    }

    private boolean isEmailValid(CharSequence e) {
        return Patterns.EMAIL_ADDRESS.matcher(e).matches();
    }

    /**
     * Reads the arguments at attach time, before onCreateView runs, so the prefill values are
     * ready when the views are built; if either value is missing, both fields stay empty.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();

        if (bundle != null && bundle.getString("username") != null && bundle.getString("password") != null) {

            this.Username = bundle.getString("username");
            this.Password = bundle.getString("password");

        }

    }
}
