/*
 * Turns database rows, read through RowValues by column name, into activity tracker objects and
 * the items inside them. loadActivityTracker reads the tracker type code, hands the row to a
 * per-type builder, and then adds the result expression, weight and template type that every built
 * tracker carries. Most builders fetch the tracker's items from the repository by tracker id and
 * sequence id, cast each one to the item type of that tracker and attach them. buildTrackerItem
 * and inputItemMapper are the per-row item mappers, keyed on the item type code. The repository
 * and the journal, motivation and profile services are static fields assigned by the constructor,
 * so they are shared by all instances.
 */
package com.meldatec.coach.tracker;

import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.internal.dataobjects.ActivityTracker;
import com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem;
import com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem;
import com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem;
import com.meldatec.coach.api.internal.dataobjects.TrackerInputItem;
import com.meldatec.coach.api.internal.dataobjects.TrackerItem;
import com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem;
import com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.journal.JournalManager;
import com.meldatec.coach.motivation.MotivationDao;
import com.meldatec.coach.profile.UserProfileDao;
import com.meldatec.coach.profile.dataobjects.UserMetricData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.tracker.dataobjects.CalculatorTrackerData;
import com.meldatec.coach.tracker.dataobjects.CheckBoxTrackerData;
import com.meldatec.coach.tracker.dataobjects.CounterTrackerData;
import com.meldatec.coach.tracker.dataobjects.InputTrackerData;
import com.meldatec.coach.tracker.dataobjects.RadioTrackerData;
import com.meldatec.coach.tracker.dataobjects.SliderTrackerData;
import com.meldatec.coach.tracker.dataobjects.SliderTrackerItemData;
import com.meldatec.coach.tracker.dataobjects.SliderTrackerItemProps;
import com.meldatec.coach.tracker.dataobjects.StaticTrackerData;
import com.meldatec.coach.tracker.dataobjects.TrackerBreatheTimerData;
import com.meldatec.coach.tracker.dataobjects.TrackerBreatheTimerItemData;
import com.meldatec.coach.tracker.dataobjects.TrackerCalculatorItemData;
import com.meldatec.coach.tracker.dataobjects.TrackerCheckBoxItemData;
import com.meldatec.coach.tracker.dataobjects.TrackerCounterItemData;
import com.meldatec.coach.tracker.dataobjects.TrackerInputItemData;
import com.meldatec.coach.tracker.dataobjects.TrackerRadioItemData;
import com.meldatec.coach.tracker.dataobjects.TrackerSetTimerData;
import com.meldatec.coach.tracker.dataobjects.TrackerSetTimerItemData;
import com.meldatec.coach.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Class is used to convert DB results into associated tracker items
 */
public class TrackerBuilder extends AbstractCoachComponent {

	/**
	 * JournalManager injected to get journal only detail view info
	 */
	private static JournalManager journalService;
	/**
	 * MotivationDao injected to get Motivation only detail view info
	 */
	private static MotivationDao motivationService;	
	
	/**
	 * Row mapper for input items, used by buildTrackerItem for the INPUT item type; it fills the
	 * edit type, column index, label and hint content ids and the stored result text, which is
	 * kept as a string.
	 */
	public static RowMapper<TrackerInputItemData> inputItemMapper = new RowMapper<TrackerInputItemData>() {
		@Override
		public TrackerInputItemData mapRow(RowValues values) {
			return mapInputItem(values);
		}

		public TrackerInputItemData mapInputItem(RowValues values) {
			TrackerInputItemData item = new TrackerInputItemData();
			item.setTrackerItemId(values.getInteger("ITEM_ID"));
			// EditType.getInstance maps the numeric edit type code to the enum value that
			// buildInputTracker later branches on, such as DECIMAL, WEIGHT or BMI.
			item.setEditType(TrackerInputItem.EditType
					.getInstance(values.getInteger("EDIT_TY_CD")));
			// This is the raw COL_IDX value; buildInputTracker reads the first input item's index
			// as the number of columns per row and then renumbers every item.
			item.setColomnIndex(values.getInteger("COL_IDX"));
            item.setLabelContentId(values.getInteger("ITEM_DESC_CNTNT_ID"));
            item.setHintTextCntntId(values.getInteger("PROP_LBL_CNTNT_ID"));
            item.setValue(values.getString("ITEM_RSLT"));
			return item;
		}
	};
	/**
	 * This Injection is needed so TrackerBuilder can grab State on which item was already entered
	 */
	private static TrackerRepository itemRepository;

	/**
	 * UserProfileDao injected to get user profile info
	 */
	private static UserProfileDao profileService;

