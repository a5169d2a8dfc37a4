package edu.elnotor.utdservices.transit;

import android.app.Activity;
import android.widget.ProgressBar;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.logging.Local;
import edu.elnotor.utdservices.utils.ProgressBarAnimation;

/**
 * Drives the horizontal progress bar that counts down to the next GPS update.
 */
public class TransitProgressBar {
    private final String TAG = getClass().getSimpleName();
    public static boolean debug = false;

    /**
     * Both values are in milliseconds. The interval is 15000 and the animation runs 15000 - 5000 =
     * 10000, so the bar fills 5000 ms before the next update.
     */
    public final Integer GPS_UPDATE_INTERVAL                        = 15000;
    //Make sure the total gps update time is less than ^
    public final Integer GPS_UPDATE_ANIMATION_TIME  = GPS_UPDATE_INTERVAL - 5000;

    /**
     * The animation always runs from 0 to 100, an empty bar to a full one.
     */
    private final float PROGRESS_BAR_MIN = 0f;
    private final float PROGRESS_BAR_MAX = 100f;

    private final String ERROR_PROGRESS_BAR_IS_NULL = "progressBar (ProgressBar) is null";

    private boolean isCurrentTransitEnabled;
    private ProgressBarAnimation barAnimation;
    private ProgressBar progressBar;

    public TransitProgressBar(Activity parent) {init(parent);}

    /**
     * The bar must be looked up before the animation is built, because the animation is created
     * with the progressBar reference.
     */
    private void init(Activity parent){
        setCurrentTransitEnabled();
        setProgressBar(parent);
        setNewAnimation();
    }

    private void setCurrentTransitEnabled() { this.isCurrentTransitEnabled  = true;}

    /**
     * Null if the parent's layout has no hprogressBar view. startAnimation and setBottomPadding
     * both check for that.
     */
    private void setProgressBar(Activity parent){ this.progressBar = parent.findViewById(R.id.hprogressBar);}

    private void setNewAnimation() { this.barAnimation = new ProgressBarAnimation(progressBar, PROGRESS_BAR_MIN, PROGRESS_BAR_MAX);}

    private void setDuration(int durationMillis)
    {
        this.barAnimation.setDuration( durationMillis );
    }

    // ***************************************************************
    // [ PROGRESS BAR PRIMARY METHODS ]
    // ***************************************************************
    /**
     * Method:              start
     * Description:         Starts the ProgressBar Animation
     */
    public void start(){
        // Uses the default 10000 ms.
        animate( GPS_UPDATE_ANIMATION_TIME );
    }

    /**
     * Method:          start
     * Description:     Starts the ProgressBar Animation
     * @param duration as int
     */
    public void start(int duration) {
        animate( duration );
    }

    /**
     * Method:          animate
     * Description:     Animates the progress bar by setting
     *                  a new animation, then starting it,
     *                  then setting the duration.
     *
     * @param duration amount as int
     */
    private void animate( int duration ){
        // If the current transit is not enabled
        if( !isCurrentTransitEnabled ){
            // While disabled, no animation is created and the bar is left as it is.
            return;
        }
        // Set a new animation
        setNewAnimation();
        // Start the animation
        startAnimation( this.barAnimation );
        // Set the duration on the progress bar
        setDuration( duration );
    }

    /**
     * Method           startAnimation
     * Description      Starts the Animation
     * @param pbAnimation the animation to start
     */
    private void startAnimation( ProgressBarAnimation pbAnimation ){
        // If the progress bar is not null
        if( this.progressBar != null ){
            // Start the provided Animation
            this.progressBar.startAnimation( pbAnimation );
        }else{
            // If in debug mode
            if(debug) {
                // Log the error
                Local.log(TAG, ERROR_PROGRESS_BAR_IS_NULL);
            }
        }
    }

    // ***************************************************************
    // [ GETTERS | SETTERS ]
    // ***************************************************************
    /**
     * Method:          setBottomPadding
     * Description:     Sets the bottom padding of the
     *                  Progress Bar
     * @param amount as int
     */
    public void setBottomPadding(int amount) {
        // Set the padding
        if(progressBar != null){
            // Replaces all four paddings, so left, top and right are reset to 0.
            this.progressBar.setPadding(0, 0, 0, amount);
        }
    }

    /**
     * Method:              setCurrentTransitEnabled
     * Description:         Sets the State of the current
     *                      Transit ( Enabled / Disabled )
     *
     * @param enabled as boolean
     */
    public void setCurrentTransitEnabled(boolean enabled){
        // Only affects later start calls. An animation already running is not stopped here.
        this.isCurrentTransitEnabled = enabled;
    }

    /**
     * Method           isCurrentTransitEnabled
     * Description      Checks the State of the current
     *                  transit
     *
     * @return boolean       Enabled / Disabled
     */
    public boolean isCurrentTransitEnabled(){
        return isCurrentTransitEnabled;
    }

}
