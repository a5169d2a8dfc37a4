/*
 * Carries one message's text, title, image address, date, time, notification and added values, and
 * lets Android pass it between components as a Parcelable. The Parcel constructor and
 * writeToParcel handle the same eight strings in the same order. getMessage_Time turns the stored
 * date and time into display text through TimeAndDateConversion.
 */
package edu.elnotor.utdservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import edu.elnotor.utdservices.utils.TimeAndDateConversion;

import java.io.Serializable;

public class Message implements Parcelable,Serializable{

    private String TAG = getClass().getName();
    private String ID;
    private String Title;
    private String Image_URL;
    private String Message;
    private String Message_Date;
    private String Message_Time;
    private String Notification;
    private String Added;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method but not the other shifts every later value into the wrong
     * field.
     */
    protected Message(Parcel in) {
        ID = in.readString();
        Title = in.readString();
        Image_URL = in.readString();
        Message = in.readString();
        Message_Date = in.readString();
        Message_Time = in.readString();
        Notification = in.readString();
        Added = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(Title);
        dest.writeString(Image_URL);
        dest.writeString(Message);
        dest.writeString(Message_Date);
        dest.writeString(Message_Time);
        dest.writeString(Notification);
        dest.writeString(Added);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild Message objects and arrays from a Parcel; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };


    /**
     * Returns formatted text rather than the raw Message_Time field, which getMessageTime returns.
     */
    public String getMessage_Time() {
        return getNewsTime(Message_Date, Message_Time);
    }

    /**
     * Builds its result from the Message_Date and Message_Time fields, with Message_Time passed as
     * both the second and the third argument.
     */
    public String getNewsTime(String date, String time) {
        TimeAndDateConversion timeconversion = new TimeAndDateConversion(Message_Date, Message_Time,Message_Time);
        return timeconversion.getNewsTime();
    }
    public String getID(){
        return ID;
    }
    public String getTitle(){
        return Title;
    }
    public String getImageURL(){
        return Image_URL;
    }
    public String getMessage(){
        return Message;
    }
    public String getMessageDate(){
        return Message_Date;
    }
    public String getMessageTime(){
        return Message_Time;
    }
    public String getNotification(){
        return Notification;
    }
    @Override
    public String toString() {
        return "message{ID='" + ID + "',Title='" + Title+ "', ImageURL='" + Image_URL + "', Message='"+Message+"', MessageDate='"+Message_Date+"', MessageTime='"+Message_Time+"', Notification='"+Notification+"', Added='"+Added+"'}";
    }
}
