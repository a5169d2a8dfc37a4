{"building":[
 {"id":"1","thumbnail":"images/buildings/ECSS.jpg","left":"610","top":"480","lat":"32.9863","long":"-96.7504","acronym":"ECSS","title":"Engineering and Computer Science South","itemLine":"Computer Lab,Advising Office","bound":"32.9868 -96.7510 32.9858 -96.7498"},
 {"id":"2","thumbnail":"images/buildings/MC.jpg","left":"700","top":"420","lat":"32.9871","long":"-96.7477","acronym":"MC","title":"Eugene McDermott Library","itemLine":"Study Rooms,Caf&eacute;,Books &amp; Media","bound":"32.9876 -96.7484 32.9866 -96.7470"},
 {"id":"3","thumbnail":"images/buildings/SU.jpg","left":"660","top":"430","lat":"32.9869","long":"-96.7490","acronym":"SU","title":"Student Union","itemLine":"Food Court,Bookstore","bound":"32.9873 -96.7496 32.9865 -96.7486"},
 {"id":"4","thumbnail":"images/buildings/SSA.jpg","left":"640","top":"520","lat":"32.9850","long":"-96.7495","acronym":"SSA","title":"Student Services Building Addition","itemLine":"Registrar","bound":"32.9853 -96.7500 32.9847 -96.7490"},
 {"id":"5","thumbnail":"","left":"560","top":"600","lat":"32.9842","long":"-96.7520","acronym":"VC","title":"Visitor Center","itemLine":"Parking Permits","bound":""}
]}
