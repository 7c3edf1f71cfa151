/*
 * Builds a screen that shows one TrackerActivityView filled with made-up tracker data. The static
 * buildTrackers method turns a list of tracker types into sample tracker objects, one for each
 * type. Its helpers build the header columns and a single data row for the input tracker.
 */
package com.meldatec.coach.app.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.api.dataobjects.TrackerCheckBox;
import com.meldatec.coach.api.dataobjects.TrackerCheckBoxItem;
import com.meldatec.coach.api.dataobjects.TrackerCounter;
import com.meldatec.coach.api.dataobjects.TrackerCounterItem;
import com.meldatec.coach.api.dataobjects.TrackerInput;
import com.meldatec.coach.api.dataobjects.TrackerInputItem;
import com.meldatec.coach.api.dataobjects.TrackerRadio;
import com.meldatec.coach.api.dataobjects.TrackerRadioItem;
import com.meldatec.coach.api.dataobjects.TrackerScale;
import com.meldatec.coach.api.dataobjects.TrackerText;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.journal.BaseCoachFragment;
import com.meldatec.coach.app.trackers.TrackerActivityView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestActivity extends BaseActivity implements
        BaseCoachFragment.CoachFragmentInterface {

IProgramsAndPlans programsAndPlans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		programsAndPlans = new CoachFactory(coachContext).getProgramsAndPlans();

        addTrackerViews((LinearLayout) findViewById(R.id.test));
	}

	private void addTrackerViews(LinearLayout parent) {

    	// The view gets a fixed description, a completed state, and trackers from buildTrackers,
    	// and is then added to the layout's container.
    	TrackerActivityView view = new TrackerActivityView(this);

        view.setActivityDescription("This is a test of the activity description");
        view.setCompleted(true, 10L);

        // Only an INPUT tracker is requested, so the view shows just the set/reps/weight table.
        view.setTrackers(buildTrackers(new IProgramsAndPlans.ActivityTrackerType[] {IProgramsAndPlans.ActivityTrackerType.INPUT }), false);

    	parent.addView(view);
	}

	/**
	 * Returns trackers in the same order as the types given; a repeated type gives a repeated
	 * tracker, and an empty array gives an empty list.
	 */
	public static List<ActivityTracker> buildTrackers(IProgramsAndPlans.ActivityTrackerType... types) {
    	List<ActivityTracker> list = new ArrayList<>();

        for (int ii = 0; ii < types.length; ii++) {
            switch (types[ii]) {
                case CHECKBOX:
    		        TrackerCheckBox cb = new TrackerCheckBox();
                    // Each tracker records its own type so consumers can tell the entries apart
                    // after they are put into the common ActivityTracker list.
                    cb.setTemplateTrackerType(types[ii]);
		            cb.setDescription("Checkbox Prompt");

		            List<TrackerCheckBoxItem> cbList = new ArrayList<>();
		            TrackerCheckBoxItem cbi = new TrackerCheckBoxItem();
		            cbi.setItemName("Item 1");
		            // Both sample items start selected, so the view shows a pre-filled selection.
		            cbi.setUserSelected(true);
		            cbList.add(cbi);
		            cbi = new TrackerCheckBoxItem();
		            cbi.setItemName("Item 2");
		            cbi.setUserSelected(true);
		            cbList.add(cbi);

		            cb.setItems(cbList);
                    list.add(cb);
                    break;
                case RADIO:
			        TrackerRadio radio = new TrackerRadio();
                    radio.setTemplateTrackerType(types[ii]);
			        radio.setDescription("Radio Prompt");
		            List<TrackerRadioItem> rList = new ArrayList<>();
			        TrackerRadioItem ri = new TrackerRadioItem();
			        ri.setItem("Item 1");
			        ri.setUserSelected(true);
			        // Each radio item has its own hint text; the second item's hint is empty, to
			        // show an item with no hint.
			        ri.setHintMessage("This is the message");
		            rList.add(ri);
			        ri = new TrackerRadioItem();
			        ri.setItem("Item 2");
			        ri.setUserSelected(true);
			        ri.setHintMessage("");
		            rList.add(ri);
			        ri = new TrackerRadioItem();
			        ri.setItem("Item 3");
			        ri.setUserSelected(true);
			        ri.setHintMessage("Message for Two");
		            rList.add(ri);

			        radio.setItems(rList);
                    list.add(radio);
                    break;
                case COUNTER:
			        TrackerCounter counter = new TrackerCounter();
                    counter.setTemplateTrackerType(types[ii]);
			        counter.setDescription("Radio Prompt");

		            List<TrackerCounterItem> cList = new ArrayList<>();
			        TrackerCounterItem cItem = new TrackerCounterItem();
			        cItem.setItemName("Cake");
			        // Each counter runs from 0 to 99 in steps of 1; the starting values are 1 and
			        // 5, both within that range.
			        cItem.setMinValue(0.0D);
			        cItem.setMaxValue(99.0D);
			        cItem.setIncrementValue(1.0D);
			        cItem.setSetValue(1.0D);
			        cList.add(cItem);
			        cItem = new TrackerCounterItem();
			        cItem.setItemName("Ice Cream");
			        cItem.setMinValue(0.0D);
			        cItem.setMaxValue(99.0D);
			        cItem.setIncrementValue(1.0D);
			        cItem.setSetValue(5.0D);
			        cList.add(cItem);

                    counter.setItems(cList);

                    list.add(counter);
                    break;
                case SLIDER:
                    TrackerScale slider = new TrackerScale();
                    slider.setTemplateTrackerType(types[ii]);
                    slider.setDescription("Slider Prompt");
                    // The slider runs from 1 to 5 in steps of 1, starting at 3, which gives five
                    // positions.
                    slider.setIncrementValue(1);
                    slider.setMaxValue(5);
                    slider.setMinValue(1);
                    slider.setSetValue(3);
		            // Builds the map with an anonymous HashMap subclass whose initializer adds one
		            // label per position, with keys 1 to 5 matching the slider range.
		            slider.setHintTexts(new HashMap<Integer, String>() {
			            {
				            put(1, "Very frequent");
				            put(2, "Frequent");
				            put(3, "Moderately frequent");
				            put(4, "Somewhat frequent");
				            put(5, "Not very frequent");
			            }
		            });
                    list.add(slider);
                    break;
                case STATIC_TEXT:
                    TrackerText text = new TrackerText();
                    text.setTemplateTrackerType(types[ii]);
                    text.setDescription("Static Text");
                    list.add(text);
                    break;
                case INPUT:
                    TrackerInput input = new TrackerInput();
                    input.setTemplateTrackerType(types[ii]);
                    input.setDescription("Please tell us what you did");
		            input.setColumnCfgs(createInputColumns());
		            input.setRows(createInputRows());
                    list.add(input);
                    break;
                // Types with no case here are skipped, so the list can be shorter than the array
                // given.
                default:
                    break;
            }
        }

    	return list;

    }

	/**
	 * Makes the three header cells, numbered 1 to 3; they use EditType.NONE, so they are fixed
	 * labels.
	 */
	private static List<TrackerInputItem> createInputColumns() {
		List<TrackerInputItem> columns = new ArrayList<>();
		TrackerInputItem column;

		column = new TrackerInputItem();
		column.setColomnIndex(1);
		column.setEditType(TrackerInputItem.EditType.NONE);
		column.setValue("Set");
		columns.add(column);

		column = new TrackerInputItem();
		column.setColomnIndex(2);
		column.setEditType(TrackerInputItem.EditType.NONE);
		column.setValue("Reps");
		columns.add(column);

		column = new TrackerInputItem();
		column.setColomnIndex(3);
		column.setEditType(TrackerInputItem.EditType.NONE);
		column.setValue("Weight");
		columns.add(column);

		return columns;
	}

	/**
	 * Builds one data row whose column indexes 1 to 3 match the headers: a fixed set number, an
	 * integer reps cell and a text weight cell with a "lbs" hint.
	 */
	private static List<List<TrackerInputItem>> createInputRows() {
		List<List<TrackerInputItem>> rows = new ArrayList<>();

		List<TrackerInputItem> row;
		TrackerInputItem item;

		row = new ArrayList<>();

		item = new TrackerInputItem();
		item.setColomnIndex(1);
		item.setEditType(TrackerInputItem.EditType.NONE);
		item.setValue("1");
		row.add(item);

		item = new TrackerInputItem();
		item.setColomnIndex(2);
		item.setEditType(TrackerInputItem.EditType.INTEGER);
		item.setValue("0");
		row.add(item);

		item = new TrackerInputItem();
		item.setColomnIndex(3);
		item.setEditType(TrackerInputItem.EditType.TEXT);
		item.setHintText("lbs");
		item.setValue("0");
		row.add(item);

		rows.add(row);

		return rows;
	}

    /**
     * Gets the coach factory object to use for making API calls.
     */
    @Override
    public CoachFactory getCoachFactory() {
        // Returns a new factory on every call, built from coachContext, so no factory instance is
        // shared between calls.
        return new CoachFactory(coachContext);
    }
}
