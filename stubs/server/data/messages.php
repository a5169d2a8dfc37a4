{"message":[
 {"ID":"1","Title":"Welcome back","Image_URL":"images/news.png","Message":"Classes resume Monday.","Message_Date":"2019-08-26","Message_Time":"08:00:00","Notification":"YES","Added":"2019-08-20 10:00:00"}
]}
