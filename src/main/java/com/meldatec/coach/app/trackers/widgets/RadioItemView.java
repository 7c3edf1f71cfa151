/*
 * Shows one radio option as a label and a radio image, and tapping either selects it. The view
 * starts invisible and only bind makes it visible; the click handler ignores taps while it is not
 * shown. Selecting goes through updateSelection, which writes the state into the item, styles the
 * option from its evaluation and then hands the view to the owner's selectRow. bind also passes
 * the option's hint and evaluation to the owner's showMessage when the item arrives already
 * selected.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.api.dataobjects.TrackerRadioItem;
import com.meldatec.coach.app.R;

class RadioItemView extends LinearLayout {

   RadioBoxTrackerWidget owner;
   TrackerRadioItem item;
   TextView nameView;
   ImageView radioView;
   boolean selected;
   String hint;
   ActivityTracker.ContentEval eval;

   public RadioItemView(RadioBoxTrackerWidget owner, TrackerRadioItem item) {
      super(owner.getContext(), null);
      this.eval = ActivityTracker.ContentEval.NEUTRAL;
      this.owner = owner;
      this.item = item;
      LayoutInflater layoutInflater = (LayoutInflater) owner.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      layoutInflater.inflate(R.layout.radio_tracker_item, this);

      View.OnClickListener radioListener = new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Taps only ever select, never deselect. isShown is false until bind has made the row
            // visible, so taps before that are ignored.
            if(view.isShown()) updateSelection(true);
         }
      };

      nameView = (TextView) findViewById(R.id.checkbox_item_name);
      nameView.setOnClickListener(radioListener);
      radioView = (ImageView) findViewById(R.id.checkbox);
      radioView.setImageDrawable(getResources().getDrawable(R.drawable.radio_unselected));
      radioView.setOnClickListener(radioListener);
      // Hidden until bind supplies its text and state.
      this.setVisibility(INVISIBLE);
   }

   public void bind(TrackerRadioItem item) {
      // The hint and evaluation are stored before updateSelection, which reads eval and may call
      // selectRow.
      this.hint = item.getHintMessage();
      this.eval = item.getEval();
      updateSelection(item.isUserSelected());
      nameView.setText(item.getItem());
      this.setVisibility(VISIBLE);
      if (item.isUserSelected()) {
         owner.showMessage(item.getHintMessage(), item.getEval());
      }
   }

   /**
    * Writes to the item given to the constructor. Styling matches the checkbox rows: CORRECT and
    * INCORRECT get their own image and colour, NEUTRAL gets the plain selected look, and
    * deselecting resets both.
    */
   public void updateSelection(boolean newState) {
      selected = newState;
      item.setUserSelected(selected);
      if (selected) {
         switch (this.eval) {
            case INCORRECT:
               radioView.setImageResource(R.drawable.radio_incorrect);
               nameView.setTextColor(getResources().getColor(R.color.checkradio_incorrect));
               break;
            case CORRECT:
               radioView.setImageResource(R.drawable.radio_correct);
               nameView.setTextColor(getResources().getColor(R.color.checkradio_correct));
               break;
            case NEUTRAL:
               radioView.setImageResource(R.drawable.radio_selected);
               nameView.setTextColor(getResources().getColor(R.color.checkradio_normal));
               break;
            default:
               break;
         }
      } else {
         radioView.setImageResource(R.drawable.radio_unselected);
         nameView.setTextColor(getResources().getColor(R.color.checkradio_normal));
      }
      // Only a selection is reported to the owner; deselecting makes no callback.
      if (selected) {
         owner.selectRow(this);
      }
   }

   public ActivityTracker.ContentEval getEval() {
      return eval;
   }

   public String getHint() {
      return hint;
   }

   public TrackerRadioItem getItem() {
      return item;
   }
}
