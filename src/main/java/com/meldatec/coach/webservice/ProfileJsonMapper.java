package com.meldatec.coach.webservice;

import com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.profile.UserProfileDao;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Encryptor;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps objects to and from the JSON format.
 * <p> Also provides several utility functions to decrypt profiles
 */
public class ProfileJsonMapper extends AbstractCoachComponent {
    private static final String TAG = Log.getTag(ProfileJsonMapper.class);

    /**
     * Constructor 
     * 
     * @param context the coach context
     */
    public ProfileJsonMapper(CoachContext context) {
        super(context);
    }

    /**
     * Format a Calendar as a date
     *
     * @param calendar a date
     * @return a date string in the format yyyy-MM-dd
     */
    public static String formatDate(Calendar calendar) {
        return CalendarUtil.formatCalendarAsString(calendar, "yyyy-MM-dd");
    }

    /**
     * Parse a date in the format yyyy-MM-dd to a Calendar
     *
     * @param dateStr a date string in the format yyyy-MM-dd
     * @return a calendar
     * @throws java.text.ParseException when the string is not a valid date
     */
    public static Calendar parseDate(String dateStr) throws ParseException {
        // Locale.US keeps digit and separator parsing independent of the device locale. The
        // formatter is lenient by default, so an out-of-range month or day rolls over instead of
        // failing, and text after the date is ignored.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = simpleDateFormat.parse(dateStr);
        // setTime replaces the whole instant, so only the zone and settings of today's calendar
        // carry over into the result.
        Calendar calendar = CalendarUtil.createTodayCalendar();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Get the LANG_CTRY code from a locale
     *
     * @param locale a ContentManager.Locale
     * @return a LANG_CTRY code, such as "en_US"
     */
    public static String localeCode(ContentManager.LocaleType locale) {
        // For language "en" and country "US" this gives "en_US".
        return (locale.getLanguageCode() + '_' + locale.getCountryCode());
    }

    /**
     * Returns "0" only when emailCheck is set and the account is an e-mail account that is not yet
     * verified. Otherwise it returns the auth type's numeric code as a decimal string. Login
     * passes false, so it always sends the real type.
     */
    public static String authTypeCode(CoachAuthProvider auth, boolean emailCheck) {
        return (emailCheck && (auth.getCoachAuthType() == IOnBoarding.CoachAuthType.COACH_EMAIL) &&
                !auth.getIsEmailVerified()) ? "0" : Integer.toString(auth.getCoachAuthType()
                .getCoachAuthType());
    }

    /**
     * With registered set, an unverified e-mail account is sent under its uuid string, so getUuid
     * must then be non-null. Every other case uses the provider's profile id.
     */
    public static String profileIdFor(CoachAuthProvider auth, boolean registered) {
        String profileId;
        // An unverified e-mail account is identified by its uuid
        if ((registered && auth.getCoachAuthType() == IOnBoarding.CoachAuthType.COACH_EMAIL)
                && !auth.getIsEmailVerified()) {
            profileId = auth.getUuid().toString();
        } else {
            profileId = auth.getProfileId();
        }
        return profileId;
    }

    private Key deriveKey(String encKey) throws GeneralSecurityException {
        Encryptor generator = getFactory().newEncryptionUtils();
        return generator.loadKey(encKey);
    }

    /**
     * Get an encryption key derived from an encryption passphrase.
     *
     * @param encKey an encryption passphrase
     * @return a derived key
     * @throws GeneralSecurityException when generating a key
     */
    public Key encryptionKeyFor(String encKey) throws GeneralSecurityException {
        // The key is built in two stages. A key is loaded from the prefixed passphrase, the
        // passphrase is encoded with it, and the final key is loaded from that encoding. Changing
        // the prefix or the order changes every derived key, and values encoded under the old keys
        // no longer decode.
        Encryptor generator = getFactory().newEncryptionUtils();
        String derivationKey = generator.encode(encKey, deriveKey(
                "<KEY_DERIVATION_PREFIX>" + encKey));
        return deriveKey(derivationKey);
    }

    /**
     * Get an encrypted key derived from an auth + uuid. This serves
     * as an encryption / decryption passphrase for transmitting to and from JSON
     *
     * @param auth an auth
     * @return a derived key
     * @throws GeneralSecurityException when generating a key.
     */
    public Key keyFor(CoachAuthProvider auth) throws GeneralSecurityException {
        // The passphrase is the uuid text followed by the password. A new password or uuid gives a
        // different key, and profile values encoded under the old one stop decoding.
        return encryptionKeyFor(auth.getUuid() + auth.getPassword());
    }

    /**
     * Get a JSON login payload for a CoachAuthProvider.
     *
     * @param coachAuth a CoachAuthProvider
     * @param deviceId a device id (push notifications) from an OS-provided SDK
     * @return the JSON object
     * @throws JSONException When setting JSON fields
     */
    public static JSONObject toLoginJson(CoachAuthProvider coachAuth, String deviceId)
            throws JSONException {
        JSONObject object = new JSONObject();
        // The uuid is left out when absent, because an account may log in before one is assigned.
        if (coachAuth.getUuid() != null) {
            object.put("uuid", coachAuth.getUuid());
        }
        // false means login always sends the provider's own profile id and auth type, even for
        // unverified e-mail accounts.
        object.put("profileId", profileIdFor(coachAuth, false));
        object.put("pswd", coachAuth.getPassword());
        object.put("deviceId", deviceId);
        object.put("authType", authTypeCode(coachAuth, false));
        return object;
    }

    /**
     * Get a JSON signIn payload for a CoachAuthProvider.
     *
     * @param profile a Coach UserProfile
     * @param deviceId a device id (push notifications) from an OS-provided SDK
     * @return the JSON object
     * @throws JSONException When setting JSON fields
     */
    public static JSONObject toSignInJson(UserProfile profile, String deviceId)
            throws JSONException {
        CoachAuthProvider coachAuth = profile.getCoachAuthProvider();

        JSONObject object = new JSONObject();
        object.put("uuid", coachAuth.getUuid());
        object.put("email", coachAuth.getEmail());
        // true means sign-in sends an unverified e-mail account under its uuid with auth type "0".
        object.put("profileId", profileIdFor(coachAuth, true));
        object.put("dob", formatDate(coachAuth.getDob()));
        object.put("authType", authTypeCode(coachAuth, true));
        object.put("pswd", coachAuth.getPassword());
        object.put("deviceId", deviceId);
        object.put("country", profile.getCountry());
        object.put("lang", profile.getLanguage());
        return object;
    }

    /**
     * Get a JSON payload for registering a CoachAuthProvider.
     *
     * @param auth the provider
     * @param locale the user's locale
     * @return the JSON object
     * @throws JSONException When setting JSON fields
     */
    public static JSONObject toRegistrationJson(CoachAuthProvider auth, ContentManager.LocaleType
            locale) throws JSONException {
        JSONObject object = new JSONObject();
        // Registration treats having a uuid as being registered. That flag picks both the profile
        // id and the auth type code.
        boolean hasUuid = auth.getUuid() != null;
        object.put("profileId", profileIdFor(auth, hasUuid));
        object.put("authType", authTypeCode(auth, hasUuid));
        object.put("dob", formatDate(auth.getDob()));
        object.put("lang", localeCode(locale));
        return object;
    }

    /**
     * Get a JSON payload
     *
     * @param auth the provider
     * @param locale the user's locale
     * @return the JSON object
     * @throws JSONException When setting JSON fields
     */
    public static JSONObject toLanguageJson(CoachAuthProvider auth, ContentManager.LocaleType
            locale) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("email", auth.getEmail());
        object.put("lang", localeCode(locale));
        object.put("uuid", auth.getUuid());
        object.put("authType", authTypeCode(auth, true));
        return object;
    }

