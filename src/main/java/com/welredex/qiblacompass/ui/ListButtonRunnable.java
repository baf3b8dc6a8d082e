/*
 * Runs the delayed city list request by calling showCityList on the activity that LocationFragment
 * stored as host.
 */
package com.welredex.qiblacompass.ui;

class ListButtonRunnable implements Runnable {
    final ListButtonClickListener owner;

    ListButtonRunnable(ListButtonClickListener listButtonClickListener) {
        owner = listButtonClickListener;
    }

    @Override
    public void run() {
        owner.owner.host.showCityList();
    }
}
