{
 "route": [
  {
   "ID": "1",
   "Name": "North Loop",
   "Description": "North Loop service",
   "TransitType": "Cruiser",
   "GPSType": "DART",
   "Route_URL": "",
   "Color": "north",
   "ColorRGB": "E87500",
   "NoServiceBegin": "",
   "NoServiceEnd": "",
   "Added": "2024-01-08 09:00:00",
   "BusStops": [
    {
     "ID": "10",
     "Latitude": "32.986800",
     "Name": "Student Union",
     "Longitude": "-96.749000",
     "Colors": "",
     "Added": "2024-01-08 09:00:00",
     "StopType": "Major"
    },
    {
     "ID": "11",
     "Latitude": "32.988400",
     "Name": "Library",
     "Longitude": "-96.747800",
     "Colors": "",
     "Added": "2024-01-08 09:00:00",
     "StopType": "Minor"
    },
    {
     "ID": "13",
     "Latitude": "32.991500",
     "Name": "Engineering",
     "Longitude": "-96.747000",
     "Colors": "",
     "Added": "2024-01-08 09:00:00",
     "StopType": "Minor"
    },
    {
     "ID": "12",
     "Latitude": "32.992000",
     "Name": "Residence Hall North",
     "Longitude": "-96.753000",
     "Colors": "",
     "Added": "2024-01-08 09:00:00",
     "StopType": "Major"
    }
   ],
   "Segments": [
    {
     "ID": "1",
     "Name": "North",
     "Track_URL": "tracks/north.json",
     "Order": "1"
    },
    {
     "ID": "2",
     "Name": "Central",
     "Track_URL": "tracks/central.json",
     "Order": "2"
    }
   ]
  },
  {
   "ID": "2",
   "Name": "South Loop",
   "Description": "South Loop service",
   "TransitType": "Cruiser",
   "GPSType": "DART",
   "Route_URL": "",
   "Color": "south",
   "ColorRGB": "008542",
   "NoServiceBegin": "",
   "NoServiceEnd": "",
   "Added": "2024-01-08 09:00:00",
   "BusStops": [
    {
     "ID": "10",
     "Latitude": "32.986800",
     "Name": "Student Union",
     "Longitude": "-96.749000",
     "Colors": "",
     "Added": "2024-01-08 09:00:00",
     "StopType": "Major"
    },
    {
     "ID": "15",
     "Latitude": "32.983500",
     "Name": "Arts Building",
     "Longitude": "-96.751000",
     "Colors": "",
     "Added": "2024-01-08 09:00:00",
     "StopType": "Minor"
    },
    {
     "ID": "14",
     "Latitude": "32.982000",
     "Name": "Activity Center",
     "Longitude": "-96.754500",
     "Colors": "",
     "Added": "2024-01-08 09:00:00",
     "StopType": "Major"
    }
   ],
   "Segments": [
    {
     "ID": "3",
     "Name": "South",
     "Track_URL": "tracks/south.json",
     "Order": "1"
    },
    {
     "ID": "2",
     "Name": "Central",
     "Track_URL": "tracks/central.json",
     "Order": "2"
    }
   ]
  },
  {
   "ID": "3",
   "Name": "Campus Cab",
   "Description": "Campus Cab service",
   "TransitType": "Cab",
   "GPSType": "LiveViewGPS",
   "Route_URL": "",
   "Color": "campus",
   "ColorRGB": "1F6FB2",
   "NoServiceBegin": "",
   "NoServiceEnd": "",
   "Added": "2024-01-08 09:00:00",
   "BusStops": [
    {
     "ID": "20",
     "Latitude": "32.986000",
     "Name": "Visitor Center",
     "Longitude": "-96.750500",
     "Colors": "",
     "Added": "2024-01-08 09:00:00",
     "StopType": "Major"
    },
    {
     "ID": "21",
     "Latitude": "32.990500",
     "Name": "Parking Structure 3",
     "Longitude": "-96.750500",
     "Colors": "",
     "Added": "2024-01-08 09:00:00",
     "StopType": "Major"
    },
    {
     "ID": "10",
     "Latitude": "32.986800",
     "Name": "Student Union",
     "Longitude": "-96.749000",
     "Colors": "",
     "Added": "2024-01-08 09:00:00",
     "StopType": "Major"
    }
   ],
   "Segments": [
    {
     "ID": "4",
     "Name": "Cab",
     "Track_URL": "tracks/cab.json",
     "Order": "1"
    }
   ]
  },
  {
   "ID": "4",
   "Name": "Medical Shuttle",
   "Description": "Medical Shuttle service",
   "TransitType": "Medical",
   "GPSType": "LiveViewGPS",
   "Route_URL": "",
   "Color": "medical",
   "ColorRGB": "C8102E",
   "NoServiceBegin": "",
   "NoServiceEnd": "",
   "Added": "2024-01-08 09:00:00",
   "BusStops": [
    {
     "ID": "30",
     "Latitude": "32.988800",
     "Name": "Health Center",
     "Longitude": "-96.746000",
     "Colors": "",
     "Added": "2024-01-08 09:00:00",
     "StopType": "Major"
    },
    {
     "ID": "10",
     "Latitude": "32.986800",
     "Name": "Student Union",
     "Longitude": "-96.749000",
     "Colors": "",
     "Added": "2024-01-08 09:00:00",
     "StopType": "Major"
    },
    {
     "ID": "20",
     "Latitude": "32.986000",
     "Name": "Visitor Center",
     "Longitude": "-96.750500",
     "Colors": "",
     "Added": "2024-01-08 09:00:00",
     "StopType": "Major"
    }
   ],
   "Segments": [
    {
     "ID": "5",
     "Name": "Medical",
     "Track_URL": "tracks/medical.json",
     "Order": "1"
    }
   ]
  }
 ]
}