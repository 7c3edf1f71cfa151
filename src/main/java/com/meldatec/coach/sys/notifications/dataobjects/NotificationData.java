/*
 * Carries a notification definition together with one user's instance of it, and converts between
 * database rows, user rows to save and UI tile data. NotificationRowMapper builds an instance from
 * a row that holds both definition and user columns. NotificationCreationRowMapper starts from a
 * BaseNotification, loads the definition columns and then computes the active window with
 * calculateDates. The texts stay null until resolveContent passes each instance to ContentManager
 * with its content tags. The annotated content id getters pair each id with the setter that takes
 * its text. The ruleType, postDate, value, groupingKey and contentTags fields are inherited and
 * shared with those steps.
 */
package com.meldatec.coach.sys.notifications.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.Notification;
import com.meldatec.coach.api.internal.interfaces.INotifications;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.content.dataobjects.ContextData;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.notifications.rules.NotificationRule;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.Calendar;
import java.util.Collection;

/**
 * Each field below is filled either by one of the two row mappers, by the copy constructor or by
 * its setter. logFull is the Log.Loggable hook that dumps the whole state.
 */
public class NotificationData extends BaseNotification implements Log.Loggable {

    /**
     * Selector definition for reading a full notification from the database.
     */
    public static final String NOTIFICATION_COLUMNS
            = "NOTFTN.NOTFTN_ID, NOTFTN_TY_CD, RULE_TY_CD, MIN_VAL, MAX_VAL, DISPL_RANK_NUM, "
            + "DELAY, DURATION, DECAY, TTL_CNTNT_ID, CNTNT_ID, DESC_CNTNT_ID, VALUE_CNTNT_ID, UNIT_CNTNT_ID, "
            + "BTN_CNTNT_ID, IMG_CNTNT_ID, INTENT_CLASS, INTENT_ACTION";

    /**
     * Selector definition for reading user notifications.  This includes the core notification columns,
     * plus a few extra: the priority is adjusted (the display rank plus the difference between the
     * start date and the given time, times the decay factor).
     */
    public static final String USER_NOTIFICATION_COLUMNS
            = "SEQ_ID, VALUE, GROUP_KEY, " +
            "DISPL_RANK_NUM + (START_DT - ?) * DECAY AS ADJUSTED_RANK, POST_DT, START_DT, END_DT, CNTNT_TAGS, INTNT, "
            + NOTIFICATION_COLUMNS;

    public static final String DEEP_LINK_EXTRA_NAME_DESTINATION = "EXTRA_NAME_DESTINATION";
    public static final String DEEP_LINK_INTENT_ACTION = "INTENT_ACTION";

    /**
     * Stays -1 until loadFromRow, the copy constructor or setNotificationId assigns it.
     */
    private int notificationId = -1;
    private INotifications.NotificationType notificationType;
    private long minValue;
    private long maxValue;
    private int priority;
    /**
     * Filled from the ADJUSTED_RANK column, computed in SQL as DISPL_RANK_NUM + (START_DT - ?) *
     * DECAY. For example, rank 10, a start date 4 units after the bound time and decay 0.5 give 10
     * + 4 * 0.5 = 12. The creation mapper never sets it, so it stays 0.0 there.
     */
    private double adjustedPriority;   // priority adjusted by the decay
    private double decay;
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Milliseconds: calculateDates adds delay and duration directly to the post time in
     * milliseconds.
     */
    private long delay;
    private long duration;

    private int titleContentId;
    private String title;

    private int messageContentId;
    private String message;

    private int messageDescriptionContentId;
    private String messageDescription;

    private int contentValueContentId;
    private String contentValue;

    private int contentUnitsContentId;
    private String contentUnits;

    private int buttonLabelContentId;
    private String buttonLabel;

    private int imageContentId;
    private String image;

    private String intentAction;
    private String intentClass;

    public NotificationData() {
    }

