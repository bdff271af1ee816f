package k2;

import android.app.Activity;
import android.content.Context;

import t1.Loads;
import t1.f_2;
import t1.l_2;
import t1.r_2;

/** Stand-in for Google's mobile ads SDK, which is not served here: a plain replacement that lets the app run. */
public class b_2 {
    private l_2 callback;

    /** Loads a rewarded ad. */
    public static void a(Context context, String unitId, f_2 request, c_2 loadCallback) {
        Loads.answer(new b_2(), loadCallback::b, loadCallback::a);
    }

    public void b(l_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad, and grants the reward when it is watched. */
    public void c(Activity activity, r_2 rewardListener) {
        if (callback != null) callback.e();
        rewardListener.a();
        if (callback != null) callback.b();
    }
}
