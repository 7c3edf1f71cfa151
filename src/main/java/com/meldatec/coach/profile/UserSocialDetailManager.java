/*
 * Stores and reads USR_SOC_DTL rows that link an app user to a social login provider, and tracks
 * which row is logged in through the LOGED_IN_IND flag. A save writes a hashed and an encrypted
 * copy of the provider's profile id, plus the provider code, and the new row starts logged out.
 * Lookups find rows again by rebuilding the same hash. recordLogin reads the current user and
 * saved provider from AuthSession, clears the flag, then sets it on that pair's row. Each public
 * database method logs and swallows exceptions and returns -1, null, an empty map or nothing
 * instead.
 */
package com.meldatec.coach.profile;

import com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding.CoachAuthType;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.profile.dataobjects.UserSocialDetailData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Encryptor;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A CRUD wrapper over table USR_SOC_DTL.
 */
public class UserSocialDetailManager extends AbstractCoachComponent {

    /**
     * Also passed to Log.isD, so this tag switches debug output for the class on or off.
     */
    private final static String TAG = UserSocialDetailManager.class.getCanonicalName();

    public UserSocialDetailManager(CoachContext aContext) {
        super(aContext);
    }

    /**
     * @param aAuthProvider the CoachAuthProvider interface for the user
     * @return long userSocialDetailId if operation completed successfully, -1 if error
     */
    public long saveUserSocialDetail(CoachAuthProvider aAuthProvider) {
        // Stays -1 unless the save returns; the catch block also resets it to -1.
        long returnValue = -1l;
        RowValues valuesToSet = new RowValues();

        Encryptor lEncryptionUtils = getFactory().newEncryptionUtils();
        try {
            String lProfileId = aAuthProvider.getProfileId();
            // The lookup key joins the raw profile id and the provider's numeric code with a plus
            // sign; for example, profile id "abc" with code 2 hashes "abc+2".
            // getUserSocialDetailByProfileId must build exactly this string to find the row.
            String profileIdHash = lEncryptionUtils.hashValue(lProfileId + "+" + aAuthProvider.getCoachAuthType().getCoachAuthType());
            // The same joined string is also stored encrypted under AuthSession's password key,
            // next to the hash used for lookups.
            String profileIdCrypt = lEncryptionUtils.encrypt(lProfileId + "+" + aAuthProvider.getCoachAuthType().getCoachAuthType(), AuthSession
                    .getPasswordKey());
            // The row belongs to the user id that AuthSession reports as logged in, not to
            // anything carried by aAuthProvider.
            valuesToSet.putInteger("USR_ID", AuthSession.getLoggedInUserId());
            valuesToSet.putInteger("AUTH_PROV_TYPE", aAuthProvider.getCoachAuthType().getCoachAuthType());
            valuesToSet.putString("PROF_ID_HASH", profileIdHash);
            valuesToSet.putString("PROF_ID_CRYPT", profileIdCrypt);
            // New rows start with the flag cleared; in this class only recordLogin sets it to 1.
            valuesToSet.putString("LOGED_IN_IND", "0");
            // Returns whatever the database save reports, which the Javadoc gives as the new row
            // id.
            returnValue = getDatabase().save("USR_SOC_DTL", valuesToSet);

            if (Log.isD(TAG)) {
                Log.d(TAG, "setUserSocialDetail(): Stored Profile id " + lProfileId + " and auth type +" + aAuthProvider.getCoachAuthType()
                        + " as " + profileIdHash);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in setUserSocialDetail()", e);
            returnValue = -1l;
        }

        return returnValue;
    }

    /**
     * Sets LOGED_IN_IND to 0 with no where clause, so the update is not limited to the current
     * user's rows; failures are logged and ignored.
     */
    public void recordLogout() {
        try {
            RowValues lValues = new RowValues();
            lValues.putString("LOGED_IN_IND", "0");
            getDatabase().update("USR_SOC_DTL", lValues, null);
        } catch (Exception e) {
            Log.e(TAG, "Error in recordLogout()", e);
        }
    }

    /**
     * Marks the AuthSession user and saved provider as logged in and stamps AUTHZD_DT with today's
     * calendar, the column getLastLoggedInUserId sorts on. Calling recordLogout first clears the
     * flag, so a row from an earlier login is not left flagged next to the new one. If no row
     * matches the user and provider pair, no row ends up flagged.
     */
    public void recordLogin() {
        recordLogout();
        try {
            RowValues lValues = new RowValues();
            lValues.putCalendar("AUTHZD_DT", CalendarUtil.createTodayCalendar());
            lValues.putString("LOGED_IN_IND", "1");

            // update takes its where arguments as strings, so the int user id and provider code
            // are converted by concatenating them with an empty string.
            getDatabase().update("USR_SOC_DTL", lValues, "USR_ID = ? AND AUTH_PROV_TYPE = ?", "" + AuthSession.getLoggedInUserId(),
                    "" + AuthSession.getSavedAuthProvider().getCoachAuthType().getCoachAuthType());
        } catch (Exception e) {
            Log.e(TAG, "Error in recordLogin()", e);
        }
    }

    /**
     * Finds rows by rebuilding the profile-id hash from aAuthProvider and filtering on it together
     * with the provider code. Results are keyed by each row's provider, so rows that map to the
     * same provider overwrite one another and the last one read is kept. An empty map comes back
     * when nothing matches or the query throws.
     */
    public Map<CoachAuthType, UserSocialDetailData> getUserSocialDetailByProfileId(CoachAuthProvider aAuthProvider) {

        RowMapper rowMapper = new SocialDetailRowMapper();

        Encryptor lEncryptionUtils = getFactory().newEncryptionUtils();

        Map<CoachAuthType, UserSocialDetailData> returnValue = new HashMap<CoachAuthType, UserSocialDetailData>();
        List<String> args = new ArrayList<String>();

        try {
            String lProfileId = aAuthProvider.getProfileId();
            String profileIdHash = lEncryptionUtils.hashValue(lProfileId + "+" + aAuthProvider.getCoachAuthType().getCoachAuthType());

            if (Log.isD(TAG)) {
                Log.d(TAG, "getUserSocialDetailByProfileId(): Querying for Profile id " + lProfileId + " and auth type +" + aAuthProvider
                        .getCoachAuthType() + " as " + profileIdHash);
            }

            args.add(lEncryptionUtils.hashValue(lProfileId + "+" + aAuthProvider.getCoachAuthType().getCoachAuthType()));
            args.add("" + aAuthProvider.getCoachAuthType().getCoachAuthType());
            List<RowValues> rawResults = getDatabase().query("SELECT * FROM USR_SOC_DTL WHERE PROF_ID_HASH=? AND AUTH_PROV_TYPE=?",
                    asStringArray(args));
            int nRows = rawResults.size();

            for (int i = 0; i < nRows; i++) {
                // The cast holds because SocialDetailRowMapper.mapRow always returns a
                // UserSocialDetailData.
                UserSocialDetailData theRowData = (UserSocialDetailData) rowMapper.mapRow(rawResults.get(i));
                returnValue.put(theRowData.getProvider(), theRowData);
                if (Log.isD(TAG)) {
                    Log.d(TAG, "Data retrieved from DB: " + "table=" + "SELECT * FROM USR_SOC_DTL WHERE USR_ID=?" + "("
                            + theRowData.getUserId() + "," + theRowData.getAuthDate() + "," + theRowData.getProvider().name() + "," + theRowData
                            .getProfileId() + ")");
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Error in getUserSocialDetailByProfileId()", e);
        }
        return returnValue;
    }

    /**
     * Returns USR_ID from the first row flagged as logged in. It returns -1 when no row is flagged
     * or the query throws. With several flagged rows, the choice follows the database's row order,
     * since the query has no ORDER BY.
     */
    public int getLoggedInUserId() {
        int returnValue = -1;

        try {
            List<RowValues> rawResults = getDatabase().query("SELECT USR_ID FROM USR_SOC_DTL WHERE LOGED_IN_IND = 1");
            if (rawResults.size() == 0) {
                returnValue = -1;
                if (Log.isD(TAG)) {
                    Log.d(TAG, "loggedInUserId(): " + returnValue + " (Nobody logged in)");
                }
            } else {
                RowValues theRowData = rawResults.get(0);
                returnValue = theRowData.getInteger("USR_ID");

                if (Log.isD(TAG)) {
                    Log.d(TAG, "loggedInUserId(): " + returnValue);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in loggedInUserId()", e);
        }

        return returnValue;
    }

    /**
     * Same lookup as getLoggedInUserId, but it reads the provider code and converts it through
     * CoachAuthType.getInstance. Null means no row is flagged or an error occurred.
     */
    public CoachAuthType getLoggedInAuthType() {
        CoachAuthType returnValue = null;

        try {
            List<RowValues> rawResults = getDatabase().query("SELECT AUTH_PROV_TYPE FROM USR_SOC_DTL WHERE LOGED_IN_IND = 1");

            if (rawResults.size() == 0) {
                returnValue = null;
                if (Log.isD(TAG)) {
                    Log.d(TAG, "loggedInAuthType(): " + returnValue + " (Nobody logged in)");
                }
            } else {
                RowValues theRowData = rawResults.get(0);
                int authProviderType = theRowData.getInteger("AUTH_PROV_TYPE");
                returnValue = CoachAuthType.getInstance(authProviderType);

                if (Log.isD(TAG)) {
                    Log.d(TAG, "loggedInAuthType(): " + returnValue);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in loggedInAuthType()", e);
        }

        return returnValue;
    }

    /**
     * Picks the user on the row with the latest AUTHZD_DT, whether or not it is still flagged, so
     * it still answers after recordLogout. Returns -1 if the table is empty or the query fails.
     */
    public int getLastLoggedInUserId() {
        int returnValue = -1;

        try {
            List<RowValues> rawResults = getDatabase().query("SELECT USR_ID FROM USR_SOC_DTL ORDER BY AUTHZD_DT DESC LIMIT 1");

            if (rawResults.size() == 0) {
                returnValue = -1;
                if (Log.isD(TAG)) {
                    Log.d(TAG, "lastLoggedInUserId(): " + returnValue + " (No previous logins)");
                }
            } else {
                RowValues theRowData = rawResults.get(0);
                returnValue = theRowData.getInteger("USR_ID");

                if (Log.isD(TAG)) {
                    Log.d(TAG, "lastLoggedInUserId(): " + returnValue);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in lastLoggedInUserId()", e);
        }

        return returnValue;
    }

    /**
     * Turns one USR_SOC_DTL row into a UserSocialDetailData; it needs every column it reads, which
     * the SELECT * in getUserSocialDetailByProfileId supplies.
     */
    private static class SocialDetailRowMapper extends RowMapper {

        @Override
        public Object mapRow(RowValues rowValues) {
            return toUserSocialDetailData(rowValues);
        }

        /**
         * Maps a <code>RowValues</code> into a UserSocialDetailData object. Use this method in coordination with queries that return all
         * columns of the {@link com.meldatec.coach.profile.dataobjects.UserSocialDetailData} row.
         *
         * @param rowValues the <code>RowValues</code> to map.
         * @return a UserSocialDetailData object with all data mapped from the queried data.
         */
        public UserSocialDetailData toUserSocialDetailData(RowValues rowValues) {
            UserSocialDetailData theData = new UserSocialDetailData();
            theData.setAuthDate(rowValues.getCalendar("AUTHZD_DT"));
            theData.setProvider(CoachAuthType.getInstance(rowValues.getInteger("AUTH_PROV_TYPE")));
            // profileId receives the stored hash, not the raw provider id; save keeps the raw id
            // only in encrypted form.
            theData.setProfileId(rowValues.getString("PROF_ID_HASH"));
            theData.setEncryptedProfileId(rowValues.getString("PROF_ID_CRYPT"));
            theData.setUserId(rowValues.getInteger("USR_ID"));
            return theData;
        }

    }

}
