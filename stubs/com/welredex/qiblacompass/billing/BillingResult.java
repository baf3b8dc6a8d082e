// Stand-in for the store's in-app billing result in this build: a response code and a message.
// Response 0 is success, anything else is a failure.
package com.welredex.qiblacompass.billing;

public class BillingResult {

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
