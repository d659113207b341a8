/* Stand-in for the IronSource SDK's banner size (an ad service, not rebuilt here). */
package com.ironsource.mediationsdk;

public final class ISBannerSize {
    public static final ISBannerSize SMART = new ISBannerSize();
}
