/*
 * String values Parking uses to show a zero availability as FULL.
 */
package edu.elnotor.utdservices.parking.utils;

public class ParkingConstants {
    public static final String ZERO_STR = "0";
    public static final String FULL = "FULL";
}
