/*
 * Builds a small plan card showing a plan's title and short description; each createView call
 * inflates a new view, which the caller must attach to a parent.
 */
package com.meldatec.coach.app.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Plan;
import com.meldatec.coach.app.R;

public class PlanMiniCard {

    private final Context context;
    private final Plan plan;
    private final LayoutInflater inflater;

    public PlanMiniCard(Context context, Plan plan) {
        this.context = context;
        this.plan = plan;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View createView() {
        // With a null root the layout root's layout_ attributes are not applied, so the parent
        // that receives the view sets its size.
        View cardView = inflater.inflate(R.layout.plan_card_mini_layout, null, false);

        TextView tvTitle = (TextView) cardView.findViewById(R.id.tvPlanTitle);
        tvTitle.setText(plan.getPlanTitle());

        TextView tvDescription = (TextView) cardView.findViewById(R.id.tvPlanDescription);
        tvDescription.setText(plan.getPlanShortDesc());

        return cardView;
    }

}
