package com.teltavel.horse

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import com.teltavel.horse.pages.DownloadActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import t1.Loads
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class DownloadActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** A documents provider whose documents can't be written; it records what it is asked to delete. */
    class FullDisk : ContentProvider() {
        val deleted = mutableListOf<Uri?>()
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = throw FileNotFoundException("disk full")
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
            if (method == "android:deleteDocument") deleted += extras?.getParcelable<Uri>("uri")
            return null
        }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private fun tapDownload(screen: DownloadActivity) = screen.findViewById<View>(R.id.downloadButton).performClick()

    private fun assertPicker(intent: Intent?, fileName: String) {
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, intent!!.action)
        assertEquals("application/zip", intent.type)
        assertEquals(fileName, intent.getStringExtra(Intent.EXTRA_TITLE))
    }

    private fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }

    @Test
    fun subscriberSavesModFileThroughPicker() {
        freshApp(subscriber = true)
        val screen = open(DownloadActivity::class.java, 5)
        tapDownload(screen)
        val picker = started(screen)
        assertPicker(picker, "horse_mod_5.zip")

        val file = folder.newFile("picked.zip")
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertArrayEquals(screen.assets.open("horse_mod_5.zip").readBytes(), file.readBytes())
        assertEquals(screen.getString(R.string.saved), ShadowToast.getTextOfLatestToast())
        val notifications = screen.getSystemService(NotificationManager::class.java)
        assertEquals(1, shadowOf(notifications).allNotifications.size)
    }

    @Test
    fun failedCopyRemovesDocumentAndSaysSo() {
        freshApp(subscriber = true)
        val provider = Robolectric.setupContentProvider(FullDisk::class.java, "documents")
        val screen = open(DownloadActivity::class.java, 2)
        tapDownload(screen)
        val document = Uri.parse("content://documents/document/2")
        shadowOf(screen).receiveResult(started(screen), Activity.RESULT_OK, Intent().setData(document))
        assertEquals(screen.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(document), provider.deleted)
    }

    @Test
    fun nonSubscriberWatchesRewardedAdBeforePicker() {
        freshApp()
        val screen = open(DownloadActivity::class.java)
        idle()
        tapDownload(screen)
        dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertPicker(started(screen), "horse_mod_1.zip")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.native_template).visibility)
    }

    @Test
    fun adNotReadyWaitsThreeSecondsThenOffersIt() {
        freshApp()
        Loads.failWith(3)
        val screen = open(DownloadActivity::class.java, 3)
        idle()
        Loads.failWith(null)
        tapDownload(screen)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.loadingLayout).visibility)
        idle(2)
        assertNull(dialog())
        idle(1)
        assertTrue(dialog() != null)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.loadingLayout).visibility)
    }

    @Test
    fun adThatDoesNotLoadInThreeSecondsLeadsToPicker() {
        freshApp()
        Loads.failWith(3)
        val screen = open(DownloadActivity::class.java, 7)
        idle()
        tapDownload(screen)
        idle(3)
        assertNull(dialog())
        assertPicker(started(screen), "horse_mod_7.zip")
    }

    @Test
    fun networkErrorSaysNoInternetAndOpensNoPicker() {
        freshApp()
        Loads.failWith(2)
        val screen = open(DownloadActivity::class.java)
        idle()
        tapDownload(screen)
        assertEquals(screen.getString(R.string.toast_internet_error), ShadowToast.getTextOfLatestToast())
        idle(3)
        assertNull(started(screen))
        assertNull(dialog())
    }
}
