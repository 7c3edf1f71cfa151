/*
 * Lists the user's motivations under a static description and, when a row is tapped, asks the
 * hosting MotivationActivity to show that motivation. onCreateView loads the description and binds
 * an adapter to the still-empty list. onResume sets the title and reloads all motivations into
 * that adapter every time the fragment comes back. The adapter must exist before onResume, which
 * initList arranges when the layout contains the list view.
 */
package com.meldatec.coach.app.journal;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Motivation;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.CoachApplication;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.MotivationActivity;
import com.meldatec.coach.app.adapter.MotivationAdapter;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;

import java.util.ArrayList;
import java.util.List;

public class MotivationListFragment extends BaseCoachFragment implements AdapterView
        .OnItemClickListener {
    View rootView;
    MotivationAdapter adapter;

    TextView descriptionView;
    String description = "";

    /**
     * Replaced on each load; onItemClick looks up tapped positions in this field, the same list
     * last given to the adapter.
     */
    List<Motivation> motivations = new ArrayList<Motivation>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        setHasOptionsMenu(true);
        try {
            description = (String) CoachApplication.getCoachFactory().getContentInstance()
                    .getStaticContent(ICoachScreen.CoachScreenElement
                            .SCREEN_3_0_1_TEXT_MOTIVATION_DESCRIPTION).getObject();
        } catch (CoachException e) {
            CommonUtils.handleCoachError(getActivity(), e);
        }
        rootView = inflater.inflate(R.layout.fragment_list_motivation, container, false);

        descriptionView = (TextView) rootView.findViewById(R.id.motivationStatement);
        CommonUtils.hideSoftKeyboard(rootView);

        initList(rootView);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Clearing first means only the motivation_action_bar items appear on this screen.
        inflater.inflate(R.menu.motivation_action_bar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getActivity().setTitle((CharSequence) CoachApplication.getCoachFactory()
                    .getContentInstance().getStaticContent(ICoachScreen.CoachScreenElement
                            .SCREEN_3_0_1_TITLE_MY_MOTIVATION).getObject());
        } catch (CoachException e) {
            CommonUtils.handleCoachError(getBaseActivity(), e);
        }
        descriptionView.requestFocus();
        CommonUtils.hideSoftKeyboard(descriptionView);
        // Reloading on every resume lets the list show saves and deletes made while this fragment
        // was not visible.
        loadMotivations();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MotivationActivity activity = (MotivationActivity) getActivity();
        activity.showMotivation(motivations.get(i));
    }

    private void loadMotivations() {
        try {
            // If loading throws, the previous list is kept and handed to the adapter again.
            motivations = ((List<Motivation>) CoachApplication.getCoachFactory()
                    .getMenuAndSettingsInstance().getAllMotivations().getObject());
        } catch (Exception e) {
            Log.e("LOG_MOTIVATION_ACTIVITY", String.valueOf(e.getMessage()), e);

        }
        // The adapter is emptied before the new list is set.
        adapter.clearMotivations();
        adapter.setMotivations(motivations);
    }

    public void initList(View rootView) {
        MotivationActivity activity = (MotivationActivity) getActivity();

        // An empty description leaves whatever text the layout already has.
        if (descriptionView != null && !TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        }
        ListView motivationListView = (ListView) rootView.findViewById(R.id.listViewMotivations);
        // Without the list view in the layout no adapter is created, and loadMotivations depends
        // on one.
        if (motivationListView != null && motivations != null) {
            adapter = new MotivationAdapter(activity, motivations);
            motivationListView.setAdapter(adapter);
            motivationListView.setOnItemClickListener(this);

        }
    }
}
