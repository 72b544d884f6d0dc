/*
 * Stand-in for Google Play services (not the real one): a plain replacement with only the members
 * this library calls, so that its Google+ sign-in and analytics run with no network. Never packaged.
 */
package com.google.android.gms.plus;

import android.accounts.AccountManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

/**
 * The person is the client's signed-in account: its id and display name are that account's user
 * data "id" and "name" (an account with no "id" has no profile), and its account name is its email.
 */
public final class Plus {

    public static final Api API = new Api();
    public static final Scope SCOPE_PLUS_PROFILE = new Scope();
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    public static final class People {
        /** The signed-in person, or null while the client is not connected or has no profile id. */
        public Person getCurrentPerson(GoogleApiClient client) {
            android.accounts.Account account = client.getAccount();
            if (account == null) {
                return null;
            }
            AccountManager accounts = AccountManager.get(client.getContext());
            String id = accounts.getUserData(account, "id");
            return id == null ? null : new Person(id, accounts.getUserData(account, "name"));
        }
    }

    public static final class Account {
        /** The signed-in account's email; the client must be connected. */
        public String getAccountName(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected");
            }
            return client.getAccount().name;
        }
    }
}
