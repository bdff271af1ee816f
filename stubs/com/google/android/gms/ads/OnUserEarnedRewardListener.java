package com.google.android.gms.ads;

/** Stand-in for Google's mobile ads SDK, which is not served here: a plain replacement that lets the app run. */
public interface OnUserEarnedRewardListener extends t1.r_2 {
}
