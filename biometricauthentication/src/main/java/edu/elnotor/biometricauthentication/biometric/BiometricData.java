/*
 * Holds the four texts of the fingerprint dialog as plain mutable properties with no defaults, so
 * each getter returns null until its setter has run.
 */
package edu.elnotor.biometricauthentication.biometric;

/**
 * The texts of the fingerprint dialog: title, subtitle, description and negative button text.
 */
public class BiometricData {

    /**
     * A static flag, so a value set through any instance or the class is shared by all of them.
     */
    public static boolean debug;

    private String title;
    private String subtitle;
    private String description;
    private String negativeButtonText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }
}
