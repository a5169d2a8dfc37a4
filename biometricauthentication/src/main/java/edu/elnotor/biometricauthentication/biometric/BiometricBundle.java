/*
 * Holds the dialog's views, display text, BiometricManager, context and response callback, so the
 * authenticator and BiometricService can share them. The authenticator creates it with the data,
 * stores the views after inflation, then applies colors and text through it. The color setters
 * skip any view that has not been set yet, while setTextOfFields expects the title and message
 * views to be present. Availability checks go to the BiometricManager with the stored context.
 */
package edu.elnotor.biometricauthentication.biometric;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import edu.elnotor.biometricauthentication.R;

public class BiometricBundle {

    public static boolean debug = false;
    /**
     * Fixed values exposed only through getErrorTimeout and getSuccessTimeout.
     */
    private final int ERROR_TIMEOUT = 1000;
    private final int SUCCESS_TIMEOUT = 1000;
    /**
     * String resource id; it is resolved through the context each time
     * getFingerprintNotRecognizedError is called.
     */
    private final int ERR_FINGERPRINT_NOT_RECOGNIZED = R.string.fingerprint_not_recognized;
    private BiometricManager biometricManager;
    private BiometricData biometricData;
    private BiometricResponse biometricResponse;
    private Button cancelButton;
    private Button optOutButton;
    private Context context;
    private ImageView icon;
    private TextView errorTextView;
    private TextView messageTextView;
    private TextView titleTextView;

    public BiometricBundle(Context context, BiometricManager biometricManager, BiometricData biometricData) {
        this.context = context;
        this.biometricManager = biometricManager;
        this.biometricData = biometricData;
    }

    /**
     * Looks up the fingerprint manager through the BiometricManager on every call, using the
     * current context.
     */
    public FingerprintManagerCompat getFingerprintManager() {
        return biometricManager.getFingerprintManager(context);
    }

    /**
     * Resolves against the context passed to the constructor or setContext.
     */
    public String getResourceString(int stringResourceId) {
        return context.getResources().getString(stringResourceId);
    }

    public String getFingerprintNotRecognizedError() {
        return getResourceString(ERR_FINGERPRINT_NOT_RECOGNIZED);
    }

    public String getTitle() {
        return biometricData.getTitle();
    }

    public String getSubtitle() {
        return biometricData.getSubtitle();
    }

    public String getDescription() {
        return biometricData.getDescription();
    }

    public String getNegativeButtonText() {
        return biometricData.getNegativeButtonText();
    }

    public boolean isHardwareIsSupported() {
        return getBiometricManager().isHardwareSupported(context);
    }

    public boolean hasEnrolledBiometrics() {
        return getBiometricManager().hasEnrolledBiometrics(context);
    }

    /**
     * Both conditions must hold; the hardware check runs first and short-circuits the enrollment
     * check when it fails.
     */
    public boolean isBiometricAuthAvailable() {
        return isHardwareIsSupported() && hasEnrolledBiometrics();
    }

    public BiometricManager getBiometricManager() {
        return biometricManager;
    }

    public BiometricResponse getBiometricResponse() {
        return biometricResponse;
    }

    public void setBiometricResponse(BiometricResponse biometricResponse) {
        this.biometricResponse = biometricResponse;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    /**
     * Color.rgb packs the channels into an opaque color, for example (255, 128, 0) becomes
     * 0xFFFF8000; each channel is expected in 0 to 255.
     */
    public void setColor(int r, int g, int b) {
        setColor(Color.rgb(r, g, b));
    }

    /**
     * Applies one color to the icon background and both button texts but not to the icon
     * foreground; each target is skipped while its view is unset.
     */
    public void setColor(int colorCode) {
        Log.d("*****", "rgb: " + colorCode);
        setIconBackgroundColor(colorCode);
        setCancelButtonFontColor(colorCode);
        setOptOutButtonFontColor(colorCode);
    }

    public void setIconBackgroundColor(int r, int g, int b) {
        setIconBackgroundColor(Color.rgb(r, g, b));
    }

    /**
     * Tints the icon's background drawable; nothing happens until setIcon has stored a view.
     */
    public void setIconBackgroundColor(int colorCode) {
        if (icon != null) {
            Log.d("*****", "setIconBackgroundColor(...): " + colorCode);
            DrawableCompat.setTint(icon.getBackground(), colorCode);
        }
    }

    public void setIconForegroundColor(int r, int g, int b) {
        setIconForegroundColor(Color.rgb(r, g, b));
    }

    /**
     * Tints the icon's image drawable rather than its background, so it can differ from the
     * background color.
     */
    public void setIconForegroundColor(int colorCode) {
        if (icon != null) {
            DrawableCompat.setTint(icon.getDrawable(), colorCode);
        }
    }
    public void setCancelButtonFontColor(int r, int g, int b){
        setCancelButtonFontColor(Color.rgb(r,g,b));
    }

    /**
     * Changes only the button's text color; nothing happens until setCancelButton has stored a
     * view.
     */
    public void setCancelButtonFontColor(int colorCode) {
        if(cancelButton != null){
            cancelButton.setTextColor(colorCode);
        }
    }

    public void setOptOutButtonFontColor(int r, int g, int b){
        setOptOutButtonFontColor(Color.rgb(r,g,b));
    }

    /**
     * Same as the cancel button setter, for the opt-out button's text.
     */
    public void setOptOutButtonFontColor(int colorCode) {
        if(optOutButton != null){
            optOutButton.setTextColor(colorCode);
        }
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    public TextView getMessageTextView() {
        return messageTextView;
    }

    public void setMessageTextView(TextView messageTextView) {
        this.messageTextView = messageTextView;
    }

    public TextView getErrorTextView() {
        return errorTextView;
    }

    public void setErrorTextView(TextView errorTextView) {
        this.errorTextView = errorTextView;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(Button cancelButton) {
        this.cancelButton = cancelButton;
    }

    public Button getOptOutButton() {
        return optOutButton;
    }

    public void setOptOutButton(Button optOutButton) {
        this.optOutButton = optOutButton;
    }

    /**
     * Copies the title and description into the two text views. Subtitle and negative button text
     * are not shown here, and both views must already be set.
     */
    public void setTextOfFields(){
        titleTextView.setText(biometricData.getTitle());
        messageTextView.setText(biometricData.getDescription());
    }

    public int getErrorTimeout() {
        return ERROR_TIMEOUT;
    }

    public int getSuccessTimeout() {
        return SUCCESS_TIMEOUT;
    }
}
