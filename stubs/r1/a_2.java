package r1;

import android.graphics.drawable.ColorDrawable;

/** Stand-in for Google's mobile ads SDK, which is not served here: a plain replacement that lets the app run. */
public class a_2 {
    private final ColorDrawable background;

    private a_2(ColorDrawable background) {
        this.background = background;
    }

    public ColorDrawable getBackground() {
        return background;
    }

    public static class a_3 {
        private ColorDrawable background;

        public a_3 b(ColorDrawable background) {
            this.background = background;
            return this;
        }

        public a_2 a() {
            return new a_2(background);
        }
    }
}
