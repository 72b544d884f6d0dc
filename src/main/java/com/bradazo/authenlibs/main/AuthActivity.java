package com.bradazo.authenlibs.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradazo.authenlibs.R;

/**
 * The sign-in screen a game starts for result: it hosts the fragments in frame_main, starting with
 * the selection screen. The fragments set its result (Token, Result) and finish it.
 */
public class AuthActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frame_main, new FragmentAuthSelection());
            transaction.commit();
        }
    }
}