	/**
	 * constructor for TrackerBuilder
	 * @param context
	 */
	public TrackerBuilder(CoachContext context) {
		super(context);
		// Static fields are assigned from an instance constructor, so every new TrackerBuilder
		// replaces the repository and services used by all static builders with ones bound to its
		// own context.
		TrackerBuilder.itemRepository = new TrackerRepository(context);
		TrackerBuilder.journalService = new JournalManager(context);
		TrackerBuilder.motivationService = new MotivationDao(context);

		profileService = new UserProfileDao(context);

	}
		

	/**
	 * This method will extract Tracker Item from RowValues. The item type
	 * value determines the tracker item template.
	 * 
	 * @param values
	 *            Result set values
	 * @return Tracker Item
	 */
	public static TrackerItem buildTrackerItem(RowValues values) {

		TrackerItem trackerItem = null;
		// The ITEM_TY_CD code picks the item shape; STATIC_TEXT items get a plain TrackerItem with
		// no type-specific fields, and COUNTER and VALUE_COUNTER share one builder.
		IProgramsAndPlans.ActivityTrackerType type = IProgramsAndPlans.ActivityTrackerType.getInstance(values
				.getInteger("ITEM_TY_CD"));
		switch (type) {
		case STATIC_TEXT:
			trackerItem = new TrackerItem();
			break;		
		case SLIDER:
			trackerItem = buildSliderItem(values);
			break;
		case BREATHE_TIMER:
			trackerItem = buildBreatheTimerItem(values);
			break;
		case COUNTER:
		case VALUE_COUNTER:
			trackerItem = buildCounterItem(values);
			break;
		case RADIO:
			trackerItem = buildRadioItem(values);
			break;
		case CHECKBOX:
			trackerItem = buildCheckBoxItem(values);
			break;
		case INPUT:
			// INPUT items go through the shared inputItemMapper, which yields a
			// TrackerInputItemData.
			trackerItem = inputItemMapper.mapRow(values);
			break;
		case SET_TIMER:
			trackerItem = buildSetTimerItem(values);
			break;
		case CALCULATOR:
			trackerItem = buildCalculatorItem(values);
			break;
		}
        // Common ids are applied after the per-type builder, so ITEM_ID replaces the TRCK_ID that
        // the slider, timer, radio, checkbox and counter builders stored as the item id; the
        // sequence id is copied only when the row has an ACTY_TRCK_SEQ_ID column.
        if (trackerItem != null) {
            if (values.containsKey("ACTY_TRCK_SEQ_ID"))
                trackerItem.setTrackerItemSeqId(values
                        .getInteger("ACTY_TRCK_SEQ_ID"));
            trackerItem.setTrackerItemId(values.getInteger("ITEM_ID"));
            if (values.containsKey("ACTY_TRCK_SEQ_ID"))
                trackerItem.setTrackerItemSeqId(values
                        .getInteger("ACTY_TRCK_SEQ_ID"));
        }
        return trackerItem;
	}
	
	/**
	 * Reads the slider range and step; buildSliderTracker copies these min and max values into
	 * each property and takes the first item's range as the tracker's own.
	 */
	private static TrackerItem buildSliderItem(RowValues values) {
		SliderTrackerItemData item = new SliderTrackerItemData();
        item.setHintTextCntntId(values.getInteger("HINT_TXT_CNTNT_ID"));
        item.setMaxValue(values.getInteger("MAX_VAL"));
        item.setMinValue(values.getInteger("MIN_VAL"));
        item.setIncrementValue(values.getInteger("VAL_INCRMT_VAL"));
        item.setTrackerItemId(values.getInteger("TRCK_ID"));
		return item;
	}
    
    /**
     * Calculator items reuse generic columns: ITEM_DESC_CNTNT_ID as title, HINT_TXT_CNTNT_ID as
     * prompt, PROP_LBL_CNTNT_ID as image and DEFLT_VAL as the minute difference. ITEM_RSLT, when
     * present, is read as a long that buildCalculatorTracker converts from milliseconds to a
     * calendar.
     */
    private static TrackerItem buildCalculatorItem(RowValues values) {
        TrackerCalculatorItemData item = new TrackerCalculatorItemData();
        item.setTitleCntntId(values.getInteger("ITEM_DESC_CNTNT_ID"));
        item.setPromptTitleCntntId(values.getInteger("HINT_TXT_CNTNT_ID"));
        item.setImageCntntId(values.getInteger("PROP_LBL_CNTNT_ID"));
        item.setMinuteDifference(values.getInteger("DEFLT_VAL"));
        if (values.containsKey("ITEM_RSLT"))
            item.setStoredData(values.getLong("ITEM_RSLT"));
        return item;
    }

