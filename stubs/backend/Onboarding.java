/*
 * Part of the local back-end stand-in (see BackendServer): the onboarding calls of the app's
 * OnboardingService (/profile/...), with accounts, profiles and e-mail verification kept in memory.
 * Passwords are stored as the app sends them and compared for equality; locking an account after
 * failed logins is the app's rule, not this server's. Callers hold the server lock.
 */
package backend;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

final class Onboarding {

    /** The app's CoachAuthType code for an e-mail account; "0" marks one not yet verified. */
    private static final int EMAIL_UNVERIFIED = 0;
    private static final int EMAIL = 1;

    static final class Account {
        final String uuid;
        /** EMAIL for e-mail accounts, otherwise the social provider's code. */
        final int authType;
        /** The provider's profile id for social accounts; null for e-mail accounts. */
        final String socialId;
        String email;
        String dob;
        String password;
        String deviceId;
        String country;
        String lang;
        boolean emailVerified;
        /** The address the last verification mail went to, until its link is followed. */
        String pendingVerification;
        /** The profile as last saved, unencrypted; null until the first save. */
        Map<String, Object> profile;

        Account(String uuid, int authType, String socialId) {
            this.uuid = uuid;
            this.authType = authType;
            this.socialId = socialId;
        }
    }

    private final Map<String, Account> byUuid = new HashMap<>();
    /** Login identity ("email:" + address or "social:" + type + ":" + id) to account. */
    private final Map<String, Account> byIdentity = new HashMap<>();
    private final int maxAccounts;

    Onboarding(int maxAccounts) {
        this.maxAccounts = maxAccounts;
    }

    Account find(String uuid) {
        return uuid == null ? null : byUuid.get(uuid.toLowerCase(Locale.US));
    }

    Account require(String uuid) {
        if (uuid == null) {
            throw ApiError.missing("uuid");
        }
        Account account = find(uuid);
        if (account == null) {
            throw ApiError.code(ApiError.USER_RECORD_NOT_FOUND, "no account for uuid " + uuid);
        }
        return account;
    }

    private static String emailKey(String email) {
        return "email:" + email.trim().toLowerCase(Locale.US);
    }

    private static String socialKey(int authType, String profileId) {
        return "social:" + authType + ":" + profileId;
    }

    private static String identity(Account account) {
        return account.authType == EMAIL ? emailKey(account.email) : socialKey(account.authType, account.socialId);
    }

