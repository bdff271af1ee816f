package com.teltavel.horse

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The app's start under Robolectric, its host here (README's start command). Robolectric makes the
 * application named in the manifest; the launcher activity comes from the manifest's MAIN/LAUNCHER
 * intent. The app's timers run, the screens it starts are followed and printed, and -Dtaps=id,id
 * taps views by their id names (button1 is a dialog's positive button). A save picker is answered
 * with a file under target/saved. The ads' log lines show where ads load and show.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    private lateinit var activity: Activity
    private var toast: String? = null
    private var printed = false
    private var logsSeen = 0

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        for (name in System.getProperty("taps", "").split(',').filter { it.isNotBlank() }) {
            println("-- tap $name")
            tap(name)
        }
    }

    private fun open(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        activity = Robolectric.buildActivity(type, intent).setup().get()
        printed = false
        settle()
    }

    private fun tap(name: String) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
        val view = activity.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName))
            ?: dialog?.findViewById(activity.resources.getIdentifier(name, "id", "android"))
            ?: error("no view $name on ${activity.javaClass.simpleName}")
        view.performClick()
        settle()
    }

    /** Lets the timers run a second at a time until ten seconds pass with no new screen. */
    private fun settle() {
        var quiet = 0
        while (quiet < 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            ShadowToast.getTextOfLatestToast()?.takeIf { it != toast }?.let { toast = it; println("toast: $it") }
            val logs = ShadowLog.getLogs()
            logs.drop(logsSeen).filter { it.tag.startsWith("ADS_") }.forEach { println("log: ${it.tag}: ${it.msg}") }
            logsSeen = logs.size
            val next = shadowOf(activity).nextStartedActivity
            if (next == null) {
                quiet++
            } else if (next.component?.packageName == activity.packageName) {
                if (!printed) print()
                return open(next)
            } else if (next.action == Intent.ACTION_CREATE_DOCUMENT) {
                val file = File("target/saved", next.getStringExtra(Intent.EXTRA_TITLE)!!)
                file.parentFile.mkdirs()
                file.writeBytes(ByteArray(0))
                println("picker: save as ${file.name}; picked ${file.path}")
                shadowOf(activity).receiveResult(next, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            } else {
                println("opens: ${next.action} ${next.data}")
            }
        }
        print()
    }

    private fun print() {
        printed = true
        println("== ${activity.javaClass.name}")
        printTexts(activity.window.decorView)
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.let { printTexts(it.window!!.decorView) }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
        if (view is TextView && view.text.isNotEmpty()) {
            val id = if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""
            println(if (view is Button) "  [$id] ${view.text}" else "  ${view.text}")
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
