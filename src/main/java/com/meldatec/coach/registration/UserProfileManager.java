/*
 * Prepares and checks user profile data for sign-up. It picks terms-and-conditions text and
 * consent checkbox labels from stored static content, by country and, for some countries, by
 * device manufacturer and locale language. It validates profile values, turns a list of
 * UserProfileField entries into a UserProfile and builds such a list back from a profile,
 * registers a new profile and reads the latest assessment result. All validators report through
 * throwOnError: an error code throws ProfileException, and any other code is stored on the
 * CoachResponse while the caller carries on. parseProfileFields validates each field as it copies
 * it and ends with a BMI check, so height and weight units must be present.
 */
package com.meldatec.coach.registration;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.internal.dataobjects.AssessmentResult;
import com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.internal.dataobjects.HeightConfig;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.dataobjects.UserProfile.Gender;
import com.meldatec.coach.api.internal.dataobjects.UserProfile.HeightUnit;
import com.meldatec.coach.api.internal.dataobjects.UserProfile.WeightUnit;
import com.meldatec.coach.api.internal.dataobjects.UserProfileField;
import com.meldatec.coach.api.internal.dataobjects.UserProfileField.Field;
import com.meldatec.coach.api.internal.dataobjects.UserProfileField.Type;
import com.meldatec.coach.api.internal.dataobjects.WeightConfig;
import com.meldatec.coach.assessment.AssessmentQuestionManager;
import com.meldatec.coach.assessment.AssessmentResultRepository;
import com.meldatec.coach.assessment.dataobjects.AssessmentResultItem;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.content.ContentInfoDBManager;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.healthlibrary.HealthLibraryService;
import com.meldatec.coach.journal.JournalManager;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.profile.AwsProfileManager;
import com.meldatec.coach.profile.ProfileException;
import com.meldatec.coach.profile.UserProfileDao;
import com.meldatec.coach.profile.dataobjects.UserMetricData;
import com.meldatec.coach.profile.dataobjects.UserMetricData.UsrMetricType;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.DelegatingCoachObserver;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no fields of its own apart from the log tag. Every content manager, DAO, session and
 * service helper is created per call from the inherited CoachContext, so calls do not share state
 * through this object.
 */
public class UserProfileManager extends AbstractCoachComponent {

    private static final String TAG = Log.getTag(UserProfileManager.class);

    /**
     * Immutable switches that tell validateProfile which fields to check. The constructor is
     * private, so instances come only from the three presets or from forProfile.
     */
    public static class ValidationFlags {

        public final boolean checkName;
        public final boolean checkEmail;
        public final boolean checkPassword;
        public final boolean checkDob;
        public final boolean checkWeight;
        public final boolean checkHeight;
        public final boolean checkBmi;

        /**
         * Every check enabled; registerUserProfile uses this preset unless email editing skips
         * validation.
         */
        public static final ValidationFlags ALL_FIELDS = new ValidationFlags(true, true, true, true, true, true, true);
        /**
         * Same as ALL_FIELDS except that the password is not checked.
         */
        public static final ValidationFlags WITHOUT_PASSWORD = new ValidationFlags(true, true, false, true, true, true, true);
        /**
         * Only email and password are checked; name, DOB, weight, height and BMI are skipped.
         */
        public static final ValidationFlags EMAIL_AND_PASSWORD = new ValidationFlags(false, true, true, false, false, false, false);

        /**
         * Builds flags for an existing profile. Name is checked only before registration, and
         * email before registration or when includeEmail is set. Password is checked only when the
         * auth provider holds a non-blank one, date of birth always, and weight, height and BMI
         * never. Example: a registered profile with a blank password and includeEmail false gets
         * only the date-of-birth check.
         */
        public static ValidationFlags forProfile(final UserProfile userProfile, final boolean includeEmail) {
            final boolean isRegistered = userProfile.isRegistered();
            final boolean fullUserProfile = !isBlank(userProfile.getCoachAuthProvider().getPassword());
             return new ValidationFlags( 
                 !isRegistered, 
                 !isRegistered || includeEmail,
                 fullUserProfile, true , false , false , false );
        }

        private ValidationFlags(final boolean checkName, final boolean checkEmail, final boolean checkPassword,
                                final boolean checkDob, final boolean checkWeight, final boolean checkHeight,
                                final boolean checkBmi) {
            this.checkName = checkName;
            this.checkEmail = checkEmail;
            this.checkPassword = checkPassword;
            this.checkDob = checkDob;
            this.checkWeight = checkWeight;
            this.checkHeight = checkHeight;
            this.checkBmi = checkBmi;
        }
    }

    public UserProfileManager( final CoachContext coachContext) {
    	super(coachContext);
    }

