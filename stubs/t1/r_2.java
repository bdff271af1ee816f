package t1;

/** Stand-in for Google's mobile ads SDK, which is not served here: a plain replacement that lets the app run. */
public interface r_2 {
    /** The user earned the reward. */
    void a();
}
