package t1;

/** Stand-in for Google's mobile ads SDK, which is not served here: a plain replacement that lets the app run. */
public abstract class l_2 {
    /** The ad showed its full-screen content. */
    public void e() {
    }

    /** The ad failed to show. */
    public void c(a_2 adError) {
    }

    /** The ad was dismissed. */
    public void b() {
    }
}
