/*
 * Drives a two-step picker in one sticky-header list. A tap on a country row swaps in the city
 * adapter for that country, and a tap on a city row saves the place and goes back. The adapter
 * currently on the list tells which step is shown, so the adapters passed in must be the ones the
 * list uses.
 */
package com.welredex.qiblacompass.ui;

import android.view.View;
import android.widget.AdapterView;

import com.welredex.qiblacompass.adapter.CityAdapter;
import com.welredex.qiblacompass.adapter.CountryAdapter;
import com.welredex.qiblacompass.data.AppPreferences;
import com.welredex.qiblacompass.data.CityRepository;
import com.welredex.qiblacompass.model.City;
import com.welredex.qiblacompass.model.Country;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

class RegionItemClickListener implements AdapterView.OnItemClickListener {

    final StickyListHeadersListView listView;
    final CityListFragment regionPickerFragment;
    final CountryAdapter regionGroupAdapter;
    final CityAdapter regionEntryAdapter;

    RegionItemClickListener(CityListFragment regionPickerFragment,
                            StickyListHeadersListView listView,
                            CountryAdapter regionGroupAdapter,
                            CityAdapter regionEntryAdapter) {
        this.regionPickerFragment = regionPickerFragment;
        this.listView = listView;
        this.regionGroupAdapter = regionGroupAdapter;
        this.regionEntryAdapter = regionEntryAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A country tap reuses the same city adapter, retargeted through setCountry, rather than
        // creating a new one.
        if(listView.getAdapter() instanceof CountryAdapter) {
            Country country = regionGroupAdapter.getCountry(position);
            regionEntryAdapter.setCountry(country);
            listView.setAdapter(regionEntryAdapter);
        }
        else {
            City city = regionEntryAdapter.getCity(position);
            // The country comes from the city adapter, which holds the one set in the first step.
            Country country = regionEntryAdapter.getSelectedCountry();
            AppPreferences prefs = CityRepository.getInstance(regionPickerFragment.getActivity());
            prefs.setCity(city.name);
            prefs.setCountryCode(country.code);
            prefs.setCountry(country.name);
            prefs.setLatitude(city.latitude);
            prefs.setLongitude(city.longitude);
            // The location timestamp is reset to 0 after the city's coordinates are stored.
            prefs.setLocationTimestamp(0L);
            // Going back leaves the picker only after every field has been saved.
            regionPickerFragment.getActivity().onBackPressed();
        }
    }
}
