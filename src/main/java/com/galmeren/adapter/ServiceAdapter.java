/*
 * Supplies rows of titles and details to an AdapterView from any list of ServicePojo or its
 * subclasses, such as AnnouncementPojo. Each row has a title view and a detail view. getView
 * inflates a row only when none is recycled, caches both views in a Holder kept as the row's tag,
 * and then fills them from the item at that position.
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
import com.galmeren.pojo.ServicePojo;

import java.util.ArrayList;

/**
 * adapter class for services, masjid updates, events and announcements
 *
 */
public class ServiceAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * The wildcard lets one adapter show lists of subclasses, which is why getItem returns the
     * base type.
     */
    private ArrayList<? extends ServicePojo> alService;

    public ServiceAdapter(Activity activity, ArrayList<? extends ServicePojo> alService) {

        this.activity = activity;
        this.alService = alService;

    }

    @Override
    public int getCount() {
        return alService.size();
    }

    @Override
    public ServicePojo getItem(int position) {
        return alService.get(position);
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
            view = layoutInflater.inflate(R.layout.service_item, null);

            holder = new Holder();
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.tvDetail = (TextView) view.findViewById(R.id.tv_detail);

        } else {
            holder = (Holder) view.getTag();
        }

        holder.tvTitle.setText(alService.get(position).getTitle());
        // The row shows the detailNoTag text, not getDetail, and the two are set separately on
        // ServicePojo.
        holder.tvDetail.setText(alService.get(position).getDetailNoTag());

        view.setTag(holder);
        return view;
    }

    public static class Holder {

        private TextView tvTitle, tvDetail;

    }
}
