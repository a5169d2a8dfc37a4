{"dartgps":[
 {"ID":"1","VehicleID":"5012","RouteTypeName":"Cruiser","RouteType":"1","BlockNum":"883","Line":"North Loop","EventDate":"2024-05-06 14:30:$(15,15)","Lat":"$(32.986800,0.001000)","Lon":"-$(96.749000,0.000200)","PrevEventDate":"2024-05-06 14:30:$(0,15)","PrevLat":"$(32.985800,0.001000)","PrevLon":"-$(96.748800,0.000200)","OccupancyPercentage":"40","Adherence":"-2","Added":"2024-05-06 14:30:$(15,15)"},
 {"ID":"2","VehicleID":"5020","RouteTypeName":"Cruiser","RouteType":"1","BlockNum":"884","Line":"South Loop","EventDate":"2024-05-06 14:30:$(15,15)","Lat":"32.982000","Lon":"-96.754500","PrevEventDate":"2024-05-06 14:30:$(0,15)","PrevLat":"32.982000","PrevLon":"-96.754500","OccupancyPercentage":"10","Adherence":"3","Added":"2024-05-06 14:30:$(15,15)"}
]}
