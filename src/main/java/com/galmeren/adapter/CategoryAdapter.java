/*
 * Binds CategoryPojo items to rows of the category_item layout, showing each category's name and
 * count. Each row keeps its TextViews in a Holder stored in the view's tag, so recycled rows skip
 * the lookups.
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
import com.galmeren.pojo.CategoryPojo;

import java.util.ArrayList;

/**
 * adapter class for Ask Imam categories
 *
 */
public class CategoryAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private ArrayList<CategoryPojo> alCategory;

    public CategoryAdapter(Activity activity, ArrayList<CategoryPojo> alCategory) {

        this.activity = activity;
        this.alCategory = alCategory;

    }

    @Override
    public int getCount() {
        return alCategory.size();
    }

    @Override
    public CategoryPojo getItem(int position) {
        return alCategory.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;

        if (view == null) {
            // The inflater is fetched only when a new row must be built; recycled views skip this
            // step.
            layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.category_item, null);

            holder = new Holder();
            holder.tvCategoryName = (TextView) view.findViewById(R.id.tv_category_name);
            holder.tvCategoryCount = (TextView) view.findViewById(R.id.tv_category_count);

        } else {
            // A recycled view already carries the Holder set below, so its TextViews are not
            // looked up again.
            holder = (Holder) view.getTag();
        }

        holder.tvCategoryName.setText(alCategory.get(position).getCategoryName());
        // The count is concatenated into a String because setText with an int would be read as a
        // string resource id.
        holder.tvCategoryCount.setText("" + alCategory.get(position).getCategoryCount());

        // Setting the tag on each call is what lets newly built rows carry their Holder for later
        // reuse.
        view.setTag(holder);
        return view;
    }

    public static class Holder {

        private TextView tvCategoryName, tvCategoryCount;

    }
}