    /**
     * MIN_VAL and MAX_VAL become the from and to percentages, COL_IDX the order and VAL_INCRMT_VAL
     * the duration in seconds, so the same columns carry different meanings for each item type.
     */
    private static TrackerItem buildBreatheTimerItem(RowValues values) {
        TrackerBreatheTimerItemData item = new TrackerBreatheTimerItemData();
        item.setHintTextCntntId(values.getInteger("HINT_TXT_CNTNT_ID"));
        item.setToPercent(values.getInteger("MAX_VAL"));
        item.setFromPercent(values.getInteger("MIN_VAL"));
        item.setOrder(values.getInteger("COL_IDX"));
        item.setDurationInSeconds(values.getInteger("VAL_INCRMT_VAL"));
        item.setTrackerItemId(values.getInteger("TRCK_ID"));
        return item;
    }
    
    /**
     * Here PROP_LBL_CNTNT_ID names the item and ITEM_DESC_CNTNT_ID holds its value content, the
     * reverse of how buildCalculatorItem reads those two columns.
     */
    private static TrackerItem buildSetTimerItem(RowValues values) {
        TrackerSetTimerItemData item = new TrackerSetTimerItemData();
        item.setHintTextCntntId(values.getInteger("HINT_TXT_CNTNT_ID"));
        item.setOrder(values.getInteger("COL_IDX"));
        item.setItemNameCntntId(values.getInteger("PROP_LBL_CNTNT_ID"));
        item.setItemValueCntntId(values.getInteger("ITEM_DESC_CNTNT_ID"));
        item.setDurationInSeconds(values.getInteger("VAL_INCRMT_VAL"));
        item.setTrackerItemId(values.getInteger("TRCK_ID"));
        return item;
    }

	private static TrackerItem buildCheckBoxItem(RowValues values) {		
		TrackerCheckBoxItemData item = new TrackerCheckBoxItemData();
		item.setHintTextCntntId(values.getInteger("HINT_TXT_CNTNT_ID"));
		item.setItemCntntIt(values.getInteger("ITEM_DESC_CNTNT_ID"));
		// Only a stored result of exactly 1 marks the box selected, so 0 or 2 leave it unselected;
		// without an ITEM_RSLT column the selection flag is not touched.
		if (values.containsKey("ITEM_RSLT"))
			item.setUserSelected(values.getInteger("ITEM_RSLT") == 1 ? true
					: false);
		item.setTrackerItemId(values.getInteger("TRCK_ID"));
		return item;
	}

	private static TrackerItem buildRadioItem(RowValues values) {

		TrackerRadioItemData item = new TrackerRadioItemData();
		item.setHintTextCntntId(values.getInteger("HINT_TXT_CNTNT_ID"));
		// RSLT_WT gives each radio option its own weight.
		item.setResultWeight(values.getInteger("RSLT_WT"));
		item.setItemCntntIt(values.getInteger("ITEM_DESC_CNTNT_ID"));
		// Unlike checkboxes, any non-zero result selects the option; for example a stored 2 counts
		// as selected here but not in buildCheckBoxItem.
		if (values.containsKey("ITEM_RSLT"))
			item.setUserSelected(values.getInteger("ITEM_RSLT") != 0);
		item.setTrackerItemId(values.getInteger("TRCK_ID"));
		return item;
	}

	private static TrackerItem buildCounterItem(RowValues values) {
		TrackerCounterItemData item = new TrackerCounterItemData();
		item.setHintTextCntntId(values.getInteger("HINT_TXT_CNTNT_ID"));
		item.setItemCntntIt(values.getInteger("ITEM_DESC_CNTNT_ID"));
		// Counter bounds, value and step are read as doubles, so fractional steps such as 0.5
		// survive.
		item.setMaxValue(values.getDouble("MAX_VAL"));
		item.setMinValue(values.getDouble("MIN_VAL"));
		// If we have results store it otherwise use default
		if (values.containsKey("ITEM_RSLT"))
			item.setSetValue(values.getDouble("ITEM_RSLT"));
		else
			item.setSetValue(values.getDouble("DEFLT_VAL"));
		item.setIncrementValue(values.getDouble("VAL_INCRMT_VAL"));
		item.setTrackerItemId(values.getInteger("TRCK_ID"));
		return item;
	}