    public NotificationData(BaseNotification baseData) {
        super(baseData);
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public INotifications.NotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(INotifications.NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public long getMinValue() {
        return minValue;
    }

    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public double getAdjustedPriority() {
        return adjustedPriority;
    }

    public void setAdjustedPriority(double adjustedPriority) {
        this.adjustedPriority = adjustedPriority;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public double getDecay() {
        return decay;
    }

    public void setDecay(double decay) {
        this.decay = decay;
    }

    /**
     * Update the start and stop dates based on the delay and duration.  For event-driven
     * rules, the delay and duration are relative to the posting time; for all other rules,
     * the dates span from the minimum to the maximum date.
     */
    private void calculateDates() {
        // Needs ruleType and, for event-driven rules, postDate set beforehand. The creation mapper
        // gets the rule type from loadFromRow and the post date from the base data. For example, a
        // post time T with a delay of 3600000 and a duration of 86400000 gives a start of T plus
        // one hour and an end of T plus 25 hours.
        if (ruleType.isEventDriven()) {
            // Event-based notification; base the start time on the post time
            long start = CalendarUtil.fromCalendarToMilliSecs(postDate);
            start += delay;
            long stop = start + duration;
            startDate = CalendarUtil.fromMilliSecToCalendar(start);
            endDate = CalendarUtil.fromMilliSecToCalendar(stop);
        } else {
            // Not event driven; no time limits
            startDate = CalendarUtil.getMinDate();
            // Spanning the calendar's minimum to maximum date keeps a non-event notification
            // inside its window at any time.
            endDate = CalendarUtil.getMaxDate();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The annotation names the setter that receives the text for this id. The same pairing is used
     * on each content id getter below.
     */
    @CoachContentId(setTextMethod = "setTitle")
    public int getTitleContentId() {
        return titleContentId;
    }

    public void setTitleContentId(int titleContentId) {
        this.titleContentId = titleContentId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @CoachContentId(setTextMethod = "setMessage")
    public int getMessageContentId() {
        return messageContentId;
    }

    public void setMessageContentId(int messageContentId) {
        this.messageContentId = messageContentId;
    }

    public String getMessageDescription() {
        return messageDescription;
    }

    public void setMessageDescription(String messageDescription) {
        this.messageDescription = messageDescription;
    }

    @CoachContentId(setTextMethod = "setMessageDescription")
    public int getMessageDescriptionContentId() {
        return messageDescriptionContentId;
    }

    public void setMessageDescriptionContentId(int messageDescriptionContentId) {
        this.messageDescriptionContentId = messageDescriptionContentId;
    }

    public String getContentValue() {
        return contentValue;
    }

    public void setContentValue(String contentValue) {
        this.contentValue = contentValue;
    }

    @CoachContentId(setTextMethod = "setContentValue")
    public int getContentValueContentId() {
        return contentValueContentId;
    }

    public void setContentValueContentId(int contentValueContentId) {
        this.contentValueContentId = contentValueContentId;
    }

    public String getContentUnits() {
        return contentUnits;
    }

    public void setContentUnits(String contentUnits) {
        this.contentUnits = contentUnits;
    }

    @CoachContentId(setTextMethod = "setContentUnits")
    public int getContentUnitsContentId() {
        return contentUnitsContentId;
    }

    public void setContentUnitsContentId(int contentUnitsContentId) {
        this.contentUnitsContentId = contentUnitsContentId;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    @CoachContentId(setTextMethod = "setButtonLabel")
    public int getButtonLabelContentId() {
        return buttonLabelContentId;
    }

    public void setButtonLabelContentId(int buttonLabelContentId) {
        this.buttonLabelContentId = buttonLabelContentId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @CoachContentId(setTextMethod = "setImage")
    public int getImageContentId() {
        return imageContentId;
    }

    public void setImageContentId(int imageContentId) {
        this.imageContentId = imageContentId;
    }

    /**
     * Apply the content retrieved for this notification to the various content setters,
     * using this notification's content tags.
     */
    private void applyContent(ContentManager contentManager) throws CoachException {
        // On the user-row path the tags come from the CNTNT_TAGS column; on the creation path they
        // come from the base data.
        contentManager.setContent(this, contentTags);
    }

    public static void resolveContent(Collection<NotificationData> notificationDatas, ContentManager contentManager)
            throws CoachException {
        // An empty collection does nothing. The first CoachException stops the loop, leaving later
        // entries without text.
        for (NotificationData data : notificationDatas) {
            data.applyContent(contentManager);
        }
    }

    public static void resolveContent(NotificationData notificationData, ContentManager contentManager)
            throws CoachException {
        // A null notification is skipped rather than raising an error.
        if (notificationData != null) {
            notificationData.applyContent(contentManager);
        }
    }

    public String getIntentAction() {
        return intentAction;
    }

    public String getIntentClass() {
        return intentClass;
    }

    public void setIntentClass(String intentClass) {
        this.intentClass = intentClass;
    }

    public void setIntentAction(String intentAction) {
        this.intentAction = intentAction;
    }

    private void loadFromRow(RowValues row) {
        // Reads only the definition columns listed in NOTIFICATION_COLUMNS. It overwrites ruleType
        // with the row's rule type, even when the base data already held one. MIN_VAL and MAX_VAL
        // are read as integers and widened to long.
        notificationId = row.getInteger("NOTFTN_ID");
        notificationType = INotifications.NotificationType.getInstance(row.getInteger("NOTFTN_TY_CD"));
        ruleType = NotificationRule.NotificationRuleType.getInstance(row.getInteger("RULE_TY_CD"));
        minValue = row.getInteger("MIN_VAL");
        maxValue = row.getInteger("MAX_VAL");
        priority = row.getInteger("DISPL_RANK_NUM");
        delay = row.getLong("DELAY");
        duration = row.getLong("DURATION");
        decay = row.getDouble("DECAY");
        titleContentId = row.getInteger("TTL_CNTNT_ID");
        messageContentId = row.getInteger("CNTNT_ID");
        messageDescriptionContentId = row.getInteger("DESC_CNTNT_ID");
        contentValueContentId = row.getInteger("VALUE_CNTNT_ID");
        contentUnitsContentId = row.getInteger("UNIT_CNTNT_ID");
        buttonLabelContentId = row.getInteger("BTN_CNTNT_ID");
        imageContentId = row.getInteger("IMG_CNTNT_ID");
        intentAction = row.getString("INTENT_ACTION");
        intentClass = row.getString("INTENT_CLASS");
    }

    private void loadUserRow(RowValues row) {
        // Reads the extra columns present only when the query selected USER_NOTIFICATION_COLUMNS,
        // which also binds the time parameter for ADJUSTED_RANK. The dates here are the stored
        // ones, not recalculated.
        value = row.getInteger("VALUE");
        groupingKey = row.getString("GROUP_KEY");
        adjustedPriority = row.getDouble("ADJUSTED_RANK");
        postDate = row.getCalendar("POST_DT");
        startDate = row.getCalendar("START_DT");
        endDate = row.getCalendar("END_DT");
        contentTags = ContextData.readFromString(row.getString("CNTNT_TAGS"));
    }

    /**
     * Convert a notification for saving for a user.
     *
     * @param user The id of the user this notification belongs to.
     * @return RowValues object holding the user notification columns.
     */
    public RowValues toContentValues(String user) {
        RowValues rv = new RowValues();

        // The user id is passed in because this class holds no user field.
        rv.putString("USR_ID", user);
        rv.putInteger("NOTFTN_ID", getNotificationId());
        rv.putLong("VALUE", getValue());
        rv.putString("GROUP_KEY", getGroupingKey());
        rv.putCalendar("POST_DT", getPostDate());
        rv.putCalendar("START_DT", getStartDate());
        rv.putCalendar("END_DT", getEndDate());
        // Missing tags are written as an explicit SQL NULL instead of a serialized string.
        if (contentTags == null) {
            rv.putNull("CNTNT_TAGS");
        } else {
            rv.putString("CNTNT_TAGS", contentTags.writeToString());
        }

        // that's all we need to store -- the rest is generated from the
        // notification definitions.
        return rv;
    }

    /**
     * Create a copy.
     */
    public NotificationData(NotificationData copyFrom) {
        // The base fields are copied first through the BaseNotification constructor. The fields
        // below are copied by reference, so the Calendar objects in startDate and endDate are
        // shared with the source; mutating one instance's dates changes the other's.
        this((BaseNotification) copyFrom);
        notificationId = copyFrom.notificationId;
        notificationType = copyFrom.notificationType;
        minValue = copyFrom.minValue;
        maxValue = copyFrom.maxValue;
        priority = copyFrom.priority;
        adjustedPriority = copyFrom.adjustedPriority;
        decay = copyFrom.decay;
        startDate = copyFrom.startDate;
        endDate = copyFrom.endDate;
        delay = copyFrom.delay;
        duration = copyFrom.duration;
        title = copyFrom.title;
        titleContentId = copyFrom.titleContentId;
        message = copyFrom.message;
        messageContentId = copyFrom.messageContentId;
        messageDescription = copyFrom.messageDescription;
        messageDescriptionContentId = copyFrom.messageDescriptionContentId;
        contentValue = copyFrom.contentValue;
        contentValueContentId = copyFrom.contentValueContentId;
        contentUnits = copyFrom.contentUnits;
        contentUnitsContentId = copyFrom.contentUnitsContentId;
        buttonLabel = copyFrom.buttonLabel;
        buttonLabelContentId = copyFrom.buttonLabelContentId;
        image = copyFrom.image;
        imageContentId = copyFrom.imageContentId;
        intentAction = copyFrom.intentAction;
        intentClass = copyFrom.intentClass;
    }

    /**
     * Maps rows from a query that selects USER_NOTIFICATION_COLUMNS. Both loaders must run,
     * because a row carries the definition and the user's stored instance together.
     */
    public static class NotificationRowMapper extends RowMapper<NotificationData> {
        @Override
        public NotificationData mapRow(RowValues row) {
            // The no-argument constructor is used, so every inherited field comes from the row
            // rather than from base data.
            NotificationData ntd = new NotificationData();
            ntd.loadFromRow(row);
            ntd.loadUserRow(row);
            return ntd;
        }
    }

    public static class NotificationCreationRowMapper extends RowMapper<NotificationData> {
        /**
         * One base object is reused for every row this mapper maps. Each resulting notification
         * starts from a copy made by the BaseNotification constructor.
         */
        private final BaseNotification baseData;

        public NotificationCreationRowMapper(BaseNotification baseData) {
            this.baseData = baseData;
        }

        @Override
        public NotificationData mapRow(RowValues row) {
            // The order matters: loadFromRow must run before calculateDates so that the rule type,
            // delay and duration come from the definition row. The post date from the base data
            // then anchors the window.
            NotificationData ntd = new NotificationData(baseData);
            ntd.loadFromRow(row);
            ntd.calculateDates();
            return ntd;
        }
    }

    /**
     * Returns {@link Notification} containing UI Properties.
     */
    public Notification toSHealthTileInfo(boolean isLoggedIn) {
        // Copies only the title, value, units, button label, image, intent class and id. The text
        // fields are null unless resolveContent ran first.
        Notification notification = new Notification();
        notification.setTitle(getTitle());
        notification.setContentValue(getContentValue());
        notification.setContentUnits(getContentUnits());
        notification.setButtonLabel(getButtonLabel());
        notification.setImage(getImage());
        notification.setIntentClass(getIntentClass());
        notification.setNotificationId(getNotificationId());
        return notification;
    }

    @Override
    public void logFull(Log.IndentedLog log) {
        // The adjusted priority is 0.0 for notifications built by the creation mapper, since only
        // the user-row path loads it.
        log.printFormatted("Notification %d, type %s, rule %s, group %s, priority %d (%f adjusted)",
                notificationId, notificationType, ruleType, groupingKey, priority, adjustedPriority);
        Log.IndentedLog indented = log.indented();
        indented.printFormatted("Value: %d between %d and %d", value, minValue, maxValue);
        indented.printFormatted("Intent Action: \"%s\"; Class: \"%s\"", intentAction, intentClass);
        // Tags are serialized for the log the same way toContentValues stores them, and shown as
        // null when absent.
        indented.printFormatted("Content tags: %s", contentTags == null ? null : contentTags.writeToString());
        indented.printFormatted("Post date: %s, decay rate: %g", CalendarUtil.formatCalendarAsString(postDate), decay);
        indented.printFormatted("Start date: %s, after %d delay", CalendarUtil.formatCalendarAsString(startDate), delay);
        indented.printFormatted("End date: %s, after %d duration", CalendarUtil.formatCalendarAsString(endDate), duration);
        // The padded labels line up the field names in the indented log output. Each line pairs a
        // content id with its resolved text.
        indented.printField("      Title", titleContentId, title);
        indented.printField("    Message", messageContentId, message);
        indented.printField("Description", messageDescriptionContentId, messageDescription);
        indented.printField("      Value", contentValueContentId, contentValue);
        indented.printField("      Units", contentUnitsContentId, contentUnits);
        indented.printField("    Button", buttonLabelContentId, buttonLabel);
        // The image alone uses printFieldOrNull, so a notification with no image text is still
        // logged with a null entry.
        indented.printFieldOrNull("      Image", imageContentId, image);
    }
}
