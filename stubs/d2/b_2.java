package d2;

import t1.m_2;

/** Stand-in for Google's mobile ads SDK, which is not served here: a plain replacement that lets the app run. */
public abstract class b_2 {
    public void a(m_2 adError) {
    }

    public void b(a_2 interstitialAd) {
    }
}
