/*
 * Lists programs in a ViewPager with four tabs, in this order: all, recommended, active and
 * completed. A SlidingTabLayout is bound to the pager to show the tab headers. onCreate queues a
 * screen-view analytics event, sets the title from coach static content and builds the pager
 * adapter from the content instance and the tab list. It then opens on the tab whose list type
 * came in the launching intent, or on all programs if none came. createProgramClickListener builds
 * an item-click handler for program lists that opens the program detail screen, unless the clicked
 * row handles the click itself.
 */
package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IContent;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.ProgramListType;
import com.meldatec.coach.app.journal.BaseCoachFragment;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.custom.SlidingTabLayout;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.util.ArrayList;
import java.util.List;

/**
 * ProgramsActivity Class is used to list available programs under four tabs.
 *
 */
public class ProgramsActivity extends BaseActivity implements BaseCoachFragment.CoachFragmentInterface {

    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    ProgramPagerAdapter pagerAdapter;
    ProgramListType listType = ProgramListType.ALL_PROGRAMS;

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The screen-view event carries the menu selection as a parameter and is only queued on
        // the tracker here, not sent.
        AnalyticEvent event = AnalyticEvent.createScreenView("/ProgramsActivity", getString(R.string.program_type));
        event.addParameter(getString(R.string.menu_selection), getString(R.string.program));
        final AnalyticsTracker Analytictracker = AnalyticsTracker.getInstance(this, CometAnalyticsService.class);
        Analytictracker.enqueueEvent(event);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.program_activity_layout);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);


        // The order of this list is the order handed to the adapter; the adapter's getPosition is
        // used further down to find the tab for a given type.
        List<ProgramListType> list = new ArrayList<ProgramListType>();
        list.add(ProgramListType.ALL_PROGRAMS);
        list.add(ProgramListType.RECOMMENDED_PROGRAMS);
        list.add(ProgramListType.ACTIVE_PROGRAMS);
        list.add(ProgramListType.COMPLETED_PROGRAMS);
        IContent iContentObj = getCoachFactory().getContentInstance();

        try {
            // If loading the title throws, the error goes to handleCoachError and setup carries on
            // with the pager, so the screen still opens without its title.
            setTitle((CharSequence)iContentObj.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_5_0_TITLE_ALL_PROGRAMS).getObject());
        } catch (CoachException e) {
            CommonUtils.handleCoachError(this, e);;
        }
        pagerAdapter = new ProgramPagerAdapter(getSupportFragmentManager(), iContentObj, list);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewPager);

        // An intent without this extra yields null, which falls back to ALL_PROGRAMS; this value
        // lives in a local and decides only the starting tab.
        ProgramListType listType = (ProgramListType) getIntent().getSerializableExtra("com.meldatec.coach.app_PROGRAM_LIST_TYPE_");
        if (listType == null) {
            listType = ProgramListType.ALL_PROGRAMS;
        }

        // Set the tab display definitions
        tabLayout.setSelectedIndicatorColors(new int[]{Color.WHITE});

        // Take the initial view port from the intent
        // Step 1: Find the position which corresponds to the supplied program
        // type in the intent
        // Step 2: Set the viewpager at the corresponding position
        int position = pagerAdapter.getPosition(listType);

        // The starting tab is selected last, once the adapter and tab layout are attached to the
        // pager.
        viewPager.setCurrentItem(position);


    }

    @Override
    public CoachFactory getCoachFactory() {
        // Each call builds a new CoachFactory over the inherited coachContext; nothing is cached
        // between calls.
        return new CoachFactory(coachContext);
    }

    /**
     * Each call returns a new listener instance; the list's adapter items must be Program objects,
     * since the clicked item is cast to Program.
     */
    public AdapterView.OnItemClickListener createProgramClickListener() {
         AdapterView.OnItemClickListener mProgramClickListener =
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                        // pass selected program id to the detail page for
                        // display
                        Program program = (Program)arg0.getItemAtPosition(arg2);

                        // callOnClick runs the row view's own click listener and returns false
                        // when the row has none; only in that case is the detail screen started.
                        // Example: a row with no listener at position 2 opens
                        // ProgramDetailActivity with the id and instance id of the Program at
                        // position 2, and the join flag set to true.
                        boolean result=false;
                        result = arg1.callOnClick();
                        if (!result) {
                            Intent intent = new Intent(getApplication(), ProgramDetailActivity.class);
                            intent.putExtra("com.meldatec.coach.app_PROGRAM_ID_", program.getProgramId());
                            intent.putExtra("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", program.getProgramInstanceId());

                            intent.putExtra("com.meldatec.coach.app_JOIN_", true);
                            startActivity(intent);
                        }
                    }
                };
        return mProgramClickListener;
    }


}
