/*
 * Form-side holder for one traveller, kept as unannotated nullable strings, including dates and
 * the passport image reference; it is not Serializable, and toString lists every field in order.
 */
package com.sybevio.igoairticket.entity.model

class PassengerModel {

    var firstName: String? = null
    var lastName: String? = null
    var passNo: String? = null
    var gender: String? = null
    var nationality: String? = null
    var travellerType: String? = null
    var dateOfExpiry: String? = null
    var dateOfBirth: String? = null
    var passportImage: String? = null

    override fun toString(): String {
        return "PassengerModel(firstName=$firstName, lastName=$lastName, passNo=$passNo, gender=$gender, nationality=$nationality, travellerType=$travellerType, dateOfExpiry=$dateOfExpiry, dateOfBirth=$dateOfBirth, passportImage=$passportImage)"
    }
}
