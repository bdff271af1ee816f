package t1;

/** Stand-in for Google's mobile ads SDK, which is not served here: a plain replacement that lets the app run. */
public class m_2 extends a_2 {
    public m_2(int code, String message) {
        super(code, message);
    }
}
