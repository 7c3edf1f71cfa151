/*
 * Collects static helpers that the app's screens call directly: keyboard hiding, resource lookup,
 * calendar comparison, number and time formatting, screenshot sharing, password re-authentication,
 * handling of backend errors, a crash-report listener and dp-to-pixel conversion. The helpers
 * share no mutable state; the only field is the log tag. Re-authentication starts in
 * checkReauthentication, which reports a lockout, opens showReauthDialog, or runs the success
 * callback at once; the dialog validates the typed credentials asynchronously and re-opens itself
 * after a failure that is not a lockout. handleCoachException delegates to handleCoachError, which
 * may restart the current activity or send the user to the login-status screen. Screenshot sharing
 * runs from shareScreenshot through getViewImageUri, which stores the image in the media store and
 * falls back to saveBitmapToFile.
 */
package com.meldatec.coach.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.meldatec.coach.activity.ActivityStack;
import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.api.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.UserLoggedStatusActivity;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.app.activity.ForgotPasswordActivity;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.custom.CustomConfig;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import net.hockeyapp.android.CrashManagerListener;

/**
 * Utility class where some common methods are put together
 * 
 */
public class CommonUtils {

    private static final String TAG = Log.getTag(CommonUtils.class);

    /**
     * Works only while some view in the activity has focus, because that view's window token is
     * what the input method is asked to release; with a null activity or no focused view it does
     * nothing.
     */
    public static void hideKeyboard(Activity activity){
        if (activity != null && activity.getCurrentFocus() != null) {
        	// Hide keyboard
        	InputMethodManager input = (InputMethodManager) activity
					.getSystemService((Context.INPUT_METHOD_SERVICE));
       	 	input.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * Uses the given view's own window token, so no focused view is needed. HIDE_NOT_ALWAYS leaves
     * the keyboard open if the user opened it explicitly. Any exception here is logged rather than
     * thrown.
     */
    public static void hideSoftKeyboard(View view) {
		try {
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			Log.logException(e, TAG, "hideSoftKeyboard()");
		}
    }
    /**
     * Resolves a resource by name at run time. The type is passed as null, so the name must carry
     * it, for example "drawable/logo", with the app's package as default package. A null name, or
     * a name the lookup answers with 0 (not found), yields defaultResourceId, and both cases are
     * logged as errors together with the default's resource name.
     */
    public static int getResourceId(Context context, String name, int defaultResourceId) {
		int resId = 0;
		if (name != null) {
			resId = context.getResources().getIdentifier(name, null, context.getPackageName());
			if (Log.isD(TAG)) {
				Log.d(TAG, "getResourceId(\"" + name + "\") = " + resId);
			}
		} else {
			Log.e(TAG, "getResourceId(\"" + name + "\") NULL RESOURCE; using"
					 + " " + context.getResources().getResourceName(defaultResourceId) + " = " + defaultResourceId + " instead");
			resId = defaultResourceId;
		}

		// If the resource was not found, use the passed in resource id
		if (resId == 0) {
			Log.e(TAG, "getResourceId(\"" + name + "\") NOT FOUND; using"
					 + " " + context.getResources().getResourceName(defaultResourceId) + " = " + defaultResourceId + " instead");
			resId = defaultResourceId;
		}

		return resId;
	}
    
    /**
     * Mutates both arguments: their hour, minute, second and millisecond are set to zero before
     * comparing, so callers keep the truncated Calendars. The result follows Calendar.compareTo:
     * negative if date1's day comes first, zero for the same day, positive otherwise.
     */
    public static int compareDatesIgnoringTime(Calendar date1, Calendar date2) {
        // Zero out the time from the dates

        date1.set(Calendar.HOUR_OF_DAY, 0);
        date1.set(Calendar.MINUTE, 0);
        date1.set(Calendar.SECOND, 0);
        date1.set(Calendar.MILLISECOND, 0);

        date2.set(Calendar.HOUR_OF_DAY, 0);
        date2.set(Calendar.MINUTE, 0);
        date2.set(Calendar.SECOND, 0);
        date2.set(Calendar.MILLISECOND, 0);

        // Now compare the dates
        return date1.compareTo(date2);
    }
    
    /**
     * Unlike compareDatesIgnoringTime it leaves both arguments unchanged and compares era, year
     * and day of year as each Calendar reports them, ignoring the time of day. A null for either
     * argument throws IllegalArgumentException.
     */
    public static boolean isSameDay( Calendar date1, Calendar date2 ) {
		
        if ( date1 == null || date2 == null ) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return ( date1.get(Calendar.ERA) == date2.get(Calendar.ERA) &&
                 date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) &&
                 date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR) );
        
    }

