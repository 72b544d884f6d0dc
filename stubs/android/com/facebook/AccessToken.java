/*
 * Stand-in for the Facebook SDK (not the real one): a plain replacement with only the members this
 * library calls, so that its Facebook sign-in and invite run with no network. Never packaged.
 */
package com.facebook;

/** The signed-in Facebook user's token: here it carries that user's id and email. */
public class AccessToken {

    private final String userId;
    private final String email;

    public AccessToken(String userId, String email) {
        this.userId = userId;
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }
}
