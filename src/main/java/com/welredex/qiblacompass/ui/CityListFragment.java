/*
 * Shows a sticky-header list that first displays countries and passes item clicks to a
 * RegionItemClickListener holding the list and both the country and city adapters. The primary
 * colour travels through the argument bundle: newInstance stores it, onCreate reads it back, and
 * onCreateView hands it to both adapters. The framework calls onCreate before onCreateView, so the
 * colour is in place when the adapters are built.
 */
package com.welredex.qiblacompass.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.adapter.CityAdapter;
import com.welredex.qiblacompass.adapter.CountryAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CityListFragment extends Fragment {

    private int primaryColor;

    public static CityListFragment newInstance(int primaryColor) {
        CityListFragment fragment = new CityListFragment();

        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putInt("com.welredex.qiblacompass.fragment.CityListFragment.primaryColor", primaryColor);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Empty public constructor lets the framework recreate the fragment; arguments are supplied
     * through newInstance.
     */
    public CityListFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_location_list, container, false);

        StickyListHeadersListView location_listview = (StickyListHeadersListView)
                rootView.findViewById(R.id.listview_location);

        // Both adapters are built up front, but only the country adapter is attached at first.
        CountryAdapter adapter_country = new CountryAdapter(this.getActivity(), primaryColor);
        CityAdapter adapter_city = new CityAdapter(this.getActivity(), primaryColor);

        location_listview.setAdapter(adapter_country);
        // The click listener receives the fragment, the list and both adapters.
        location_listview.setOnItemClickListener(new RegionItemClickListener(this,
                        location_listview, adapter_country, adapter_city));

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle sstate) {
        super.onCreate(sstate);

        Bundle args = this.getArguments();
        if (args != null) {
            String key = "com.welredex.qiblacompass.fragment.CityListFragment.primaryColor";
            if (args.containsKey(key)) {
                // A missing key leaves primaryColor at 0.
                primaryColor = args.getInt(key, 0);
            }
        }
    }
}
