package com.meldatec.coach.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.meldatec.coach.app.activity.AboutMeldatecActivity;
import com.meldatec.coach.app.activity.ArchetypeDetailsActivity;
import com.meldatec.coach.app.activity.ArticlesActivity;
import com.meldatec.coach.app.activity.AssessmentFocusActivity;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.app.activity.CalendarActivity;
import com.meldatec.coach.app.activity.ChallengesActivity;
import com.meldatec.coach.app.activity.MeldatecCoachesActivity;
import com.meldatec.coach.app.activity.DashboardActivity;
import com.meldatec.coach.app.activity.EditProfileActivity;
import com.meldatec.coach.app.activity.JournalActivity;
import com.meldatec.coach.app.activity.MotivationActivity;
import com.meldatec.coach.app.activity.NotificationsActivity;
import com.meldatec.coach.app.activity.ProgramsActivity;
import com.meldatec.coach.app.activity.RewardsActivity;
import com.meldatec.coach.app.activity.SettingsActivity;
import com.meldatec.coach.app.activity.ViewProfileActivity;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.common.NetworkUtils;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.custom.CustomConfig;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.util.concurrent.Callable;

public class NavigationManager {

	/**
	 * Overwritten by every call to forActivity or forContext, so it holds the most recently
	 * created manager.
	 */
	private static NavigationManager currentInstance;
	/**
	 * Null when built through forContext; the same-screen check is then skipped and closeHost does
	 * nothing.
	 */
	private BaseActivity activity;
	private Context context;
	boolean navigating = false;

