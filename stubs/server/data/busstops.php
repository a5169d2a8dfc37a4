{
 "busstops": [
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
   "ID": "12",
   "Latitude": "32.992000",
   "Name": "Residence Hall North",
   "Longitude": "-96.753000",
   "Colors": "",
   "Added": "2024-01-08 09:00:00",
   "StopType": "Major"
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
   "ID": "14",
   "Latitude": "32.982000",
   "Name": "Activity Center",
   "Longitude": "-96.754500",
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
   "ID": "30",
   "Latitude": "32.988800",
   "Name": "Health Center",
   "Longitude": "-96.746000",
   "Colors": "",
   "Added": "2024-01-08 09:00:00",
   "StopType": "Major"
  }
 ]
}