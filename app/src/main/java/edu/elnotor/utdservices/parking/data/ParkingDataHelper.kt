/*
 * Creates one DataGetter from the given context and uses it to request live parking data, passing
 * the constructor's Runnable on to callGetParking.
 */
package edu.elnotor.utdservices.parking.data

import android.content.Context

import edu.elnotor.utdservices.http.DataGetter

class ParkingDataHelper(context: Context, private val callback: Runnable?) {

    //
    // Member variables
    //

    private var dataGetter: DataGetter? = null

    //
    // Constructor
    //

    init {
        init(context)
    }

    //
    // Initialization
    //

    private fun init(context: Context) {
        initDataGetter(context)
    }

    //
    // Data getters
    //

    private fun initDataGetter(context: Context) {
        if(dataGetter == null){
            dataGetter = DataGetter(context)
        }
    }

    fun updateLiveParkingData() {
        fetchData()
    }

    //
    // API call
    //

    private fun fetchData() {
        // With a null callback no request is made at all.
        callback?.let {
            dataGetter?.callGetParking(it)
        }
    }

}
