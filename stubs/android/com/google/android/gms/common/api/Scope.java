/*
 * Stand-in for Google Play services (not the real one): a plain replacement with only the members
 * this library calls, so that its Google+ sign-in and analytics run with no network. Never packaged.
 */
package com.google.android.gms.common.api;

/** A permission a GoogleApiClient asks for. */
public final class Scope {

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
