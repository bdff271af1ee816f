/*
 * Launch screen that decides where the user goes after checking purchases. After a fixed 3 second
 * delay it asks MyBillingClient whether purchases exist and records the answer in the companion
 * flag that other screens read. It then either opens ChooseModActivity directly or runs a 3 second
 * countdown. When the countdown ends, an app-open ad is shown through the application object
 * before BuySubscriptionActivity opens. Each navigation finishes this activity, so back does not
 * return to it.
 */
package com.teltavel.horse

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Splash : AppCompatActivity() {

    /**
     * Seconds left in the countdown: with 2400 ms left, 2400 / 1000 + 1 gives 3. It is reset to 0
     * on finish.
     */
    private var remainingSeconds = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val bar: CircularProgressBar = findViewById(R.id.cp)
        // The 6000 ms animation spans the 3 s delay plus the 3 s countdown taken by
        // non-subscribers.
        bar.setProgressWithAnimation(100f, 6000)

        val billing = MyBillingClient(this, lifecycleScope)

        lifecycleScope.launch {
            delay(3000)
            if (billing.hasPurchases()) {
                setSubscriptionActive(true)
                openChooseModScreen()
                Log.d("TAG", "onCreate: sub is active")
            } else {
                setSubscriptionActive(false)
                runCountdown(3)
                Log.d("TAG", "onCreate: sub is not active")
            }
        }
    }

    private fun runCountdown(seconds: Long) {
        // Ticks every 1000 ms over seconds * 1000 ms, so an argument of 3 gives a 3000 ms
        // countdown.
        object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remainingSeconds = millisUntilFinished / 1000 + 1
            }

            override fun onFinish() {
                remainingSeconds = 0L
                // The as? cast yields null when the application is not an AppMetrica; then no ad
                // is shown and the user goes to ChooseModActivity instead of the subscription
                // screen.
                val metrica = application as? AppMetrica
                if (metrica != null) {
                    metrica.showAppOpenAd(this@Splash) {
                        navigateToBuySubscription()
                    }
                } else {
                    Log.e("ADS_APP_OPEN", "Failed to cast application.")
                    openChooseModScreen()
                }
            }
        }.start()
    }

    private fun navigateToBuySubscription() {
        startActivity(Intent(this, BuySubscriptionActivity::class.java))
        finish()
    }

    private fun openChooseModScreen() {
        startActivity(Intent(this, ChooseModActivity::class.java))
        finish()
    }

    companion object {
        /**
         * Held in the companion, so it is shared by every screen in the process and reads false
         * until setSubscriptionActive is called.
         */
        private var subscriptionActive = false

        /** Set by MyBillingClient once it has handled a purchase. */
        var isInAppBillingRunning = false

        fun isSubscriptionActive(): Boolean = subscriptionActive

        fun setSubscriptionActive(value: Boolean) {
            Splash.subscriptionActive = value
        }
    }
}
