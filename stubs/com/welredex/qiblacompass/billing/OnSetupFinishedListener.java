// Stand-in for the store's in-app billing setup callback in this build.
package com.welredex.qiblacompass.billing;

public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