	/**
	 * This method will extract Tracker from RowValues along with all of it's
	 * underlying tracker Items
	 * 
	 * @param values
	 *            Result set values
	 * @return Tracker
	 */
	public ActivityTracker loadActivityTracker(RowValues values,
			UserProfile.WeightUnit usrUnit, IProgramsAndPlans.PlanActivityStatus actyState) {
		// Stays null when the tracker type matches no case, and then none of the shared fields
		// below are applied.
		ActivityTracker result = null;

		// usrUnit is passed only to the INPUT builder and actyState only to the STATIC_TEXT
		// builder.
		IProgramsAndPlans.ActivityTrackerType trackerType = IProgramsAndPlans.ActivityTrackerType.getInstance(values
				.getInteger("TRCK_TY_CD"));

		switch (trackerType) {
		case STATIC_TEXT:
			result = buildStaticTracker(values, actyState);
			break;		
		case SLIDER:
			result = buildSliderTracker(values);
			break;
		case BREATHE_TIMER:
			result = buildBreatheTimerTracker(values);
			break;
		case COUNTER:
		case VALUE_COUNTER:
			result = buildCounterTracker(values);
			break;
		case RADIO:
			result = buildRadioTracker(values);
			break;
		case CHECKBOX:
			result = buildCheckBoxTracker(values);
			break;
		case INPUT:
			/* process input item sub tracker */
			result = buildInputTracker(values, usrUnit);
			break;
		case SET_TIMER:
			result = buildSetTimerTracker(values);
			break;
		case CALCULATOR:
			result = buildCalculatorTracker(values);
			break;
		}
		if (result != null) {
			/*
			 * Set result expression type and string
			 */
			if (values.getInteger("RSLT_EXPRSN_TY_CD") != null
					&& values.getInteger("RSLT_EXPRSN_TY_CD") > -1) {
				// Reached only when the expression type code is present and 0 or more; a missing
				// code or -1 leaves both expression fields unset.
				result.setRsltExpressionType(values
						.getInteger("RSLT_EXPRSN_TY_CD"));
				result.setRsltExpressionStr(values.getString("RSLT_EXPRSN_TXT"));
			}
			// Weight and template type are set on every built tracker, whether or not an
			// expression was set.
			result.setResultWeight(values.getInteger("RSLT_WT"));
			
			// The template type records the code the tracker was built from, so COUNTER and
			// VALUE_COUNTER trackers, built the same way, can still be told apart.
			result.setTemplateTrackerType(trackerType);
		}
		return result;
	}

	private static ActivityTracker buildCalculatorTracker(RowValues values) {
		CalculatorTrackerData tracker = new CalculatorTrackerData();
		tracker.setMandatory(values.getBoolean("IS_MNDY"));
		tracker.setTrackerId(values.getInteger("TRCK_ID"));
		if (values.containsKey("ACTY_TRCK_SEQ_ID")) {
			tracker.setTrackerSeqId(values.getInteger("ACTY_TRCK_SEQ_ID"));
		}
		tracker.setDescCntId(values.getInteger("TRCK_DESC_CNTNT_ID"));
		List<TrackerItem> items = itemRepository.getTrackerItems(
				tracker.getTrackerId(), tracker.getTrackerSeqId());
		List<TrackerCalculatorItemData> calcItems = new ArrayList<>();		
		for (TrackerItem trackerItem : items) {
			// Every item must be a TrackerCalculatorItemData, or this cast throws
			// ClassCastException.
			calcItems.add((TrackerCalculatorItemData) trackerItem);
		}
		// Needs at least two items: the first supplies title, image, prompt and minute difference,
		// the second the result title and the default result content. With fewer, get throws
		// IndexOutOfBoundsException.
		TrackerCalculatorItemData timeIn = calcItems.get(0);
		TrackerCalculatorItemData timeOut = calcItems.get(1);
		tracker.setTitleCntntId(timeIn.getTitleCntntId());
		tracker.setImageCntntId(timeIn.getImageCntntId());
		tracker.setPromptTitleCntntId(timeIn.getPromptTitleCntntId());
		tracker.setMinuteDifference(timeIn.getMinuteDifference());
		tracker.setResultTitleCntntId(timeOut.getTitleCntntId());
		tracker.setDefaultResultCntntId(timeOut.getImageCntntId());
		tracker.setCalculatorItem(new ArrayList<>(calcItems));
		// Check if we have stored data based on stored value for out data
		if (timeOut.getStoredData() > 0) {
			// The user time is the stored result time moved back by the minute difference; for
			// example a result of 10:00 with a difference of 90 gives 08:30. With no positive
			// stored value both times stay unset.
			tracker.setResultTime(CalendarUtil
					.fromMilliSecToCalendar(timeOut.getStoredData()));
			Calendar calCalc = CalendarUtil.duplicateCalendar(tracker
					.getResultTime());
			calCalc.add(Calendar.MINUTE, -tracker.getMinuteDifference());
			tracker.setUserTime(calCalc);
		}
		return tracker;
	}

