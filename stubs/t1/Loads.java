package t1;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Stand-in for Google's mobile ads SDK: answers the stand-in's loads and shows. A load answers a
 * moment later on the main thread, as the SDK does; a show calls the full-screen callback.
 */
public final class Loads {
    private static Integer failureCode;

    private Loads() {
    }

    /** For a test's own call only: the loads after it fail with this code, or succeed with null. */
    public static void failWith(Integer code) {
        failureCode = code;
    }

    public static <T> void answer(T ad, Consumer<T> onLoaded, Consumer<m_2> onFailed) {
        Integer code = failureCode;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == null) onLoaded.accept(ad);
            else onFailed.accept(new m_2(code, "The stand-in's load failed."));
        });
    }

    public static void show(l_2 callback) {
        if (callback != null) {
            callback.e();
            callback.b();
        }
    }
}
