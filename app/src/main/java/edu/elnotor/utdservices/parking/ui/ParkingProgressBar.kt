package edu.elnotor.utdservices.parking.ui

import android.os.CountDownTimer
import android.widget.ProgressBar
import android.widget.TextView

import edu.elnotor.utdservices.parking.data.ParkingDataHelper

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Construction stamps the time and starts the 10-second timer at once. Call destroy to stop the
 * cycle.
 */
class ParkingProgressBar(private val progressBar: ProgressBar, private val timeStampTextView: TextView, private val parkingDataHelper: ParkingDataHelper?) {

    //
    // Member variables
    //

    var countDownTimer: CountDownTimer? = null
        private set
    private var index: Int = 0
    private var progress: Int = 0

    private var formattedTime: String? = null
    /**
     * Uses the default locale and time zone, with a 24-hour clock.
     */
    private val sdf = SimpleDateFormat("HH:mm:ss")

    //
    // Initialization
    //

    /** Start progress bar**/
    init {
        init()
    }

    /**
     * Initialize progress bar
     */
    private fun init() {
        setTimeStamp()
        startAnimation()
    }

    //
    // Animation and disable
    //

    /** Clear progress bar animation **/
    private fun cancelProgressBar() {
        progressBar.setAnimation(null)
    }

    /** Start animation according paramater index  **/
    private fun startAnimation() {
        initProgressBarProgress(index)
        createAndStartTimer()
    }

    /** Set progress bar progress to index **/
    private fun initProgressBarProgress(index: Int) {
        progressBar.setProgress(index)
    }

    /** Calculate progress according index (ten steps) **/
    private fun calculateProgress(index: Int): Int {
        // Maps index 0..10 onto 0..PROGRESS_MAX. For example, index 3 gives (100 * 3) / 10 = 30.
        return (PROGRESS_MAX * index) / 10
    }

    /**
     * Create Timer for progress bar
     */
    fun createAndStartTimer() {
        // Each tick advances the bar one tenth. onFinish starts a new timer, so the cycle repeats
        // until destroyTimer.
        countDownTimer = object : CountDownTimer(TEN_SECONDS, ONE_SECOND) {

            override fun onTick(millisUntilFinished: Long) {
                animateBar()
            }

            // On each cycle: request fresh data, fill the bar, update the stamp, then restart from
            // zero.
            override fun onFinish() {
                updateData()
                index++
                progressBar.setProgress(PROGRESS_MAX)
                animateBar()
                setTimeStamp()

                // The reset must come before startAnimation, or the new cycle would begin partly
                // filled.
                index = 0
                startAnimation()

            }

        }.start()
    }

    /**
     * Progressbar animate function
     */
    private fun animateBar() {
        index++
        progress = calculateProgress(index)
        progressBar.progress = progress
    }

    /**
     * Update date format
     */
    private fun updateTimeValue() {
        val date = Date()
        formattedTime = sdf.format(date)
    }

    /**
     * Set time stamp
     */
    private fun setTimeStamp() {
        updateTimeValue()
        stampTime(timeStampTextView)
    }

    /**
     * Set time stamp
     */
    private fun stampTime(textView: TextView) {
        // Shows "Updated:" followed by HH:mm:ss, or "unknown" if no time has been formatted.
        textView.text = updateMessage
    }

    /**
     * Concat string for update area
     */
    private val updateMessage: String
        get() = UPDATE_MESSAGE + " " + (formattedTime ?: UPDATE_TIME_UNKNOWN)

    /**
     * Update data api call
     */
    private fun updateData() {
        if (parkingDataHelper != null) {
            parkingDataHelper.updateLiveParkingData()
        }
    }

    /**
     * Reset progress bar
     */
    fun resetProgress() {
        // Only the bar is reset. A running timer keeps advancing from zero.
        index = 0
        progressBar.progress = 0
    }

    //
    // Destroy
    //

    /** Clean up **/
    fun destroy() {
        cancelProgressBar()
        destroyTimer()
    }

    /** Destroy timer **/
    fun destroyTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        // Cleared so that hasTimer reports false afterwards.
        countDownTimer = null
    }

    /**
     * Check if we still have timer running
     *
     * @return bool
     */
    fun hasTimer(): Boolean {
        return countDownTimer != null
    }

    //
    // Static
    //

    companion object {

        var debug = false

        //Timer
        private const val PROGRESS_MAX = 100
        private const val TEN_SECONDS: Long = 10000
        private const val ONE_SECOND: Long = 1000

        //Text views
        private const val UPDATE_TIME_UNKNOWN = "unknown"
        private const val UPDATE_MESSAGE = "Updated:"

    }

}
