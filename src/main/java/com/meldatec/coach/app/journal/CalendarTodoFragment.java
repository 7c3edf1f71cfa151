package com.meldatec.coach.app.journal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Plan;
import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.app.CoachApplication;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.PlanDetailActivity;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.custom.PlanStatusCalendarView;
import com.meldatec.coach.exceptions.CoachException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarTodoFragment extends BaseCoachFragment {

	PlanStatusCalendarView calendarView;
	ListView todoListView;
	PlanTodoAdapter todoAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Clearing first stops repeated resumes from duplicating rows.
		todoAdapter.clear();

		try {
			List<Program> programs = (List<Program>) CoachApplication
					.getCoachFactory().getProgramsAndPlans()
					.getUserActivePrograms().getObject();
			// Completed programs are appended to the list of active programs, so one loop handles
			// both.
			programs.addAll((List<Program>) CoachApplication.getCoachFactory()
					.getProgramsAndPlans().getUserCompletedPrograms()
					.getObject());
			for (Program p : programs) {
				List<Plan> plans = (List<Plan>) CoachApplication.getCoachFactory()
						.getProgramsAndPlans()
						.getAllPlansForProgram(p.getProgramId(), p.getProgramInstanceId())
						.getObject();
				for (Plan pl : plans) {
					int sortOrder = 0;
					// Ranks by status: active 1, past due 2, user-cancelled 3, completed 4, any
					// other status 5.
					switch (pl.getPlanStatus()) {
					case ACTIVE:
						sortOrder = 1;
						break;
					case PAST_DUE:
						sortOrder = 2;
						break;
					case USER_CANCELED:
						sortOrder = 3;
						break;
					case COMPLETED:
						sortOrder = 4;
						break;
					default:
						sortOrder = 5;
					}
					
                    // For a program the user cancelled, only completed, cancelled or past-due
                    // plans are kept, all ranked 10; its other plans, such as active or upcoming
                    // ones, are left off both the list and the calendar.
                    if (p.getStatus() == IProgramsAndPlans.ProgramStatus.USER_CANCELED) {
                        if (pl.getPlanStatus() == IProgramsAndPlans.PlanStatus.COMPLETED 
                                || pl.getPlanStatus() == IProgramsAndPlans.PlanStatus.USER_CANCELED
                                || pl.getPlanStatus() == IProgramsAndPlans.PlanStatus.PAST_DUE)
                            sortOrder = 10;
                        else
                            continue;
                    }
					
					todoAdapter.addItem(new ToDoItem(getActivity(), p, pl,
							sortOrder));
					calendarView.markDate(pl.getScheduledDate(),
							getStatusColor(pl.getPlanStatus()),
							sortOrder);
				}
			}
		} catch (CoachException ce) {
			// A CoachException ends the loops early; rows added before it stay and are still shown
			// after the notify below.
			CommonUtils.handleCoachError(getActivity(), ce);
		}
		todoAdapter.notifyDataSetChanged();
		// Today is selected now and once more after the calendar's first layout; that listener
		// removes itself, so it runs only once.
		calendarView.setSelectedDate(new Date().getTime());
		
		calendarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				calendarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				calendarView.setSelectedDate(new Date().getTime());
			}
		});
	}
	
	private int getStatusColor(IProgramsAndPlans.PlanStatus status){
		// Stays -1 for any status not listed below.
		int color = -1;
		switch(status){
			case ACTIVE:
				color = getResources().getColor(R.color.status_todo);
				break;
			case PAST_DUE:
				color = getResources().getColor(R.color.status_missed);
				break;
			case USER_CANCELED:
				color = getResources().getColor(R.color.status_skipped);
				break;
			case COMPLETED:
				color = getResources().getColor(R.color.status_complete);
				break;
			case UPCOMING:
				color = getResources().getColor(R.color.status_upcoming);
				break;
		}
		return color;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.calendar_todo_fragment,
				container, false);

		calendarView = (PlanStatusCalendarView) rootView
				.findViewById(R.id.calendar);
		TextView todoText = (TextView) rootView.findViewById(R.id.todo_text);
		try {
			// On failure the error is reported and the header keeps its layout text.
			CharSequence todo = (CharSequence) CoachApplication.getCoachFactory().getContentInstance().
							getStaticContent(ICoachScreen.CoachScreenElement.CALENDER_TODO).getObject();
			todoText.setText(todo);
		} catch (CoachException e) {
			CommonUtils.handleCoachError(getActivity(), e);
		}

		todoListView = (ListView) rootView.findViewById(R.id.to_do_items);
		List<ToDoItem> todoList = new ArrayList<ToDoItem>();
		todoAdapter = new PlanTodoAdapter(getActivity(), R.layout.plan_todo_view, todoList);

		calendarView.setOnDateSelectedListener(new PlanStatusCalendarView.OnDateSelectedListener() {
			@Override
			public void onDateSelected(PlanStatusCalendarView calendar, int year, int month,
					int date) {
				todoAdapter.getFilter().filter(month + "/" + date + "/" + year);

			}
		});

		todoListView.setAdapter(todoAdapter);
		todoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ToDoItem todo = (ToDoItem) parent.getItemAtPosition(position);
				
				// Tapping an upcoming plan does nothing.
				if(todo.getPlan().getPlanStatus() != IProgramsAndPlans.PlanStatus.UPCOMING){
					Intent planDetails = new Intent(getActivity(), PlanDetailActivity.class);
					Bundle extras = new Bundle();
					extras.putInt("com.meldatec.coach.app_PROGRAM_ID_", todo
							.getProgram().getProgramId());
					extras.putInt("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", todo
							.getProgram().getProgramInstanceId());
					extras.putInt("com.meldatec.coach.app_PLAN_ID_", todo
							.getPlan().getPlanId());
					extras.putInt("com.meldatec.coach.app_PLAN_INSTANCE_ID_", todo
							.getPlan().getPlanInstanceId());
					extras.putBoolean("com.meldatec.coach.app_PLAN_COMPLETE_",
							todo.getPlan().getPlanStatus() == IProgramsAndPlans.PlanStatus.COMPLETED);
					planDetails.putExtras(extras);
					
					getActivity().startActivity(planDetails);
					// The host activity is finished after the detail screen starts, so it is not
					// left on the back stack.
					getActivity().finish();
				}
				
			}

		});

		return rootView;
	}
}