	private NavigationManager(BaseActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * The activity serves as both the host and the Context used for launching.
	 */
	public static NavigationManager forActivity(BaseActivity activity) {
		NavigationManager.currentInstance = new NavigationManager(activity, activity);
		return NavigationManager.currentInstance;
	}

	/**
	 * No host activity is kept, so every navigation launches, even to the screen already showing.
	 */
	public static NavigationManager forContext(Context context) {
		NavigationManager.currentInstance = new NavigationManager(null, context);
		return NavigationManager.currentInstance;
	}

	/**
	 * A null destination only shows a toast. A flags value of -1, which every convenience overload
	 * passes, adds no intent flags; any value above -1, including 0, is added to the intent.
	 */
	public void navigateWithFlags(final Destination destination, final Bundle bundle, final int flags) {
		if (destination == null) {
			Toast.makeText(context, "Unparseable Destination", Toast.LENGTH_SHORT).show();
		}
		else {

		    //logic is to NOT navigate if the current activity class matches the destination
            if(this.activity == null || !this.activity.isInstanceOf(destination.getActivityClass(), bundle)) {
                // Wrapping the launch lets performNavigation run it now, hand it to
                // reauthentication, or drop it; bundle != null is passed as the condition for the
                // offline checks.
                performNavigation(destination, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // closeHost runs inside the callable, so the host is told only when the
                        // launch actually happens.
                        closeHost();
                        Intent i = new Intent(context, destination.getActivityClass());
                        if (bundle != null) {
                            i.putExtras(bundle);
                        }
                        if (flags > -1) {
                            i.addFlags(flags);
                        }
                        context.startActivity(i);
                        return null;
                    }
                }, bundle != null);
            }

		}
	}

    /**
     * check if requirement is require reauthentication or need to navigate to next step or doing process
     * @param destination  the destination object
     */
    private void performNavigation(final Destination destination, Callable<Void> callableEvent, boolean isBundleNotNull) {
        // With CustomConfig.reauthRequired set, both profile screens hand the launch to
        // requireReauthentication instead of running it here.
        if ((destination == Destination.VIEW_PROFILE || destination == Destination.EDIT_PROFILE) && (CustomConfig.reauthRequired)) {
            CommonUtils.requireReauthentication(activity, callableEvent, null);

        } else if (destination == Destination.ARTICLES && isBundleNotNull && !NetworkUtils.isConnected(context)) {
            // The library is blocked offline only when a bundle was given; a plain
            // navigate(ARTICLES) goes through without a connection.
            new DialogHelper(context).showPlainMessage(context.getResources().getString(R.string.alert), context.getResources().getString(R.string.data_no_connection));
        } else if (destination == Destination.LEADERBOARD && isBundleNotNull && !NetworkUtils.isConnected(context)) {
            new DialogHelper(context).showPlainMessage(context.getResources().getString(R.string.alert),
                    context.getResources().getString(R.string.data_no_connection));
        } else {
            // Any exception from the launch, such as startActivity failing, is logged with the
            // route and not rethrown.
            try {
                callableEvent.call();
            } catch (Exception ex) {
                Log.e("NavigationManager", "Could not perform navigation to [" + destination.route + "]", ex);
            }
        }
    }

    /**
     * An id of -1 and an empty category stand for "no detail".
     */
    public void navigateWithType(Destination destination, IntentType type) {
		this.navigateWithDetail(destination, type, -1, "");
	}

	/**
	 * Uses the same three bundle keys that navigateToUrl fills, so both entry points give the
	 * target activity the same extras shape.
	 */
	public void navigateWithDetail(Destination destination, IntentType type, int id, String category) {
		Bundle bdl = new Bundle();
		bdl.putSerializable("_intent_type_", type);
		bdl.putInt("_intent_detail_", id);
		bdl.putString("_intent_detail_str_", category);
		navigateWithFlags(destination, bdl, -1);
	}

	public void navigateWithBundle(Destination destination, Bundle bundle) {
		navigateWithFlags(destination, bundle, -1);
	}

	public void navigate(Destination destination) {
		navigateWithFlags(destination, null, -1);
	}

	public void navigateToUrl(String destination, Bundle childBundle, final int flags) {
		Bundle bundle = childBundle != null ? childBundle : new Bundle();
		destination = destination.replaceAll("[\\u2018\\u2019']", "");
		destination = destination.replaceAll("[\\u201C\\u201D\"]", "");

		Destination dest = findDestination(destination);
		if (dest != null && dest.route != null) {
			// what follows the route is /<intent type>/<detail>/<detail>
			destination = destination.substring(dest.route.length());
			// A remainder of "" or a lone "/" adds nothing to the bundle.
			if (destination.length() > 1) {
				String[] destinationSegments = destination.split("[/\\\\]");

				if (destinationSegments.length >= 2) {
					// fromValue maps unmatched text to UNKNOWN, so a type is always stored once a
					// second segment exists.
					bundle.putSerializable("_intent_type_", IntentType.fromValue(destinationSegments[1]));
				}
				if (destinationSegments.length >= 3) {
					if (isInteger(destinationSegments[2])) {
						bundle.putInt("_intent_detail_", Integer.parseInt(destinationSegments[2]));
					}
					else {
						bundle.putString("_intent_detail_str_", destinationSegments[2]);
					}
				}
				// A fourth segment writes whichever key its kind selects: "/detail/abc/7" ends
				// with the string "abc" and the int 7, while "/detail/5/9" keeps only 9.
				if (destinationSegments.length >= 4) {
					if (isInteger(destinationSegments[3])) {
						bundle.putInt("_intent_detail_", Integer.parseInt(destinationSegments[3]));
					}
					else {
						bundle.putString("_intent_detail_str_", destinationSegments[3]);
					}
				}
			}
		}

		navigateWithFlags(dest, bundle, flags);
	}

	/**
	 * True only when parseInt succeeds: "12" and "-3" pass, while "abc", "" and values outside the
	 * int range fail.
	 */
	private boolean isInteger(String candidate) {
		boolean isValidInteger = false;
		try {
			Integer.parseInt(candidate);
			isValidInteger = true;
		}
		catch (NumberFormatException num) {}
		return isValidInteger;
	}

	public Destination findDestination(String url) {
		return Destination.fromUrl(url);
	}

	/**
	 * Calls onMenuReady on the host; any exception from it is printed and swallowed so the
	 * navigation still proceeds.
	 */
	public void closeHost() {
		if (activity != null) {
			try {
				activity.onMenuReady();
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Null or blank input is only logged.
	 */
	public void handleUrl(final String url) {
		if (url == null || url.trim().equals("")) {
			Log.e("NavigationManager", "Attempted to navigate to " + (url == null ? "null" : "empty") + " url");
		}
		else {
			if (url.toLowerCase().contains("coach://")) {
				closeHost();
				navigateToUrl(url, null, -1);
			}
			else {
				// Cancel, back and OK each queue the same screen-view event with a different
				// button parameter; only OK closes the host and opens the URL with ACTION_VIEW.
				AlertDialog dialog = new AlertDialog.Builder(context).setMessage(FactoryStringUtil.leavingAppLabel)
						.setNegativeButton(FactoryStringUtil.cancelLabel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								AnalyticEvent tagAction = AnalyticEvent.createScreenView("CoachWaterMarkImage",
										context.getString(R.string.coach_watermark_image_landing));
								tagAction.addParameter(context.getString(R.string.cancel_button),
										context.getString(R.string.login_button_value));
								AnalyticsTracker.getInstance(context, CometAnalyticsService.class)
										.enqueueEvent(tagAction);
								dialog.dismiss();
							}
						}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								AnalyticEvent tagAction = AnalyticEvent.createScreenView("CoachWaterMarkImage",
										context.getString(R.string.coach_watermark_image_landing));
								tagAction.addParameter(context.getString(R.string.back_button),
										context.getString(R.string.login_button_value));
								AnalyticsTracker.getInstance(context, CometAnalyticsService.class)
										.enqueueEvent(tagAction);
								dialog.dismiss();
							}
						}).setPositiveButton(FactoryStringUtil.okLabel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								AnalyticEvent tagAction = AnalyticEvent.createScreenView("CoachWaterMarkImage",
										context.getString(R.string.coach_watermark_image_landing));
								tagAction.addParameter(context.getString(R.string.ok_button),
										context.getString(R.string.login_button_value));
								AnalyticsTracker.getInstance(context, CometAnalyticsService.class)
										.enqueueEvent(tagAction);
								closeHost();
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								context.startActivity(i);
							}
						}).create();
				// If show() throws, the failure is logged and the URL is never opened.
				try {
					dialog.show();
				}
				catch (Exception ex) {
					Log.e("Navigation Manager", "Failed to show 'Leaving Coach' Dialog.");
				}
			}
		}
	}

	/**
	 * Pairs each in-app route with the activity that shows it; MotivationActivity backs two
	 * entries that differ only by route.
	 */
	public static enum Destination {
        DASHBOARD("coach://dashboard", DashboardActivity.class),
        MY_FOCUS("coach://focus", AssessmentFocusActivity.class),
        EDIT_PROFILE("coach://editprofile", EditProfileActivity.class),
        VIEW_PROFILE("coach://profile", ViewProfileActivity.class),
        EDIT_MOTIVATION("coach://editmotivation", MotivationActivity.class),
        SHOW_MOTIVATION("coach://motivation", MotivationActivity.class),
        PROGRAMS_LIST("coach://programs", ProgramsActivity.class),
        COACHES("coach://coaches", MeldatecCoachesActivity.class),
        ARTICLES("coach://library", ArticlesActivity.class),
        TODO_CALENDAR("coach://calendar", CalendarActivity.class),
        JOURNAL("coach://journal", JournalActivity.class),
        SETTINGS("coach://settings", SettingsActivity.class),
        ABOUT_MELDATEC("coach://aboutcigna", AboutMeldatecActivity.class),
        REWARDS("coach://rewards", RewardsActivity.class),
        ARCHETYPE_DETAILS("coach://archetype", ArchetypeDetailsActivity.class),
        NOTIFICATIONS("coach://notifications", NotificationsActivity.class),
        LEADERBOARD("coach://leaderboard", ChallengesActivity.class);

		private String route;
		private Class activityClass;
		private boolean launched = false;

		Destination(String route, Class activityClass) {
			this.route = route;
			this.activityClass = activityClass;
		}

		public Class getActivityClass() {
			return activityClass;
		}

		public static Destination fromUrl(String url) {
			if (url != null) {
				for (Destination dest : Destination.values()) {
					if (url.toLowerCase().startsWith(dest.route.toLowerCase())) {
						return dest;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Values match the second path segment of an in-app URL.
	 */
	public static enum IntentType
	{
        CATEGORY("category"),
        ID("detail"),
        ADD("add"),
        EDIT("edit"),
        UNKNOWN("");

		private String value;

		IntentType(String value) {
			this.value = value;
		}

		/**
		 * The comparison is exact and case-sensitive, so "Category" gives UNKNOWN; null, "" and
		 * any unmatched text also give UNKNOWN.
		 */
		public static IntentType fromValue(String value) {
			if (value != null) {
				for (IntentType it : IntentType.values()) {
					if (it.value.equals(value)) {
						return it;
					}
				}
				return IntentType.UNKNOWN;
			}
			else
			{
				return IntentType.UNKNOWN;
			}
		}
	}
}
