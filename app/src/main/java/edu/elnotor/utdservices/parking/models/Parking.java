/*
 * Holds one parking record as strings and reformats the availability count for display. Whenever
 * Available is written, by the constructor or the setter, and again on each read, an exact "0" is
 * replaced with the FULL marker, so callers never see a zero there.
 */
package edu.elnotor.utdservices.parking.models;

import edu.elnotor.utdservices.parking.utils.ParkingConstants;

/**
 * Model for parking info
 */

public class Parking {

    private String ID;
    private String ParkingType;
    private String Name;
    private String Level;
    private String ParkingOption;
    private String Available;
    private String Occupied;
    private String Added;

    public Parking(String ID, String ParkingType, String Name, String Level, String ParkingOption, String Available, String Occupied, String Added){
        this.ID = ID;
        this.ParkingType = ParkingType;
        this.Name = Name;
        this.Level = Level;
        this.ParkingOption = ParkingOption;
        this.Available = Available;
        this.Occupied = Occupied;
        this.Added = Added;
        // Runs last so that the raw value is already stored; Available must not be null here,
        // because equals is called on it.
        applyFormatToAvailable();
    }

    /**
     * Only the exact string "0" is rewritten: "0" becomes "FULL", while "00", " 0" or "12" stay as
     * they are. Running it again changes nothing, since "FULL" no longer matches.
     */
    private void applyFormatToAvailable() {
        if(Available.equals(ParkingConstants.ZERO_STR)){
            Available = ParkingConstants.FULL;
        }
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getParkingType() {
        return ParkingType;
    }

    public void setParkingType(String ParkingType) {
        this.ParkingType = ParkingType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public String getParkingOption() {
        return ParkingOption;
    }

    public void setParkingOption(String ParkingOption) {
        this.ParkingOption = ParkingOption;
    }

    public String getAvailable() {
        // Reapplies the rule on read, which changes nothing once the constructor or setter has
        // already run it.
        applyFormatToAvailable();
        return Available;
    }

    public void setAvailable(String Available) {
        this.Available = Available;
        applyFormatToAvailable();
    }

    public String getOccupied() {
        return Occupied;
    }

    public void setOccupied(String Occupied) {
        this.Occupied = Occupied;
    }

    public String getAdded() {
        return Added;
    }

    public void setAdded(String Added) {
        this.Added = Added;
    }

}
