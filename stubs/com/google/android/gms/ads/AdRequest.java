// Stand-in for Google Mobile Ads (play-services-ads), which no registry reachable here serves.
// A request carries nothing: the stand-in ad service has no ad to give for any request.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
