{
 "dining": [
  {
   "ID": "1",
   "Name": "Comet Cafe",
   "Description": "Coffee and breakfast",
   "Room": "R1",
   "Image_URL": "images/dining_comet_banner.png",
   "Logo_URL": "images/dining_comet_logo.png",
   "Category": "OnCampus",
   "Order": "1",
   "Website_URL": "https://cafe.example.edu",
   "Discounts": "",
   "Phone": "972-555-0101",
   "FoodTruckID": "",
   "Latitude": "",
   "Longitude": "",
   "MenuItems": [
    {
     "ID": "1",
     "Item": "Breakfast Taco",
     "Description": "Egg and cheese",
     "Price": "3.50",
     "Nutrition": "",
     "Picture_URL": "",
     "Info_URL": "",
     "Category": "Breakfast",
     "Order": "1"
    }
   ],
   "Hours": [
    {
     "ID": "11",
     "Title": "Hours",
     "Begin_Time": "06:00:00",
     "End_Time": "17:59:59",
     "Begin_DOW": "0",
     "End_DOW": "6"
    },
    {
     "ID": "12",
     "Title": "Hours",
     "Begin_Time": "18:00:00",
     "End_Time": "06:00:00",
     "Begin_DOW": "0",
     "End_DOW": "6"
    }
   ],
   "ExtHours": [],
   "Specials": [
    {
     "ID": "1",
     "Item": "Happy Hour",
     "Begin_Date": "2020-01-01",
     "End_Date": "2099-12-31",
     "Special": "Half-price drinks",
     "Times": [
      {
       "ID": "1",
       "Begin_Time": "14:00:00",
       "End_Time": "16:00:00"
      }
     ]
    }
   ]
  },
  {
   "ID": "2",
   "Name": "Lakeside Grill",
   "Description": "Burgers by the lake",
   "Room": "R2",
   "Image_URL": "",
   "Logo_URL": "images/dining_lakeside_logo.png",
   "Category": "OnCampus",
   "Order": "2",
   "Website_URL": "",
   "Discounts": "",
   "Phone": "972-555-0102",
   "FoodTruckID": "",
   "Latitude": "32.9880",
   "Longitude": "-96.7490",
   "MenuItems": [],
   "Hours": [
    {
     "ID": "21",
     "Title": "Hours",
     "Begin_Time": "12:30:00",
     "End_Time": "20:00:00",
     "Begin_DOW": "1",
     "End_DOW": "5"
    }
   ],
   "ExtHours": [
    {
     "ID": "1",
     "Title": "Winter break",
     "Begin_Date": "2001-01-01",
     "End_Date": "2001-01-31",
     "Hours": []
    },
    {
     "ID": "2",
     "Title": "Open all day",
     "Begin_Date": "2000-01-01",
     "End_Date": "2099-12-31",
     "Hours": [
      {
       "ID": "22",
       "Title": "Hours",
       "Begin_Time": "00:00:00",
       "End_Time": "23:59:59",
       "Begin_DOW": "0",
       "End_DOW": "6"
      }
     ]
    }
   ],
   "Specials": []
  },
  {
   "ID": "3",
   "Name": "Night Owl Diner",
   "Description": "Late-night diner",
   "Room": "R3",
   "Image_URL": "",
   "Logo_URL": "images/dining_nightowl_logo.png",
   "Category": "OnCampus",
   "Order": "3",
   "Website_URL": "https://nightowl.example.edu",
   "Discounts": "",
   "Phone": "",
   "FoodTruckID": "",
   "Latitude": "",
   "Longitude": "",
   "MenuItems": [],
   "Hours": [
    {
     "ID": "31",
     "Title": "Hours",
     "Begin_Time": "20:00:00",
     "End_Time": "02:00:00",
     "Begin_DOW": "0",
     "End_DOW": "6"
    }
   ],
   "ExtHours": [
    {
     "ID": "3",
     "Title": "Closed for renovation",
     "Begin_Date": "2000-01-01",
     "End_Date": "2099-12-31",
     "Hours": []
    }
   ],
   "Specials": []
  },
  {
   "ID": "4",
   "Name": "Campus Kitchen Online",
   "Description": "Order ahead",
   "Room": "",
   "Image_URL": "",
   "Logo_URL": "images/dining_kitchen_logo.png",
   "Category": "Online",
   "Order": "4",
   "Website_URL": "https://order.example.edu",
   "Discounts": "",
   "Phone": "",
   "FoodTruckID": "",
   "Latitude": "32.9855",
   "Longitude": "-96.7500",
   "MenuItems": [],
   "Hours": [
    {
     "ID": "41",
     "Title": "Hours",
     "Begin_Time": "00:00:00",
     "End_Time": "23:59:59",
     "Begin_DOW": "0",
     "End_DOW": "6"
    }
   ],
   "ExtHours": [],
   "Specials": []
  },
  {
   "ID": "5",
   "Name": "Rolling Rooster",
   "Description": "Chicken sandwiches",
   "Room": "",
   "Image_URL": "",
   "Logo_URL": "images/dining_rooster_logo.png",
   "Category": "FoodTruck",
   "Order": "5",
   "Website_URL": "",
   "Discounts": "",
   "Phone": "",
   "FoodTruckID": "FT1",
   "Latitude": "32.9870",
   "Longitude": "-96.7520",
   "MenuItems": [],
   "Hours": [
    {
     "ID": "51",
     "Title": "Hours",
     "Begin_Time": "11:00:00",
     "End_Time": "14:00:00",
     "Begin_DOW": "1",
     "End_DOW": "5"
    }
   ],
   "ExtHours": [],
   "Specials": []
  },
  {
   "ID": "6",
   "Name": "Wok on Wheels",
   "Description": "Stir fry",
   "Room": "",
   "Image_URL": "",
   "Logo_URL": "images/dining_wok_logo.png",
   "Category": "FoodTruck",
   "Order": "6",
   "Website_URL": "",
   "Discounts": "",
   "Phone": "",
   "FoodTruckID": "FT2",
   "Latitude": "32.9872",
   "Longitude": "-96.7522",
   "MenuItems": [],
   "Hours": [
    {
     "ID": "61",
     "Title": "Hours",
     "Begin_Time": "11:00:00",
     "End_Time": "14:00:00",
     "Begin_DOW": "1",
     "End_DOW": "5"
    }
   ],
   "ExtHours": [],
   "Specials": []
  }
 ]
}
