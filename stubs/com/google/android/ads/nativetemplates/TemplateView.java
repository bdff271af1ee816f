package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for Google's native ad template view, which is not served here: shows a native ad as
 * a plain box in the style's background with the word "Ad".
 */
public class TemplateView extends FrameLayout {
    private r1.a_2 styles;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(r1.a_2 styles) {
        this.styles = styles;
    }

    public void setNativeAd(NativeAd ad) {
        if (styles != null) setBackground(styles.getBackground());
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText("Ad");
        addView(label);
    }
}
