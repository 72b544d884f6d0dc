/*
 * Stand-in for the Facebook SDK (not the real one): a plain replacement with only the members this
 * library calls, so that its Facebook sign-in and invite run with no network. Never packaged.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