	/**
	 * Builds Input type Tracker
	 * @param values
	 * @param usrUnit
	 * @return
	 */
	private static ActivityTracker buildInputTracker(RowValues values,
			UserProfile.WeightUnit usrUnit) {
		InputTrackerData tracker = new InputTrackerData();

		tracker.setMandatory(values.getBoolean("IS_MNDY"));

		tracker.setTrackerId(values.getInteger("TRCK_ID"));
		if (values.containsKey("ACTY_TRCK_SEQ_ID")) {
			tracker.setTrackerSeqId(values.getInteger("ACTY_TRCK_SEQ_ID"));
		}
		tracker.setDescCntId(values.getInteger("TRCK_DESC_CNTNT_ID"));

		List<List<TrackerInputItem>> rows = new ArrayList<>();
		tracker.setRows(rows);

		/* Fetch attached items */
		List<TrackerInputItemData> items = itemRepository
				.getTrackerInputItems(tracker.getTrackerId(),
						tracker.getTrackerSeqId());
		// The first item's COL_IDX is taken as the column count and the flat item list is cut into
		// rows of that many items; six items whose first has COL_IDX 3 give two rows of three. The
		// item count must be a multiple of that count, or items.get runs past the end and throws
		// IndexOutOfBoundsException.
		int cols = 0;
		if (items.size() > 0) {
			cols = items.get(0).getColomnIndex();
		}
		// Flag used for BMI
		boolean processWeight = true;
		// The three flags walk the BMI items in list order across all rows, not per row: the first
		// BMI item is weight, the second height in feet, and the third and any later BMI items are
		// treated as inches.
		boolean processHeightFeet = false;
		boolean processHeightInches = false;
		// feet and inches carry the profile height from the feet item to the later inches item;
		// they stay 0 when the profile was not read.
		int feet = 0;
		int inches = 0;
		for (int offset = 0; offset < items.size(); offset += cols) {
			List<TrackerInputItem> single = new ArrayList<>();

			for (int index = 0; index < cols; index++) {
				TrackerInputItemData item = items.get(offset + index);
				// Column indexes are renumbered 1 to cols within each row, replacing the raw
				// COL_IDX values.
				item.setColomnIndex(index + 1);
				if (item.getEditType() == TrackerInputItem.EditType.DECIMAL) {
                    item.setValue(JournalManager.formatOneDecimal(item
                            .getValue()));
				}
				/*
				 * for weight set the hint for the user's unit
				 */
				else if (item.getEditType() == TrackerInputItem.EditType.WEIGHT) {
					// The hint follows the user's unit: POUND gets the pound field text and every
					// other unit the kilogram text.
					if (usrUnit == UserProfile.WeightUnit.POUND) {
						item.setHintTextCntntId(ICoachScreen.CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_LB
                                .getCoachScreenElement());
					} else {
						item.setHintTextCntntId(ICoachScreen.CoachScreenElement.SCREEN_9_1_PROFILE_SETTINGS_TEXT_FIELD_KGS
                                .getCoachScreenElement());
					}
                    /*
                     * If value is set, convert it and round to half
                     */
                    if (item.getValue() != null && Double.parseDouble(item.getValue()) > 0) {
                        // Stored values of zero or less are left as they are, and a non-numeric
                        // stored value makes parseDouble throw NumberFormatException.
                        item.setValue(JournalManager.roundToHalf(JournalManager.convertWeight(
                                usrUnit, item.getValue())));
                    }					
				} else if (item.getEditType() == TrackerInputItem.EditType.BMI) {
					/*
					 * Process weight here first
					 */
					if (processWeight) {
						/*
						 * If value is not set, or set to value equal or less
						 * then 0 copy user data
						 */
						if ((item.getValue() == null || !(Double.parseDouble(item
								.getValue()) > 0))) {
							// read from user profile
							String usrWeight = String
									.valueOf(profileService
											.getCurrentUserMetric(UserMetricData.UsrMetricType.WEIGHT));
							// Enum.valueOf throws IllegalArgumentException if the stored unit
							// metric is not a WeightUnit name; units other than POUND and GRAM
							// leave the item value as it was.
							switch (UserProfile.WeightUnit.valueOf(profileService
									.getCurrentUserMetric(UserMetricData.UsrMetricType.WEIGHT_UNIT))) {							
							case POUND:
								item.setValue(JournalManager
										.roundToWholeNumber(usrWeight));
								break;
							case GRAM:
								// For GRAM the profile weight goes through convertWeight with
								// POUND as its unit argument before being rounded to a whole
								// number.
								item.setValue(JournalManager
										.roundToWholeNumber(JournalManager
												.convertWeight(
														UserProfile.WeightUnit.POUND,
														usrWeight)));
								break;
							}

						}
						// The weight step runs once, on the first BMI item, whether or not the
						// value came from the profile.
						processWeight = false;
						processHeightFeet = true;
					} else if (processHeightFeet) {
						/*
						 * Process the rest here, grab the height in feet
						 */
						TrackerInputItemData itemInches = items.get(offset + index+ 2);
						/*
						 * If neither feet nor inches are set, read height from
						 * user profile; inches are filled in on the next item
						 */
						if ((item.getValue() == null || !(Double
								.parseDouble(item.getValue()) > 0))
								&& (itemInches.getValue() == null || !(Double
								.parseDouble(itemInches.getValue()) > 0))) {

							// The profile height is read only when both the feet item and the
							// inches item two positions after it are empty or hold values of 0 or less.
							double calcHeightFeet = Double
									.parseDouble(profileService
											.getCurrentUserMetric(UserMetricData.UsrMetricType.HEIGHT));
							// Profile height is split into whole feet and leftover inches; 70
							// inches gives 5 ft 10 in, and 178 cm gives feet (int)(178/30.48)=5
							// and inches (int)(178/2.54)=70 minus 60, so 10. Any other height unit
							// leaves both at 0.
							switch (UserProfile.HeightUnit.valueOf(profileService
									.getCurrentUserMetric(UserMetricData.UsrMetricType.HEIGHT_UNIT))) {
							case INCH: {
								feet = (int) (calcHeightFeet / 12);
								inches = (int) (calcHeightFeet % 12);
							}
								break;
							case CENTIMETER: {
								feet = (int) (calcHeightFeet / 30.48);
								inches = (int) ((int) (calcHeightFeet / 2.54) - (feet * 12));
							}
								break;
							}
							// Only the feet item is written here; the inches value waits in the
							// local variable for the later inches item.
							item.setValue(String
									.valueOf(feet));

						}
						// After the feet item, whether or not the profile was read, the next BMI
						// item is handled as inches.
						processHeightFeet = false;
						processHeightInches = true;
					}
					else if (processHeightInches) {
						if ((item.getValue() == null || !(Double
								.parseDouble(item.getValue()) > 0))) {
							// inches is the profile remainder from the feet step, or 0 when that
							// step kept the user's own values, so an empty inches item then
							// becomes 0.
							item.setValue(String.valueOf(inches));
						}
					}
					// Patch edit type to just numeric
					item.setEditType(TrackerInputItem.EditType.INTEGER);

				}
				// Every item, changed or not, joins the current row in column order.
				single.add(item);
			}
			rows.add(single);
		}
		/*
		 * First row holds the column config
		 */		
		if (items.size() > 0) {
			// After removal rows holds only data rows, so items that fill a single row leave
			// configs and no data rows; with no items the configs are an empty list and rows stays
			// empty.
			tracker.setColumnCfgs(rows.get(0));
			rows.remove(0);
		} else
			tracker.setColumnCfgs(new ArrayList<TrackerInputItem>(0));

		return tracker;
	}

