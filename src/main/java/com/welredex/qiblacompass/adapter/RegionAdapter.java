/*
 * Base list adapter that draws each name as a padded text row, under a coloured header showing the
 * name's first letter. Subclasses supply only the names and the count.
 */
package com.welredex.qiblacompass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * A list of names under sticky headers of their first letters, drawn in the primary colour.
 */
abstract class RegionAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    final Context context;
    final int primaryColor;

    RegionAdapter(Context context, int primaryColor) {
        this.context = context;
        this.primaryColor = primaryColor;
    }

    abstract String getName(int position);

    @Override
    public Object getItem(int position) {
        // The item is the row's name, not the model object; subclasses expose their own typed
        // getters for that.
        return getName(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are stable only while the list stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; anything else gets a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The padding values are raw pixels, not density-scaled units.
        view.setPadding(32, 24, 32, 24);
        view.setText(getName(position));
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(32, 8, 32, 8);
        view.setBackgroundColor(primaryColor);
        view.setTextColor(0xFFFFFFFF);
        // The header id is the upper-cased first character, so casting it back to a char gives the
        // letter to show.
        view.setText(String.valueOf((char) getHeaderId(position)));
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        String name = getName(position);
        // Rows share a header when their ids match. For example, "amman" and "Athens" both give
        // 'A' (65). An empty name falls under a space header.
        return name.isEmpty() ? ' ' : Character.toUpperCase(name.charAt(0));
    }
}
