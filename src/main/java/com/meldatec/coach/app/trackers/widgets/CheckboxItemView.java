/*
 * Renders one checkbox option of a checkbox tracker as a name label and a box image, and tapping
 * either one toggles the option. Every change, whether from a tap or from bind, goes through
 * updateSelection. That method writes the new state into the tracker item and picks the box image
 * and text colour from the current evaluation. bind stores the evaluation first, because selected
 * options are drawn according to it.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.api.dataobjects.TrackerCheckBoxItem;
import com.meldatec.coach.app.R;

class CheckboxItemView extends LinearLayout {

   CheckboxTrackerWidget owner;
   TrackerCheckBoxItem item;
   TextView nameView;
   ImageView checkView;
   boolean selected;
   ActivityTracker.ContentEval eval;

   public CheckboxItemView(CheckboxTrackerWidget owner, TrackerCheckBoxItem item) {
      super(owner.getContext(), null);
      // Default evaluation, so a tap before bind draws the plain selected look instead of
      // switching on null.
      eval = ActivityTracker.ContentEval.NEUTRAL;
      this.item = item;
      this.owner = owner;
      LayoutInflater layoutInflater = (LayoutInflater) owner.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      layoutInflater.inflate(R.layout.checkbox_tracker_item, this);

      // Shared by the label and the box, so tapping either one flips the current state.
      View.OnClickListener checkListener = new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            updateSelection(!selected);
         }
      };

      nameView = (TextView) findViewById(R.id.checkbox_item_name);
      nameView.setOnClickListener(checkListener);
      checkView = (ImageView) findViewById(R.id.checkbox);
      checkView.setOnClickListener(checkListener);
   }

   public void bind(TrackerCheckBoxItem item) {
      // The evaluation is stored before updateSelection because its switch reads it. A null
      // evaluation here would make that switch throw once the option is selected.
      this.eval = item.getEval();
      updateSelection(item.isUserSelected());
      nameView.setText(item.getItemName());
   }

   /**
    * Writes the state into the item given to the constructor, not into bind's argument. When
    * selected, CORRECT and INCORRECT get their own image and colour and NEUTRAL gets the plain
    * selected look, while any other value leaves both unchanged. Deselecting always resets to the
    * standard box and normal colour.
    */
   public void updateSelection(boolean add) {
      selected = add;
      item.setUserSelected(selected);
      if (selected) {
         switch (this.eval) {
            case INCORRECT:
               checkView.setImageResource(R.drawable.checkbox_incorrect);
               nameView.setTextColor(getResources().getColor(R.color.checkradio_incorrect));
               break;
            case CORRECT:
               checkView.setImageResource(R.drawable.checkbox_correct);
               nameView.setTextColor(getResources().getColor(R.color.checkradio_correct));
               break;
            case NEUTRAL:
               checkView.setImageResource(R.drawable.checkbox_selected);
               nameView.setTextColor(getResources().getColor(R.color.checkradio_normal));
               break;
            default:
               break;
         }
      } else {
         checkView.setImageResource(R.drawable.checkbox_standard);
         nameView.setTextColor(getResources().getColor(R.color.checkradio_normal));
      }
   }

   public TrackerCheckBoxItem getItem() {
      return item;
   }
}
