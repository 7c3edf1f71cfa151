/*
 * Decides which content to hide for the current user, using country rules in the CNTRY_EXCEP
 * table. For alcohol content, shouldSuppressAlcoholContent calls shouldSuppress, which reads age
 * and country from an AuthSession, resolves a country code through getCountryCode, fetches that
 * code's rows with getCountryExceptionValues and treats the first value as an age limit. For
 * social sign-in, getSocialSuppressedAuthTypes resolves the code from the locale's country and
 * parses each row value into an auth type. getCountryCode prefers the MCC country from getUtils()
 * over the profile or locale country. Both public entry points catch failures and return a default
 * instead of throwing.
 */
package com.meldatec.coach.healthlibrary;

import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HealthLibraryService extends AbstractCoachComponent {

    /**
     * Log tag; the debug lines below are guarded by Log.isD(tag), so their strings are built only
     * when debug logging is on.
     */
    private final static String tag = Log.getTag(HealthLibraryService.class);

    public HealthLibraryService(CoachContext coachContext) {
        super(coachContext);
    }

    /**
     * Each constant's int value is put into valueLookup by the static block, which runs after all
     * constants exist.
     */
    public enum CoachModule {
        PROGRAM(1),
        COACH(2);

        int value;
        private static HashMap<Integer, CoachModule> valueLookup;

        static {
            valueLookup = new HashMap<Integer, CoachModule>();
            for (CoachModule coachModule : values())
                valueLookup.put(coachModule.getValue(), coachModule);
        }

        CoachModule(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * The int value is what getCountryExceptionValues binds to the EXCEP_TY column: 1 for alcohol
     * rules, 2 for social sign-in rules.
     */
    public enum ExceptionType {
        ALCOHOL_SUPRESSION(1),
        SOCIAL_SUPPRESSION(2);
        int value;
        private static HashMap<Integer, ExceptionType> valueLookup;

        static {
            valueLookup = new HashMap<Integer, ExceptionType>();
            for (ExceptionType excpType : values())
                valueLookup.put(excpType.getValue(), excpType);
        }

        ExceptionType(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Bound to EXCEP_REF_TY. shouldSuppress parses AGE rows as an age limit, and
     * getSocialSuppressedAuthTypes parses SOCIAL_AUTH_TYPE rows as auth type numbers.
     */
    public enum ExceptionRefType {
        AGE(1),
        SOCIAL_AUTH_TYPE(2);
        int value;

        ExceptionRefType(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }
    }

    public static final HealthLibraryTypes.HealthSubCategory alcoholCategory = HealthLibraryTypes.HealthSubCategory.ETOH;
    /**
     * Equals 205, the ETOH code; HealthLibraryQueries embeds it in its sub-category query.
     */
    public static final int alcoholCategoryId = HealthLibraryTypes.HealthSubCategory.ETOH.getValue();

    /**
     * Returns true to hide alcohol content. Any exception from the lookup, such as a non-numeric
     * age limit or a null country code, is logged and falls through to the final return true, so a
     * failure hides the content.
     */
    public boolean shouldSuppressAlcoholContent() {
        if (Log.isD(tag)) {
            Log.d(tag, "shouldSuppressAlcoholRelatedContent: START");
            Log.d(tag, "Determining if user should see alcohol related content");
        }
        try {
            return shouldSuppress(ExceptionType.ALCOHOL_SUPRESSION, HealthLibraryService.ExceptionRefType.AGE);
        } catch (Exception e) {
            if (Log.isD(tag))
                Log.d(tag, "shouldSuppressAlcoholRelatedContent: Exception: " + e.getMessage());
        } finally {
            if (Log.isD(tag))
                Log.d(tag, "shouldSuppressAlcoholRelatedContent: END");
        }

        return true;
    }


    /**
     * Returns the auth types to hide in the current locale's country. The locale country is passed
     * in as the profile country, so a non-empty MCC country still wins. If a value fails to parse,
     * the loop stops and the list built so far is returned; a failure before the loop leaves the
     * list empty.
     */
    public List<IOnBoarding.CoachAuthType> getSocialSuppressedAuthTypes() {
        if (Log.isD(tag)) {
            Log.d(tag, "socialSitesSuppressedForCountry: START");
            Log.d(tag, "Determining if user should see social related content or not");
        }
        String countryCode = null;
        List<IOnBoarding.CoachAuthType> coachAuthTypes = new ArrayList<IOnBoarding.CoachAuthType>();
        try {
            try {
                countryCode = getCountryCode(getFactory().currentLocale().getCountry());
                List<String> enabledServicesList = getCountryExceptionValues(countryCode, ExceptionType.SOCIAL_SUPPRESSION, ExceptionRefType.SOCIAL_AUTH_TYPE);

                if (enabledServicesList != null && enabledServicesList.size() > 0) {
                    for (String coachAuthType : enabledServicesList) {
                        if (Log.isD(tag))
                            Log.d(tag, "shouldSuppress, sociString : " + coachAuthType);
                        coachAuthTypes.add(IOnBoarding.CoachAuthType.getInstance(Integer.parseInt(coachAuthType)));
                    }
                }
            } finally {
                if (Log.isD(tag))
                    Log.d(tag, "shouldSuppress, CountryExceptionType : "
                            + " CountryCode : " + countryCode);
            }
        } catch (Exception e) {
            if (Log.isD(tag))
                Log.d(tag, "socialSitesSuppressedForCountry: Exception: " + e.getMessage());
        } finally {
            if (Log.isD(tag))
                Log.d(tag, "socialSitesSuppressedForCountry: END " + coachAuthTypes);
        }
        return coachAuthTypes;
    }

    /**
     * Suppresses when the first value the query returns, read as an age limit, is at or above the
     * user's age. With limit "18", age 18 is suppressed and age 19 is not. With no rows for the
     * country, the result is true. Errors are logged and rethrown to the caller.
     */
    private boolean shouldSuppress(
            ExceptionType exceptionType,
            ExceptionRefType exceptionRefType
    ) {
        boolean shouldSuppress;
        // Age and country are read once from a new session; the country goes to getCountryCode as
        // the profile country.
        AuthSession userSession = new AuthSession(getCoachContext());
        int age = userSession.getAge();
        String country = userSession.getCountry();
        try {
            String countryCode = getCountryCode(country);

            if (Log.isD(tag))
                Log.d(tag, "shouldSuppress ->  AGE: " + age);
            List<String> suppressCountryValues = getCountryExceptionValues(countryCode, exceptionType, exceptionRefType);
            if (suppressCountryValues != null && suppressCountryValues.size() > 0) {
                int ageLimit = Integer.parseInt(suppressCountryValues.get(0));
                shouldSuppress = ageLimit >= age;
            } else
                shouldSuppress = true;


        } catch (Throwable e) {
            if (Log.isD(tag))
                Log.d(tag, "shouldSuppress, CountryExceptionType : " + exceptionType.name()
                        + " ReferenceType : " + exceptionRefType.name()
                        + " CountryCode : " + country
                        + " Current Age : " + age + " shouldSuppress : " + true);
            throw e;
        }
        if (Log.isD(tag))
            Log.d(tag, "shouldSuppress, CountryExceptionType : " + exceptionType.name()
                    + " ReferenceType : " + exceptionRefType.name()
                    + " CountryCode : " + country
                    + " Current Age : " + age + " shouldSuppress : " + shouldSuppress);
        return shouldSuppress;
    }

    /**
     * Picks the country in this order: a non-empty MCC country; otherwise the current locale's
     * country when authUserCountry is null; otherwise authUserCountry as given, even when it is
     * empty. Only the MCC value is upper-cased.
     */
    public String getCountryCode(String authUserCountry) {
        String countryCode = getCountryUsingMcc();
        if (countryCode != null && countryCode.length() != 0) {
            if (Log.isD(tag))
                Log.d(tag, "getCountryCode: getCountryUsingMCC countryCode " + countryCode);
        } else if (authUserCountry == null)
        {
            countryCode = getFactory().currentLocale().getCountry();
            if (Log.isD(tag)) {
                if (countryCode == null)
                    Log.d(tag, "getCountryCode: Can't determine countryCode!!! ");
                else
                    Log.d(tag, "getCountryCode: Locale countryCode " + countryCode);
            }

        } else {
            if (Log.isD(tag))
                Log.d(tag, "getCountryCode: Samsung Profile countryCode " + authUserCountry);
            countryCode = authUserCountry;
        }


        return countryCode;
    }

    /**
     * Upper-casing with Locale.ENGLISH keeps the result independent of the device locale's case
     * rules. Returns null when the utility reports no country.
     */
    public String getCountryUsingMcc() {
        String country = getFactory().getUtils().getMccCountry();
        if (country != null)
            country = country.toUpperCase(Locale.ENGLISH);
        if (Log.isD(tag))
            Log.d(tag, "getCountryUsingMCC(): " + country);
        return country;
    }

    /**
     * Returns the EXCEP_REF_TXT values for one country, exception type and reference type,
     * skipping null cells; with no rows it returns an empty list. The enum values are bound as
     * strings. A null countryId throws IllegalArgumentException, which the catch logs as an error
     * and rethrows, the same way it handles a database failure.
     */
    public List<String> getCountryExceptionValues(
            String countryId, ExceptionType exceptionType, ExceptionRefType exceptionRefType) {
        if (Log.isD(tag))
            Log.d(tag, "getCountryExceptionValue: START");
        List<String> suppessionValues = new ArrayList<String>(20);
        try {
            if (countryId == null)
                throw new IllegalArgumentException("countryId must not be null");
            List<RowValues> resultBOs =
                    getDatabase().query("SELECT EXCEP_REF_TXT FROM CNTRY_EXCEP WHERE " +
                            "CNTRY_ID = ? " +
                            "AND EXCEP_TY = ? " +
                            "AND EXCEP_REF_TY = ? ",
                            countryId,
                            String.valueOf(exceptionType.getValue()),
                            String.valueOf(exceptionRefType.getValue()));
            if (resultBOs != null && resultBOs.size() > 0) {
                for (RowValues rowValues : resultBOs) {
                    String returnValue = rowValues.getString("EXCEP_REF_TXT");
                    if (returnValue != null && suppessionValues != null)
                        suppessionValues.add(returnValue);
                }
            }
        } catch (RuntimeException e) {
            Log.e(tag, "Error in getCountryExceptionValue: ", e);
            throw e;
        }
        if (Log.isD(tag))
            Log.d(tag, "getCountryExceptionValue: END " + suppessionValues);
        return suppessionValues;
    }

    /**
     * Gives the same result as getCountryCode for the same input.
     */
    public String resolveCountryCode(String profileCountryCode) {
        return getCountryCode(profileCountryCode);
    }
}
