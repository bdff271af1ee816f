package com.teltavel.horse

import android.view.View
import android.widget.TextView
import com.teltavel.horse.pages.DownloadActivity
import com.teltavel.horse.pages.InstructionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InstructionActivityTest {

    private fun text(screen: InstructionActivity) = screen.findViewById<TextView>(R.id.instructionText).text.toString()

    @Test
    fun textCarriesModTitleAndDownloadOpensBehindInterstitial() {
        freshApp()
        val screen = open(InstructionActivity::class.java, 4)
        idle()
        assertTrue(text(screen).contains(screen.getString(R.string.addon4_title)))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.native_template).visibility)

        screen.findViewById<View>(R.id.downloadButton).performClick()
        val intent = started(screen)!!
        assertEquals(DownloadActivity::class.java.name, intent.component!!.className)
        assertEquals(4, intent.getIntExtra(MOD_NUMBER, 0))
        assertFalse(AdManager.isInterstitialLoaded())
    }

    @Test
    fun missingOrUnknownNumberMeansModOne() {
        freshApp(subscriber = true)
        for (number in listOf(null, 9)) {
            val screen = open(InstructionActivity::class.java, number)
            assertEquals(screen.getString(R.string.textview, screen.getString(R.string.addon1_title)), text(screen))
            assertEquals(View.GONE, screen.findViewById<View>(R.id.native_template).visibility)
        }
    }
}
