package com.teltavel.horse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user pick one of seven mods. Each button opens MainActivity with its own number.
 */
public final class ChooseModActivity extends AppCompatActivity {
    private Button mod1Button, mod2Button, mod3Button,
            mod4Button, mod5Button, mod6Button, mod7Button;

    /**
     * Click handlers for the seven buttons. Each passes a fixed number from 1 to 7, matching the
     * layout id it is bound to (mod1 sends 1).
     */
    private static final void onMod1Clicked(ChooseModActivity chooseModActivity, View view) {
        chooseModActivity.startMod(1);
    }

    private static final void onMod2Clicked(ChooseModActivity chooseModActivity, View view) {
        chooseModActivity.startMod(2);
    }

    private static final void onMod3Clicked(ChooseModActivity chooseModActivity, View view) {
        chooseModActivity.startMod(3);
    }

    private static final void onMod4Clicked(ChooseModActivity chooseModActivity, View view) {
        chooseModActivity.startMod(4);
    }

    private static final void onMod5Clicked(ChooseModActivity chooseModActivity, View view) {
        chooseModActivity.startMod(5);
    }

    private static final void onMod6Clicked(ChooseModActivity chooseModActivity, View view) {
        chooseModActivity.startMod(6);
    }

    private static final void onMod7Clicked(ChooseModActivity chooseModActivity, View view) {
        chooseModActivity.startMod(7);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_mod);
        this.mod1Button = findViewById(R.id.mod1);

        // Captured once so every listener lambda calls back into this activity instance.
        final ChooseModActivity chooseModActivity = ChooseModActivity.this;

        mod1Button.setOnClickListener(v -> onMod1Clicked(chooseModActivity, v));
        this.mod2Button = findViewById(R.id.mod2);

        mod2Button.setOnClickListener(v -> onMod2Clicked(chooseModActivity, v));
        this.mod3Button = findViewById(R.id.mod3);

        mod3Button.setOnClickListener(v -> onMod3Clicked(chooseModActivity, v));
        this.mod4Button = findViewById(R.id.mod4);

        mod4Button.setOnClickListener(v -> onMod4Clicked(chooseModActivity, v));
        this.mod5Button = findViewById(R.id.mod5);

        mod5Button.setOnClickListener(v -> onMod5Clicked(chooseModActivity, v));
        this.mod6Button = findViewById(R.id.mod6);

        mod6Button.setOnClickListener(v -> onMod6Clicked(chooseModActivity, v));
        this.mod7Button = findViewById(R.id.mod7);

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
        // Hidden with View.GONE for a non-subscriber, so mods 5 to 7 appear only when a purchase is
        // recorded. GONE also frees their layout space. This runs only from onCreate, so a
        // purchase made while the screen is open shows up only when the screen is recreated.
        int visibility = Splash.Companion.isSubscriptionActive() ? View.VISIBLE : View.GONE;
        this.mod5Button.setVisibility(visibility);
        this.mod6Button.setVisibility(visibility);
        this.mod7Button.setVisibility(visibility);
    }
}
