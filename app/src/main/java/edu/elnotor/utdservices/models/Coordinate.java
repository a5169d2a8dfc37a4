/*
 * Plain holder for a point's latitude, longitude and elevation as strings, each defaulting to
 * empty.
 */
package edu.elnotor.utdservices.models;

public class Coordinate {
    private final String EMPTY_STRING = "";
    public String lat = EMPTY_STRING;
    public String lon = EMPTY_STRING;
    public String ele = EMPTY_STRING;   //elevation
}
