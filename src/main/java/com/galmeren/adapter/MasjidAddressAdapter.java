/*
 * Shows a list of masjid addresses and, when one is tapped, copies that masjid's details into the
 * shared preferences through SPMasjid and then opens ProfileAndMapActivity. getView inflates a row
 * only when no recycled view is offered. It keeps the row's TextView in a Holder stored as the
 * view's tag and fills it with the item's street, city, state and zip code. The tap handler reads
 * from the same list by position, so the list given to the constructor drives both what is shown
 * and what is saved.
 */
package com.galmeren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeren.ProfileAndMapActivity;
import com.galmeren.R;
import com.galmeren.pojo.MasjidPojo;
import com.galmeren.utill.SPMasjid;

import java.util.ArrayList;

/**
 * adapter class for address
 *
 */
public class MasjidAddressAdapter extends BaseAdapter {

    /**
     * Serves three purposes: it fetches the layout inflater, it is the Context for every
     * preference write, and it starts the next activity.
     */
    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * Kept by reference rather than copied, and read again on every getCount and getView call, so
     * later changes to the list show after notifyDataSetChanged.
     */
    private ArrayList<MasjidPojo> alMasjidAddress;

    public MasjidAddressAdapter(Activity activity,
                                ArrayList<MasjidPojo> alMasjidAddress) {

        this.activity = activity;
        this.alMasjidAddress = alMasjidAddress;

    }

    @Override
    public int getCount() {
        return alMasjidAddress.size();
    }

    @Override
    public MasjidPojo getItem(int position) {
        return alMasjidAddress.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so only the position tells rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;

        // A recycled view already carries the Holder that was set as its tag at the end of an
        // earlier call; a freshly inflated view gets a new Holder.
        if (view == null) {
            layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.masjid_address_item, null);

            holder = new Holder();
            holder.tvMasjidAddress = (TextView) view
                    .findViewById(R.id.tv_masjid_address);

        } else {
            holder = (Holder) view.getTag();
        }

        // Example: street "12 Main St", city "Springfield", state "IL" and zip "62701" show as "12
        // Main St , Springfield , IL , 62701". A null field appears as the text "null" through
        // string concatenation.
        holder.tvMasjidAddress.setText(alMasjidAddress.get(position).getStreet() + " , " +
                alMasjidAddress.get(position).getCity()+" , "+
                alMasjidAddress.get(position).getState()+" , "+
                alMasjidAddress.get(position).getZipcode());

        // A new listener is attached on every bind and replaces the one from the view's earlier
        // position, so a tap acts on the position bound last. The captured final position is what
        // lets the listener read the right item.
        holder.tvMasjidAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                SPMasjid.setValue(activity, SPMasjid.STREET
                        , alMasjidAddress.get(position).getStreet());

                SPMasjid.setValue(activity, SPMasjid.CITY
                        , alMasjidAddress.get(position).getCity());

                SPMasjid.setValue(activity, SPMasjid.STATE
                        , alMasjidAddress.get(position).getState());

                SPMasjid.setValue(activity, SPMasjid.ZIPCODE
                        , alMasjidAddress.get(position).getZipcode());

                SPMasjid.setValue(activity,SPMasjid.NAME
                        ,alMasjidAddress.get(position).getName());

                SPMasjid.setValue(activity,SPMasjid.Masjid_Name
                        ,alMasjidAddress.get(position).getMasjid_name());

                // The countdown flag is written as an int, unlike the other fields, so it must be
                // read back with SPMasjid.getIntValue.
                SPMasjid.setIntValue(activity,SPMasjid.RAMDAN_COUNTDOWN_FLAG
                        ,alMasjidAddress.get(position).getRamdanCountdown());

                SPMasjid.setValue(activity,SPMasjid.RAMDAN_LABEL
                        ,alMasjidAddress.get(position).getCountdownLabel());

                SPMasjid.setValue(activity,SPMasjid.RAMDAN_DATE
                        ,alMasjidAddress.get(position).getRamdanstartDate());

                SPMasjid.setValue(activity,SPMasjid.LATITUDE
                ,alMasjidAddress.get(position).getLattitude());

                SPMasjid.setValue(activity,SPMasjid.LONGITUDE
                        ,alMasjidAddress.get(position).getLongitude());

                SPMasjid.setValue(activity,SPMasjid.URL_Youtube_Stream
                ,alMasjidAddress.get(position).getYoutubeLiveStreamUrl());

                SPMasjid.setValue(activity,SPMasjid.URL_Youtube_CHANNEL
                        ,alMasjidAddress.get(position).getYoutubeUrl());

                SPMasjid.setValue(activity,SPMasjid.URL_FACEBOOK
                        ,alMasjidAddress.get(position).getFacebookUrl());

                SPMasjid.setValue(activity,SPMasjid.BANNER_IMAGE
                        ,alMasjidAddress.get(position).getBannerImage());

                // Runs only after every write above has finished, because each SPMasjid setter
                // commits synchronously before it returns.
                Intent i=new Intent(activity,ProfileAndMapActivity.class);
                activity.startActivity(i);

            }
        });
        // The tag is set on every call, so the Holder travels with the view into its next reuse.
        view.setTag(holder);
        return view;
    }

    public static class Holder {

        private TextView tvMasjidAddress;

    }
}