	private static ActivityTracker buildCheckBoxTracker(RowValues values) {
		CheckBoxTrackerData tracker = new CheckBoxTrackerData();
		tracker.setMandatory(values.getBoolean("IS_MNDY"));
		tracker.setTrackerId(values.getInteger("TRCK_ID"));
		if (values.containsKey("ACTY_TRCK_SEQ_ID")) {
			tracker.setTrackerSeqId(values.getInteger("ACTY_TRCK_SEQ_ID"));
		}
		tracker.setDescCntId(values.getInteger("TRCK_DESC_CNTNT_ID"));
		// Items keep the order the repository returns them in, and each must be a
		// TrackerCheckBoxItem or the cast throws ClassCastException.
		List<TrackerItem> items = itemRepository.getTrackerItems(
				tracker.getTrackerId(), tracker.getTrackerSeqId());
		List<TrackerCheckBoxItem> checkBoxItems = new ArrayList<>();		
		for (TrackerItem trackerItem : items) {
			checkBoxItems.add((TrackerCheckBoxItem) trackerItem);
		}
		tracker.setItems(checkBoxItems);

		return tracker;
	}

	private static ActivityTracker buildRadioTracker(RowValues values) {
		RadioTrackerData tracker = new RadioTrackerData();
		tracker.setMandatory(values.getBoolean("IS_MNDY"));
		tracker.setTrackerId(values.getInteger("TRCK_ID"));
		if (values.containsKey("ACTY_TRCK_SEQ_ID")) {
			tracker.setTrackerSeqId(values.getInteger("ACTY_TRCK_SEQ_ID"));
		}
		tracker.setDescCntId(values.getInteger("TRCK_DESC_CNTNT_ID"));
		// As for checkboxes, order comes from the repository and a non-radio item makes the cast
		// throw ClassCastException.
		List<TrackerItem> items = itemRepository.getTrackerItems(
				tracker.getTrackerId(), tracker.getTrackerSeqId());
		List<TrackerRadioItem> radioItems = new ArrayList<>();		
		for (TrackerItem trackerItem : items) {
			radioItems.add((TrackerRadioItem) trackerItem);
		}
		tracker.setItems(radioItems);
		return tracker;
	}