    private static int authType(Body body) {
        String text = body.requireStr("authType");
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw ApiError.code(ApiError.MISSING_REQUIRED_DATA, "authType must be a number");
        }
    }

    private static void checkPassword(Account account, String password) {
        if (password == null || !password.equals(account.password)) {
            throw ApiError.code(ApiError.REJECTED, "wrong password");
        }
    }

    /** Finds an account by what the app sends as profileId/authType (login and password reset). */
    private Account findByProfileId(String profileId, int authType) {
        if (authType == EMAIL_UNVERIFIED) {
            // An unverified e-mail account is sent under its uuid.
            return find(profileId);
        }
        if (authType == EMAIL) {
            return byIdentity.get(emailKey(profileId));
        }
        return byIdentity.get(socialKey(authType, profileId));
    }

    // ------------------------------------------------------------------ endpoints

    /** /profile/register: ProfileJsonMapper.toSignInJson. */
    Map<String, Object> register(Body body) {
        String uuid = body.requireStr("uuid").toLowerCase(Locale.US);
        String profileId = body.requireStr("profileId");
        String password = body.requireStr("pswd");
        int type = authType(body);
        String email = body.str("email");
        boolean emailAccount = type == EMAIL || type == EMAIL_UNVERIFIED;
        if (emailAccount && email == null) {
            if (type == EMAIL) {
                email = profileId;
            } else {
                throw ApiError.missing("email");
            }
        }
        Account account = new Account(uuid, emailAccount ? EMAIL : type, emailAccount ? null : profileId);
        account.email = email == null ? null : email.trim().toLowerCase(Locale.US);
        String key = identity(account);
        if (byUuid.containsKey(uuid) || byIdentity.containsKey(key)) {
            throw ApiError.code(ApiError.REJECTED, "account exists");
        }
        if (byUuid.size() >= maxAccounts) {
            throw ApiError.code(ApiError.REJECTED, "account limit of this stand-in reached");
        }
        account.password = password;
        account.dob = body.str("dob");
        account.deviceId = body.str("deviceId");
        account.country = body.str("country");
        account.lang = body.str("lang");
        // The app sends auth type 0 for an e-mail address it has not seen verified.
        account.emailVerified = type != EMAIL_UNVERIFIED;
        byUuid.put(uuid, account);
        byIdentity.put(key, account);
        return new LinkedHashMap<>();
    }

    /** /profile/login: ProfileJsonMapper.toLoginJson; answers the account's uuid. */
    Map<String, Object> login(Body body) {
        String password = body.str("pswd");
        Account account = find(body.str("uuid"));
        if (account == null) {
            account = findByProfileId(body.requireStr("profileId"), authType(body));
        }
        if (account == null) {
            throw ApiError.code(ApiError.USER_NOT_REGISTERED, "not registered");
        }
        // A sign-in provider's user logs in on a known device by the provider's profile id alone.
        if (account.socialId == null || password != null) {
            checkPassword(account, password);
        }
        if (body.has("deviceId")) {
            account.deviceId = body.str("deviceId");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("uuid", account.uuid);
        return reply;
    }

    /** /profile/save: {uuid, unencrypted:[profile], pswd}. */
    Map<String, Object> saveProfile(Body body) {
        Account account = require(body.str("uuid"));
        checkPassword(account, body.str("pswd"));
        List<Object> items = body.list("unencrypted");
        if (items.isEmpty()) {
            throw ApiError.missing("unencrypted");
        }
        Body profile = Body.of(items.get(0), "unencrypted[0]");
        account.profile = new LinkedHashMap<>(profile.map);
        return new LinkedHashMap<>();
    }

    /** /profile/retrieve: {uuid, pswd}; every value encoded under keyFor(uuid + pswd). */
    Map<String, Object> retrieveProfile(Body body) {
        String uuid = body.requireStr("uuid");
        Account account = require(uuid);
        String password = body.str("pswd");
        checkPassword(account, password);
        if (account.profile == null) {
            throw ApiError.code(ApiError.USER_RECORD_NOT_FOUND, "no profile saved for " + uuid);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            SecretKeySpec key = ProfileCrypto.profileKey(uuid, password);
            Body profile = new Body(account.profile);
            for (String field : account.profile.keySet()) {
                String value = profile.str(field);
                if (value != null) {
                    reply.put(field, ProfileCrypto.encode(value, key));
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("profile encoding failed", e);
        }
        return reply;
    }

    /** /profile/email/change: ProfileJsonMapper.toEmailChangeJson. */
    Map<String, Object> changeEmail(Body body) {
        Account account = require(body.str("uuid"));
        checkPassword(account, body.str("password"));
        String newEmail = body.requireStr("newEmail").trim().toLowerCase(Locale.US);
        if (account.authType == EMAIL) {
            Account other = byIdentity.get(emailKey(newEmail));
            if (other != null && other != account) {
                throw ApiError.code(ApiError.REJECTED, "e-mail address already in use");
            }
            byIdentity.remove(identity(account));
            account.email = newEmail;
            byIdentity.put(identity(account), account);
        } else {
            for (Account other : byUuid.values()) {
                if (other != account && newEmail.equals(other.email)) {
                    throw ApiError.code(ApiError.REJECTED, "e-mail address already in use");
                }
            }
            account.email = newEmail;
        }
        account.emailVerified = false;
        account.pendingVerification = newEmail;
        return new LinkedHashMap<>();
    }

    /** /profile/email/validate: {email, lang, uuid, authType}; "mails" the verification link. */
    Map<String, Object> validateEmail(Body body) {
        Account account = require(body.str("uuid"));
        String email = body.str("email");
        account.pendingVerification = email == null ? account.email : email.trim().toLowerCase(Locale.US);
        if (body.has("lang")) {
            account.lang = body.str("lang");
        }
        return new LinkedHashMap<>();
    }

    /** /profile/email/status: {uuid}. */
    Map<String, Object> emailStatus(Body body) {
        Account account = require(body.str("uuid"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("emailVerified", account.emailVerified);
        return reply;
    }

    /** /profile/password/forgot: ProfileJsonMapper.toRegistrationJson; answers the uuid. */
    Map<String, Object> forgotPassword(Body body) {
        Account account = findByProfileId(body.requireStr("profileId"), authType(body));
        String dob = body.str("dob");
        if (account == null || (dob != null && account.dob != null && !dob.equals(account.dob))) {
            throw ApiError.code(ApiError.REJECTED, "no such account");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("uuid", account.uuid);
        return reply;
    }

    /** /profile/password/change: {uuid, pswd}. */
    Map<String, Object> changePassword(Body body) {
        Account account = require(body.str("uuid"));
        account.password = body.requireStr("pswd");
        return new LinkedHashMap<>();
    }

    /**
     * Follows the verification link last mailed to the address: the account it was sent for is
     * marked verified, if that address is still the one awaiting verification.
     *
     * @return whether an account was verified
     */
    boolean followVerificationLink(String email) {
        if (email == null) {
            return false;
        }
        String address = email.trim().toLowerCase(Locale.US);
        for (Account account : byUuid.values()) {
            if (address.equals(account.pendingVerification)) {
                account.pendingVerification = null;
                account.emailVerified = true;
                if (account.email == null) {
                    account.email = address;
                }
                return true;
            }
        }
        return false;
    }
}
