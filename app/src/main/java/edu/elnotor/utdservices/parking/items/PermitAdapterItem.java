/*
 * List entry for a permit, whose title also selects a hex color string.
 */
package edu.elnotor.utdservices.parking.items;

public class PermitAdapterItem implements AdapterItem {
    public String title;

    public PermitAdapterItem(String title) {
        this.title = title;
    }

    /**
     * Matching is exact and case-sensitive, so any other title gets the default value; a null
     * title throws NullPointerException from the string switch.
     */
    public String getColor() {
        switch (title) {
            case "Purple":
                return "#7856ba";
            case "Orange":
                return "#fc592d";
            case "Green":
                return "#085817";
            case "Pay By Space":
                return "#8c8278";
            case "Gold":
                return "#ffdb30";
            default:
                return "#A0A0A0";

        }
    }
}