    private static ActivityTracker buildBreatheTimerTracker(RowValues values) {
        TrackerBreatheTimerData tracker = new TrackerBreatheTimerData();
        tracker.setMandatory(values.getBoolean("IS_MNDY"));
        tracker.setTrackerId(values.getInteger("TRCK_ID"));
        if (values.containsKey("ACTY_TRCK_SEQ_ID")) {
            tracker.setTrackerSeqId(values.getInteger("ACTY_TRCK_SEQ_ID"));
        }
        tracker.setDescCntId(values.getInteger("TRCK_DESC_CNTNT_ID"));
        List<TrackerItem> items = itemRepository.getTrackerItems(
                tracker.getTrackerId(), tracker.getTrackerSeqId());
        List<TrackerBreatheTimerItem> breatheTimerItems = new ArrayList<>();
        for (TrackerItem trackerItem : items) {
            breatheTimerItems.add((TrackerBreatheTimerItem) trackerItem);
        }
        // Breathe timer steps are put into the items' natural ordering before being attached,
        // unlike the checkbox, radio and counter trackers, which keep repository order.
        Collections.sort(breatheTimerItems);
        tracker.setItems(breatheTimerItems);
        return tracker;
    }
    private static ActivityTracker buildSetTimerTracker(RowValues values) {
        TrackerSetTimerData tracker = new TrackerSetTimerData();
        tracker.setMandatory(values.getBoolean("IS_MNDY"));
        tracker.setTrackerId(values.getInteger("TRCK_ID"));
        if (values.containsKey("ACTY_TRCK_SEQ_ID")) {
            tracker.setTrackerSeqId(values.getInteger("ACTY_TRCK_SEQ_ID"));
        }
        tracker.setDescCntId(values.getInteger("TRCK_DESC_CNTNT_ID"));
        List<TrackerItem> items = itemRepository.getTrackerItems(
                tracker.getTrackerId(), tracker.getTrackerSeqId());
        List<TrackerSetTimerItem> setTimerItems = new ArrayList<>();
        for (TrackerItem trackerItem : items) {
            setTimerItems.add((TrackerSetTimerItem) trackerItem);
        }
        // Set timer steps are sorted by their natural ordering as well, so repository order does
        // not decide their sequence.
        Collections.sort(setTimerItems);
        tracker.setItems(setTimerItems);
        return tracker;
    }

