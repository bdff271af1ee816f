/*
 * Main menu screen with two buttons: one opens the app's store listing, the other opens
 * InstructionActivity, forwarding the MOD_NUMBER extra this activity was started with.
 * Subscription state is read from Splash's companion, which is false until Splash records a
 * purchase, so until then the ad paths are taken. Without a subscription, a native ad is loaded
 * into the template view and the instructions button is gated behind an interstitial. The gate
 * shows a loading overlay and disables the main layout. It then starts the next screen and shows
 * the interstitial, either at once when one is loaded or after a fixed wait.
 */
package com.teltavel.horse

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.ads.nativetemplates.TemplateView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.teltavel.horse.pages.InstructionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val btnModDetalization: Button = findViewById(ViewIds.btnModDetalization)
        val btnInstructions: Button = findViewById(ViewIds.btnInstructions)

        btnModDetalization.setOnClickListener {
            openPlayStore()
        }

        btnInstructions.setOnClickListener {
            onInstructionsClick()
        }

        if (!Splash.isSubscriptionActive()) {
            loadNativeAd()
        } else {
            hideAdViews()
        }
    }

    private fun loadNativeAd() {
        AdManager.init(this)
        val bar: CircularProgressBar = findViewById(ViewIds.circularProgressBar)
        // This animation runs to 100 over 5000 ms on a timer of its own; nothing here ties it to
        // the ad's loading progress.
        bar.setProgressWithAnimation(100f, 5000)
        val nativeTemplate: TemplateView = findViewById(ViewIds.native_template)
        val nativeLoading: FrameLayout = findViewById(ViewIds.native_loading)
        // The template and loading views are handed to AdManager. The callback only acts when the
        // activity has already been destroyed by the time the ad is delivered.
        AdManager.loadNativeAd(
            this,
            { nativeAd ->
                // The ad arrived after the screen was closed; release it
                if (isDestroyed) {
                    nativeAd.destroy()
                }
            },
            nativeTemplate, nativeLoading
        )
    }

    private fun hideAdViews() {
        val nativeTemplate: TemplateView = findViewById(ViewIds.native_template)
        // Both ad views use GONE rather than INVISIBLE, so subscribers get no empty space where
        // the ad would be.
        nativeTemplate.visibility = View.GONE

        val nativeLoading: FrameLayout = findViewById(ViewIds.native_loading)
        nativeLoading.visibility = View.GONE
    }

    private fun onInstructionsClick() {
        val intent = Intent(this, InstructionActivity::class.java)
        // The mod number passes straight through from the intent that opened this screen; when
        // that extra is absent, 1 is sent.
        intent.putExtra(
            "com.teltavel.horse.MOD_NUMBER",
            getIntent().getIntExtra(
                "com.teltavel.horse.MOD_NUMBER", 1
            )
        )
        if (!Splash.isSubscriptionActive()) {
            launchWithAdGate(intent)
        } else startActivity(intent)
    }

    private fun openPlayStore() {
        val packageName = packageName
        // The market scheme is tried first. If no installed app handles it, the
        // ActivityNotFoundException branch opens the web listing for the same package.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    private fun launchWithAdGate(intent: Intent) {
        showLoadingOverlay()

        // With an interstitial ready, the next screen starts and the ad is shown over it right
        // away, then the overlay is hidden.
        if (AdManager.isInterstitialLoaded()) {
            startActivity(intent)
            AdManager.showInterstitialAd(this)
            hideLoadingOverlay()
        } else {
            // Otherwise a main-thread coroutine requests a load and waits a fixed 3000 ms, the
            // same length as the overlay's progress animation, before navigating. Being in
            // lifecycleScope, it is cancelled if the activity is destroyed first.
            lifecycleScope.launch(Dispatchers.Main) {
                AdManager.loadInterstitialAd(this@MainActivity)
                delay(3000)
                startActivity(intent)
                AdManager.showInterstitialAd(this@MainActivity)
                hideLoadingOverlay()
            }
        }
    }

    private fun showLoadingOverlay() {
        val loaderLayout = findViewById<FrameLayout>(ViewIds.loaderLayout)
        loaderLayout.visibility = View.VISIBLE
        val progressBar = findViewById<CircularProgressBar>(ViewIds.cp)
        // Progress is reset to 0 first, so each time the overlay opens it animates from empty.
        progressBar.progress = 0f
        progressBar.setProgressWithAnimation(100f, 3000)

        val mainLayout = findViewById<ConstraintLayout>(ViewIds.mainLayout)
        // hideLoadingOverlay turns this back on, so every path through launchWithAdGate must reach
        // it.
        mainLayout.isEnabled = false
    }

    private fun hideLoadingOverlay() {
        val loaderLayout = findViewById<FrameLayout>(ViewIds.loaderLayout)
        loaderLayout.visibility = View.GONE

        val mainLayout = findViewById<ConstraintLayout>(ViewIds.mainLayout)
        mainLayout.isEnabled = true
    }
}
