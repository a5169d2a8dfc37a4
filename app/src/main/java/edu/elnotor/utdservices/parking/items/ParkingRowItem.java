/*
 * Data row for a parking list that pairs a permit cell with a space cell, each with its own text
 * and its own background color int. All four values are stored as given and can be changed later
 * through the setters.
 */
package edu.elnotor.utdservices.parking.items;

public class ParkingRowItem implements AdapterItem {
    private String permitText;
    private String spaceText;
    /**
     * Color ints are kept raw; nothing here checks or converts them, so callers must supply
     * whatever value the drawing code expects.
     */
    private int permitBgColor;
    private int spaceBgColor;

    public ParkingRowItem(String permitText, String spaceText,
                          int permitBgColor, int spaceBgColor) {
        this.permitText = permitText;
        this.spaceText = spaceText;
        this.permitBgColor = permitBgColor;
        this.spaceBgColor = spaceBgColor;
    }

    public String getPermitText() {
        return permitText;
    }

    public void setPermitText(String permitText) {
        this.permitText = permitText;
    }

    public String getSpaceText() {
        return spaceText;
    }

    public void setSpaceText(String spaceText) {
        this.spaceText = spaceText;
    }

    public int getPermitBgColor() {
        return permitBgColor;
    }

    public void setPermitBgColor(int permitBgColor) {
        this.permitBgColor = permitBgColor;
    }

    public int getSpaceBgColor() {
        return spaceBgColor;
    }

    public void setSpaceBgColor(int spaceBgColor) {
        this.spaceBgColor = spaceBgColor;
    }
}
