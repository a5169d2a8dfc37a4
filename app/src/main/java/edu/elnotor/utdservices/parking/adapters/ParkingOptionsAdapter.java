/*
 * Adapter for the options list that registers one delegate for garage items and one for permit
 * items, so each row is built by the delegate whose item class matches.
 */
package edu.elnotor.utdservices.parking.adapters;

import edu.elnotor.utdservices.parking.delegates.GarageOptionAdapterDelegate;
import edu.elnotor.utdservices.parking.delegates.PermitOptionAdapterDelegate;
import edu.elnotor.utdservices.parking.items.AdapterItem;
import edu.elnotor.utdservices.parking.sectionedRecyclerView.DelegatedAdapter;

import java.util.List;

public class ParkingOptionsAdapter extends DelegatedAdapter {
    /**
     * These ids are distinct so the two delegates report different view types.
     */
    private final int VIEW_TYPE_GARAGE = 0;
    private final int VIEW_TYPE_PERMIT = 1;

    public ParkingOptionsAdapter(List<AdapterItem> data) {
        super(data);

        delegatesManager.addDelegate(new GarageOptionAdapterDelegate(VIEW_TYPE_GARAGE));
        delegatesManager.addDelegate(new PermitOptionAdapterDelegate(VIEW_TYPE_PERMIT));
    }
}
