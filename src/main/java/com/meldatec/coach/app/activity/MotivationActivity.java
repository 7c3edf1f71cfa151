/*
 * Hosts the motivation screens in one content frame, swapping a list of motivations for an editor
 * of a single motivation by fragment transactions. onCreate reads an intent type and detail from
 * the extras: an ID intent opens the editor on the motivation with that id, an ADD intent opens it
 * on a new motivation tied to the given tracker id, and any other type, or no extras, shows the
 * list. The editor fragment calls back into saveMotivation, deleteMotivation or
 * discardNewMotivation. A successful save and any delete return to the list, and a save may first
 * show a bonus-points dialog. showMotivationList empties the back stack, so the list is the bottom
 * screen whenever it is shown.
 */
package com.meldatec.coach.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.meldatec.coach.api.dataobjects.Motivation;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IContent;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.app.NavigationManager.IntentType;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.journal.BaseCoachFragment;
import com.meldatec.coach.app.journal.BonusPointsDialogFragment;
import com.meldatec.coach.app.journal.EditMotivationFragment;
import com.meldatec.coach.app.journal.MotivationListFragment;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;

public class MotivationActivity extends BaseActivity {
	/**
	 * Tag of the list fragment; showMotivation looks it up to decide whether the editor should go
	 * on the back stack.
	 */
	private final String listFragmentTag = "ListFragment";
	/**
	 * Holds 0 unless an ADD intent sets it in onCreate.
	 */
	int activityTrackerSeqId;
	private BaseCoachFragment detailFragment = null;

	@Override
	public CoachContext getCoachContext() {
		return coachContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_bar_drawer_layout);

		if (getIntent().getExtras() != null) {

			IntentType intentType = (IntentType) getIntent().getExtras()
					.getSerializable("_intent_type_");

			int intentDetail = getIntent().getExtras().getInt("_intent_detail_",
					-1);

			Motivation motivation = null;
			try {
				// Only one of the two ids carries the intent detail and the other is -1. An ADD
				// intent with detail 7 asks for getMotivationConfig(-1, 7); an ID intent with
				// detail 12 asks for getMotivationConfig(12, -1).
				int motivationId = intentType == IntentType.ID ? intentDetail
						: -1;
				int addActivityTrackerId = intentType == IntentType.ADD ? intentDetail
						: -1;
				motivation = (Motivation) getCoachFactory()
						.getMenuAndSettingsInstance()
						.getMotivationConfig(motivationId, addActivityTrackerId)
						.getObject();
			} catch (CoachException e) {
				CommonUtils.handleCoachError(this, e);
			}
			// If the lookup throws or returns nothing, a blank Motivation is used instead. It
			// takes the intent's tracker id for an add, and otherwise whatever
			// activityTrackerSeqId currently holds.
			if (intentType == IntentType.ADD) {
				activityTrackerSeqId = intentDetail;
			}
			if (motivation == null) {
				motivation = new Motivation();
				motivation.setActivityTrackerSeqId(activityTrackerSeqId);
			}

			if (intentType == IntentType.ADD
					|| intentType == IntentType.ID) {
				showMotivation(motivation);
			} else {
				showMotivationList();
			}
		} else {
			showMotivationList();
		}

	}

	protected void showMotivationList() {
		// Pops every entry synchronously before the replace, so no earlier editor stays below the
		// list.
		while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStackImmediate();
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new MotivationListFragment(), listFragmentTag).commit();
	}

	public void showMotivation(Motivation motivation) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("_extra_motivation_parcel_", motivation);
		// Stays empty if both title lookups fail.
		String title = "";
		try {
			IContent content = new CoachFactory(coachContext).getContentInstance();
			title = (String) content
					.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_3_0_2_TITLE_MY_MOTIVATION)
					.getObject();
		} catch (CoachException e) {
			CommonUtils.handleCoachError(this, e);
		}

		// A new motivation (id -1) keeps the SCREEN_3_0_2 title. An existing one gets
		// SCREEN_3_0_3, which overwrites the first lookup.
		if (motivation.getMotivationId() != -1) {
			try {
				IContent content = new CoachFactory(coachContext).getContentInstance();
				title = (String) content
						.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_3_0_3_TITLE_MY_MOTIVATION)
						.getObject();
			} catch (CoachException e) {
				CommonUtils.handleCoachError(this, e);
			}
		}

		setTitle(title);

		BaseCoachFragment fragment = new EditMotivationFragment();
		fragment.setArguments(bundle);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The entry is added only when the list is in the frame, so Back from the editor returns
		// to the list. When the editor is opened straight from an intent, no entry is made.
		if (fragmentManager.findFragmentByTag(listFragmentTag) != null)
			fragmentTransaction.addToBackStack(listFragmentTag);
		fragmentTransaction.replace(R.id.content_frame, fragment).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The add action asks for a config with neither a motivation id nor a tracker id, that is
		// (-1, -1).
		case R.id.action_add_motivation:
			try {
				IMenuAndDashboard menuAndDashboard = getCoachFactory().getMenuAndSettingsInstance();
				Motivation motivation = (Motivation) menuAndDashboard.getMotivationConfig(-1, -1)
						.getObject();
				showMotivation(motivation);
			} catch (CoachException e) {
				CommonUtils.handleCoachError(this, e);
			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void discardNewMotivation() {
		// With a back-stack entry this pops back to the list; otherwise it falls to the activity's
		// own back handling.
		this.onBackPressed();
	}

	public void deleteMotivation(Motivation mot) {
		IMenuAndDashboard mm = new CoachFactory(coachContext).getMenuAndSettingsInstance();
		// A failed removal is only logged; the list is shown either way.
		try {
			mm.removeMotivation(mot);
		} catch (Exception e) {
			Log.e("LOG_MOTIVATION_ACTIVITY", "Removing motivation failed", e);
		}
		showMotivationList();
	}

	public void saveMotivation(Motivation motivation) {
		IMenuAndDashboard mm = new CoachFactory(coachContext).getMenuAndSettingsInstance();
		try {
			// Id 0 is turned into -1, the value showMotivation treats as a new motivation, before
			// saving.
			if (motivation.getMotivationId() == 0) {
				motivation.setMotivationId(-1);
			}
			int bonusPoint = mm.setMotivation(motivation).getBonusPoints();
			// -1 means no points were awarded. Any other value, for example 5, shows the dialog.
			// The dialog is attached to the activity's fragment manager rather than the content
			// frame, so it stays up while the list replaces the editor.
			if (bonusPoint != -1) {
				final BonusPointsDialogFragment bonusPointsDialogFragment = BonusPointsDialogFragment
						.newInstance(bonusPoint);
				bonusPointsDialogFragment.setDismissListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bonusPointsDialogFragment.dismiss();
					}
				});
				bonusPointsDialogFragment.show(getSupportFragmentManager(), "bonus_dialog");
			}
		} catch (Exception e) {
			Log.e("LOG_MOTIVATION_ACTIVITY", "Saving motivation failed", e);
			// The editor stays, with the user's edits, under the error.
			showConfirmDialog(FactoryStringUtil.getErrorMessage(ICoachCallBack.CoachError.GENERIC_ERROR),
					getString(R.string.alert), getString(R.string.ok), null, null);
			return;
		}
		// The list replaces the editor once the save succeeded.
		showMotivationList();
	}
}
