/*
 * Holds one dining room's name, place and coordinates, all as strings that default to empty.
 */
package edu.elnotor.utdservices.dining.models

class DiningRoom {

    var id:String=""
    var name:String=""
    var building:String=""
    var floor:String=""
    var latitude:String=""
    var longitude:String=""

    constructor(){
        id=""
        name=""
        building=""
        floor=""
        latitude = ""
        longitude = ""
    }

    constructor(id: String, name: String, building: String, floor: String, latitude: String, longitude: String){
        this.id=id
        this.name=name
        this.building=building
        this.floor=floor
        this.latitude = latitude
        this.longitude = longitude
    }

    /**
     * Unlike the other dining models, this text ends without a trailing newline.
     */
    override fun toString(): String {
        return "id: $id\nname: $name\nbuilding: $building\nfloor: $floor\nlatitude: $latitude\nlongitude: $longitude"
    }
}
