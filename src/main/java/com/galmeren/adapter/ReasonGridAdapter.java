/*
 * Supplies donation reasons to an AdapterView, one cell per reason showing its title. A cell is
 * inflated only when no recycled view is offered, and its text view is cached in a Holder kept as
 * the cell's tag. Each call sets the text again, so a reused cell shows the title for its new
 * position.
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
import com.galmeren.pojo.ReasonPojo;

import java.util.ArrayList;

/**
 * adapter class for the donation reason grid
 *
 */
public class ReasonGridAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private ArrayList<ReasonPojo> alReason;

    public ReasonGridAdapter(Activity activity, ArrayList<ReasonPojo> alReason) {

        this.activity = activity;
        this.alReason = alReason;

    }

    @Override
    public int getCount() {
        return alReason.size();
    }

    @Override
    public ReasonPojo getItem(int position) {
        return alReason.get(position);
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
            view = layoutInflater.inflate(R.layout.reason_item, null);

            holder = new Holder();
            holder.tvReason = (TextView) view.findViewById(R.id.tv_reason);

        } else {
            holder = (Holder) view.getTag();
        }

        // getItem and getView read the same list, so the title shown at a position belongs to the
        // ReasonPojo that getItem returns for it.
        holder.tvReason.setText(alReason.get(position).getTitle());

        view.setTag(holder);
        return view;
    }

    public static class Holder {

        private TextView tvReason;

    }
}
