{
 "transittype": [
  {
   "ID": "1",
   "Name": "Cruiser",
   "Account": "",
   "Auth": "",
   "GPSType": "DART",
   "Added": "2024-01-08 09:00:00"
  },
  {
   "ID": "2",
   "Name": "Cab",
   "Account": "cab-fleet",
   "Auth": "cab-key",
   "GPSType": "LiveViewGPS",
   "Added": "2024-01-08 09:00:00"
  },
  {
   "ID": "3",
   "Name": "Medical",
   "Account": "med-fleet",
   "Auth": "med-key",
   "GPSType": "LiveViewGPS",
   "Added": "2024-01-08 09:00:00"
  }
 ]
}