	/**
	 * Shares screenshot of current view
	 * 
	 * @param act
	 *            Parent activity
	 */
	public static void shareScreenshot(Activity act, View screenView, String subject) {
		// Any failure from capture, storage or starting the chooser lands in the catch below,
		// which logs under the activity's class name and shows the technical-error message instead
		// of throwing.
		try {
			// Create intent action
			Intent intent = new Intent();
			// The image reaches the receiving app through EXTRA_STREAM; the chooser built below is
			// started for a result with request code 1.
			intent.setAction(Intent.ACTION_SEND);

			Uri uri = null;
			// A given view, such as a chart, is captured alone; with a null view the whole window
			// is captured.
			if(screenView != null) {
				uri = getViewImageUri(screenView, act);
			} else {
				// Capture screenshot
				uri = captureScreen(act);
			}
			intent.setData(uri);

			// Set type of the shared content
			intent.setType("image/png");

			// Create content to share
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			// The body text is the play_store_url string with this app's package name appended.
			String mobileUrl = act.getString(R.string.play_store_url) + act.getPackageName();
			// Set email subject
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			// Set email body, so it would show play store url
			intent.putExtra(Intent.EXTRA_TEXT, mobileUrl);
			// Start sharing activity. Create chooser dialog. This will allow
			// user to choose one of the application.
			act.startActivityForResult(Intent.createChooser(intent, act.getString(R.string.share)), 1);
		} catch (Exception e) {
			Log.e(act.getClass().getSimpleName(), "Error attempting to share screenshot", e);
			// Show error dialog
			DialogHelper dh = new DialogHelper(act);
			dh.showMessage(act.getString(R.string.technical_error));
		}
	}

    /**
     * Captures the root of the window's decor view, so the image covers the whole window content
     * rather than a single view.
     */
    public static Uri captureScreen(Activity act) {
		View v = act.getWindow().getDecorView().getRootView();
		return getViewImageUri(v, act);
	}

	/**
	 * Create bitmap from a view and get it uri. Use this method for capturing
	 * custom views like charts or images.
	 * 
	 * @param view
	 *            Which should be captured
	 * @param act
	 *            The parent context
	 * @return Uri of the image
	 */
    public static Uri getViewImageUri(View view, Context act) {
		// If the view is already drawn with cache set as enabled (not null) the
		// bitmap will be the cache
		view.setDrawingCacheEnabled(true);
		// Immediately take a copy of the cache as a bitmap
		Bitmap chartBitmap = Bitmap.createBitmap(view.getDrawingCache());

		// insertImage returns null when the image could not be stored. The file fallback then
		// returns a plain path, which is turned into a file URI.
		String path = MediaStore.Images.Media.insertImage(act.getContentResolver(), chartBitmap, null, null);
		/**
		 * If insert the image to media store fails, try saving the image to
		 * file
		 */
		if (path == null) {
			// The fallback yields an absolute file path, not a content URI string, so it is
			// wrapped as a file URI; Uri.parse is used only for the media store result.
			path = saveBitmapToFile(act, chartBitmap);
			return Uri.fromFile(new File(path));
		}
		Uri uri = Uri.parse(path);

		return uri;
	}

