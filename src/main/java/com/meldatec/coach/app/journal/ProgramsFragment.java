/*
 * Shows one list of programs (recommended, active, completed or all), chosen by a ProgramListType
 * passed in the fragment arguments, and it must live inside a ProgramsActivity. onAttach captures
 * that host. onCreateView inflates the list and the empty panel, reads the list type and wires
 * item clicks to the host's listener. onResume reloads the programs every time the fragment
 * returns, switches between the list and the empty panel and sets the bottom bar. Rows are built
 * by ProgramsAdapter through ProgramCardBuilder.
 */
package com.meldatec.coach.app.journal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IContent;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.app.CoachApplication;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.ProgramsActivity;
import com.meldatec.coach.app.common.ProgramListType;
import com.meldatec.coach.app.components.ProgramCardBuilder;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;

import java.util.List;

public class ProgramsFragment extends BaseFragment {
    ListView listView;
    ProgramsActivity activity;
    private List<Program> programs;
    ProgramListType listType;
    LinearLayout emptyView;
    ProgramsAdapter adapter;
    /**
     * Set in loadPrograms to the title element that goes with the current list type.
     */
    ICoachScreen.CoachScreenElement screenElement = null;

    /**
     * Any other host throws, because onCreateView calls activity.createProgramClickListener()
     * through this field.
     */
    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        if (a instanceof ProgramsActivity) {
            activity = (ProgramsActivity) a;
        } else {
            throw new RuntimeException("Program Fragments must be attached to a ProgramActivity");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume, rather than once in onCreateView, means the list shows current
        // data after returning from another screen. onResume follows onCreateView, so listView and
        // emptyView are already set.
        loadPrograms();
    }

