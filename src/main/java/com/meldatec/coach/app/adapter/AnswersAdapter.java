/*
 * Backs a list of assessment answers, showing each answer's text in a row that is recycled through
 * a view holder. The adapter starts empty, and setAnswers replaces the whole list and asks the
 * view to redraw. The Context must be an Activity, because getView casts it to reach the inflater.
 */
package com.meldatec.coach.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Answer;
import com.meldatec.coach.app.R;

import java.util.ArrayList;
import java.util.List;

public class AnswersAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list, so getCount is 0 until setAnswers is called; after that the
     * caller's own list is kept, not a copy.
     */
    private List<Answer> answers;

    @Override
    public Object getItem(int position) {
        return getAnswer(position);
    }

    @Override
    public int getCount() {
        return this.answers.size();
    }

    public Answer getAnswer(int position) {
        return this.answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public AnswersAdapter(Context context) {
        this.answers = new ArrayList<Answer>();
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A fresh row is inflated and its holder stored in the tag; a recycled row reuses that
        // holder, so findViewById runs once per row view.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.assesment_question_listitem, parent, false);
            holder = new ViewHolder();
            holder.answerText = (TextView) convertView.findViewById(R.id.txtAssesment_answer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Answer answer = getAnswer(position);
        holder.answerText.setText(answer.getAnswer());
        return convertView;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView answerText;
    }

}