    /**
     * Returns the terms and conditions content from db
     *
     * @return String
     */
    public String getTermsAndConditions( final boolean isLoggedIn) {
        final ContentInfoDBManager contentInfo = new ContentInfoDBManager(this.getCoachContext());
        final UserProfileDao profileDao = new UserProfileDao(this.getCoachContext());

        // The manufacturer name chooses which of the two content families below is used; the
        // comparison ignores case.
        final String manufactuerName = this.getFactory().getUtils().getManufacturerName();
        String countryCode = null;

        if (Log.isD(TAG)) {
            Log.d(TAG, "getTermsAndConditions() is UserLogged" + isLoggedIn);
        }

        // A logged-in user is localized by their stored COUNTRY metric. Otherwise
        // HealthLibraryService supplies the country, with null passed as its argument.
        if (isLoggedIn) {
            countryCode = profileDao.getCurrentUserMetric(UserMetricData.UsrMetricType.COUNTRY);
        } else {
            countryCode = new HealthLibraryService(this.getCoachContext()).getCountryCode(null);
        }
        // Falling back to US ensures the branch chain always has a value to compare. An empty
        // string is not replaced, though, and ends in the empty return at the bottom.
        if (countryCode == null) {
            countryCode = "US";
        }
        if (Log.isD(TAG)) {
            Log.d(TAG, "getTermsAndConditions() countryCode" + countryCode);
        }
        // Every branch returns directly. A country with no entry of its own gets the US English
        // text of the chosen family.
        if (countryCode != null && countryCode.length() > 0) {
			// Manufacturer-specific family. US, CH and HK are sent to getLocalizedSamsungTerms
			// because their text also depends on the locale language.
			if (manufactuerName.equalsIgnoreCase("samsung")) {
				if (countryCode.equalsIgnoreCase("KR")) {
	                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_KOREA_SAMSUNG);
	            }
	            else if (countryCode.equalsIgnoreCase("US")) {
		        	return getLocalizedSamsungTerms("US");
			    }

	            else if (countryCode.equalsIgnoreCase("GB")) {
	                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_UNITED_KINGDOM_SAMSUNG);
	            } else if (countryCode.equalsIgnoreCase("ES")) {
	                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_SPAIN_SAMSUNG);
	            } else if (countryCode.equalsIgnoreCase("FR")) {
	                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_FRANCE_SAMSUNG);
	            } else if (countryCode.equalsIgnoreCase("DE")) {
	                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_GERMANY_SAMSUNG);
	            } else if (countryCode.equalsIgnoreCase("IT")) {
	                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_ITALY_SAMSUNG);
	            } else if (countryCode.equalsIgnoreCase("CN")) {
	                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_CHINA_SAMSUNG);
	            } else if (countryCode.equalsIgnoreCase("AU")) {
	                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_AUSTRALIA_SAMSUNG);
	            } else if (countryCode.equalsIgnoreCase("AT")) {
	                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_AUSTRIA_SAMSUNG);
	            } else if (countryCode.equalsIgnoreCase("CA")) {
	                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_CANADA_SAMSUNG);
	            } else if (countryCode.equalsIgnoreCase("IN")) {
	                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_INDIA_SAMSUNG);
	            } else if (countryCode.equalsIgnoreCase("MX")) {
	                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_MEXICO_SAMSUNG);
	            } else if (countryCode.equalsIgnoreCase("NZ")) {
	                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_NEWZEALAND_SAMSUNG);
            }
				else if (countryCode.equalsIgnoreCase("CH")) {
					return getLocalizedSamsungTerms("CH");
				}
				else if (countryCode.equalsIgnoreCase("HK")) {
					return getLocalizedSamsungTerms("HK");
				}
				else {
		            return contentInfo
		                    .getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_UNITED_STATES_ENGLISH_SAMSUNG);
		        }
			}
			else {
				// Default family for every other manufacturer. US and CH are resolved by language
				// in getLocalizedTerms.
				if (countryCode.equalsIgnoreCase("KR")) {
                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_KOREA);
	            }
				else if (countryCode.equalsIgnoreCase("US")) {
		        	return getLocalizedTerms("US");
			    }
	            else if (countryCode.equalsIgnoreCase("GB")) {
                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_UNITED_KINGDOM);
	            } else if (countryCode.equalsIgnoreCase("ES")) {
                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_SPAIN);
	            } else if (countryCode.equalsIgnoreCase("FR")) {
                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_FRANCE);
	            } else if (countryCode.equalsIgnoreCase("DE")) {
                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_GERMANY);
	            } else if (countryCode.equalsIgnoreCase("IT")) {
                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_ITALY);
	            } else if (countryCode.equalsIgnoreCase("CN")) {
                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_CHINA);
	            } else if (countryCode.equalsIgnoreCase("AU")) {
                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_AUSTRALIA);
	            } else if (countryCode.equalsIgnoreCase("AT")) {
                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_AUSTRIA);
	            } else if (countryCode.equalsIgnoreCase("CA")) {
                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_CANADA);
	            } else if (countryCode.equalsIgnoreCase("IN")) {
                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_INDIA);
	            } else if (countryCode.equalsIgnoreCase("MX")) {
                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_MEXICO);
	            } else if (countryCode.equalsIgnoreCase("NZ")) {
                return contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_NEWZEALAND);
				}
				else if (countryCode.equalsIgnoreCase("CH")) {
					return getLocalizedTerms("CH");
				}
				else if (countryCode.equalsIgnoreCase("HK")) {
					// HK goes to getLocalizedSamsungTerms in this family too, because
					// getLocalizedTerms has no HK branch and returns null for it.
					return getLocalizedSamsungTerms("HK");
				}
				else {
		            return contentInfo
		                    .getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_UNITED_STATES_ENGLISH);
				}
			}
        }
        // Reached only for an empty country code, since null was already replaced by US above.
        return "";
    }

	/**
	 * Collects the checkbox labels shown with the terms: four consent texts for KR, the main
	 * consent text plus an opt-out text for HK, and the single main consent text everywhere else.
	 * The country comes from the current locale's country, not from the stored metric that
	 * getTermsAndConditions uses. Any exception is logged, and the labels gathered so far are
	 * returned, so the list can be partial or empty.
	 */
	public List<String> getTcCheckBoxes() {
		List<String> listOfTCCheckBoxes = new ArrayList<String>();
		// Declared outside the inner try so the inner finally can log it. It stays null in that
		// log if resolving the country throws.
		String location = null;
		try {
			try {
				String countryCode = new HealthLibraryService(this.getCoachContext()).resolveCountryCode(this.getFactory()
						.currentLocale().getCountry());
				location = countryCode;
				ContentInfoDBManager contentInfo = new ContentInfoDBManager(this.getCoachContext());
				Log.d("TAG", "Country Code::::" + countryCode);

				// If countryCode were null, the NullPointerException here would be caught by the
				// outer catch, and an empty list would be returned.
				if (countryCode.equalsIgnoreCase("KR")) {
					// Add N number of checkbox if exists
					String checkCoachByMeldatec = contentInfo
							.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_CHECK_BOX_COACH_BY_MELDATEC_TERMS_OF_USE);
					String privacyPolicy = contentInfo
							.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_CHECK_BOX_COACH_BY_MELDATEC_PRIVACY_POLICY);
					String provisionToTransferSecondaryUS = contentInfo
							.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_CHECK_BOX_PROVISION_TO_TRANSFER_PERSONAL_INFORMATION);

					String processingOfSenstiveCheckBox = contentInfo
							.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_CHECK_BOX_PROCESS_SENSITIVE_PERSONAL_INFORMATION);
					// Only null content is skipped. An empty string passes the length test and is
					// still added as a label, and list order follows the order of these adds.
					if (null != checkCoachByMeldatec && checkCoachByMeldatec.length() >= 0) {
						listOfTCCheckBoxes.add(checkCoachByMeldatec);
					}
					if (null != privacyPolicy && privacyPolicy.length() >= 0) {
						listOfTCCheckBoxes.add(privacyPolicy);
					}
					if (null != provisionToTransferSecondaryUS && provisionToTransferSecondaryUS.length() >= 0) {
						listOfTCCheckBoxes.add(provisionToTransferSecondaryUS);
					}

					if (null != processingOfSenstiveCheckBox && processingOfSenstiveCheckBox.length() >= 0) {
						listOfTCCheckBoxes.add(processingOfSenstiveCheckBox);
					}

				} else if (countryCode.equalsIgnoreCase("HK")) {
					// Add N number of checkbox if exists
					String checkCoachByMeldatec = contentInfo
							.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_CHECKED_TEXT1);
					// For HK the main consent text goes first in the list and the opt-out text
					// second.
					String optOut = contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_CHECKED_OPT_OUT);
					
					if (null != checkCoachByMeldatec && checkCoachByMeldatec.length() >= 0) {
						listOfTCCheckBoxes.add(checkCoachByMeldatec);
					}
					if (null != optOut && optOut.length() >= 0) {
						listOfTCCheckBoxes.add(optOut);
					}
					
				} else {
					// Return static TC content
					String conetnt = contentInfo
							.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_CHECKED_TEXT1);
					if (null != conetnt && conetnt.length() >= 0) {
						listOfTCCheckBoxes.add(conetnt);
					}
				}
			} finally {
				if (Log.isD(TAG)) {
					Log.d(TAG, "shouldSuppress, CountryExceptionType :  CountryCode : " + location);
				}
			}
		} catch (Exception e) {
			// Failures are only logged; whatever was collected is returned
			if (Log.isD(TAG)) {
				Log.d(TAG, "getListOfTCCheckBoxes for country: Exception: " + e.getMessage());
			}
		} finally {
			if (Log.isD(TAG)) {
				Log.d(TAG, "getListOfTCCheckBoxes for country " + listOfTCCheckBoxes);
			}
		}

		return listOfTCCheckBoxes;
		
	}


	/**
	 * Shared outcome rule for every validator. A code whose isError() is true aborts by throwing
	 * ProfileException carrying that code. Any other code is set on the response, and the calling
	 * method continues with its next check.
	 */
	public static void throwOnError(CoachResponse<?> response, CoachError coachError)
			throws ProfileException {
		if (coachError.isError()) {
			throw new ProfileException(coachError);
		} else {
			response.setCoachErrorCode(coachError);
		}
	}

	/**
	 * Whitespace-only text counts as blank; for example "  " returns true, as does null.
	 */
	public static boolean isBlank(final String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * Checks presence only; any non-blank text is accepted as a name.
	 */
	public static void validateName(CoachResponse<?> response, String name)
			throws ProfileException {
		if (isBlank(name)) {
			throwOnError(response, CoachError.PROFILE_MISSING_NAME);
		}
	}

	public void validateEmail(CoachResponse<?> response, String email)
			throws ProfileException {
		if (isBlank(email)) {
			throwOnError(response, CoachError.PROFILE_MISSING_EMAIL);
		}
		String utf8EmailPattern = "^[\\p{L}_A-Za-z0-9-\\+]+(\\.[\\p{L}_A-Za-z0-9-]+)*@[\\p{L}A-Za-z0-9-]+" 
				+ "(\\.[\\p{L}A-Za-z0-9]+)*(\\.[\\p{L}A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(utf8EmailPattern, Pattern.UNICODE_CASE);
		Matcher matcher = pattern.matcher(email);			
		if (!matcher.matches()) {
			throwOnError(response, CoachError.PROFILE_INVALID_EMAIL);
		}
		if (new AwsProfileManager(coachContext).isAwsEnabled()) {
			/* This regex matches only ASCII letters */
			String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+" 
					+ "(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
			pattern = Pattern.compile(emailPattern, Pattern.UNICODE_CASE);
			matcher = pattern.matcher(email);
			if (!matcher.matches()) {
				throwOnError(response, CoachError.PROFILE_UNICODE_EMAIL);
			}
		}
	}

	/**
	 * The whole string must be exactly eight digits 0 to 9. For example, 12345678 passes, while
	 * "1234 5678" or "+85212345678" fail with PROFILE_INVALID_PHONE_NO.
	 */
	public void validatePhone(CoachResponse<?> response, String phoneNo)
			throws ProfileException {
		if (isBlank(phoneNo)) {
			throwOnError(response, CoachError.PROFILE_MISSING_PHONE_NO);
		}
		String phonePattern = "\\d{8}";
		Pattern pattern = Pattern.compile(phonePattern, Pattern.UNICODE_CASE);
		Matcher matcher = pattern.matcher(phoneNo);
		if (!matcher.matches()) {
			throwOnError(response, CoachError.PROFILE_INVALID_PHONE_NO);
		}
	}

	/**
	 * An empty policy number is accepted. Otherwise it may contain only ASCII letters, digits and
	 * spaces; for example, "AB 1234" passes and "AB-1234" fails.
	 */
	public void validatePolicyNo(CoachResponse<?> response, String policyNo)
			throws ProfileException {
			String policyPattern = "^[A-Z 0-9a-z]+$";
			Pattern pattern = Pattern.compile(policyPattern, Pattern.UNICODE_CASE);
			Matcher matcher = pattern.matcher(policyNo);
			if (!matcher.matches() && (policyNo!=null && !policyNo.isEmpty())) {
				throwOnError(response, CoachError.PROFILE_INVALID_POLICY_NO);
			}
	}

	/**
	 * Checks in order: not blank; only ASCII letters, digits, spaces and _ ! . & @; length 6 to
	 * 12; at least one digit and one letter. Example: "abc123" passes, "ab1" fails the length
	 * rule, and "abcdef" fails the last rule because it has no digit.
	 */
	public static void validatePassword(CoachResponse<?> response, String password)
			throws ProfileException {
		if (isBlank(password)) {
			throwOnError(response, CoachError.PROFILE_MISSING_PASSWORD);
		}
		String passPattern = "^[A-Z 0-9a-z_!.&@]+$";
		Pattern pattern = Pattern.compile(passPattern);
		Matcher matcher = pattern.matcher(password);
		if (!matcher.matches()) {
			throwOnError(response, CoachError.PROFILE_INVALID_PASSWORD);
		}
		
		// Because the pattern above admits only ASCII characters, this bounds the password to 6 to
		// 12 characters inclusive.
		if(password.length()<6 || password.length()>12){
			throwOnError(response, CoachError.PROFILE_INVALID_PASSWORD);
		}
		// Counting uses plain ASCII ranges. Spaces and the allowed symbols count toward neither
		// total, so "______" has no letter and no digit.
		int alphaCount=0,  numberCount=0;
		for(int i=0; i<password.length(); i++){
			if(password.charAt(i) >= '0' && password.charAt(i) <= '9'){
				numberCount++;
			}
			if(password.charAt(i) >='A' && password.charAt(i) <= 'Z'){
				alphaCount++;
			}
			if(password.charAt(i) >='a' && password.charAt(i) <= 'z'){
				alphaCount++;
			}
		}
		if(numberCount==0 || alphaCount==0){
			throwOnError(response, CoachError.PROFILE_INVALID_PASSWORD);
		}
	}

	/**
	 * Age is the whole number of years CalendarUtil.absYearsBetween finds between today's calendar
	 * and the birth date.
	 */
	public static void validateDob(CoachResponse<?> response, Calendar dob)
			throws ProfileException {
		int age = 0;
		if (dob == null) {
			throwOnError(response, CoachError.PROFILE_MISSING_DOB);
		}
		Calendar today = CalendarUtil.createTodayCalendar();
		age = CalendarUtil.absYearsBetween(today, dob);
		// An age of exactly 18 passes; 17 reports PROFILE_INVALID_DOB.
		if(age<18){
			throwOnError(response, CoachError.PROFILE_INVALID_DOB);
		}
	}

	/**
	 * A null unit is reported as a missing weight. Otherwise the weight is compared with the range
	 * configured for its unit, with both bounds inclusive. Example: 4.4 lb passes, 4.3 lb fails
	 * with INVALID_INPUT_WEIGHT_RANGE, and 1500 g fails against the 2000 to 500000 g range.
	 */
	public static void validateWeight(CoachResponse<?> response, double weight,
			WeightUnit weightUnit) throws ProfileException {
		List<WeightConfig> wconfigList = null;
		// Start Validate Weight
		if (weightUnit == null) {
			throwOnError(response, CoachError.PROFILE_MISSING_WEIGHT);
		} else {
			wconfigList = getWeightConfigs();
			for (WeightConfig wconfig : wconfigList) {
				if (wconfig.getWeightUnit() != weightUnit) {
					continue;
				}
				// getWeightConfigs has one entry per unit, so at most one range comparison runs
				// for a given unit.
				if (weight < wconfig.getMinValue()
						|| weight > wconfig.getMaxValue()) {
					throwOnError(response, CoachError.INVALID_INPUT_WEIGHT_RANGE);
				}
			}
		}
	}

	/**
	 * Same scheme as validateWeight, using getHeightConfigs: 20 to 250 cm or 8 to 98 in, both
	 * bounds inclusive. For example, 250 cm passes and 251 cm fails with PROFILE_INVALID_HEIGHT.
	 */
	public static void validateHeight(CoachResponse<?> response, double height,
			HeightUnit heightUnit) throws ProfileException {
		List<HeightConfig> hmap = null;
		if (heightUnit == null) {
			throwOnError(response, CoachError.PROFILE_MISSING_HEIGHT);
		} else {
			hmap = getHeightConfigs();
			for (HeightConfig hMapItr : hmap) {
				if (hMapItr.getHeightUnit() != heightUnit) {
					continue;
				}
				if (height < hMapItr.getMinValue()
						|| height > hMapItr.getMaxValue()) {
					throwOnError(response, CoachError.PROFILE_INVALID_HEIGHT);
				}
			}
		}
	}

	/**
	 * Only a lower bound is tested. A BMI below 18.5 is passed as WARNING_LOW_BMI to throwOnError,
	 * which throws only if that code is an error, and no upper limit is checked.
	 */
	public static void validateBmi(CoachResponse<?> response, double bmi)
			throws ProfileException {
		if (bmi < 18.5) {
			throwOnError(response, CoachError.WARNING_LOW_BMI);
		}
	}

	/**
	 * Applies each enabled check in the fixed order name, email, password, DOB, weight, height,
	 * BMI, so the first error code stops the rest. The BMI checked here is the profile's own
	 * getBMI() value, not one computed by calculateBmi.
	 */
	public void validateProfile(CoachResponse<?> response,
			final UserProfile userProfile,
			final ValidationFlags validationFlags) throws ProfileException {
		if (validationFlags.checkName) {
			validateName(response, userProfile.getProfileName());
		}
		if (validationFlags.checkEmail) {
			validateEmail(response, userProfile.getEmail());
		}
		if (validationFlags.checkPassword) {
			validatePassword(response, userProfile.getCoachAuthProvider().getPassword());
		}
		if (validationFlags.checkDob) {
			validateDob(response, userProfile.getDob());
		}
		if (validationFlags.checkWeight) {
			validateWeight(response, userProfile.getWeight(), userProfile.getWeightUnits());
		}
		if (validationFlags.checkHeight){
			validateHeight(response, userProfile.getHeight(), userProfile.getHeightUnits());
		}
		if (validationFlags.checkBmi){
			validateBmi(response, userProfile.getBMI());
		}
	}

	/**
	 * Builds a new UserProfile from field entries, validating each recognised field as it is
	 * copied, so a bad entry throws before later entries are read. Most values go through
	 * toString, while DOB, weight, height, gender and opt-in are cast to their own types. Email,
	 * password, DOB and profile id are also written to the auth provider: the one passed in, or a
	 * new one when null. After the loop, BMI is computed from the parsed height and weight and
	 * validated.
	 */
	public UserProfile parseProfileFields(CoachResponse<?> response,
			List<UserProfileField> profileField, final CoachAuthProvider coachAuthProvider)
			throws ProfileException {
		UserProfile userProfile = new UserProfile();
		CoachAuthProvider userAuthProvider = coachAuthProvider;
		if( null == userAuthProvider) {
			userAuthProvider = new CoachAuthProvider();
		}
		double fieldWeight = 0;
		double fieldHeight = 0;
		for (UserProfileField dataItr : profileField) {

			// The Field is looked up again from its code. Entries whose field matches none of the
			// cases below are ignored.
			Field field = Field.getInstance(dataItr.getField().getFieldCode());
			if (field == Field.NAME) {
				// A null value becomes "", so validateName reports PROFILE_MISSING_NAME rather
				// than receiving null.
				validateName(response,
						(dataItr.getValue() != null ? dataItr.getValue()
								.toString() : ""));
				userProfile
						.setProfileName(dataItr.getValue() != null ? dataItr
								.getValue().toString() : "");
			}

			if (field == Field.EMAIL) {
				validateEmail(response,
						(dataItr.getValue() != null ? dataItr.getValue()
								.toString() : ""));
				userProfile.setEmail(dataItr.getValue() != null ? dataItr
						.getValue().toString() : "");
				// Email is written to both the profile and the auth provider so the two copies
				// agree.
				userAuthProvider.setEmail(dataItr.getValue() != null ? dataItr
						.getValue().toString() : "");
			}
			if (field == Field.PASSWORD) {
				validatePassword(response,
						(dataItr.getValue() != null ? dataItr.getValue()
								.toString() : ""));
				// The password is kept only on the auth provider, never on the profile itself.
				userAuthProvider.setPassword(dataItr.getValue() != null ? dataItr
						.getValue().toString() : "");
			}
			// A null value leaves dob null, and validateDob reports PROFILE_MISSING_DOB.
			if (field == Field.DOB) {
				Calendar dob = null;
				if (dataItr.getValue() != null) {
					dob = (Calendar) dataItr.getValue();
				}
				validateDob(response, dob);
				userAuthProvider.setDob(dob);
				userProfile.setDob(dob);
			}
			// A negative weight is treated as missing. Zero passes this test and is then judged by
			// the range for its unit.
			if (field == Field.WEIGHT) {
				if (dataItr.getValue() == null) {
					throwOnError(response, CoachError.PROFILE_MISSING_WEIGHT);
				} else if (((UserProfileField.Weight) dataItr.getValue())
						.getWeight() < 0) {
					throwOnError(response, CoachError.PROFILE_MISSING_WEIGHT);
				}
				fieldWeight = ((UserProfileField.Weight) dataItr.getValue())
						.getWeight();
				WeightUnit wUnit = ((UserProfileField.Weight) dataItr
						.getValue()).getWeightUnits();
				validateWeight(response, fieldWeight, wUnit);
				userProfile.setWeight(((UserProfileField.Weight) dataItr
						.getValue()).getWeight());
				userProfile.setWeightUnits(wUnit);
			}
			// Same handling as weight: null or negative height is reported as missing, then the
			// height is range-checked by unit.
			if (field == Field.HEIGHT) {
				if (dataItr.getValue() == null) {
					throwOnError(response, CoachError.PROFILE_MISSING_HEIGHT);
				} else if (((UserProfileField.Height) dataItr.getValue())
						.getHeight() < 0) {
					throwOnError(response, CoachError.PROFILE_MISSING_HEIGHT);
				}
				fieldHeight = ((UserProfileField.Height) dataItr.getValue())
						.getHeight();
				HeightUnit hUnit = ((UserProfileField.Height) dataItr.getValue())
						.getHeightUnits();
				validateHeight(response, fieldHeight, hUnit);
				userProfile.setHeight(((UserProfileField.Height) dataItr
						.getValue()).getHeight());
				userProfile.setHeightUnits(hUnit);
			}
			if (field == Field.GENDER) {
				userProfile.setGender((Gender) dataItr
						.getValue());
			}
			if (field == Field.EMPLOYER_NAME) {
				userProfile
						.setEmployerName(dataItr.getValue() != null ? dataItr
								.getValue().toString() : "");
			}
			// Stored first and then validated from the stored value. Null becomes "" and is
			// reported as a missing phone number.
			if (field == Field.PHONE_NUMBER) {
				userProfile.setPhoneNo(dataItr.getValue() != null ? dataItr
						.getValue().toString() : "");
				validatePhone(response, userProfile.getPhoneNo());
			}
			// CASE_NUMBER entries fill the profile's policy number.
			if (field == Field.CASE_NUMBER) {
				userProfile.setPolicyNo(dataItr.getValue() != null ? dataItr
						.getValue().toString() : "");
				validatePolicyNo(response, userProfile.getPolicyNo());
			}
			if (field == Field.PROFILE_ID) {
				userProfile.setProfileId(dataItr.getValue() != null ? dataItr
						.getValue().toString() : "");
				userAuthProvider.setProfileId(dataItr.getValue() != null ? dataItr
						.getValue().toString() : "");
			}
			if (field == Field.OPT_IN) {
				userProfile.setIsUserOpted((Boolean) dataItr
						.getValue());
			}
		}
		// Attached after the loop so the provider carries every credential value collected above.
		userProfile.setCoachAuthProvider(userAuthProvider);

		// Both units must have been set by the entries for the conversions to succeed. Example:
		// 180 cm and 81000 g give 1.8 m and 81 kg, so BMI is 81 / 1.8 / 1.8 = 25.0.
		double bmi = calculateBmi(userProfile.getHeight(),
				userProfile.getHeightUnits(), userProfile.getWeight(),
				userProfile.getWeightUnits());
		validateBmi(response, bmi);

		return userProfile;
	}

    /**
     * Pounds are multiplied by 453.59237 g per lb, and grams pass through unchanged; for example,
     * 150 lb becomes 68038.8555 g. A unit with no case here throws IllegalStateException.
     */
    public double toGrams( double weight, UserProfile.WeightUnit weightUnit ) {
        switch (weightUnit) {
            case GRAM:
                break;
            case POUND:
                weight *= 453.59237;
                break;
            default:
                throw new IllegalStateException("weight unit not set");
        }
        return weight;
    }

    /**
     * Inches are multiplied by 2.54, and centimetres are unchanged; for example, 70 in becomes
     * 177.8 cm. A unit with no case here throws IllegalStateException.
     */
    public double toCentimeters( double height, UserProfile.HeightUnit heightUnit) {
        switch (heightUnit) {
            case CENTIMETER:
                break;
            case INCH:
                height *= 2.54;
                break;
            default:
                throw new IllegalStateException("height unit not set");
        }
        return height;
    }
    
    /**
     * Kilograms divided by metres squared after normalising units. Example: 70 in and 150 lb give
     * 1.778 m and about 68.04 kg, so BMI is about 68.04 / 3.1613 ≈ 21.52.
     */
    public double calculateBmi(double heightVal, HeightUnit heightUnit, double weightVal, WeightUnit weightUnit) { 
        double heightCm = toCentimeters(heightVal, heightUnit);
        double heightM = heightCm/100;
        double weightG = toGrams(weightVal, weightUnit);
        double weightKg = weightG / 1000;
        return ( weightKg / heightM / heightM );
    }
    
    /**
     * Min and max become the inclusive bounds that validateHeight compares against.
     */
    public static HeightConfig createHeightConfig(double minValue, double maxValue, HeightUnit heightUnit, String text) {
        HeightConfig heightConfig = new HeightConfig();
        heightConfig.setDisplayText(text);
        heightConfig.setMaxValue(maxValue);
        heightConfig.setMinValue(minValue);
        heightConfig.setHeightUnit(heightUnit);
        return heightConfig;
    }

    /**
     * Min and max become the inclusive bounds that validateWeight compares against.
     */
    public static WeightConfig createWeightConfig(double minValue, double maxValue, WeightUnit weightUnit, String text) {
        WeightConfig weightConfig = new WeightConfig();
        weightConfig.setDisplayText(text);
        weightConfig.setMaxValue(maxValue);
        weightConfig.setMinValue(minValue);
        weightConfig.setWeightUnit(weightUnit);
        return weightConfig;
    }

    /**
     * Returns a fresh list on each call, with one range per unit. The limits match across units:
     * 2000 g is about 4.41 lb, and 500000 g is about 1102.3 lb.
     */
    public static List<WeightConfig> getWeightConfigs() {
        List<WeightConfig> weightConfigList = new ArrayList<WeightConfig>();
        weightConfigList.add(createWeightConfig(4.4, 1102.3, WeightUnit.POUND, "lb"));
        weightConfigList.add(createWeightConfig(2000., 500000., WeightUnit.GRAM, "g"));
        return weightConfigList;
    }

    /**
     * The inch range converts to 20.32 to 248.92 cm, just inside the centimetre range of 20 to
     * 250.
     */
    public static List<HeightConfig> getHeightConfigs() {
        List<HeightConfig> heightConfigList = new ArrayList<HeightConfig>();
        heightConfigList.add(createHeightConfig(20., 250., HeightUnit.CENTIMETER, "cm"));
        heightConfigList.add(createHeightConfig(8., 98., HeightUnit.INCH, "in"));
        return heightConfigList;
    }
    
    /**
     * Picks manufacturer-specific terms by the current locale's language for CH, US and HK. CH: fr
     * and de get their own texts, the exact Locale.UK gets UK English, and anything else,
     * including an empty language, gets German. US: es gets Spanish, and everything else gets
     * English. HK: the default text is replaced by the English one only when the language is en.
     * Any other country returns null.
     */
    private String getLocalizedSamsungTerms(String countryCode) { 
    	String termsOfUseContent = null;
    	ContentInfoDBManager contentInfo = new ContentInfoDBManager(this.getCoachContext());
    	if (countryCode.equalsIgnoreCase("CH")) {
    		String languageCode = this.getFactory().currentLocale().getLanguage();
    		if (Log.isD(TAG)) {
    			Log.d(TAG, "getTermsOfUseForCountryCodeBasedOnLanguageCode() countryCode::" + countryCode + " language::" + languageCode);
            }
    		if (languageCode != null && languageCode.length() > 0) {
                if (languageCode.equalsIgnoreCase("fr")) {
                	termsOfUseContent =  contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_SWITZERLAND_FRENCH_SAMSUNG);
                    } else if (languageCode.equalsIgnoreCase("de")) {
                   termsOfUseContent =  contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_SWITZERLAND_GERMAN_SAMSUNG);
                } else if (Locale.UK.equals(this.getFactory()
    					.currentLocale())){
    				termsOfUseContent = contentInfo
    						.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_SWITZERLAND_UK_ENGLISH_SAMSUNG);
    				}
                else {
                    termsOfUseContent = contentInfo
                            .getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_SWITZERLAND_GERMAN_SAMSUNG);

                }
            } else {
                termsOfUseContent = contentInfo
                        .getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_SWITZERLAND_GERMAN_SAMSUNG);
            }
         }
         else if (countryCode.equalsIgnoreCase("US")) {
        	 String languageCode = this.getFactory().currentLocale().getLanguage();
     		if (Log.isD(TAG)) {
     			Log.d(TAG, "getTermsOfUseForCountryCodeBasedOnLanguageCode() countryCode::" + countryCode + " language::" + languageCode);
             }
     		if (languageCode != null && languageCode.length() > 0) {
                 if (languageCode.equalsIgnoreCase("en")) {
                 	termsOfUseContent =  contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_UNITED_STATES_ENGLISH_SAMSUNG);
                     } else if (languageCode.equalsIgnoreCase("es")) {
                    termsOfUseContent =  contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_UNITED_STATES_SPANISH_SAMSUNG);
                 } else {
                     termsOfUseContent = contentInfo
                             .getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_UNITED_STATES_ENGLISH_SAMSUNG);

                 }
             } else {
                 termsOfUseContent = contentInfo
                         .getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_UNITED_STATES_ENGLISH_SAMSUNG);
             }
          } else if (countryCode.equalsIgnoreCase("HK")) {
        	  String languageCode = this.getFactory().currentLocale().getLanguage();
      		if (Log.isD(TAG)) {
      			Log.d(TAG, "getTermsOfUseForCountryCodeBasedOnLanguageCode() countryCode::" + countryCode + " language::" + languageCode);
              }
      		
      		// Set first so that every language other than en keeps the default HK text.
      		termsOfUseContent = contentInfo
					.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_HONG_KONG);
      		if (languageCode != null && languageCode.length() > 0) {
                  if (languageCode.equalsIgnoreCase("en")) {
                     termsOfUseContent =  contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_HONG_KONG__ENGLISH);
                   }
      		}
          }
         return termsOfUseContent;
	}

	/**
	 * Same language rules as getLocalizedSamsungTerms, but with the default content set and only
	 * for CH and US. Any other country, HK included, returns null.
	 */
	private String getLocalizedTerms(String countryCode) { 
	    	String termsOfUseContent = null;
	    	ContentInfoDBManager contentInfo = new ContentInfoDBManager(this.getCoachContext());
	    	if (countryCode.equalsIgnoreCase("CH")) {
	    		String languageCode = this.getFactory().currentLocale().getLanguage();
	    		if (Log.isD(TAG)) {
	    			Log.d(TAG, "getTermsOfUseForCountryCodeBasedOnLanguageCode() countryCode::" + countryCode + " language::" + languageCode);
	            }
	    		if (languageCode != null && languageCode.length() > 0) {
	                if (languageCode.equalsIgnoreCase("fr")) {
	                	termsOfUseContent =  contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_SWITZERLAND_FRENCH);
	                    } else if (languageCode.equalsIgnoreCase("de")) {
	                   termsOfUseContent =  contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_SWITZERLAND_GERMAN);
	                } else if (Locale.UK.equals(this.getFactory()
	    					.currentLocale())){
	    				termsOfUseContent = contentInfo
	    						.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_SWITZERLAND_UK_ENGLISH);
	    					}
	                else {
	                    termsOfUseContent = contentInfo
	                            .getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_SWITZERLAND_GERMAN);

	                }
	            } else {
	                termsOfUseContent = contentInfo
	                        .getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_SWITZERLAND_GERMAN);
	            }
	         }
	         else if (countryCode.equalsIgnoreCase("US")) {
	        	 String languageCode = this.getFactory().currentLocale().getLanguage();
	     		if (Log.isD(TAG)) {
	     			Log.d(TAG, "getTermsOfUseForCountryCodeBasedOnLanguageCode() countryCode::" + countryCode + " language::" + languageCode);
	             }
	     		if (languageCode != null && languageCode.length() > 0) {
	                 if (languageCode.equalsIgnoreCase("en")) {
	                 	termsOfUseContent =  contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_UNITED_STATES_ENGLISH);
	                     } else if (languageCode.equalsIgnoreCase("es")) {
	                    termsOfUseContent =  contentInfo.getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_UNITED_STATES_SPANISH);
	                 } else {
	                     termsOfUseContent = contentInfo
	                             .getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_UNITED_STATES_ENGLISH);

	                 }
	             } else {
	                 termsOfUseContent = contentInfo
	                         .getStaticContent(CoachScreenElement.SCREEN_1_1_TERMS_CONDITIONS_UNITED_STATES_ENGLISH);
	             }
	          }
	         return termsOfUseContent;
		}

    /**
     * requires 
     * <ul> 
     * <li>user profile data   
     * <li>country/language info is in the locale of the platform
     * </ul>
     * 
     * ensures  
     * <ul>
     * <li>user profile has been validated (unless isEmailEdited is set) and registered 
     * <li>the supplied user profile data has been stored in the database
     * </ul>
     *  
     * @param response Response object
     * @param userProfile User details
     * @param isEmailEdited skips the profile validation when true
     * @throws ProfileException Profile exception
     */
    public void registerUserProfile(CoachResponse<?> response, UserProfile userProfile, boolean isEmailEdited)
            throws ProfileException {
        if (Log.isD(TAG)) {
            Log.d(TAG, "registerUserProfile() : START");
        }
        // The session checks for an existing account and stores the profile locally; awsManager
        // handles the remote side only when it reports itself enabled.
        AuthSession session = new AuthSession(this.coachContext);
        AwsProfileManager awsManager = new AwsProfileManager(this.coachContext);
        try {
            // Country and language are taken from the current locale at registration time and
            // overwrite whatever the caller set on the profile.
            final String countryCode = new HealthLibraryService(this.coachContext).resolveCountryCode(this.getFactory()
                    .currentLocale().getCountry());

            if (Log.isD(TAG)) {
                Log.d(TAG, "Country Code During Registration: " + countryCode);
            }

            final Locale locale = this.getFactory().currentLocale();

            if (Log.isD(TAG)) {
                Log.d(TAG, "Language Code During Registration: " + locale.getLanguage());
            }
            // A new random UUID is assigned to the auth provider on each call, before the
            // duplicate-account check.
            userProfile.getCoachAuthProvider().setUuid(UUID.randomUUID());
            userProfile.setCountry(countryCode);
            userProfile.setLanguage(locale.getLanguage());

            userProfile.setOsName(this.getFactory().getUtils().getOsName());
            userProfile.setManufacturerName(this.getFactory().getUtils().getManufacturerName());
            
            // The duplicate check comes before validation, so an existing account reports
            // ACCOUNT_EXISTS even when other input is invalid.
            if (session.isUserRegistered(userProfile.getCoachAuthProvider())) {
                throw new ProfileException(CoachError.ACCOUNT_EXISTS);
            }
            
            // A true isEmailEdited skips every check, not only the email check.
            if (!isEmailEdited) {
                validateProfile(response, userProfile, ValidationFlags.ALL_FIELDS);
            }
            // The remote profile is registered and the registered flag is set before
            // processRegistration. The locally stored record therefore already carries
            // isRegistered = true. If the local step then fails, nothing here undoes the remote
            // registration.
            if (awsManager.isAwsEnabled()) {
            	awsManager.registerProfile(userProfile);
            	userProfile.setIsRegistered(true);
            }

            // A negative result counts as failure and is turned into GENERIC_ERROR.
            int result = session.processRegistration(userProfile);

            if (result >= 0) {

            	if (awsManager.isAwsEnabled()) {
            		// Called only after local storage succeeded, with the same auth provider that
            		// was registered.
            		awsManager.validateEmail(userProfile.getCoachAuthProvider());
                }
                // After registration: refresh the navigation bar, add the default weight journal
                // entry, then notify observers in the order signup, login, profile edit.
                CoachContext coachContext = this.getCoachContext();
                coachContext.getFactory().getBroadcaster().sendNavBarInvalidateBroadcast();
                JournalManager journalManager = new JournalManager(coachContext);
                journalManager.addDefaultWeightJournal();
                DelegatingCoachObserver.getMainObserver().onSignup(userProfile);
                DelegatingCoachObserver.getMainObserver().onLogin(userProfile);
                DelegatingCoachObserver.getMainObserver().onProfileEdit(userProfile);
            } else {
                throw new ProfileException(CoachError.GENERIC_ERROR);
            }
        } catch (final RuntimeException e) {
            if (Log.isD(TAG)) {
                e.printStackTrace();
            }
            throw new ProfileException(CoachError.GENERIC_ERROR , e);
        }
        if (Log.isD(TAG)) {
            Log.d(TAG, "registerUserProfile() : END");
        }
    }

    /**
     * requires  
     * <ul>
     * <li>user is logged in
     * </ul>
     * 
     * ensures 
     * <ul>
     * <li>the latest assessment results is successfully returned
     * </ul>
     * 
     * @return AssessmentResult
     * @throws CoachException the coach exception
     */
    public AssessmentResult getLatestAssessmentResults() throws CoachException {
        if (Log.isD(TAG)) {
            Log.d(TAG, "getLatestAssessmentResults() : START");
        }

        // Builds the result from the active attempt's items. Its customized focus mix uses that
        // attempt's customized focus items, or the plain result items when those are null or
        // empty.
        AssessmentResult assessmentResultObj = null;
        // Login is checked before any repository access; a user who is not logged in gets
        // USER_NOT_LOGGEDIN.
        if (!AuthSession.isLoggedIn()) {
            throw new CoachException(CoachError.USER_NOT_LOGGEDIN,
                    "User not logged in or registered");

        }
        AssessmentResultRepository assessmentResultRepository = new AssessmentResultRepository(
                this.getCoachContext());
        // The results and the customized focus are both read for this same attempt id.
        final int attemptId = new AssessmentQuestionManager(this.getCoachContext()).getActiveAttemptId();
        List<AssessmentResultItem> assessmentResultItems = assessmentResultRepository
                .getAssessmentResults(attemptId);

        List<AssessmentResultItem> customizedFocusItems = assessmentResultRepository
                .getCustomizedFocus(attemptId);
        assessmentResultObj = AssessmentResultItem.toAssessmentResult(
                this.getCoachContext(), assessmentResultItems);
        if (customizedFocusItems == null || customizedFocusItems.size() == 0) {
            customizedFocusItems = assessmentResultItems;
        }
        // When toAssessmentResult gives null, null is returned and no focus mix is set.
        if (assessmentResultObj != null) {
            assessmentResultObj.setCustomizedFocusMix(AssessmentResultItem
                    .toFocusMix(this.getCoachContext(), customizedFocusItems));
        }

        return assessmentResultObj;
    }

    /**
     * Walks every Field value in enum order and adds an entry for each one that applies, so the
     * list order follows the enum. Country decides the optional fields: EMPLOYER_NAME only for US,
     * and CASE_NUMBER and PHONE_NUMBER only for HK. The stored COUNTRY metric is used, falling
     * back to the locale's resolved country when that metric is null.
     */
    public List<UserProfileField> buildProfileFields(UserProfile profile, boolean includePassword) {
        List<UserProfileField> fields = new ArrayList<>();
        Field[] fieldValues = Field.values();
        final String countryCode = new UserProfileDao(this.coachContext).getCurrentUserMetric(UsrMetricType.COUNTRY);
        final String country = ((countryCode == null) ?
                new HealthLibraryService(this.coachContext).resolveCountryCode(this.getFactory().currentLocale().getCountry()) :
                countryCode
        );

        for (Field fieldKey : fieldValues) {
            UserProfileField userProfileField = new UserProfileField();
            switch (fieldKey) {
                case EMAIL:
                    userProfileField.setField(fieldKey);
                    userProfileField.setRequired(true);
                    userProfileField.setType(Type.TEXT);
                    userProfileField.setValue(profile.getEmail());
                    fields.add(userProfileField);
                    break;
                case EMPLOYER_NAME:
                    // Compared ignoring case, so "us" also selects the employer field.
                    if(country.equalsIgnoreCase("US")){
                        userProfileField.setField(fieldKey);
                        userProfileField.setRequired(false);
                        userProfileField.setType(Type.TEXT);
                        userProfileField.setValue(profile.getEmployerName());
                        fields.add(userProfileField);
                    }
                    break;
                case GENDER:
                    userProfileField.setField(fieldKey);
                    userProfileField.setRequired(true);
                    userProfileField.setType(Type.DROP_DOWN);
                    userProfileField.setValue(profile.getGender());
                    fields.add(userProfileField);
                    break;
                case DOB:
                    userProfileField.setField(fieldKey);
                    userProfileField.setRequired(true);
                    userProfileField.setType(Type.DATE);
                    userProfileField.setValue(profile.getDob());
                    fields.add(userProfileField);
                    break;
                case NAME:
                    userProfileField.setField(fieldKey);
                    userProfileField.setRequired(true);
                    userProfileField.setType(Type.TEXT);
                    userProfileField.setValue(profile.getProfileName());
                    fields.add(userProfileField);
                    break;
                case HEIGHT:
                    userProfileField.setField(fieldKey);
                    userProfileField.setRequired(true);
                    userProfileField.setType(Type.HEIGHT);
                    // Height and weight are wrapped in the inner Height and Weight objects, the
                    // same types parseProfileFields casts these values to.
                    UserProfileField.Height height = userProfileField.new Height();
                    height.setHeight(profile.getHeight());
                    height.setHeightUnits(profile.getHeightUnits());
                    userProfileField.setValue(height);
                    fields.add(userProfileField);
                    break;
                case WEIGHT:
                    userProfileField.setField(fieldKey);
                    userProfileField.setRequired(true);
                    userProfileField.setType(Type.WEIGHT);
                    UserProfileField.Weight weight = userProfileField.new Weight();
                    weight.setWeight(profile.getWeight());
                    weight.setWeightUnits(profile.getWeightUnits());
                    userProfileField.setValue(weight);
                    fields.add(userProfileField);
                    break;
                // PASSWORD is always added with its current value; includePassword only switches
                // its type between PASSWORD and HIDDEN.
                case PASSWORD:
                    if (includePassword) {
                        userProfileField.setType(Type.PASSWORD);
                    } else {
                        userProfileField.setType(Type.HIDDEN);
                    }
                    userProfileField.setField(fieldKey);
                    userProfileField.setRequired(true);
                    userProfileField.setValue(profile.getCoachAuthProvider().getPassword());
                    fields.add(userProfileField);
                    break;
                // PASSWORD_REPEAT is added only when includePassword is set, and it carries no
                // value.
                case PASSWORD_REPEAT:
                    if (includePassword) {
                        userProfileField.setType(Type.PASSWORD);
                        userProfileField.setField(fieldKey);
                        userProfileField.setRequired(true);
                        fields.add(userProfileField);
                    }
                    break;
                case CASE_NUMBER:
                    if (country.equalsIgnoreCase("HK")) {
                        userProfileField.setField(fieldKey);
                        userProfileField.setRequired(true);
                        userProfileField.setType(Type.TEXT);
                        userProfileField.setValue(profile.getPolicyNo());
                        fields.add(userProfileField);
                    }
                    break;
                // PROFILE_ID and OPT_IN are always added as HIDDEN entries; parseProfileFields
                // copies both back into a profile.
                case PROFILE_ID:
                    userProfileField.setField(fieldKey);
                    userProfileField.setRequired(true);
                    userProfileField.setType(Type.HIDDEN);
                    userProfileField.setValue(profile.getProfileId());
                    fields.add(userProfileField);
                    break;
                case PHONE_NUMBER:
                    if (country.equalsIgnoreCase("HK")) {
                        userProfileField.setField(fieldKey);
                        userProfileField.setRequired(true);
                        userProfileField.setType(Type.TEXT);
                        userProfileField.setValue(profile.getPhoneNo());
                        fields.add(userProfileField);
                    }
                    break;
                case OPT_IN:
                    userProfileField.setField(fieldKey);
                    userProfileField.setRequired(true);
                    userProfileField.setType(Type.HIDDEN);
                    userProfileField.setValue(profile.getIsUserOpted());
                    fields.add(userProfileField);
                    break;
            }
        }

        return fields;
    }
}
