/*
 * Saves one bundled zip asset, chosen by an integer extra, to a place the user picks in the system
 * document creator. The download button goes through startDownload: subscribers go straight to the
 * picker, others first pass a rewarded-ad step. The picker returns through onActivityResult with
 * request code 1111, the uri is kept in fileUri and copyAssetToUri writes the asset, then shows a
 * toast and notification, or deletes the document on an IOException. The ad wait and the copy
 * share one progress overlay, so each showProgress must be followed by resetLoadingState or the
 * main layout stays disabled.
 */
package com.teltavel.horse.pages

import android.app.AlertDialog
import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.io.IOException

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.nativead.NativeAd
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.teltavel.horse.AdManager
import com.teltavel.horse.R
import com.teltavel.horse.Splash
import com.teltavel.horse.ViewIds

class DownloadActivity : AppCompatActivity() {
    /**
     * Document uri from the picker, null until one is chosen; copy and delete do nothing while it
     * is null. It is saved under "key_file_uri" and restored in onCreate so a recreated activity
     * keeps it.
     */
    private var fileUri: Uri? = null
    /**
     * Built in onCreate only for non-subscribers; it is shown only from showAdBeforeDownloading,
     * which startDownload calls only for non-subscribers.
     */
    private lateinit var dialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dowload)
        findViewById<Button>(ViewIds.downloadButton).setOnClickListener { startDownload() }
        findViewById<Button>(ViewIds.storeButton).setOnClickListener { openStoreListing() }
        if (!Splash.isSubscriptionActive()) {
            createRewardDialog()
            loadNativeAd()
        }
        // Restores the uri saved by onSaveInstanceState; on a fresh start the bundle is null and
        // fileUri stays null.
        savedInstanceState?.apply { fileUri = getParcelable("key_file_uri") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_file_uri", fileUri)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        // 1111 matches the request code in launchCreateFile. An OK result with no data uri does
        // nothing, while a cancel or any other request code is only logged.
        if (requestCode == 1111 && resultCode == RESULT_OK)
            resultData?.data?.let { uri ->
                Log.d("TAG_DOWNLOAD_MOD", "onActivityResult: $uri")
                fileUri = uri
                copyAssetToUri()
            }
        else
            Log.d(
                "TAG_DOWNLOAD_MOD",
                "onActivityResult: \n" +
                        "requestCode: $requestCode \n" +
                        "resultCode: $resultCode \n" +
                        "resultData: $resultData"
            )
    }

    private fun createRewardDialog() {
        // Positive button: if the rewarded ad is loaded it is shown and rewardListener opens the
        // picker once the reward is earned. If no ad is loaded and there is no network error, the
        // picker opens without an ad. With a network error the tap only closes the dialog.
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.rewarded_dialog_message)
            .setNegativeButton(R.string.rewarded_dialog_neg_button) { dialog, _ -> dialog.cancel() }
            .setPositiveButton(R.string.rewarded_dialog_pos_button) { _, _ ->
                if (AdManager.isRewardedLoaded()) AdManager.showRewardedAd(
                    this,
                    rewardListener
                )
                else if (!AdManager.hasRewardedNetworkError()) launchCreateFile()
            }
            .setCancelable(false)
            .create()
    }

    private fun startDownload() {
        if (!Splash.isSubscriptionActive()) showAdBeforeDownloading()
        else launchCreateFile()
    }

    /**
     * Tries the market: scheme first and falls back to the https store page when no activity
     * handles it.
     */
    private fun openStoreListing() {
        val appPackageName = packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "market://details?id=$appPackageName".toUri()
                )
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "https://play.google.com/store/apps/details?id=$appPackageName".toUri()
                )
            )
        }
    }

    /**
     * Three cases: a loaded ad shows the dialog at once. A network error shows a toast and starts
     * a reload so a later tap may find an ad. Otherwise it starts a load, shows the overlay and
     * rechecks after 3000 ms.
     */
    private fun showAdBeforeDownloading() {
        val isRewardedLoaded = AdManager.isRewardedLoaded()
        if (isRewardedLoaded) dialog.show()
        else if (AdManager.hasRewardedNetworkError()) {
            Toast.makeText(
                this,
                getString(R.string.toast_internet_error), Toast.LENGTH_SHORT
            ).show()
            AdManager.loadRewardedAd(this)
        } else {
            showProgress()
            AdManager.loadRewardedAd(this)
            // Runs in lifecycleScope, so the check is dropped if the activity is destroyed during
            // the wait. After 3000 ms a loaded ad opens the dialog, no ad and no error opens the
            // picker directly, and an error only hides the overlay.
            lifecycleScope.launch(Dispatchers.Main) {
                delay(3000)
                resetLoadingState()
                if (AdManager.isRewardedLoaded()) dialog.show()
                else if (!AdManager.hasRewardedNetworkError()) launchCreateFile()
            }
        }
    }

    private fun showProgress() {
        findViewById<FrameLayout>(ViewIds.loadingLayout).visibility = View.VISIBLE
        findViewById<CircularProgressBar>(ViewIds.cp).apply {
            progress = 0f
            // Animates from 0 to 100 over 3000 ms, the same length as the delay in
            // showAdBeforeDownloading.
            setProgressWithAnimation(100f, 3000)
        }
        // Disabled until resetLoadingState sets it back to enabled.
        findViewById<ConstraintLayout>(ViewIds.mainLayout).isEnabled = false
    }

    private fun resetLoadingState() {
        findViewById<FrameLayout>(ViewIds.loadingLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(ViewIds.mainLayout).isEnabled = true
    }

    /**
     * Opens the picker only when the reward is earned, so closing the ad early does not open it.
     */
    private val rewardListener = OnUserEarnedRewardListener {
        Log.d("ADS_REWARDED", "User earned the reward.")
        launchCreateFile()
    }

    private fun launchCreateFile() {
        Log.d("TAG_DOWNLOAD_MOD", "createFile: ${getModFileName()}")
        // Suggests the asset's own name as the title and asks for a zip document. The chosen uri
        // comes back in onActivityResult under 1111.
        Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/zip"
            putExtra(Intent.EXTRA_TITLE, getModFileName())
        }.also { startActivityForResult(it, 1111) }
    }

    private fun copyAssetToUri() {
        fileUri?.let { uri ->
            showProgress()
            try {
                // The asset name is the same one suggested as the document title, and use closes
                // both streams even when copying throws.
                assets.open(getModFileName()).use { assetsInputStream ->
                    contentResolver.openOutputStream(uri, "wa")!!.use {
                        assetsInputStream.copyTo(it)
                    }
                }
                showSavedNotification()
                resetLoadingState()

            } catch (e: IOException) {
                Log.e("TAG_DOWNLOAD_MOD", "Failed to copy asset file: $uri", e)
                Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show()
                // Removes the document the picker created so a failed copy does not leave an empty
                // or partial file.
                deleteCreatedDocument()
                resetLoadingState()
            }
        }
    }

    private fun deleteCreatedDocument() {
        fileUri?.let { uri ->
            DocumentsContract.deleteDocument(contentResolver, uri)
        }
    }

    /**
     * Defaults to 1 when the extra is missing.
     */
    private fun getModNumber() = intent.getIntExtra(MOD_NUMBER_KEY, 1)

    /**
     * Maps 2 to 7 to their own asset files; any other value, such as 1, 0 or 8, falls to the
     * addon1 file.
     */
    private fun getModFileName() = when (getModNumber()) {
        2 -> getString(R.string.addon2_file)
        3 -> getString(R.string.addon3_file)
        4 -> getString(R.string.addon4_file)
        5 -> getString(R.string.addon5_file)
        6 -> getString(R.string.addon6_file)
        7 -> getString(R.string.addon7_file)
        else -> getString(R.string.addon1_file)
    }

    private fun showSavedNotification() {
        Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_SHORT).show()
        // Creating a channel that already exists with the same id has no effect, so calling this
        // on every save is harmless.
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "notifications",
                    "notifications",
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
        // Tapping the notification opens the system downloads view.
        val pendingIntent = PendingIntent.getActivity(
            this, 0,
            Intent(DownloadManager.ACTION_VIEW_DOWNLOADS),
            PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, "notifications")
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(getString(R.string.notif_title))
            .setContentText(getString(R.string.notif_body))
            .setContentIntent(pendingIntent)
            .build()
        // The fixed id 1001 makes each new save replace the previous notification.
        notificationManager.notify(1001, notification)
    }

    private fun loadNativeAd() {
        // Also starts the rewarded ad that showAdBeforeDownloading relies on, and only
        // non-subscribers reach this.
        AdManager.initRewardedAd(this)
        // Handed to AdManager: any NativeAd passed to it after the activity is destroyed is
        // destroyed.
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
        /**
         * The same key that InstructionActivity uses to pass the addon number here.
         */
        private const val MOD_NUMBER_KEY = "com.teltavel.horse.MOD_NUMBER"
    }
}
