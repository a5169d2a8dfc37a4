{
 "schedule": [
  {
   "ID": "1",
   "Name": "North Loop - Weekday",
   "Start_Day": "Mon",
   "End_Day": "Fri",
   "Route": "1",
   "Added": "2024-01-08 09:00:00",
   "Departures": [
    {
     "ID": "1",
     "Start_Minute": "5",
     "Frequency": "20",
     "Bus_StopID": "10"
    },
    {
     "ID": "2",
     "Start_Minute": "12",
     "Frequency": "20",
     "Bus_StopID": "12"
    }
   ],
   "ServiceIntervals": [
    {
     "ID": "1",
     "Start_Time": "07:00:00",
     "End_Time": "22:00:00"
    }
   ]
  },
  {
   "ID": "2",
   "Name": "South Loop - Weekday",
   "Start_Day": "Mon",
   "End_Day": "Fri",
   "Route": "2",
   "Added": "2024-01-08 09:00:00",
   "Departures": [
    {
     "ID": "3",
     "Start_Minute": "0",
     "Frequency": "30",
     "Bus_StopID": "10"
    },
    {
     "ID": "4",
     "Start_Minute": "15",
     "Frequency": "30",
     "Bus_StopID": "14"
    }
   ],
   "ServiceIntervals": [
    {
     "ID": "2",
     "Start_Time": "07:30:00",
     "End_Time": "18:00:00"
    }
   ]
  },
  {
   "ID": "3",
   "Name": "South Loop - Saturday",
   "Start_Day": "Sat",
   "End_Day": "Sat",
   "Route": "2",
   "Added": "2024-01-08 09:00:00",
   "Departures": [
    {
     "ID": "5",
     "Start_Minute": "10",
     "Frequency": "30",
     "Bus_StopID": "10"
    }
   ],
   "ServiceIntervals": [
    {
     "ID": "3",
     "Start_Time": "10:00:00",
     "End_Time": "16:00:00"
    }
   ]
  },
  {
   "ID": "4",
   "Name": "Campus Cab - Weekday",
   "Start_Day": "Mon",
   "End_Day": "Fri",
   "Route": "3",
   "Added": "2024-01-08 09:00:00",
   "Departures": [
    {
     "ID": "6",
     "Start_Minute": "0",
     "Frequency": "15",
     "Bus_StopID": "20"
    }
   ],
   "ServiceIntervals": [
    {
     "ID": "4",
     "Start_Time": "08:00:00",
     "End_Time": "17:00:00"
    }
   ]
  }
 ]
}