/*
 * Shows a modal dialog with a progress bar that animates from 0 to 100 over progressDuration
 * milliseconds while native ads rotate in a TemplateView. Callers get the dialog from getDialog,
 * which inflates the layout, finds its views and starts loading ads, then call startProgress. The
 * dialog closes itself when the animation reaches 100 while downloadComplete is true. Loaded ads
 * pile up in adsArray, and rotateAds cycles through them on a five-second timer until an
 * impression is reported; from then on, each impression schedules the next rotation one second
 * later. hideDialog and cancellation both end in clearData, which destroys the ads and resets the
 * shared state.
 */
package com.brarano.sindu.dialogs

import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ProgressBar

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.brarano.sindu.R

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class DownloadProgressDialog {

    val layout = R.layout.download_progress_with_ad_dialog
    var dialog : MaterialDialog?= null
    val TAG = DownloadProgressDialog::class.java.simpleName

    var animator: ValueAnimator? = ValueAnimator.ofInt(0, 100)
    var progressDuration = 15000
    var progressBar: ProgressBar? = null
    var isProgressFinished = false

    var adsArray = ArrayList<UnifiedNativeAd>()
    var rotationNumber = 0
    var adUnitId: String? = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    var context : Context? = null
    var template : TemplateView? = null
    var downloadComplete = false
    var currentAd: UnifiedNativeAd? = null
    var timer = Timer()
    var timerTask: TimerTask?= null
    var handler = Handler(Looper.getMainLooper())
    var impressionStarted = false

    /**
     * Dismisses any dialog still showing before building a new one, so one instance owns the ad
     * and progress views; the cancel listener resets state through clearData.
     */
    fun getDialog(context: Context): MaterialDialog? {
        dialog?.let {
            if (it.isShowing)
                hideDialog()
        }
        this.context = context
        dialog = MaterialDialog.Builder(context)
            .customView(layout, false)
            .build()
        template = dialog?.customView?.findViewById<TemplateView>(R.id.native_ad)
        progressBar = dialog?.customView?.findViewById<ProgressBar>(R.id.progressBar)
        setupAds()
        dialog?.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                clearData()
            }
        })
        return dialog
    }

    fun setupAds() {
        rotationNumber = 0
        val builder = AdLoader.Builder(context, adUnitId)
        // Every loaded ad is appended, but only the first one, while currentAd is still null,
        // starts rotation right away.
        builder.forUnifiedNativeAd {
            adsArray.add(it)
            Log.d(TAG, "onUnifiedNativeAdLoaded headline:  ${it.headline}")

            if (currentAd == null ) {
                rotateAds()
                Log.d(TAG, "onUnifiedNativeAdLoaded called ")
            }
        }

        val adLoader = builder.withAdListener(object : AdListener() {
            // Once an impression is recorded, impressions drive rotation: the next ad is shown one
            // second later, and rotateAds no longer schedules its timer.
            override fun onAdImpression() {
                super.onAdImpression()
                    Log.d(TAG, "onAdImpression called")
                    impressionStarted = true
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    rotateAds()
                }, 1000)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                Log.d(TAG, "onAdLoaded called")

            }

        }).build()

        // Load the Native ads.
        adLoader.loadAds(AdRequest.Builder().build(), 5)
    }

    /**
     * Cancels any pending timer first, so at most one delayed rotation is outstanding. With three
     * ads, index 0 shows ad 0 and becomes 1, then 1 shows ad 1 and becomes 2, then 2 shows ad 2
     * and wraps to 0 without scheduling a timer.
     */
    fun rotateAds() {
        try {
            timerTask?.cancel()
            timer.cancel()
            timer.purge()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Stops rotating once both the download and the animation are finished, because the dialog
        // is closing.
        if(downloadComplete && isProgressFinished)  {
            Log.e(TAG, "ad NOT rotated ...")
            return
        }
        if (rotationNumber < adsArray.size) {
            template?.let {
                loadAd(it, adsArray.get(rotationNumber))
                Log.d(TAG, "ad rotated ${rotationNumber}")
            }

            if ((rotationNumber + 1) >= adsArray.size) {
                rotationNumber = 0
                return
            }

            rotationNumber++
            if(impressionStarted)
                return
            manualRotate()
        }
    }

    fun manualRotate() {
        // A fresh Timer is needed because rotateAds cancels the previous one, and a cancelled
        // Timer cannot schedule tasks. The task runs on the timer thread, so it posts back to the
        // main looper before touching views.
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
               Handler(Looper.getMainLooper()).post {
                   rotateAds()
               }
            }
        }
        timer.schedule(timerTask, 5000)
    }

    fun loadAd(template: TemplateView, unifiedNativeAd: UnifiedNativeAd) {
        val styles = NativeTemplateStyle.Builder().build()
        template.setStyles(styles)
        template.setNativeAd(unifiedNativeAd)
        currentAd = unifiedNativeAd
    }

    /**
     * Builds a new animator on each call. The listener marks progress finished only when the value
     * is exactly 100, and hides the dialog if downloadComplete is also set.
     */
    fun startProgress() {
        isProgressFinished = false
        animator = ValueAnimator.ofInt(0, 100)
        animator?.duration = progressDuration.toLong()
        animator?.addUpdateListener { animatorUpdate ->
            progressBar?.let {
                it.progress = animatorUpdate.animatedValue as Int
            }
            isProgressFinished = animatorUpdate.animatedValue == 100
            if(isProgressFinished && downloadComplete) {
                hideDialog()
            }
        }

        animator?.start()
    }

    fun hideDialog() {
        animator?.cancel()
        dialog?.dismiss()
        clearData()
    }

    /**
     * Destroys each loaded ad before clearing the list, drops the context reference and resets the
     * rotation index, so the next getDialog starts from the first ad.
     */
    fun clearData() {
        dialog = null
        context = null
        adsArray.forEach { it.destroy() }
        adsArray.clear()
        isProgressFinished = true
        currentAd = null
        rotationNumber = 0
        downloadComplete = false
        impressionStarted = false
    }

}
