package com.teltavel.horse

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChooseModTest {
    private val buttons = listOf(R.id.mod1, R.id.mod2, R.id.mod3, R.id.mod4, R.id.mod5, R.id.mod6, R.id.mod7)

    @Test
    fun nonSubscriberSeesModsOneToFour() {
        freshApp()
        val screen = open(ChooseModActivity::class.java)
        assertEquals(List(4) { View.VISIBLE } + List(3) { View.GONE }, buttons.map { screen.findViewById<View>(it).visibility })
    }

    @Test
    fun subscriberSeesAllSevenAndEachTapOpensItsMod() {
        freshApp(subscriber = true)
        val screen = open(ChooseModActivity::class.java)
        buttons.forEachIndexed { index, id ->
            val button = screen.findViewById<View>(id)
            assertEquals(View.VISIBLE, button.visibility)
            button.performClick()
            val intent = started(screen)!!
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            assertEquals(index + 1, intent.getIntExtra(MOD_NUMBER, 0))
        }
    }
}
