package com.welredex.qiblacompass.ui;

import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.welredex.qiblacompass.main.MainApp;

class FacebookShareRunnable implements Runnable {
    final FacebookClickListener facebookClickListener;

    FacebookShareRunnable(FacebookClickListener facebookClickListener) {
        this.facebookClickListener = facebookClickListener;
    }

    @Override
    public void run() {
        if (!facebookClickListener.shareAppFragment.isAdded()) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(facebookClickListener.shareAppFragment.getActivity());
        // Content is built and shown only when this check passes for ShareLinkContent. The
        // tracking event and dismiss() run either way. The link is the store page for the running
        // package.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setImageUrl(Uri.parse("https://lh3.googleusercontent.com/qd2VY7SgTGW03CXjJAmud5vxry-D1EAoJrD-w2qcByIhhLIp7QNwPaC1wSz-t7mNaQ=w300"))
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + facebookClickListener.shareAppFragment.getContext().getPackageName()))
                    .build();

            shareDialog.show(content);
        }

        MainApp.trackEvent(MainApp.SHARE_EVENT, MainApp.SHARE_APP_EVENT, MainApp.SHARE_FACEBOOK_EVENT);
        facebookClickListener.shareAppFragment.dismiss();
    }
}
