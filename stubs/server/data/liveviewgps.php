{"liveviewgps":[
 {"AccountId":"cab-fleet","DeviceId":"101","DeviceName":"Cab 1","Latitude":"$(32.986000,0.000300)","Longitude":"-$(96.750500,0.000100)","Heading":"20","Velocity":"14","Satellites":"9","Ignition":"1","LastMoved":"$(today)T14:$(30,1):00Z","LastUpdated":"$(today)T14:$(30,1):00Z","OutputFlags":"0","Power":"1"},
 {"AccountId":"cab-fleet","DeviceId":"102","DeviceName":"Cab 2","Latitude":"32.990500","Longitude":"-96.750500","Heading":"180","Velocity":"0","Satellites":"8","Ignition":"0","LastMoved":"$(today)T13:55:00Z","LastUpdated":"$(today)T14:$(30,1):00Z","OutputFlags":"0","Power":"1"},
 {"AccountId":"cab-fleet","DeviceId":"103","DeviceName":"Cab 3","Latitude":"32.984000","Longitude":"-96.748000","Heading":"90","Velocity":"0","Satellites":"6","Ignition":"0","LastMoved":"2024-05-06T09:10:00Z","LastUpdated":"2024-05-06T09:10:00Z","OutputFlags":"0","Power":"1"},
 {"AccountId":"med-fleet","DeviceId":"201","DeviceName":"Medical 1","Latitude":"$(32.988800,0.000200)","Longitude":"-$(96.746000,0.000200)","Heading":"230","Velocity":"9","Satellites":"7","Ignition":"1","LastMoved":"$(today)T14:$(30,1):00Z","LastUpdated":"$(today)T14:$(30,1):00Z","OutputFlags":"0","Power":"1"}
]}