    /**
     * Get a JSON payload holding only a uuid.
     * <p> JSON format is: <pre>
     * {uuid:""}
     * </pre>
     * 
     * @param uuid a uuid
     * @return the JSON object
     * @throws JSONException when adding fields to the JSON object
     */
    public static JSONObject toUuidJson(UUID uuid) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("uuid", uuid);
        return object;
    }

    /**
     * Get a JSON credentials payload for a CoachAuthProvider.
     * <p> JSON format is: <pre>
     * {uuid:"", pswd:""}
     * </pre>
     * 
     * @param uuid a uuid
     * @param password a password
     * @return the JSON object
     * @throws JSONException when adding fields to the JSON object
     */
    public static JSONObject toCredentialsJson(UUID uuid, String password) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("uuid", uuid);
        root.put("pswd", password);
        return root;
    }

    /**
     * Get a JSON Profile from a coachProfile
     *
     * @param coachProfile a Coach UserProfile
     * @return the JSON object
     * @throws JSONException when adding fields to the JSON object
     */
    public static JSONObject toProfileJson(UserProfile coachProfile) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("username", coachProfile.getProfileName());
        root.put("emailId", coachProfile.getEmail());
        root.put("displayName", coachProfile.getDisplayName());
        // Gender, height unit and weight unit must be set, since name() is called on each. Their
        // names must match what valueOf accepts in applyProfileField.
        root.put("gender", coachProfile.getGender().name());
        //Hardcoding Image data to empty string if we get image data from AuthProvider we shall
        // set that data here
        root.put("imageData", "");
        root.put("dob", formatDate(coachProfile.getDob()));
        // dobp is derived from dob only. parseProfile ignores it, so dob alone restores the date.
        root.put("dobp", formatDate(UserProfileDao.firstDayOfNextMonth(coachProfile.getDob())));
        root.put("country", coachProfile.getCountry());
        root.put("language", coachProfile.getLanguage());
        // Double.toString pairs with Double.parseDouble on the way back, so 70.5 travels as
        // "70.5".
        root.put("height", Double.toString(coachProfile.getHeight()));
        root.put("heightUnit", coachProfile.getHeightUnits().name());
        root.put("weight", Double.toString(coachProfile.getWeight()));
        root.put("weightUnit", coachProfile.getWeightUnits().name());
        // booleanToString and parseBoolean must stay paired so optIn survives a round trip.
        root.put("optIn", UserProfileDao.booleanToString(coachProfile
                .getIsUserOpted()));
        root.put("employer", coachProfile.getEmployerName());
        root.put("phoneNo", coachProfile.getPhoneNo());
        root.put("policyId", coachProfile.getPolicyNo());
        return root;
    }

    /**
     * Identity fields come from the old profile, and only newEmail comes from the new one. This
     * payload uses "password" and "birthdate" where the others use "pswd" and "dob".
     */
    public static JSONObject toEmailChangeJson(UserProfile oldProfile, UserProfile newProfile, ContentManager.LocaleType
            locale)
            throws JSONException {
        JSONObject root = new JSONObject();
        root.put("uuid", oldProfile.getCoachAuthProvider().getUuid());
        root.put("oldEmail", oldProfile.getEmail());
        root.put("newEmail", newProfile.getEmail());
        root.put("lang", localeCode(locale));
        root.put("profileId", profileIdFor(oldProfile.getCoachAuthProvider(), true));
        root.put("password", oldProfile.getCoachAuthProvider().getPassword());
        root.put("birthdate", formatDate(oldProfile.getDob()));
        root.put("authType", authTypeCode(oldProfile.getCoachAuthProvider(), true));
        return root;
    }

    /**
     * Get a JSON password payload.
     * <p> JSON format is: <pre>
     * {uuid:"",pswd:""}
     * </pre>
     *
     * @param uuid uuid of the provider
     * @param newPassword new password to be set
     * @return the JSON object
     * @throws JSONException when adding fields to the JSON object
     */
    public static JSONObject toPasswordJson(UUID uuid, String newPassword) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("uuid", uuid);
        root.put("pswd", newPassword);
        return root;
    }

    /**
     * Wrap a JSON object in the <b>unencrypted</b> array, together with a uuid and password.
     * <p> JSON format is: <pre>
     * {uuid:"", unencrypted:[], pswd:""}
     * </pre>
     *
     * @param uuid the uuid
     * @param toEncrypt The json to be wrapped
     * @param pswd a password
     * @return the wrapping json object
     * @throws JSONException when adding fields to the JSON object
     */
    public static JSONObject toEncryptedJson(UUID uuid, JSONObject toEncrypt, String pswd)
            throws JSONException {
        // The object goes in as plain JSON, as the only element of "unencrypted".
        JSONArray array = new JSONArray();
        array.put(toEncrypt);
        JSONObject root = new JSONObject();
        root.put("uuid", uuid);
        root.put("unencrypted", array);
        root.put("pswd", pswd);
        return root;
    }

    /**
     * Get a Profile from a JSON object whose field values are encrypted.
     *
     * @param json the json object
     * @param coachAuth the provider whose key decrypts the fields
     * @return a UserProfile containting the profile data populated from the JSON object
     * @throws GeneralSecurityException when decrypting fields
     * @throws ParseException when a date field is malformed
     */
    public UserProfile parseProfile(JSONObject json, CoachAuthProvider coachAuth) throws
            GeneralSecurityException, ParseException, JSONException {


        // Every field value must be a string encoded with keyFor(coachAuth). One value that fails
        // to decode aborts the whole parse, and no partial profile is returned.
        UserProfile profile = new UserProfile();
        profile.setCoachAuthProvider(coachAuth);
        // The profile came back from the server, so it is marked registered.
        profile.setIsRegistered(true);

        // The key depends only on the provider, so it is derived once, outside the loop.
        Key key = keyFor(coachAuth);

        Encryptor generator = getFactory().newEncryptionUtils();
        for (Iterator it = json.keys(); it.hasNext(); ) {
            String fieldName = (String) it.next();
            String rawValue = json.getString(fieldName);
            // Every key is decoded, including dobp and unknown ones, so an undecodable field still
            // fails the parse even if it is later ignored.
            String fieldDataValue = generator.decode(rawValue, key);
            applyProfileField(profile, fieldName, fieldDataValue);
        }
        return profile;
    }

    private void applyProfileField(UserProfile profile, String fieldName, String fieldDataValue) throws
            ParseException {
        // Unknown keys are ignored. Bad numbers or enum names throw unchecked
        // NumberFormatException or IllegalArgumentException out of parseProfile.
        switch (fieldName) {
            case "emailId":
                profile.setEmail(fieldDataValue);
                break;
            case "username":
                profile.setProfileName(fieldDataValue);
                break;
            case "displayName":
                profile.setDisplayName(fieldDataValue);
                break;
            case "country":
                profile.setCountry(fieldDataValue);
                break;
            case "employer":
                profile.setEmployerName(fieldDataValue);
                break;
            case "phoneNo":
                profile.setPhoneNo(fieldDataValue);
                break;
            case "policyId":
                profile.setPolicyNo(fieldDataValue);
                break;
            case "height":
                profile.setHeight(Double.parseDouble(fieldDataValue));
                break;
            case "weight":
                profile.setWeight(Double.parseDouble(fieldDataValue));
                break;
            case "weightUnit":
                profile.setWeightUnits(UserProfile.WeightUnit.valueOf(fieldDataValue));
                break;
            case "heightUnit":
                profile.setHeightUnits(UserProfile.HeightUnit.valueOf(fieldDataValue));
                break;
            case "gender":
                profile.setGender(UserProfile.Gender.valueOf(fieldDataValue));
                break;
            case "language":
                profile.setLanguage(fieldDataValue);
                break;
            case "imageData":
                // The image is always cleared whatever the value holds, matching the empty
                // imageData that toProfileJson sends.
                profile.setImage(null);
                break;
            case "dob":
                profile.setDob(parseDate(fieldDataValue));
                break;
            case "optIn":
                profile.setIsUserOpted(UserProfileDao.parseBoolean(fieldDataValue));
                break;
            case "dobp":
                break;
            default:
                break;
        }
    }

}
