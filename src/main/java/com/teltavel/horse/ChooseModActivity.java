package com.teltavel.horse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lets the user pick one of seven mods. Each button opens MainActivity with its own number.
 */
public final class ChooseModActivity extends AppCompatActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private Button mod1Button, mod2Button, mod3Button,
            mod4Button, mod5Button, mod6Button, mod7Button;

    /**
     * Click handlers for the seven buttons. Each passes a fixed number from 1 to 7, matching the
     * layout id it is bound to (mod1 sends 1).
     */
    private static final void onMod1Clicked(ChooseModActivity chooseModActivity, View view) {
        Intrinsics.checkNotNullParameter(chooseModActivity, "this$0");
        chooseModActivity.startMod(1);
    }

    private static final void onMod2Clicked(ChooseModActivity chooseModActivity, View view) {
        Intrinsics.checkNotNullParameter(chooseModActivity, "this$0");
        chooseModActivity.startMod(2);
    }

    private static final void onMod3Clicked(ChooseModActivity chooseModActivity, View view) {
        Intrinsics.checkNotNullParameter(chooseModActivity, "this$0");
        chooseModActivity.startMod(3);
    }

    private static final void onMod4Clicked(ChooseModActivity chooseModActivity, View view) {
        Intrinsics.checkNotNullParameter(chooseModActivity, "this$0");
        chooseModActivity.startMod(4);
    }

    private static final void onMod5Clicked(ChooseModActivity chooseModActivity, View view) {
        Intrinsics.checkNotNullParameter(chooseModActivity, "this$0");
        chooseModActivity.startMod(5);
    }

    private static final void onMod6Clicked(ChooseModActivity chooseModActivity, View view) {
        Intrinsics.checkNotNullParameter(chooseModActivity, "this$0");
        chooseModActivity.startMod(6);
    }

    private static final void onMod7Clicked(ChooseModActivity chooseModActivity, View view) {
        Intrinsics.checkNotNullParameter(chooseModActivity, "this$0");
        chooseModActivity.startMod(7);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_mod);
        View findViewById = findViewById(R.id.mod1);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.mod1)");
        this.mod1Button = (Button) findViewById;

        // Captured once so every listener lambda calls back into this activity instance.
        final ChooseModActivity chooseModActivity = ChooseModActivity.this;

        mod1Button.setOnClickListener(v -> onMod1Clicked(chooseModActivity, v));
        View findViewById2 = findViewById(R.id.mod2);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.mod2)");
        this.mod2Button = (Button) findViewById2;

        mod2Button.setOnClickListener(v -> onMod2Clicked(chooseModActivity, v));
        View findViewById3 = findViewById(R.id.mod3);

        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.mod3)");

        this.mod3Button = (Button) findViewById3;

        mod3Button.setOnClickListener(v -> onMod3Clicked(chooseModActivity, v));
        View findViewById4 = findViewById(R.id.mod4);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.mod4)");
        this.mod4Button = (Button) findViewById4;

        mod4Button.setOnClickListener(v -> onMod4Clicked(chooseModActivity, v));
        View findViewById5 = findViewById(R.id.mod5);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.mod5)");
        this.mod5Button = (Button) findViewById5;

        mod5Button.setOnClickListener(v -> onMod5Clicked(chooseModActivity, v));
        View findViewById6 = findViewById(R.id.mod6);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.mod6)");
        this.mod6Button = (Button) findViewById6;

        mod6Button.setOnClickListener(v -> onMod6Clicked(chooseModActivity, v));
        View findViewById7 = findViewById(R.id.mod7);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(R.id.mod7)");
        this.mod7Button = (Button) findViewById7;

        mod7Button.setOnClickListener(v -> onMod7Clicked(chooseModActivity, v));

        // Must run after all seven buttons are assigned, because it reads mod5Button to
        // mod7Button. Calling it earlier would hit unassigned fields.
        updateModVisibility();
    }

    /**
     * The number travels under the extra key "com.teltavel.horse.MOD_NUMBER". Whatever reads it must
     * use the same key and expect values 1 to 7.
     */
    private void startMod(int i) {
        Intent intent = new Intent(this, MainActivity.class);

        intent.putExtra("com.teltavel.horse.MOD_NUMBER", i);
        startActivity(intent);
    }

    private void updateModVisibility() {
        // 0 is View.VISIBLE and 8 is View.GONE, so mods 5 to 7 appear only when a purchase is
        // recorded. GONE also frees their layout space. This runs only from onCreate, so a
        // purchase made while the screen is open shows up only when the screen is recreated.
        int i = Splash.Companion.isSubscriptionActive() ? 0 : 8;
        this.mod5Button.setVisibility(i);
        this.mod6Button.setVisibility(i);
        this.mod7Button.setVisibility(i);
    }
}
