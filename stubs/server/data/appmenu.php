{"appmenu":[
 {"ID":"1","Title":"Feedback","Image_URL":"images/feedback.png","Function":"feedback","WebModule_URL":"","Order":"2","Added":"2019-08-01 10:00:00"},
 {"ID":"2","Title":"About","Image_URL":"images/about.png","Function":"about","WebModule_URL":"","Order":"3","Added":"2019-08-01 10:00:00"},
 {"ID":"3","Title":"Campus News","Image_URL":"images/news.png","Function":"web","WebModule_URL":"http://127.0.0.1:8089/news.html","Order":"1","Added":"2019-08-01 10:00:00"}
]}
