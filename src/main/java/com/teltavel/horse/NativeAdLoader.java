package com.teltavel.horse;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import h2.b_2;

import kotlin.Unit;

import t1.e_2;

/**
 * Ties one native ad load to one TemplateView and one loading view.
 */
final class NativeAdLoader {
    private final r1.a_2 adStyles;
    private final e_2 adLoader;

    private static final void onNativeAdLoaded(Function1 forNativeAdCallback, TemplateView templateView,
                                               NativeAdLoader nativeAdLoader, NativeAd ad) {

        // The caller receives the ad before it is rendered into the template.
        forNativeAdCallback.invoke(ad);
        templateView.setStyles(nativeAdLoader.adStyles);
        templateView.setNativeAd(ad);
    }

    public NativeAdLoader(
            Context context,
            Function1<? super NativeAd, Unit> forNativeAdCallback,
            TemplateView templateView,
            View view) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(forNativeAdCallback, "forNativeAdCallback");
        Intrinsics.checkNotNullParameter(templateView, "view");
        Intrinsics.checkNotNullParameter(view, "loading");

        // The template is drawn on a white background.
        adStyles = new r1.a_2.a_3()
                .b(new ColorDrawable(Color.WHITE)).a();

        this.adLoader = new e_2
                .a_2(context, "YOUR_NATIVE_AD_UNIT_ID")
                .c(ad -> onNativeAdLoaded(forNativeAdCallback, templateView, NativeAdLoader.this, ad))
                .e(new NativeAdListener(templateView, view))
                .f(new b_2.a_2().a()).a();

        // Until a load result arrives, the template is hidden and the loading view shown;
        // NativeAdListener swaps them. INVISIBLE keeps the template's space so the layout does not
        // shift when the ad appears.
        templateView.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    public final void loadAd(t1.f_2 adRequest) {
        Intrinsics.checkNotNullParameter(adRequest, "adRequest");
        adLoader.a(adRequest);
    }
}
