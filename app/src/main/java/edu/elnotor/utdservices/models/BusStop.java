/*
 * Carries one bus stop's string fields, a color int array and a LatLng, and implements Parcelable
 * so Android can pass it between components. The Parcel constructor and writeToParcel must read
 * and write the fields in the same order. getLatlng rebuilds the LatLng from the coordinate
 * strings on each call.
 */
package edu.elnotor.utdservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class BusStop implements Parcelable {
    private String ID;
    private String Latitude;
    private String Name;
    private String Longitude;
    private String Colors;
    private String Added;
    private String StopType;
    private LatLng latlng;
    private int[] colors;

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<BusStop> CREATOR = new Creator<BusStop>() {
        @Override
        public BusStop createFromParcel(Parcel in) {
            return new BusStop(in);
        }

        @Override
        public BusStop[] newArray(int size) {
            return new BusStop[size];
        }
    };

    /**
     * The reads mirror writeToParcel exactly: seven strings, then the int array, then the LatLng.
     * Changing one side without the other shifts every later field. The LatLng class loader is
     * needed to unparcel that object.
     */
    protected BusStop(Parcel in) {
        ID = in.readString();
        Latitude = in.readString();
        Name = in.readString();
        Longitude = in.readString();
        Colors = in.readString();
        Added = in.readString();
        StopType = in.readString();
        colors = in.createIntArray();
        latlng = in.readParcelable(LatLng.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(Latitude);
        dest.writeString(Name);
        dest.writeString(Longitude);
        dest.writeString(Colors);
        dest.writeString(Added);
        dest.writeString(StopType);
        dest.writeIntArray(colors);
        dest.writeParcelable(latlng, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Trims both strings before parsing, so " 12.5 " is accepted. The result overwrites the latlng
     * field, so a later parcel carries the last computed point. A non-numeric string throws
     * NumberFormatException.
     */
    public LatLng getLatlng() {
        latlng = new LatLng(Double.parseDouble(this.Latitude.trim()), Double.parseDouble(this.Longitude.trim()));
        return latlng;
    }

    public String getID() {
        return ID;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getName() {
        return Name;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getColors() {
        return Colors;
    }

    public String getAdded() {
        return Added;
    }

    public String getStopType() {
        return StopType;
    }
}
