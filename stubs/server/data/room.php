{
 "room": [
  {
   "ID": "R1",
   "Name": "2.904",
   "Building": "Student Union",
   "Floor": "2",
   "Latitude": "32.9868",
   "Longitude": "-96.7491"
  },
  {
   "ID": "R2",
   "Name": "1.100",
   "Building": "Lakeside Hall",
   "Floor": "1",
   "Latitude": "32.9881",
   "Longitude": "-96.7489"
  },
  {
   "ID": "R3",
   "Name": "1.200",
   "Building": "Residence Hall West",
   "Floor": "1",
   "Latitude": "32.9900",
   "Longitude": "-96.7540"
  }
 ]
}
