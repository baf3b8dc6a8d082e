/*
 * List adapter holding the cities of one chosen country. It reloads its rows from the repository
 * each time a country is picked, and keeps that country for the caller.
 */
package com.welredex.qiblacompass.adapter;

import android.content.Context;

import com.welredex.qiblacompass.data.CityRepository;
import com.welredex.qiblacompass.model.City;
import com.welredex.qiblacompass.model.Country;

import java.util.ArrayList;

/**
 * The cities of the country last passed to setCountry; empty before that.
 */
public class CityAdapter extends RegionAdapter {
    private ArrayList<City> cities = new ArrayList<>();
    private Country selectedCountry;

    public CityAdapter(Context context, int primaryColor) {
        super(context, primaryColor);
    }

    public void setCountry(Country country) {
        this.selectedCountry = country;
        // The whole list is replaced with the repository's result for the country code. The
        // country must be non-null because its code is read here.
        this.cities = CityRepository.getInstance(context).getCitiesByCountryCode(country.code);
        // Without this notification the list would keep showing the previous country's rows.
        notifyDataSetChanged();
    }

    public Country getSelectedCountry() {
        return selectedCountry;
    }

    public City getCity(int position) {
        // position must lie within the current list. Before setCountry the list is empty, so every
        // position is out of range.
        return cities.get(position);
    }

    @Override
    String getName(int position) {
        return cities.get(position).name;
    }

    @Override
    public int getCount() {
        return cities.size();
    }
}
