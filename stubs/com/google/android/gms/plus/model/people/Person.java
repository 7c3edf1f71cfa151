// Stand-in for Google Play services sign-in (com.google.android.gms, Google+ API), which is not
// available to this build. Only the members the app calls. No person is signed in unless a test
// sets one with Plus.setTestAccount; without one, GoogleApiClient.connect() reports a failure.
package com.google.android.gms.plus.model.people;

/** A Google+ profile. A test implements it to sign a person in. */
public interface Person {

    String getId();

    Name getName();

    Image getImage();

    /** One of the Gender constants. */
    int getGender();

    String getCurrentLocation();

    /** "YYYY-MM-DD", or null when not shared. */
    String getBirthday();

    interface Name {
        boolean hasGivenName();

        String getGivenName();

        boolean hasFamilyName();

        String getFamilyName();
    }

    interface Image {
        String getUrl();
    }

    final class Gender {
        public static final int MALE = 0;
        public static final int FEMALE = 1;
        public static final int OTHER = 2;

        private Gender() {
        }
    }
}
