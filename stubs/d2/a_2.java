package d2;

import android.app.Activity;
import android.content.Context;

import t1.Loads;
import t1.f_2;
import t1.l_2;

/** Stand-in for Google's mobile ads SDK, which is not served here: a plain replacement that lets the app run. */
public class a_2 {
    private l_2 callback;

    /** Loads an interstitial ad. */
    public static void a(Context context, String unitId, f_2 request, b_2 loadCallback) {
        Loads.answer(new a_2(), loadCallback::b, loadCallback::a);
    }

    public void b(l_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad. */
    public void d(Activity activity) {
        Loads.show(callback);
    }
}
