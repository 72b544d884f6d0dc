/*
 * Stand-in for the Facebook SDK (not the real one): a plain replacement with only the members this
 * library calls, so that its Facebook sign-in and invite run with no network. Never packaged.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
