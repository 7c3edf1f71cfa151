/*
 * Wraps one program and plan pair as a to-do row. It exposes their titles and status, matches the
 * plan's scheduled date against text parts, and loads the program's display image. Rows are
 * ordered by an integer sort rank.
 */
package com.meldatec.coach.app.journal;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meldatec.coach.api.dataobjects.Plan;
import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans.PlanStatus;
import com.meldatec.coach.app.R;
import com.meldatec.coach.utils.Log;

import java.util.Calendar;

class ToDoItem implements Comparable{
	private final String tag = "ToDoItem";
	Program program;
	Plan plan;
	Context context;
	int sortOrder;


	@Override
	public int compareTo(Object o) {
		return compareSortOrder((ToDoItem)o);
	}

	public ToDoItem(Context context, Program p, Plan pl, int sortOrder ) {
		this.program = p;
		this.plan = pl;
		this.context = context;
		this.sortOrder = sortOrder;
	}

	/**
	 * Each part goes through Integer.parseInt, so non-numeric text throws NumberFormatException;
	 * the month is compared with Calendar.MONTH unchanged.
	 */
	public boolean matchesScheduledDate(String month, String day,
			String year) {
		return 	plan.getScheduledDate().get(Calendar.MONTH) == Integer.parseInt(month) &&
				plan.getScheduledDate().get(Calendar.DAY_OF_MONTH) == Integer.parseInt(day) &&
				plan.getScheduledDate().get(Calendar.YEAR) == Integer.parseInt(year);
	}
	
	public Drawable loadDisplayImage(){
		Drawable d;
		try{
			// A missing or unknown display image name resolves to id 0. getDrawable then throws,
			// and the catch falls back to img_about_meldatec.
			d = context.getResources().getDrawable(context.getResources()
					.getIdentifier(program.getDisplayImage(),
							null, context.getPackageName()));
		}catch(Exception e){
			// The message is written only when debug logging is on for this tag.
			if(Log.isD(tag)){
				Log.e(tag, "Display image being delivered as NULL");
			}
			d=context.getResources().getDrawable(
					R.drawable.img_about_meldatec);
		}
		return d;
	}

	public String getProgramTitle(){
		return program.getTitle();
	}

	public String getDayOfWeekText(){
		return plan.getDayOfWeekDisplayText();
	}

	public String getPlanTitle() {
		return plan.getPlanTitle();
	}

	public PlanStatus getPlanStatus() {
		return plan.getPlanStatus();
	}

	public Program getProgram() {
		return program;
	}

	public Plan getPlan() {
		return plan;
	}

	public int compareSortOrder(ToDoItem another) {
		// For ranks 1 and 4 this gives -3, so an ascending sort puts the lower rank first.
		return sortOrder - another.sortOrder;
	}
}