    /**
     * Fetches the list for listType. It then either shows the empty panel with a message for that
     * type, or attaches a new adapter over the fetched list. A CoachException from the fetch goes
     * to CommonUtils.handleCoachError and leaves the views as they were.
     */
    private void loadPrograms() {
        CoachFactory coachFactory = CoachApplication.getCoachFactory();
        IProgramsAndPlans pp = coachFactory.getProgramsAndPlans();

        try {
            CoachResponse<List<Program>> response;
            // A missing argument falls back to the full catalogue. The default branch below
            // handles ALL_PROGRAMS and any other value.
            if (listType == null) {
                listType = ProgramListType.ALL_PROGRAMS;
            }
            switch (listType) {
                case RECOMMENDED_PROGRAMS:
                    response = pp.getUserRecommendedPrograms();
                    screenElement = ICoachScreen.CoachScreenElement.SCREEN_5_0_TITLE_RECOMMENDED_PROGRAMS;
                    break;
                case ACTIVE_PROGRAMS:
                    response = pp.getUserActivePrograms();
                    screenElement = ICoachScreen.CoachScreenElement.SCREEN_5_2_ACTIVE_PROGRAMS_TITLE;
                    break;
                case COMPLETED_PROGRAMS:
                    response = pp.getUserCompletedPrograms();
                    screenElement = ICoachScreen.CoachScreenElement.SCREEN_5_2_ACTIVE_PROGRAMS_TITLE;
                    break;
                default:
                    response = pp.getAllPrograms();
                    screenElement = ICoachScreen.CoachScreenElement.SCREEN_5_0_TITLE_ALL_PROGRAMS;
            }
            programs = response.getObject();

            // A null result and an empty list are treated the same way.
            if (programs == null || programs.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                // This text replaces whatever onCreateView set from
                // SCREEN_2_1_ERROR_MESSAGE_EMPTY_SCREEN_NAME, because loadPrograms runs later.
                TextView tv = (TextView) emptyView.findViewById(R.id.no_data_text);
                // Show the empty message for this list type
                try {
                    IContent contentInstance = 	CoachApplication.getCoachFactory().getContentInstance();

                        switch (listType) {
                        case RECOMMENDED_PROGRAMS:
                            tv.setText((CharSequence) contentInstance.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_5_1_DASH_BOARD_NO_RECOMENDED_PROGRAMS).getObject());
                            break;
                        case ACTIVE_PROGRAMS:
                            tv.setText((CharSequence) contentInstance.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_5_2_DASH_BOARD_NO_ACTIVE_PROGRAMS).getObject());
                            break;
                        case COMPLETED_PROGRAMS:
                            tv.setText((CharSequence) contentInstance.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_5_2_DASH_BOARD_NO_COMPLETED_PROGRAMS).getObject());
                            break;
                        default:
                            tv.setText((CharSequence) contentInstance.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_3_0_DASH_BOARD_NO_ACTIVE_RECOMENDED_PROGRAMS).getObject());
                    }
                } catch (CoachException e) {
                    // If the message cannot be fetched, the earlier text stays, but the list is
                    // still hidden and the method still returns.
                    CommonUtils.handleCoachError(getActivity(), e);
                }
                listView.setVisibility(View.GONE);
                // bottomBar comes from the base class and may be null. The bar shows only for
                // active and completed lists, the same rule used on the non-empty path below.
                if (bottomBar != null)
                {
                    if (listType == ProgramListType.ACTIVE_PROGRAMS || listType == ProgramListType.COMPLETED_PROGRAMS)
                    {
                        bottomBar.setBarVisibility(View.VISIBLE);
                    }
                    else
                    {
                        bottomBar.setBarVisibility(View.GONE);
                    }
                }


                // No adapter is built here, so any adapter from an earlier resume stays on the
                // hidden list.
                return;
            }
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (bottomBar != null)
            {
                if (listType == ProgramListType.ACTIVE_PROGRAMS || listType == ProgramListType.COMPLETED_PROGRAMS)
                {
                    bottomBar.setBarVisibility(View.VISIBLE);
                }
                else
                {
                    bottomBar.setBarVisibility(View.GONE);
                }
            }
            // A new adapter is created on every load rather than updating the old one, because the
            // adapter keeps the list it was given.
            adapter = new ProgramsAdapter(getActivity(), coachFactory, programs);
            listView.setAdapter(adapter);

        } catch (CoachException e) {
            CommonUtils.handleCoachError(getActivity(), e);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.programs_layout, container, false);
        emptyView = (LinearLayout) rootView.findViewById(R.id.no_info);
        listView = (ListView) rootView.findViewById(R.id.programsList);
        // The framework calls onAttach before onCreateView, so activity is already set here.
        listView.setOnItemClickListener(activity.createProgramClickListener());
        // getArguments() must not be null. A missing key yields null, which loadPrograms later
        // turns into ALL_PROGRAMS.
        listType = (ProgramListType) getArguments().getSerializable("com.meldatec.coach.app_PROGRAM_LIST_TYPE_");

        //Empty Screen ID
        TextView textView = (TextView) rootView.findViewById(R.id.no_data_text);
        try {
            IContent contentInstance = 	CoachApplication.getCoachFactory().getContentInstance();
            String emptyScreenName =  (String)contentInstance.getStaticContent
            		(ICoachScreen.CoachScreenElement.SCREEN_2_1_ERROR_MESSAGE_EMPTY_SCREEN_NAME).getObject();
            // The layout's own text is kept when the content is null or empty.
            if(emptyScreenName != null && !emptyScreenName.isEmpty()){
            	textView.setText(emptyScreenName);
            }
		} catch (CoachException e) {
			 CommonUtils.handleCoachError(getActivity(), e);
		}

        return rootView;
    }

    /**
     * Serves a fixed list of programs as rows. The context and factory are handed to
     * ProgramCardBuilder for each row.
     */
    class ProgramsAdapter extends BaseAdapter {

        private List<Program> programs;
        private CoachFactory factory;

        @Override
        public Object getItem(int position) {
            // Returns the Program at that position. getItemId returns the position itself, so ids
            // change whenever the list is reloaded.
            return getProgram(position);
        }

        public ProgramsAdapter(Context context, CoachFactory factory, List<Program> programs) {
            m_context = context;
            this.programs = programs;
            this.factory = factory;
        }

        @Override
        public int getCount() {
            // programs is not null here, because loadPrograms only builds an adapter for a
            // non-empty list.
            return programs.size();
        }

        public Program getProgram(int i) {
            return programs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        /**
         * The view-holder lint warning is suppressed. A recycled row is rebound by bindSellCard,
         * and only a null convertView gets a fresh card from createSellCard. A new
         * ProgramCardBuilder is made on each call.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Program p = programs.get(i);
            ProgramCardBuilder cardBuilder = new ProgramCardBuilder(m_context, factory, p);
            if (view != null) {
                return cardBuilder.bindSellCard(view);
            } else {
                return cardBuilder.createSellCard();
            }
        }


        /**
         * Declared after the methods, but assigned in the constructor before any row is built.
         */
        private Context m_context = null;

    }
}