	private static ActivityTracker buildCounterTracker(RowValues values) {
		CounterTrackerData tracker = new CounterTrackerData();
		tracker.setMandatory(values.getBoolean("IS_MNDY"));
		tracker.setTrackerId(values.getInteger("TRCK_ID"));
		if (values.containsKey("ACTY_TRCK_SEQ_ID")) {
			tracker.setTrackerSeqId(values.getInteger("ACTY_TRCK_SEQ_ID"));
		}
		tracker.setDescCntId(values.getInteger("TRCK_DESC_CNTNT_ID"));
		// Each item must be a TrackerCounterItem; COUNTER and VALUE_COUNTER trackers both come
		// through here.
		List<TrackerItem> items = itemRepository.getTrackerItems(
				tracker.getTrackerId(), tracker.getTrackerSeqId());
		List<TrackerCounterItem> counterItems = new ArrayList<>();		
		for (TrackerItem trackerItem : items) {
			counterItems.add((TrackerCounterItem) trackerItem);
		}
		tracker.setItems(counterItems);
		return tracker;
	}
	/**
	 * Builds slider tracker
	 * @param values
	 * @return
	 */
	private static ActivityTracker buildSliderTracker(RowValues values) {
		SliderTrackerData tracker = new SliderTrackerData();
		tracker.setMandatory(values.getBoolean("IS_MNDY"));
		tracker.setTrackerId(values.getInteger("TRCK_ID"));
		if (values.containsKey("ACTY_TRCK_SEQ_ID")) {
			tracker.setTrackerSeqId(values.getInteger("ACTY_TRCK_SEQ_ID"));
		}
		tracker.setDescCntId(values.getInteger("TRCK_DESC_CNTNT_ID"));
		// A missing tracker result starts the slider at 0, not at its minimum.
		if (values.getInteger("TRCK_RSLT") != null) {
			tracker.setSetValue(values.getInteger("TRCK_RSLT"));
		} else {
			tracker.setSetValue(0);
		}

		List<TrackerItem> items = itemRepository.getTrackerItems(
				tracker.getTrackerId(), tracker.getTrackerSeqId());
		// This placeholder is replaced by the first item when items exist; with no items no
		// tracker item is set and the tracker's min, max and step are not set here.
		SliderTrackerItemData sliderItem = new SliderTrackerItemData();		
		List<SliderTrackerItemProps> props= new ArrayList<>();		
		// Every item, the first included, becomes a property carrying its hint and range, but only
		// those with a hint content id above 0 are kept; items with hint ids 0, 12 and 15 yield
		// two properties.
		for (TrackerItem trackerItem : items) {
			SliderTrackerItemData propText = (SliderTrackerItemData) trackerItem;
			SliderTrackerItemProps propItem = new SliderTrackerItemProps(tracker);
			propItem.setHintTextCntntId(propText.getHintTextCntntId());
			
            propItem.setMaxValue(propText.getMaxValue());
            propItem.setMinValue(propText.getMinValue());

			if (propItem.getHintTextCntntId() > 0)
			    props.add(propItem);

		}
        if (items.size() > 0) {
            // The first item becomes the slider item, holds the property list, and its min, max
            // and increment define the tracker's range.
            sliderItem = (SliderTrackerItemData) items.get(0);
            sliderItem.setProperties(props);
            tracker.setMinValue(sliderItem.getMinValue());
            tracker.setMaxValue(sliderItem.getMaxValue());
            tracker.setIncrementValue(sliderItem.getIncrementValue());
            tracker.setTrackerItem(sliderItem);
        }
		return tracker;
	}
	
	/**
	 * Builds static tracker. If actyState is completed, the tracker is
	 * marked as detail.
	 */
	private static ActivityTracker buildStaticTracker(RowValues values,
			IProgramsAndPlans.PlanActivityStatus actyState) {

		StaticTrackerData tracker = new StaticTrackerData();
		tracker.setMandatory(values.getBoolean("IS_MNDY"));
		tracker.setTrackerId(values.getInteger("TRCK_ID"));
		if (values.containsKey("ACTY_TRCK_SEQ_ID")) {
			tracker.setTrackerSeqId(values.getInteger("ACTY_TRCK_SEQ_ID"));
			// The deep-link id starts as the sequence id and may be replaced below by a journal or
			// motivation id.
			tracker.setTrackerSeqIdForDeepLink(values.getInteger("ACTY_TRCK_SEQ_ID"));
		}		
		tracker.setDescCntId(values.getInteger("TRCK_DESC_CNTNT_ID"));	
		//process deep links for detailed views		
		if (actyState == IProgramsAndPlans.PlanActivityStatus.COMPLETED) {
			// Only COMPLETED activities are marked as detail; for other states the add-or-detail
			// value is not set here.
			tracker.setAddOrDetail("detail");	
		}
		if (values.getInteger("JOURNAL_ID") != null
				&& values.getInteger("JOURNAL_ID") != -1) {
			/*
			 * If user journal entry referenced in static text does not belong
			 * to user it will be null. In this case the deep link is not
			 * replaced with JOURNAL_ID
			 */
			if (journalService.getUserJournal(
					values.getInteger("JOURNAL_ID")) != null) {
				tracker.setTrackerSeqIdForDeepLink(values.getInteger("JOURNAL_ID"));
			}
		}
		// Checked after the journal, so when both ids pass their checks the motivation id is the
		// deep-link id that remains.
		if (values.getInteger("MOTIVATION_ID") != null
				&& values.getInteger("MOTIVATION_ID") != -1) {
			/*
			 * If user motivation referenced in static text does not belong
			 * to user its id will be -1. In this case the deep link is not
			 * replaced with MOTIVATION_ID
			 */			
			if (motivationService
					.getMotivationById(values.getInteger("MOTIVATION_ID")).getMotivationId() != -1) {
				tracker.setTrackerSeqIdForDeepLink(values.getInteger("MOTIVATION_ID"));
			}
		}
		return tracker;
	}

}
