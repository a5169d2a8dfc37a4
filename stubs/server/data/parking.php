{"parking":[
 {"ID":"1","ParkingType":"Structure","Name":"PS1","Level":"Level 1","ParkingOption":"Green","Available":"$(35,-3)","Occupied":"$(85,3)","Added":"2020-01-06 08:00:00"},
 {"ID":"2","ParkingType":"Structure","Name":"PS1","Level":"Level 2","ParkingOption":"Gold","Available":"$(1,-1)","Occupied":"$(119,1)","Added":"2020-01-06 08:00:00"},
 {"ID":"3","ParkingType":"Structure","Name":"PS1","Level":"Level 3","ParkingOption":"Orange","Available":"$(12,2)","Occupied":"$(108,-2)","Added":"2020-01-06 08:00:00"},
 {"ID":"4","ParkingType":"Structure","Name":"PS1","Level":"Level 4","ParkingOption":"Purple","Available":"$(20,-1)","Occupied":"$(100,1)","Added":"2020-01-06 08:00:00"},
 {"ID":"5","ParkingType":"Structure","Name":"PS3","Level":"Level 1","ParkingOption":"Pay By Space","Available":"$(8,1)","Occupied":"$(32,-1)","Added":"2020-01-06 08:00:00"},
 {"ID":"6","ParkingType":"Structure","Name":"PS3","Level":"Level 2","ParkingOption":"Green","Available":"$(54,-5)","Occupied":"$(66,5)","Added":"2020-01-06 08:00:00"},
 {"ID":"7","ParkingType":"Structure","Name":"PS3","Level":"Level 3","ParkingOption":"Gold","Available":"$(22,-2)","Occupied":"$(98,2)","Added":"2020-01-06 08:00:00"},
 {"ID":"8","ParkingType":"Structure","Name":"PS4","Level":"Level 1","ParkingOption":"Orange","Available":"$(17,4)","Occupied":"$(103,-4)","Added":"2020-01-06 08:00:00"},
 {"ID":"9","ParkingType":"Structure","Name":"PS4","Level":"Level 2","ParkingOption":"Purple","Available":"$(3,-1)","Occupied":"$(117,1)","Added":"2020-01-06 08:00:00"},
 {"ID":"10","ParkingType":"Structure","Name":"PS4","Level":"Level 3","ParkingOption":"Green","Available":"$(40,-2)","Occupied":"$(80,2)","Added":"2020-01-06 08:00:00"}
]}
