{"springboard":[
 {"ID":"1","Title":"Maps","Image_URL":"images/maps.png","Function":"maps","Order":"2","Enabled":"YES","WebModule_URL":"","Added":"2019-08-01 10:00:00","MenuID":""},
 {"ID":"2","Title":"Transit","Image_URL":"images/transit.png","Function":"transit","Order":"0","Enabled":"YES","WebModule_URL":"","Added":"2019-08-01 10:00:00","MenuID":""},
 {"ID":"3","Title":"Dining","Image_URL":"images/dining.png","Function":"dining","Order":"1","Enabled":"YES","WebModule_URL":"","Added":"2019-08-01 10:00:00","MenuID":""},
 {"ID":"4","Title":"Parking","Image_URL":"images/parking.png","Function":"parking","Order":"3","Enabled":"YES","WebModule_URL":"","Added":"2019-08-01 10:00:00","MenuID":""},
 {"ID":"5","Title":"Campus Services","Image_URL":"images/menu.png","Function":"menu","Order":"4","Enabled":"YES","WebModule_URL":"","Added":"2019-08-01 10:00:00","MenuID":"1"},
 {"ID":"6","Title":"News","Image_URL":"images/news.png","Function":"news","Order":"5","Enabled":"YES","WebModule_URL":"http://127.0.0.1:8089/news.html","Added":"2019-08-01 10:00:00","MenuID":""},
 {"ID":"7","Title":"Library","Image_URL":"images/web.png","Function":"web","Order":"6","Enabled":"YES","WebModule_URL":"http://127.0.0.1:8089/library.html","Added":"2019-08-01 10:00:00","MenuID":""},
 {"ID":"8","Title":"Student Portal","Image_URL":"images/web.png","Function":"webapp","Order":"7","Enabled":"YES","WebModule_URL":"http://127.0.0.1:8089/portal.html","Added":"2019-08-01 10:00:00","MenuID":""},
 {"ID":"9","Title":"Catalog","Image_URL":"images/web.png","Function":"web","Order":"8","Enabled":"YES","WebModule_URL":"http://127.0.0.1:8089/catalog.pdf","Added":"2019-08-01 10:00:00","MenuID":""},
 {"ID":"10","Title":"Athletics","Image_URL":"images/extweb.png","Function":"extweb","Order":"9","Enabled":"YES","WebModule_URL":"http://127.0.0.1:8089/athletics.html","Added":"2019-08-01 10:00:00","MenuID":""},
 {"ID":"11","Title":"Feedback","Image_URL":"images/feedback.png","Function":"feedback","Order":"10","Enabled":"YES","WebModule_URL":"","Added":"2019-08-01 10:00:00","MenuID":""},
 {"ID":"12","Title":"About","Image_URL":"images/about.png","Function":"about","Order":"11","Enabled":"YES","WebModule_URL":"","Added":"2019-08-01 10:00:00","MenuID":""},
 {"ID":"13","Title":"Emergency","Image_URL":"images/web.png","Function":"web","Order":"0","Enabled":"NO","WebModule_URL":"http://127.0.0.1:8089/emergency.html","Added":"2019-08-01 10:00:00","MenuID":""}
]}
