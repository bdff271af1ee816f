package com.teltavel.horse;

import android.util.Log;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.ads.nativetemplates.TemplateView;

import t1.c_2;
import t1.m_2;

/**
 * Switches between the loading view and the ad template when a native ad load ends.
 */
public final class NativeAdListener extends c_2 {
    final TemplateView adView;
    final View loadingView;

    NativeAdListener(TemplateView templateView, View view) {
        this.adView = templateView;
        this.loadingView = view;
    }

    @Override
    public void i(m_2 adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");

        Log.d("ADS_NATIVE", "The native ad is failed to load: " + adError.f());

        // Hide the native ad view and loading view.
        adView.setVisibility(View.INVISIBLE);
        // On failure both views end up INVISIBLE, so their space stays reserved but empty.
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void k() {
        super.k();

        Log.d("ADS_NATIVE", "The native ad is loaded.");

        // Show the native ad view and hide the loading view.
        adView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }
}
