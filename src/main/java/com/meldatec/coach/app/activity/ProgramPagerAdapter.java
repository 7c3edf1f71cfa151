package com.meldatec.coach.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.interfaces.IContent;
import com.meldatec.coach.app.common.ProgramListType;
import com.meldatec.coach.app.journal.ProgramsFragment;
import com.meldatec.coach.exceptions.CoachException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pager adapter with one ProgramsFragment page per entry of programs. Page order, count and titles
 * all follow that list.
 */
class ProgramPagerAdapter extends FragmentStatePagerAdapter {
    IContent content;
    List<ProgramListType> programs = new ArrayList<ProgramListType>();
    HashMap<ProgramListType, String> pageTitles = new HashMap<ProgramListType, String>();

    public ProgramPagerAdapter(FragmentManager fm, IContent content, List<ProgramListType> list) {
        super(fm);
        this.content = content;
        // The caller's list is kept by reference, not copied, so getCount and getItem read
        // whatever it holds at call time.
        programs = list;
        // Titles are fetched once, at construction. Content that changes later is not picked up.
        loadPageTitles();
    }

    /**
     * Takes a {@link ProgramListType} and returns the {@code position} of the page in the view pager.
     *
     * @param type the program type to search for
     * @return the position in the view pager that the type is located or 0 if the {@code type} is not found.
     */
    public int getPosition(ProgramListType type) {
        // A missing type yields 0, the same as the first page, so callers cannot tell a miss from
        // a hit on the first entry.
        int pos = 0;
        if (this.programs.contains(type)) {
            pos = this.programs.indexOf(type);
        }
        return pos;
    }


    @Override
    public Fragment getItem(int pos) {
        // The type is passed in the arguments Bundle rather than a field because this adapter may
        // destroy and recreate fragments. The key must match the one the fragment reads.
        Fragment fragment = new ProgramsFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.meldatec.coach.app_PROGRAM_LIST_TYPE_", programs.get(pos));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    /**
     * Take a {@code position} and return the title to be displayed for that page.
     *
     * @param position the view pagers current page being viewed.
     * @return the title of the page
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // SINGLE never gets a title, and neither does any type whose lookup failed. Those pages
        // show "~UNKNOWN~".
        CharSequence pageTitle = pageTitles.get(programs.get(position));
        if (pageTitle == null) {
            pageTitle = "~UNKNOWN~";
        }
        return pageTitle;

    }


    /**
     * Titles load in a fixed order. If one lookup throws CoachException, that type and every later
     * one get no entry, while earlier ones stay. For example, a failure on COMPLETED leaves only
     * ACTIVE titled.
     */
    private void loadPageTitles() {
        try {
            String s = (String) content.getStaticContent(CoachScreenElement.SCREEN_5_0_ACTIVE).getObject();
            pageTitles.put(ProgramListType.ACTIVE_PROGRAMS, s);
            s = (String) content.getStaticContent(CoachScreenElement.SCREEN_5_0_COMPLETED).getObject();
            pageTitles.put(ProgramListType.COMPLETED_PROGRAMS, s);
            s = (String) content.getStaticContent(CoachScreenElement.SCREEN_5_0_ALL).getObject();
            pageTitles.put(ProgramListType.ALL_PROGRAMS, s);
            s = (String) content.getStaticContent(CoachScreenElement.SCREEN_5_0_RECOMMENDED).getObject();
            pageTitles.put(ProgramListType.RECOMMENDED_PROGRAMS, s);
        } catch (CoachException e) {
            //Ignore if exception occurs assign defaults
        }

    }
}
