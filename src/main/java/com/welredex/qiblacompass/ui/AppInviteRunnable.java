package com.welredex.qiblacompass.ui;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.welredex.qiblacompass.main.MainApp;

class AppInviteRunnable implements Runnable {
    final AppInviteClickListener inviteClickListener;

    AppInviteRunnable(AppInviteClickListener inviteClickListener) {
        this.inviteClickListener = inviteClickListener;
    }

    @Override
    public void run() {
        // A picker that closed during the delay is left alone. Otherwise the invite is sent only
        // when this check passes, and the event is tracked and dismiss() is called either way.
        if (!inviteClickListener.shareAppFragment.isAdded()) {
            return;
        }
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl("https://play.google.com/store/apps/details?id=" + inviteClickListener.shareAppFragment.getContext().getPackageName())
                    .setPreviewImageUrl("https://lh3.googleusercontent.com/qd2VY7SgTGW03CXjJAmud5vxry-D1EAoJrD-w2qcByIhhLIp7QNwPaC1wSz-t7mNaQ=w300")
                    .build();

            AppInviteDialog.show(inviteClickListener.shareAppFragment.getActivity(), content);
        }

        MainApp.trackEvent(MainApp.SHARE_EVENT, MainApp.SHARE_APP_EVENT, MainApp.INVITE_FRIENDS_EVENT);
        inviteClickListener.shareAppFragment.dismiss();
    }
}
