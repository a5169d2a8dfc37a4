package edu.elnotor.utdservices.utils;

/**
 * Values shared by the app's screens.
 */
public class Constants {

    /**
     * How long the splash screen shows before the next screen opens, in milliseconds.
     */
    public static final int SPLASH_TIME_OUT = 2000;
}
