/*
 * Shows the user's in-app notifications as swipe-dismissable rows inside a scroll view. onResume
 * refetches the notifications from the widget service and rebuilds every row. Rows are grouped as
 * action, invitation and notification items, and each group gets a header view when showHeaders is
 * set. Every row reports its dismissal to one shared listener, which removes the row and tells the
 * service.
 */
package com.meldatec.coach.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Notification;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.custom.DismissableView;
import com.meldatec.coach.exceptions.CoachException;

import java.util.ArrayList;
import java.util.List;

public class NotificationsActivity extends BaseActivity {
	/**
	 * While false, no HeaderView is added before any group.
	 */
	private boolean showHeaders = false;
	/**
	 * Each group is laid out only when its list is non-empty.
	 */
	List<Object> actionItems = new ArrayList<Object>();
	List<Object> invitationItems = new ArrayList<Object>();
	List<Object> notificationItems = new ArrayList<Object>();

	LinearLayout notificationArea;
	ScrollView notificationsScroller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications);
		notificationsScroller = (ScrollView) findViewById(R.id.notifications_scroller);
		// The listener is attached to the view tree observer, so it fires for any scroll in this
		// window.
		notificationsScroller.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						int scrollX = notificationsScroller.getScrollX();
						int scrollY = notificationsScroller.getScrollY();
						// cancel any swipe in progress on the children while scrolling
						for (int i = 0; i < notificationArea.getChildCount(); i++) {
							// A synthetic cancel event, with all times and coordinates at 0, is
							// sent to every row.
							notificationArea.getChildAt(i).dispatchTouchEvent(
									MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0));
						}
					}
				});

		// This is assigned after the scroll listener is registered. The listener only reads it
		// once a scroll happens, after onCreate has returned.
		notificationArea = (LinearLayout) findViewById(R.id.notificationArea);
	}

	/**
	 * Shared by every NotificationView. A dismissed row is removed from the area and its
	 * notification is dismissed, so the next onResume does not bring it back.
	 */
	public final DismissableView.DismissListener dismissListener = new DismissableView.DismissListener() {
		@Override
		public void onDismissStart() {
			notificationArea.invalidate();
		}

		@Override
		public void onDismissed(View view) {
			// The row is removed before the service call, so it disappears even if that call
			// fails.
			notificationArea.removeView(view);
			try {
				// The cast holds because only NotificationView registers this listener in this
				// class.
				getCoachFactory().getWidgetInstance().dismissNotification(((NotificationView) view).notification.getNotificationId());
			} catch (CoachException e) {
				CommonUtils.handleCoachError(NotificationsActivity.this, e);
			}
			notificationArea.invalidate();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The area is rebuilt from scratch on each resume from the user's active notifications.
		notificationArea.removeAllViews();
		// The list is cleared before refilling so that repeated resumes do not duplicate rows. If
		// the fetch fails, it stays empty and no notification rows are drawn.
		notificationItems.clear();
		try {
			notificationItems.addAll(getCoachFactory().getWidgetInstance().getAllInAppNotificaitons().getObject());
		} catch (CoachException e) {
			CommonUtils.handleCoachError(this, e);
		}
		if (actionItems.size() > 0) {
			if (showHeaders) {
				notificationArea.addView(new HeaderView(this, "Action"));
			}
			for (Object i : actionItems) {

			}
		}
		if (invitationItems.size() > 0) {
			if (showHeaders) {
				notificationArea.addView(new HeaderView(this, "Invitations"));
			}
			for (Object i : invitationItems) {

			}
		}
		if (notificationItems.size() > 0) {
			if (showHeaders) {
				notificationArea.addView(new HeaderView(this, "Notifications"));
			}
			for (Object i : notificationItems) {
				notificationArea.addView(new NotificationView(this, (Notification) i));
			}
		}
	}

	class HeaderView extends LinearLayout {
		/**
		 * Inflates the header layout into itself and sets its text to the given group name.
		 */
		public HeaderView(Context cntx, String header) {
			super(cntx);
			LayoutInflater inflater = (LayoutInflater) cntx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.notification_header, this, true);
			TextView headerTitle = (TextView) findViewById(R.id.header);
			headerTitle.setText(header);

		}

	}

	/**
	 * Each row shows its notification's title and reports its dismissal to the activity's shared
	 * dismissListener.
	 */
	class NotificationView extends DismissableView {
		/**
		 * Kept so the dismiss listener can read the notification id from the removed view.
		 */
		final Notification notification;

		public NotificationView(Context cntx, Notification notification) {
			super(cntx);
			this.notification = notification;
			LayoutInflater inflater = (LayoutInflater) cntx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.notification_view, this, true);
			((TextView) getChildAt(0)).setText(notification.getTitle());
			setDismissListener(dismissListener);
		}
	}
}
