/*
 * List adapter over every country of the repository, with names and headers supplied by the base
 * adapter.
 */
package com.welredex.qiblacompass.adapter;

import android.content.Context;

import com.welredex.qiblacompass.data.CityRepository;
import com.welredex.qiblacompass.model.Country;

import java.util.ArrayList;

/**
 * All countries of the repository, by name.
 */
public class CountryAdapter extends RegionAdapter {
    private final ArrayList<Country> countries;

    public CountryAdapter(Context context, int primaryColor) {
        super(context, primaryColor);
        // The countries are read once, here, so later changes in the repository are not seen by
        // this adapter.
        this.countries = CityRepository.getInstance(context).getCountries();
    }

    public Country getCountry(int position) {
        return countries.get(position);
    }

    @Override
    String getName(int position) {
        return countries.get(position).name;
    }

    @Override
    public int getCount() {
        return countries.size();
    }
}
