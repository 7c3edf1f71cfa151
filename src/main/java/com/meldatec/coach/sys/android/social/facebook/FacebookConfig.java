/*
 * Holds Facebook login settings that are collected through a fluent builder and fixed when build
 * is called. The builder keeps its own permission list, and the config copies it. Later builder
 * calls therefore leave an existing config unchanged, and one builder can produce several configs.
 * getPermissions turns the stored enum values into Facebook's permission names.
 */
package com.meldatec.coach.sys.android.social.facebook;

import com.facebook.login.DefaultAudience;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Facebook login settings, made with FacebookConfigBuilder. Settings never set stay null, false or
 * empty.
 */
public class FacebookConfig {

    private final String appId;
    private final String namespace;
    private final List<Permission> permissions;
    private final DefaultAudience defaultAudience;
    private final boolean trackingEnabled;

    private FacebookConfig(FacebookConfigBuilder builder) {
        appId = builder.appId;
        namespace = builder.namespace;
        // The copy keeps this config separate from later setPermissions calls on the same builder.
        permissions = new ArrayList<Permission>(builder.permissions);
        defaultAudience = builder.defaultAudience;
        trackingEnabled = builder.trackingEnabled;
    }

    /**
     * The Facebook names of the configured permissions, in the order they were given.
     */
    public Collection<String> getPermissions() {
        // A new list is built on every call, so changing the returned collection does not affect
        // the config.
        List<String> names = new ArrayList<String>(permissions.size());
        for (Permission permission : permissions) {
            names.add(permission.getValue());
        }
        return names;
    }

    public static class FacebookConfigBuilder {

        private String appId;
        private String namespace;
        /**
         * Starts empty, so a config built without setPermissions asks for no permissions.
         */
        private List<Permission> permissions = new ArrayList<Permission>();
        private DefaultAudience defaultAudience;
        private boolean trackingEnabled;

        public FacebookConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public FacebookConfigBuilder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public FacebookConfigBuilder setPermissions(Permission[] permissions) {
            // Replaces any earlier list rather than adding to it. Duplicates in the array are kept
            // as given.
            this.permissions = new ArrayList<Permission>();
            for (Permission permission : permissions) {
                this.permissions.add(permission);
            }
            return this;
        }

        public FacebookConfigBuilder setDefaultAudience(DefaultAudience defaultAudience) {
            this.defaultAudience = defaultAudience;
            return this;
        }

        public FacebookConfigBuilder setTrackingEnabled(boolean trackingEnabled) {
            this.trackingEnabled = trackingEnabled;
            return this;
        }

        public FacebookConfig build() {
            return new FacebookConfig(this);
        }
    }
}
