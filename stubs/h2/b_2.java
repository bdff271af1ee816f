package h2;

/** Stand-in for Google's mobile ads SDK, which is not served here: a plain replacement that lets the app run. */
public class b_2 {
    public static class a_2 {
        public b_2 a() {
            return new b_2();
        }
    }
}
