// Stand-in for Google Mobile Ads' AdRequest, written for this project: a request that no ad
// answers.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        // test devices matter only to a real ad service
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
