// Stand-in for Google Play services sign-in (com.google.android.gms, Google+ API), which is not
// available to this build. Only the members the app calls. No person is signed in unless a test
// sets one with Plus.setTestAccount; without one, GoogleApiClient.connect() reports a failure.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    public static final Api API = new Api("Plus.API");

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final People PeopleApi = new People();

    public static final Account AccountApi = new Account();

    /** The signed-in person and the account's name (e-mail); none unless a test sets them. */
    private static Person testPerson;
    private static String testAccountName;

    private Plus() {
    }

    /** Test hook: signs a person in (null signs out), with the e-mail the account has. */
    public static void setTestAccount(Person person, String accountName) {
        testPerson = person;
        testAccountName = person != null ? accountName : null;
    }

    public static Person getTestPerson() {
        return testPerson;
    }

    public static final class People {

        private People() {
        }

        /** The signed-in person, or null when the client is not connected or no one is signed in. */
        public Person getCurrentPerson(GoogleApiClient client) {
            return client.isConnected() ? testPerson : null;
        }
    }

    public static final class Account {

        private Account() {
        }

        public String getAccountName(GoogleApiClient client) {
            checkConnected(client);
            return testAccountName;
        }

        /** Forgets the account the app signed in with, so the next connect needs a sign-in. */
        public void clearDefaultAccount(GoogleApiClient client) {
            checkConnected(client);
            testPerson = null;
            testAccountName = null;
        }

        private static void checkConnected(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient must be connected.");
            }
        }
    }
}
