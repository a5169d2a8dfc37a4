/*
 * Marker type shared by every row kind an adapter list can hold.
 */
package edu.elnotor.utdservices.parking.items;

public interface AdapterItem {
}
