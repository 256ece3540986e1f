/*
 * Supplies Ask Imam entries to an AdapterView, each row filling one text view with the question
 * and one with the answer. getView inflates a row only when it is given no recycled view, and
 * caches both text views in a Holder set as the row's tag. A recycled row reuses that Holder and
 * has both texts replaced, so no text from an earlier position stays.
 */
package com.galmeren.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeren.R;
import com.galmeren.pojo.QuesAnsPojo;

import java.util.ArrayList;

/**
 * adapter class for Ask Imam questions and answers
 *
 */
public class QuestionAnswerAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference and read on every getCount and getView call, so it must not be null.
     */
    private ArrayList<QuesAnsPojo> alQueAns;

    public QuestionAnswerAdapter(Activity activity, ArrayList<QuesAnsPojo> alQueAns) {

        this.activity = activity;
        this.alQueAns = alQueAns;

    }

    @Override
    public int getCount() {
        return alQueAns.size();
    }

    @Override
    public QuesAnsPojo getItem(int position) {
        return alQueAns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;

        if (view == null) {
            layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.question_answer_item, null);

            holder = new Holder();
            holder.tvQuestion = (TextView) view.findViewById(R.id.tv_question);
            holder.tvAnswer = (TextView) view.findViewById(R.id.tv_answer);

        } else {
            holder = (Holder) view.getTag();
        }

        holder.tvQuestion.setText(alQueAns.get(position).getQuestion());
        holder.tvAnswer.setText(alQueAns.get(position).getAnswer());

        view.setTag(holder);
        return view;
    }

    public static class Holder {

        private TextView tvQuestion, tvAnswer;

    }
}
