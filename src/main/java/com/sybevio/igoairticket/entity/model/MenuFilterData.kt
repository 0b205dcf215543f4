/*
 * Serializable holder of filter text for origin, destination, date and traveller count, with no
 * JSON annotations.
 */
package com.sybevio.igoairticket.entity.model

import java.io.Serializable

class MenuFilterData:Serializable {
    var origin:String? = null
    var destination:String? = null
    var date:String? = null
    var travellerCount:String? = null
}
