{"menu":[
 {"ID":"1","Name":"Campus Services","MenuType":"grid","Image_URL":"images/menu.png","MenuItems":[
  {"ID":"11","Title":"Help Desk","Image_URL":"images/web.png","Function":"web","WebModule_URL":"http://127.0.0.1:8089/helpdesk.html","AppStore_URL":"","PlayStore_URL":"","TextArea":"","Order":"2","SubMenuName":""},
  {"ID":"12","Title":"Campus Police","Image_URL":"images/phone.png","Function":"web","WebModule_URL":"https://tel:9725550100","AppStore_URL":"","PlayStore_URL":"","TextArea":"","Order":"1","SubMenuName":""},
  {"ID":"13","Title":"Campus App","Image_URL":"images/app.png","Function":"app","WebModule_URL":"http://127.0.0.1:8089/app.html","AppStore_URL":"","PlayStore_URL":"https://store.example/apps/details?id=edu.example.campusapp","TextArea":"","Order":"3","SubMenuName":""},
  {"ID":"14","Title":"Food","Image_URL":"images/dining.png","Function":"dining","WebModule_URL":"","AppStore_URL":"","PlayStore_URL":"","TextArea":"","Order":"4","SubMenuName":""},
  {"ID":"15","Title":"Student Life","Image_URL":"images/menu.png","Function":"menu","WebModule_URL":"","AppStore_URL":"","PlayStore_URL":"","TextArea":"","Order":"5","SubMenuName":"Student Life"},
  {"ID":"16","Title":"Visitor Info","Image_URL":"images/about.png","Function":"text","WebModule_URL":"","AppStore_URL":"","PlayStore_URL":"","TextArea":"<b>Welcome!</b> Visitor parking is in Lot A.","Order":"6","SubMenuName":""}
 ]},
 {"ID":"2","Name":"Student Life","MenuType":"list","Image_URL":"images/menu.png","MenuItems":[
  {"ID":"21","Title":"Clubs","Image_URL":"images/web.png","Function":"web","WebModule_URL":"http://127.0.0.1:8089/clubs.html","AppStore_URL":"","PlayStore_URL":"","TextArea":"","Order":"1","SubMenuName":""},
  {"ID":"22","Title":"Housing","Image_URL":"images/about.png","Function":"text","WebModule_URL":"","AppStore_URL":"","PlayStore_URL":"","TextArea":"Residence halls open on <i>August 20</i>.","Order":"2","SubMenuName":""}
 ]}
]}
