/*
 * Holds one schedule for a route: its identity, start and end days, a list of departures and a
 * list of service intervals, all exposed through getters. Departure and ServiceInterval are inner
 * classes tied to a Schedule instance. A Departure can also be given a BusStop object, which is
 * the only value here set through a method. No method here assigns the schedule's own fields, so
 * they keep empty strings and null arrays unless set by other means.
 */
package edu.elnotor.utdservices.models;

public class Schedule
{
    private final String EMPTY_STRING = "";
    private String ID = EMPTY_STRING;
    private String Name = EMPTY_STRING;
    private String Start_Day = EMPTY_STRING;
    private String End_Day = EMPTY_STRING;
    private String Route = EMPTY_STRING;
    private String Added = EMPTY_STRING;
    
    /**
     * Both arrays start null, and getDepartures and getServiceIntervals return them as they are,
     * so callers must handle null.
     */
    private Departure[] Departures = null;
    private ServiceInterval[] ServiceIntervals = null;

    public String getID()
    {
        return ID;
    }

    public String getName()
    {
        return Name;
    }

    public String getStart_Day()
    {
        return Start_Day;
    }

    public String getEnd_Day()
    {
        return End_Day;
    }

    public String getRoute()
    {
        return Route;
    }

    public String getAdded()
    {
        return Added;
    }

    public Departure[] getDepartures()
    {
        return Departures;
    }

    public ServiceInterval[] getServiceIntervals()
    {
        return ServiceIntervals;
    }

    @Override
    public String toString() 
    {
        // Loops over both arrays, so both must be non-null. Each entry goes on its own line,
        // prefixed by a tab, and Added is not included.
        StringBuilder departures = new StringBuilder();
        for (Departure departure : Departures)
        {
            departures.append("\t" + departure.toString() + "\n");
        }

        StringBuilder serviceIntervals = new StringBuilder();
        for (ServiceInterval serviceInterval : ServiceIntervals)
        {
            serviceIntervals.append("\t" + serviceInterval.toString() + "\n");
        }
        
        return 
            "ID = " + ID + 
            " ; Name= " + Name +
            " ; StartDay = " + Start_Day +
            " ; EndDay = " + End_Day +
            " ; Route = " + Route +
            " ; Departures= " + departures +
            " ; ServiceInterval= " + serviceIntervals;
    }
    
    public class Departure
    {
        String ID = EMPTY_STRING;
        String Start_Minute = EMPTY_STRING;
        String Frequency = EMPTY_STRING;
        String Bus_StopID = EMPTY_STRING;
        
        /**
         * Starts null and is set only through setBusStop; Bus_StopID holds a stop identifier as a
         * string, separately from this object.
         */
        BusStop busStop = null;

        public BusStop getBusStop() {
            return busStop;
        }

        public void setBusStop(BusStop busStop) {
            this.busStop = busStop;
        }
        
        public String getID()
        {
            return ID;
        }

        public String getBus_StopID()
        {
            return Bus_StopID;
        }

        public String getFrequency()
        {
            return Frequency;
        }

        public String getStart_Minute()
        {
            return Start_Minute;
        }
        
        @Override
        public String toString() 
        {
            return 
                "ID = " + ID + 
                " ; StartMinute = " + Start_Minute +
                " ; Frequency = " + Frequency + 
                " ; BusStopID = " + Bus_StopID;
        }
    }

    public class ServiceInterval
    {
        /**
         * These plain empty-string literals have the same value as the EMPTY_STRING used elsewhere
         * in the file.
         */
        String ID = "";
        String Start_Time = "";
        String End_Time = "";

        @Override
        public String toString()
        {
            return
                "ID = " + ID +
                " ; StartTime = " + Start_Time +
                " ; EndTime = " + End_Time;
        }

        public String getID()
        {
            return ID;
        }

        public String getStart_Time()
        {
            return Start_Time;
        }

        public String getEnd_Time()
        {
            return End_Time;
        }
    }

}
