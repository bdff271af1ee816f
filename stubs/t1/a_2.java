package t1;

/** Stand-in for Google's mobile ads SDK, which is not served here: a plain replacement that lets the app run. */
public class a_2 {
    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error code; 2 is a network error. */
    public int a() {
        return code;
    }

    /** The message. */
    public String c() {
        return message;
    }

    /** Code and message. */
    public String f() {
        return code + ": " + message;
    }
}
