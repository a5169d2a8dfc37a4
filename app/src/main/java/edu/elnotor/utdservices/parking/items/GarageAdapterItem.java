/*
 * List entry that carries only a public, mutable title string.
 */
package edu.elnotor.utdservices.parking.items;

public class GarageAdapterItem implements AdapterItem {
    public String title;

    public GarageAdapterItem(String title) {
        this.title = title;
    }




}
