package com.teltavel.horse

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import com.teltavel.horse.pages.InstructionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import t1.Loads

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun visibility(screen: MainActivity, id: Int) = screen.findViewById<View>(id).visibility

    private fun assertOpensInstructions(intent: Intent?, modNumber: Int) {
        assertEquals(InstructionActivity::class.java.name, intent!!.component!!.className)
        assertEquals(modNumber, intent.getIntExtra(MOD_NUMBER, 0))
    }

    @Test
    fun nonSubscriberSeesNativeAdAndGetsInstructionsBehindInterstitial() {
        freshApp()
        val screen = open(MainActivity::class.java, 2)
        idle()
        assertEquals(View.VISIBLE, visibility(screen, R.id.native_template))
        assertEquals(View.INVISIBLE, visibility(screen, R.id.native_loading))

        screen.findViewById<View>(R.id.btnInstructions).performClick()
        assertOpensInstructions(started(screen), 2)
        assertFalse(AdManager.isInterstitialLoaded())
        assertEquals(View.GONE, visibility(screen, R.id.loaderLayout))
    }

    @Test
    fun withoutAdsLoadedInstructionsOpenAfterThreeSeconds() {
        freshApp()
        Loads.failWith(3)
        val screen = open(MainActivity::class.java)
        idle()
        assertEquals(View.INVISIBLE, visibility(screen, R.id.native_template))
        assertEquals(View.INVISIBLE, visibility(screen, R.id.native_loading))

        screen.findViewById<View>(R.id.btnInstructions).performClick()
        assertEquals(View.VISIBLE, visibility(screen, R.id.loaderLayout))
        idle(2)
        assertNull(started(screen))
        idle(1)
        assertOpensInstructions(started(screen), 1)
        assertEquals(View.GONE, visibility(screen, R.id.loaderLayout))
    }

    @Test
    fun subscriberHasNoAdsAndDetailsOpenStoreListing() {
        freshApp(subscriber = true)
        val screen = open(MainActivity::class.java, 6)
        assertEquals(View.GONE, visibility(screen, R.id.native_template))
        assertEquals(View.GONE, visibility(screen, R.id.native_loading))

        screen.findViewById<View>(R.id.btnInstructions).performClick()
        assertOpensInstructions(started(screen), 6)

        screen.findViewById<View>(R.id.btnModDetalization).performClick()
        assertEquals(Uri.parse("market://details?id=com.teltavel.horse"), started(screen)!!.data)
    }

    @Test
    fun detailsOpenWebAddressWhenNothingHandlesMarket() {
        freshApp(subscriber = true)
        val app = RuntimeEnvironment.getApplication()
        val web = Uri.parse("https://play.google.com/store/apps/details?id=com.teltavel.horse")
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, web), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        val screen = open(MainActivity::class.java)
        screen.findViewById<View>(R.id.btnModDetalization).performClick()
        assertEquals(web, started(screen)!!.data)
    }
}
