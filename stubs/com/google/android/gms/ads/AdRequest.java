// Stand-in for Google Mobile Ads' AdRequest (not served here): an empty request; the error code
// that every load of this stand-in reports is ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

public class AdRequest {

    /** The request went through but no ad was available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
