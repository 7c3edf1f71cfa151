package com.meldatec.coach.sys.android.social.facebook;

/**
 * Facebook permissions the app can ask for, each with the permission name Facebook uses.
 */
public enum Permission {
    PUBLIC_PROFILE("public_profile"),
    PUBLISH_ACTION("publish_actions"),
    EMAIL("email"),
    USER_BIRTHDAY("user_birthday");

    private final String value;

    private Permission(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
