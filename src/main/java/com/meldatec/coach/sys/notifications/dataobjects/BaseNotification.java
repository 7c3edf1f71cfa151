/*
 * Carries the input for building notifications: the rule type and value that select templates, a
 * grouping key used to delete related queue rows, a post date and optional content tags. Every
 * constructor except the copy constructor chains to the default one, which starts the post date at
 * today.
 */
package com.meldatec.coach.sys.notifications.dataobjects;

import com.meldatec.coach.content.dataobjects.ContextData;
import com.meldatec.coach.sys.notifications.rules.NotificationRule;
import com.meldatec.coach.utils.CalendarUtil;

import java.util.Calendar;

public class BaseNotification {
	
	protected Calendar postDate;
	protected NotificationRule.NotificationRuleType ruleType;
	protected long value;
	protected String groupingKey;
	protected ContextData contentTags;
	
	public BaseNotification() {
		postDate = CalendarUtil.createTodayCalendar();
	}

	public BaseNotification(NotificationRule.NotificationRuleType ruleType) {
		this();
		this.ruleType = ruleType;
	}

	public BaseNotification(NotificationRule.NotificationRuleType ruleType, String groupingKey) {
		this(ruleType);
		this.groupingKey = groupingKey;
	}

	/**
	 * Assigns each field from the source, so postDate and contentTags refer to the same Calendar
	 * and ContextData objects as the source.
	 */
	public BaseNotification(BaseNotification copyMe) {

		super();
		this.ruleType = copyMe.ruleType;
		this.value = copyMe.value;
		this.postDate = copyMe.postDate;
		this.groupingKey = copyMe.groupingKey;
		this.contentTags = copyMe.contentTags;
	}
	
	public NotificationRule.NotificationRuleType getRuleType() {
		return ruleType;
	}

	public void setRuleType(NotificationRule.NotificationRuleType ruleType) {
		this.ruleType = ruleType;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	/**
	 * Falls back to the rule id as text when no key was set, so rule id 12 gives "12"; in that
	 * case ruleType must be non-null.
	 */
	public String getGroupingKey() {
		return groupingKey == null ? ruleType.getRuleId() + "" : groupingKey;
	}

	public void setGroupingKey(String groupingKey) {
		this.groupingKey = groupingKey;
	}

	public Calendar getPostDate() {
		return postDate;
	}

	public void setPostDate(Calendar postDate) {
		this.postDate = postDate;
	}

	/**
	 * Both tag setters create the ContextData on first use, so tags can be added in any order
	 * after construction.
	 */
	public void setContentTagContentId(String tagToReplace, int contentIdReplaceTagWith) {

		if (contentTags == null) {
			contentTags = new ContextData();
		}

		contentTags.addContentIdToResolve(tagToReplace, contentIdReplaceTagWith);
	}
	
	public void setContentTagValue(String tagToReplace,String replaceTagWith) {

		if (contentTags == null) {
			contentTags = new ContextData();
		}

		contentTags.setResolvedContent(tagToReplace,replaceTagWith);
	}
}
