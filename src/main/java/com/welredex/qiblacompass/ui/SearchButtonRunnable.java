/*
 * Runs the delayed search request by building and showing the search dialog through
 * LocationFragment.showSearchDialog.
 */
package com.welredex.qiblacompass.ui;

class SearchButtonRunnable implements Runnable {
    final SearchButtonClickListener owner;

    SearchButtonRunnable(SearchButtonClickListener searchButtonClickListener) {
        owner = searchButtonClickListener;
    }

    @Override
    public void run() {
        owner.owner.showSearchDialog();
    }
}
