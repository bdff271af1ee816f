package t1;

/** Stand-in for Google's mobile ads SDK, which is not served here: a plain replacement that lets the app run. */
public abstract class c_2 {
    /** The load failed. */
    public void i(m_2 adError) {
    }

    /** The ad was loaded. */
    public void k() {
    }
}