	/**
	 * Save bitmap directly to a file, this function will be used if an attempt
	 * to insert the file to the media store fails
	 * 
	 * @param act
	 *            The parent context
	 * @param bmp
	 *            Bitmap to be saved
	 * @return Absolute path of the saved image, or null on failure
	 */
	private static String saveBitmapToFile(Context act, Bitmap bmp) {
		// Stays null unless the bitmap was fully written and the stream closed, which is how a
		// failure is signalled to the caller.
		String imageLocation = null;
		// Root directory
		String path = Environment.getExternalStorageDirectory().toString() + "/sampleapp";

		FileOutputStream outStream = null;

		// File name
		String imageFileName = path + "/" + getTimestamp() + ".jpg";

		try {
			// Create folder if it does not exist
			File pathDir = new File(path);
			// mkdir creates only the last directory level, so the external storage root itself
			// must already exist.
			if (!pathDir.exists())
				pathDir.mkdir();

			File file = new File(imageFileName);
			outStream = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream);

			outStream.flush();
			outStream.close();
			imageLocation = file.getAbsolutePath();
		} catch (FileNotFoundException e) {
			// Do nothing, return null value indicating failure
		} catch (IOException ie) {
			// Do nothing, return null value indicating failure
		} finally {
			// Runs on every path; closing a FileOutputStream that the try block already closed has
			// no effect, and a failure here is ignored.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException ignore) {
					// Nothing more can be done here
				}
			}
		}
		return imageLocation;
	}

	/**
	 * Get the string representation of the current time for use in file or
	 * folder names. Format - {Current Month}{Current Day}{Current 4-digit
	 * Year}-{Current 2-digit Hour}{Current 2-digit Minute}{Current 2-digit
	 * Second}
	 * 
	 * @return The string formatted with the timestamp
	 */
	public static String getTimestamp() {
		// The hh pattern gives the hour on the 12-hour clock, and no AM/PM marker is written.
		SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyy-hhmmss");
		return sdf.format(new Date());
	}

	/**
	 * Left-pads the locale-formatted number with zeros until it has at least digitCount
	 * characters; grouping and decimal separators count as characters. For example padNumber(3, 7)
	 * gives "007", while padNumber(3, 1234) gives "1,234" unchanged in a locale that groups with
	 * commas.
	 */
	public static String padNumber(int digitCount, double value) {
		String strN = formatNumber(value);
		while (strN.toCharArray().length < digitCount) {
			strN = "0" + strN;
		}

		return strN;
	}

	/**
	 * Pads with padNumber, then cuts the fraction after decimalLength digits instead of rounding
	 * it. Example with '.' as separator: formatDecimal(0, 1, 3.25) starts from "3.25", the
	 * separator is at index 1 and 1 < 4 - 1, so substring(0, 3) returns "3.2". With no separator,
	 * or at most decimalLength digits after it, the padded string is returned as is.
	 */
	public static String formatDecimal(int maxLength, int decimalLength,
			double value)  {
		String strN = padNumber(maxLength, value);
		// Taken from the default locale, the same locale whose separator formatNumber writes.
		char decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();

		if ((strN.lastIndexOf(decimalSeparator) > -1)
				&& (!(strN.lastIndexOf(decimalSeparator) >= (strN.length() - decimalLength)))) {
			return strN.substring(0, (strN.lastIndexOf(decimalSeparator) + decimalLength + 1));
		} else {
			return strN;
		}
	}

	/**
	 * Integral values go through %d so they carry no ".0", others through their Double string. The
	 * default-locale NumberFormat then adds grouping and rounds to its default of at most three
	 * fraction digits, so 1234.5678 becomes "1,234.568" in a US-style locale and 5.0 becomes "5".
	 */
	public static String formatNumber(double value)  {

		String numberAsString = null;

		numberAsString = (value == (long) value) ? String.format("%d",
				(long) value) : String.format("%s", value);

		String result = DecimalFormat.getInstance().format(Double.parseDouble(numberAsString));

		return result.toString();
	}

	/**
	 * Integer division drops the remainder, so 1999 ms shows as "0:01".
	 */
	public static String formatMillisAsTime(long millis) {
		return formatSecondsAsTime(millis / 1000);
	}

	/**
	 * Minutes are not wrapped into hours: 125 gives "2:05" and 3725 gives "62:05". Seconds below
	 * 10 get a leading zero.
	 */
	public static String formatSecondsAsTime(long seconds) {
		int minute = (int) (seconds / 60);
		int second = (int) (seconds - minute * 60);

		return minute + ":" + (second < 10 ? "0" : "") + second;
	}

	/**
	 * Accepts an edit only if the whole resulting text is digits, optionally followed by one '.'
	 * or ',' and at most maxDecimals digits; an empty field matches. With maxDecimals 2, typing
	 * '4' into "12.3" gives "12.34" and is kept, while one more digit would give "12.345" and is
	 * rejected.
	 */
	public static InputFilter numericInputFilter(int maxDecimals) {
		final Pattern p = Pattern.compile("[0-9]*((\\.|,)[0-9]{0," + maxDecimals + "})?");
		return new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int s, int e, Spanned dest, int ds, int de) {
				// Builds the text as it would look after the edit: dest before ds, the inserted
				// source, then dest after de, so deletions and pastes are checked as well as
				// typing.
				String newString = dest.toString().substring(0,ds) + source + dest.toString().substring(de);
				// Returning an empty string drops the edit; returning the source slice from s to e
				// keeps it unchanged.
				if (!p.matcher(newString).matches()) return "";
				return new SpannableStringBuilder(source, s, e);
			}
		};
	}

	/**
	 * Decides whether a guarded action may proceed. A locked profile only shows the lockout
	 * message under the settings title and runs neither callback; a required re-authentication
	 * opens the password dialog, which decides later; otherwise success runs at once. If either
	 * onboarding check throws CoachException, failure runs instead. Exceptions thrown by the
	 * callbacks here are swallowed.
	 */
	public static void checkReauthentication(
			String requestMessage,
			final BaseActivity activity,
			final Callable<Void> success,
			final Callable<Void> failure) {

            IOnBoarding onBoardingInterface = activity.getCoachFactory().getOnboardingInstance();

            try {
                if (onBoardingInterface.isProfileLocked().getObject()) {
                    new DialogHelper(activity).showPlainMessage(
							FactoryStringUtil.getScreenStringOrDefault(ICoachScreen.CoachScreenElement.SCREEN_2_0_MENU_ITEM_OTHER_SETTINGS, "Settings"),
                            activity.getString(R.string.password_reauth_lockout));
                } else if (onBoardingInterface.isUserReAuthRequired().getObject()) {
                    startReauthentication(activity, success, failure, requestMessage);
                } else if (success != null) {
                    try {
                        success.call();
                    } catch (Exception e) {
                        // don't do anything, but catch the exception so it does not propagate up the chain
                    }
                }
            } catch (CoachException e) {
                // If onboarding fails, call the failure handler
                if (failure != null) {
                    try {
                        failure.call();
                    } catch (Exception ignore) {
                        // don't do anything, but catch the exception so it does not propagate up the chain
                    }
                }
            }
	}

    /**
     * Same check, with the default re-authentication prompt as the dialog message.
     */
    public static void requireReauthentication(
			final BaseActivity activity, final Callable<Void> success,
			final Callable<Void> failure) {
		checkReauthentication(activity.getString(R.string.password_reauth_request), activity, success, failure);
	}

	/**
	 * Opens the first dialog with an empty email prefill; retries call showReauthDialog directly
	 * with the email typed before.
	 */
	private static void startReauthentication(
			final BaseActivity activity, final Callable<Void> success,
			final Callable<Void> failure, String message) {
		showReauthDialog(activity, success, failure, message, "");
	}

	/**
	 * Shows the credentials dialog and drives the asynchronous validation. Each call builds its
	 * own DialogHelper, so a retry after a failed attempt gets a fresh dialog and fresh input
	 * state.
	 */
	private static void showReauthDialog(final BaseActivity activity, final Callable<Void> success,
			final Callable<Void> failure, String message, String email) {
		final DialogHelper dialogHelper = new DialogHelper(activity);
        DialogHelper.InputField passField = dialogHelper.new InputField(activity.getResources().getString(R.string.password_dialog), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		DialogHelper.InputField emailField = null;

        try {     	
        	// The email field is added only when onboarding requires an email id; if that check
        	// throws, the stack trace is printed and the dialog shows the password field alone.
        	if(activity.getCoachFactory().getOnboardingInstance().isEmailIdRequired().getObject()) {
        		emailField = dialogHelper.new InputField(activity.getResources().getString(R.string.email_label), email, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        	}
		} catch (CoachException e) {
			e.printStackTrace();
		}

        
        
        // Cancelling the dialog counts as giving up: failure runs, then the dialog is dismissed.
        dialogHelper.showInputDialog(
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {

						// call the failure handler
						try {
							if (failure != null) {
								failure.call();
							}
						} catch (Exception e) {
							// don't do anything, but catch the exception so it does not propagate up the chain
						}

						// dismiss the dialog
						dialog.dismiss();
					}
				},
				null,
				message,
				emailField, passField,

				// negative button
				Objects.requireNonNull(dialogHelper).new ButtonSpec() {

                    @Override
                    public DialogHelper.DialogButtons.ButtonType getType() {
                        return DialogHelper.DialogButtons.ButtonType.NEGATIVE;
                    }

                    @Override
                    public String getLabel() {
                        // Replace Cancel with Forgot Password when the feature flag is enabled
                        return CustomConfig.forgotPasswordEnabled ? activity.getString(R.string.forgot_password) : FactoryStringUtil.cancelLabel;
                    }

                    @Override
                    public DialogInterface.OnClickListener getListener() {
                        return new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Failure runs before either branch, so the waiting action is
                                // abandoned whether the user cancels or follows the
                                // forgot-password path.
                                try {
                                    // Call failure callback
                                    if (failure != null) {
                                        failure.call();
                                    }

                                    // Redirect user to forgot password page when the feature flag is enabled
                                    if (CustomConfig.forgotPasswordEnabled) {
                                        // Before leaving, a screen-view event is queued with this
                                        // activity's class name as screen and the forgot-password
                                        // landing page, tagged as coming from the profile.
                                        String eventScreenName = activity.getClass().getSimpleName();
                                        String landingPages = activity.getString(R.string.forgot_password_web);

                                        AnalyticEvent analyticEvent = AnalyticEvent.createScreenView(eventScreenName, landingPages);
                                        analyticEvent.addParameter(activity.getString(R.string.forgotpassword_from_profile_params), activity.getString(R.string.wt_forgot_password_from_profile));
                                        AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity, CometAnalyticsService.class);
                                        tracker.enqueueEvent(analyticEvent);

                                        // Open forgot password page
                                        Intent intent = new Intent(activity, ForgotPasswordActivity.class);
                                        intent.putExtra("_show_menu_", activity.isMenuEnabled());
                                        activity.startActivity(intent);
                                    } else {
                                        // close the dialog
                                        dialog.cancel();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                    }
                },

				// positive button
                Objects.requireNonNull(dialogHelper).new ButtonSpec() {

                    @Override
                    public DialogHelper.DialogButtons.ButtonType getType() {
                        return DialogHelper.DialogButtons.ButtonType.POSITIVE;
                    }

                    @Override
                    public String getLabel() {
                        return FactoryStringUtil.submitLabel;
                    }

                    @Override
                    public DialogInterface.OnClickListener getListener() {
                        return new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    // Reuses the activity's auth provider when it has one, so the
                                    // typed credentials are written into that object; otherwise a
                                    // new provider is made.
                                    CoachAuthProvider authProvider = null;

                                    if (activity != null) {
                                        authProvider = activity.getAuthProvider();
                                    }

                                    if (authProvider == null) {
                                        authProvider = new CoachAuthProvider();
                                    }

                                    authProvider.setEmail(dialogHelper.getFirstInput());
                                    authProvider.setPassword(dialogHelper.getSecondInput());

                                    // Progress is shown before the call; each outcome below,
                                    // including the exception path, calls onCoachStopped to end
                                    // it.
                                    activity.showProgress(null, null);

                                    activity.getCoachFactory().getOnboardingInstance()
                                            .validateUserCredentials(authProvider, new IOnBoarding.IOnValidate() {

                                                @Override
                                                public void onValidateSuccess(CoachResponse<Boolean> response) {
                                                    activity.onCoachStopped();

                                                    try {
                                                        if (success != null) {
                                                            success.call();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(ICoachCallBack.CoachError errorCode, String data) {
                                                	activity.onCoachStopped();

                                                    // A locked account ends the flow: the lockout
                                                    // message is shown, its button runs failure, and no
                                                    // retry dialog is offered.
                                                    if (errorCode == ICoachCallBack.CoachError.USER_ACCOUNT_LOCKED) {
                                                        dialogHelper.showMessageWithButton(
                                                                activity.getString(R.string.password_reauth_lockout),
                                                                new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        if (failure != null) {
                                                                            try {
                                                                                failure.call();
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                        dialog.dismiss();
                                                                    }
                                                                }
                                                        );
                                                    } else {
                                                        // Any other failure re-opens the dialog with the
                                                        // failed-attempt message and the email typed in this
                                                        // attempt, passing the same callbacks on, so retries
                                                        // can repeat until success, lockout or cancel.
                                                        showReauthDialog(
                                                                activity,
                                                                success,
                                                                failure,
                                                                activity.getString(R.string.password_reauth_failed),
                                                                dialogHelper.getFirstInput()
                                                        );
                                                    }
                                                }
                                            });
                                } catch(Exception fail) {

                                	// An exception while starting validation ends the progress and
                                	// is only logged; neither callback runs in this case.
                                	activity.onCoachStopped();

                                    Log.e("CommonUtils", "Reauth Process Exception", fail);
                                }
                            }
                        };
                    }
                });
	}
    
	/**
	 * Runs handleCoachError for its logging and redirects, then returns false only for
	 * USER_NOT_LOGGEDIN, where handleCoachError moves the user away from the current screen; every
	 * other error, handled or not, returns true.
	 */
	public static boolean handleCoachException(final Activity activity, CoachException exception) {
		handleCoachError(activity, exception);

		return exception.getCoachError() != ICoachCallBack.CoachError.USER_NOT_LOGGEDIN;
	}

	/**
	 * Returns true only for the two errors it acts on, USER_NOT_LOGGEDIN and API_NOT_IMPLEMENTED;
	 * any other error is just logged and false is returned.
	 */
	public static boolean handleCoachError(final Activity activity, CoachException exception) {

		String methodName = "";
		boolean intercepted = false;

		try {
			// The top stack frame names the method where the exception was created; an empty trace
			// throws inside the try and leaves the name empty for the log and the toast.
			methodName = exception.getStackTrace()[0].getMethodName();
		} catch (Exception ignore) { }

		Log.logException(exception, activity.getClass().getSimpleName(), methodName);

		if (exception.getCoachError() == ICoachCallBack.CoachError.USER_NOT_LOGGEDIN) {
			intercepted = true;

			// Attempt manual login
			if(activity instanceof CoachActivity) {
				// A CoachActivity gets one more try: a new factory on its coach context asks
				// whether the user is logged in. Success restarts the activity so it reloads with
				// the session; a failure callback or a thrown CoachException sends the user to the
				// main flow.
				IOnBoarding iOnBoarding = (new CoachFactory(((CoachActivity) activity).getCoachContext())).getOnboardingInstance();
				try {
					iOnBoarding.isLoggedIn((CoachActivity) activity, new IOnBoarding.IOnIsLoggedIn() {
						@Override
						public void onFailure(ICoachCallBack.CoachError errorCode, String data) {
							// manual login failed, boot to main activity!
							System.out.println("Manual login failed - kick out to main flow");
							redirectToMainFlow(activity);
						}

						@Override
						public void onIsLoggedIn(CoachResponse<Boolean> response) {
							// manual login succeeded, attempt to restart activity
							System.out.println("Manual login succeeded - attempt activity reload");
							restartActivity(activity);
						}
					});
				} catch (CoachException e) {
					// manual login failed, boot to main activity!
					System.out.println("Manual login threw exception - kick out to main flow");
					redirectToMainFlow(activity);
				}
			} else {
				// boot to main activity!
				System.out.println("Manual login was not attempted - kick out to main flow");
				// Without a coach context no login check is possible, so the user goes straight to
				// the main flow.
				redirectToMainFlow(activity);
			}
		} else if (exception.getCoachError() == ICoachCallBack.CoachError.API_NOT_IMPLEMENTED) {
			intercepted = true;

			// The toast names the method read from the stack trace, or nothing if it could not be
			// read.
			Toast.makeText(activity, "API not implemented: " + methodName, Toast.LENGTH_SHORT).show();
		}

		return intercepted;
	}

	/**
	 * Finishes first and then starts the same intent, so a new instance comes up with the original
	 * extras.
	 */
	public static void restartActivity(Activity activity) {
		activity.finish();
		activity.startActivity(activity.getIntent());
	}

	public static void redirectToMainFlow(Activity activity) {
		activity.finish();
		// CLEAR_TASK together with NEW_TASK removes every activity in the task before the
		// login-status screen starts, so back cannot return to the screen that failed.
		Intent intent = new Intent(activity, UserLoggedStatusActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * getDescription() builds the report text: the version code and name, or UNKNOWN if the package
	 * is not found, followed by the activity stack dump. shouldAutoUploadCrashes() always returns
	 * true. The other overrides log and then defer to the superclass.
	 */
	public static CrashManagerListener createCrashListener(final PackageManager pm, final String packageName) {

		return new CrashManagerListener() {

			@Override
			public String getDescription() {
				String pkgVersion = "";
				try {
					// One catch covers both lookups; if the package is unknown the version reads
					// UNKNOWN. Example: versionCode 42 and versionName "2.1" give "Application
					// Version: 42 ~ 2.1", then a blank line and the activity stack dump.
					pkgVersion += pm.getPackageInfo(packageName, 0).versionCode + " ~ ";
					pkgVersion += pm.getPackageInfo(packageName, 0).versionName;
				} catch (PackageManager.NameNotFoundException nnfe) {
					pkgVersion += "UNKNOWN";
				}

				String versionMsg = "Application Version: " + pkgVersion + "\n\n";

				return versionMsg + ActivityStack.getInstance().dumpAll();
			}

			@Override public boolean shouldAutoUploadCrashes() {
				return true;
			}

			@Override public void onCrashesNotSent() {
				Log.d("Hockey Crash Manager", "Crashes could not be sent!");
				super.onCrashesNotSent();
			}

			@Override public void onCrashesSent() {
				Log.d("Hockey Crash Manager", "Crashes were sent!");
				super.onCrashesSent();
			}

			@Override public void onNewCrashesFound() {
				Log.d("Hockey Crash Manager", "New crashes were found!");
				super.onNewCrashesFound();
			}

			@Override public void onConfirmedCrashesFound() {
				Log.d("Hockey Crash Manager", "Confirmed crashes were found!");
				super.onConfirmedCrashesFound();
			}
		};
	}

    /**
     * The product is truncated, not rounded: 15 dp at density 1.5 gives 22.5 and returns 22.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

}
