/*
 * A vertical LinearLayout that inflates a native-ad template, loads a batch of native ads through
 * an AdLoader and shows them one after another. initialize looks up the TemplateView and calls
 * setupAds, which resets the rotation state and starts the request on a background thread. Each
 * loaded ad is queued on the main thread. Once the loader reports it is no longer loading,
 * rotateAds shows the next queued ad. Later rotations come from a Timer set for delay ms, or come
 * delay ms after an impression. Rotation stops once the index passes the last queued ad.
 */
package com.brarano.sindu.customViews

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.ads.mediation.facebook.FacebookExtras
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.brarano.sindu.R
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread

class CustomNativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var template: TemplateView? = null
    var adUnitId: String? = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    /**
     * When true, rotateAds schedules no timer, so only impressions move the rotation on.
     */
    var rotateOnlyForImpression: Boolean = false
    var currentAd: UnifiedNativeAd? = null

    var isProgressFinished = false
    /**
     * Ads in arrival order; rotationNumber is the index of the next one to show.
     */
    var adsArray = ArrayList<UnifiedNativeAd>()
    var rotationNumber = 0
    lateinit var adLoader: AdLoader
    val TAG = "CustomNativeAdView"

    var timerTask: TimerTask? = null
    /**
     * Replaced in manualRotate because stopTimer cancels it, and a cancelled Timer accepts no new
     * tasks.
     */
    var timer = Timer()
    var impressionStarted = false
    var downloadComplete = false
    /**
     * Milliseconds, used both by the timer and for the wait after an impression.
     */
    var delay = 3000
    var adCount = 2


    init {
        orientation = LinearLayout.VERTICAL
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.small_native_adview_layout, this)
    }


    fun initialize(adunitId: String) {
        adUnitId = adunitId

        // Must be found before ads arrive, since rotateAds only displays when template is
        // non-null.
        template = findViewById(R.id.native_ad)

        setupAds()

    }

    fun setupAds() {
        Log.d(TAG, "setupAds called $adUnitId")
        // Resetting the index and queue lets a repeat call start a fresh batch rather than index
        // into old ads.
        rotationNumber = 0
        adsArray.clear()
        impressionStarted = false

        val builder = AdLoader.Builder(context, adUnitId)

        adLoader = builder.forUnifiedNativeAd { unifiedNativeAd ->
            Handler(Looper.getMainLooper()).post {
                // Store the loaded ad; once the loader has finished, start showing ads
                adsArray.add(unifiedNativeAd)
                Log.d(TAG, "onUnifiedNativeAdLoaded headline: " + " " + unifiedNativeAd.headline)
                Log.d(
                    TAG,
                    "onUnifiedNativeAdLoaded advertiser:  " + " " + unifiedNativeAd.advertiser
                )

                // Only the callback that arrives after loading has ended starts the rotation, so
                // the first ad appears after the batch is in.
                if (adLoader.isLoading)
                    Log.e(TAG, "ad loading not finished")
                else {
                    Log.d(TAG, "finish loading ads")
                    rotateAds()


                    Log.d(TAG, "onUnifiedNativeAdLoaded called ")
                }
            }

        }


            .withAdListener(object : AdListener() {
                override fun onAdImpression() {
                    super.onAdImpression()
                    Handler(Looper.getMainLooper()).post {
                        Log.d(TAG, "onAdImpression called time:" + System.currentTimeMillis())
                        impressionStarted = true
                        // An impression replaces the pending timed rotation with one a delay later.
                        stopTimer()
                        // With the default delay, an impression at time t leads to a rotation at
                        // t+3000 ms.
                        Handler(Looper.getMainLooper()).postDelayed({
                            Log.d(TAG, "onAdImpression called rotate ads time:" + System.currentTimeMillis())
                            rotateAds()
                        }, delay.toLong())
                    }

                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Log.d(TAG, "onAdLoaded called")
                }

                override fun onAdFailedToLoad(error: Int) {
                    super.onAdFailedToLoad(error)
                }
            })
            .build()

        // The request is started off the main thread; every callback posts back to the main
        // looper, so adsArray and the template are changed only there.
        thread(start = true) {
            val extras = FacebookExtras()
                .setNativeBanner(true)
                .build()
            adLoader.loadAd(AdRequest.Builder().build())
        }

    }

    fun rotateAds() {
        Log.d(TAG, "rotateAds called $rotationNumber")
        // Cancels the pending timed rotation so that manualRotate below leaves a single timer.
        stopTimer()

        // With two queued ads, calls show index 0, then 1; a third call does nothing and schedules
        // no timer.
        if (rotationNumber < adsArray.size) {
            template?.let {
                // The previous ad is destroyed before the template takes the next one.
                if (currentAd != null)
                    currentAd?.destroy()

                loadAd(it, adsArray[rotationNumber])
                Log.d(TAG, "ad rotated $rotationNumber")
            }

            rotationNumber++

            if (!rotateOnlyForImpression)
                manualRotate()
        }


    }

    fun loadAd(template: TemplateView, unifiedNativeAd: UnifiedNativeAd) {
        template.setStyles(NativeTemplateStyle.Builder().build())
        template.setNativeAd(unifiedNativeAd)
        // Kept so that the next rotation can destroy this ad.
        currentAd = unifiedNativeAd
    }

    fun manualRotate() {
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so the rotation is posted to the main
                // looper.
                Handler(Looper.getMainLooper()).post {
                    rotateAds()
                }
            }
        }
        timerTask = task
        timer.schedule(task, delay.toLong())
    }


    fun stopTimer() {
        try {
            timerTask?.cancel()
            timer.cancel()

            // purge drops cancelled tasks from the queue; any exception here is only printed.
            timer.purge()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
