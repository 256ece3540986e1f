/*
 * Supplies contact subjects to an AdapterView, one row per subject showing its name. The view asks
 * getCount for the number of rows and getView for each row. getView inflates a row only when it is
 * given no recycled view, and keeps the row's text view in a Holder stored as the view's tag, so a
 * reused row skips the lookup.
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
import com.galmeren.pojo.SubjectPojo;

import java.util.ArrayList;

/**
 * adapter class for contact subjects
 *
 */
public class GetSubjectAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private ArrayList<SubjectPojo> alSubject;

    public GetSubjectAdapter(Activity activity, ArrayList<SubjectPojo> alSubject) {

        this.activity = activity;
        this.alSubject = alSubject;

    }

    @Override
    public int getCount() {
        return alSubject.size();
    }

    @Override
    public SubjectPojo getItem(int position) {
        return alSubject.get(position);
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
            view = layoutInflater.inflate(R.layout.subject_item, null);

            holder = new Holder();
            holder.tvSubject = (TextView) view.findViewById(R.id.tv_subject);

        } else {
            // A recycled view must come from this adapter, or the cast of its tag fails.
            holder = (Holder) view.getTag();
        }

        holder.tvSubject.setText(alSubject.get(position).getSubjectName());

        // Without this tag the else branch would find no Holder when the view comes back.
        view.setTag(holder);
        return view;
    }

    public static class Holder {

        private TextView tvSubject;

    }
}
