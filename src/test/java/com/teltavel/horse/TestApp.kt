package com.teltavel.horse

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.android.billingclient.api.PlayStore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import t1.Loads
import java.time.Duration

const val MOD_NUMBER = "com.teltavel.horse.MOD_NUMBER"

/**
 * Puts the process-wide state back as a fresh start of the app has it, with animations off: each
 * frame of a progress bar's animation would otherwise move Robolectric's clock on.
 */
fun freshApp(subscriber: Boolean = false) {
    ValueAnimator.setDurationScale(0f)
    Splash.setSubscriptionActive(subscriber)
    Loads.failWith(null)
    PlayStore.purchases.clear()
    PlayStore.nextPurchaseState = null
}

/** Runs the main thread's clock on by the given seconds. */
fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

fun <T : Activity> open(type: Class<T>, modNumber: Int? = null, intent: Intent = Intent()): T {
    modNumber?.let { intent.putExtra(MOD_NUMBER, it) }
    return Robolectric.buildActivity(type, intent).setup().get()
}

fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
