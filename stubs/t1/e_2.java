package t1;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/** Stand-in for Google's mobile ads SDK, which is not served here: a plain replacement that lets the app run. */
public class e_2 {
    private final NativeAd.OnNativeAdLoadedListener onLoaded;
    private final c_2 listener;

    private e_2(a_2 builder) {
        onLoaded = builder.onLoaded;
        listener = builder.listener;
    }

    /** Loads a native ad: the ad goes to the loaded listener, then the ad listener hears of it. */
    public void a(f_2 request) {
        Loads.answer(new NativeAd(), ad -> {
            onLoaded.onNativeAdLoaded(ad);
            listener.k();
        }, listener::i);
    }

    public static class a_2 {
        private NativeAd.OnNativeAdLoadedListener onLoaded;
        private c_2 listener;

        public a_2(Context context, String unitId) {
        }

        public a_2 c(NativeAd.OnNativeAdLoadedListener onLoaded) {
            this.onLoaded = onLoaded;
            return this;
        }

        public a_2 e(c_2 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 f(h2.b_2 options) {
            return this;
        }

        public e_2 a() {
            return new e_2(this);
        }
    }
}
