/*
 * Shows the instruction text for the addon numbered by an intent extra and passes that same number
 * on to DownloadActivity. Non-subscribers see a native ad and go through an interstitial step
 * before the download screen. Subscribers have the ad views hidden and open the download screen
 * directly. While an interstitial is awaited, a progress overlay disables the main layout.
 */
package com.teltavel.horse.pages

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.nativead.NativeAd
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.teltavel.horse.AdManager
import com.teltavel.horse.R
import com.teltavel.horse.Splash
import com.teltavel.horse.ViewIds

class InstructionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instr)
        // Defaults to 1. The value is put unchanged into the DownloadActivity intent under the
        // same key.
        val modNumber = intent.getIntExtra(MOD_NUMBER_KEY, 1)
        val modTitle = getString(getAddonTitleRes(modNumber))
        // Inserts the addon title into the R.string.textview format string.
        findViewById<TextView>(ViewIds.instructionText).text =
            getString(R.string.textview, modTitle)
        findViewById<Button>(ViewIds.downloadButton).setOnClickListener {
            Intent(this, DownloadActivity::class.java).also { intent ->
                intent.putExtra(MOD_NUMBER_KEY, modNumber)
                // Subscription status is checked on each click, not once at creation.
                if (!Splash.isSubscriptionActive()) showNextScreen(intent)
                else startActivity(intent)
            }
        }
        // ad setup
        if (!Splash.isSubscriptionActive()) loadNativeAd()
        else hideAds()
    }

    /**
     * Follows the same numbering as DownloadActivity's file names; values outside 2 to 7 show the
     * addon1 title.
     */
    private fun getAddonTitleRes(modNumber: Int) = when (modNumber) {
        2 -> R.string.addon2_title
        3 -> R.string.addon3_title
        4 -> R.string.addon4_title
        5 -> R.string.addon5_title
        6 -> R.string.addon6_title
        7 -> R.string.addon7_title
        else -> R.string.addon1_title
    }

    /**
     * With an interstitial ready, the download screen starts and the ad is shown right after.
     * Otherwise a load starts, and after 3000 ms the screen starts and showInterstitialAd is
     * called whether or not the load has finished.
     */
    private fun showNextScreen(intent: Intent) {
        showProgress()
        if (AdManager.isInterstitialLoaded()) {
            startActivity(intent)
            AdManager.showInterstitialAd(this)
            hideProgress()
        } else
            lifecycleScope.launch(Dispatchers.Main) {
                AdManager.loadInterstitialAd(this@InstructionActivity)
                delay(3000)
                startActivity(intent)
                AdManager.showInterstitialAd(this@InstructionActivity)
                hideProgress()
            }

    }

    private fun showProgress() {
        findViewById<FrameLayout>(ViewIds.loadingLayout).visibility = View.VISIBLE
        findViewById<CircularProgressBar>(ViewIds.cp).apply {
            progress = 0f
            // This 3000 ms animation lasts as long as the delay in showNextScreen.
            setProgressWithAnimation(100f, 3000)
        }
        findViewById<ConstraintLayout>(ViewIds.mainLayout).isEnabled = false
    }

    private fun hideProgress() {
        findViewById<FrameLayout>(ViewIds.loadingLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(ViewIds.mainLayout).isEnabled = true
    }

    /**
     * Used only for subscribers, so no ad space or loader is left on screen.
     */
    private fun hideAds() {
        findViewById<TemplateView>(ViewIds.native_template).visibility = View.GONE
        findViewById<FrameLayout>(ViewIds.native_loading).visibility = View.GONE
    }

    private fun loadNativeAd() {
        // Calls AdManager.init here, whereas DownloadActivity calls initRewardedAd.
        AdManager.init(this)
        // Destroys any NativeAd passed in after the activity has been destroyed.
        val destroyIfClosed: (NativeAd) -> Unit = {
            if (isDestroyed) {
                it.destroy()
            }
        }
        findViewById<CircularProgressBar>(ViewIds.circularProgressBar).apply {
            setProgressWithAnimation(100f, 5000)
        }
        AdManager.loadNativeAd(
            this, destroyIfClosed,
            findViewById(ViewIds.native_template),
            findViewById(ViewIds.native_loading)
        )
    }

    companion object {
        private const val MOD_NUMBER_KEY = "com.teltavel.horse.MOD_NUMBER"
    }
}
