/*
 * Header row for a parking list, holding three mutable title strings: one for the header itself
 * and one each above the permit and space columns.
 */
package edu.elnotor.utdservices.parking.items;

public class ParkingHeaderItem implements AdapterItem {
    private String headerTitle;
    private String permitTitle;
    private String spaceTitle;

    /**
     * The type argument becomes the header title; all three arguments are stored as given, nulls
     * included.
     */
    public ParkingHeaderItem(String type, String permitTitle, String spaceTitle) {
        this.headerTitle = type;
        this.permitTitle = permitTitle;
        this.spaceTitle = spaceTitle;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getPermitTitle() {
        return permitTitle;
    }

    public void setPermitTitle(String permitTitle) {
        this.permitTitle = permitTitle;
    }

    public String getSpaceTitle() {
        return spaceTitle;
    }

    public void setSpaceTitle(String spaceTitle) {
        this.spaceTitle = spaceTitle;
    }
}
