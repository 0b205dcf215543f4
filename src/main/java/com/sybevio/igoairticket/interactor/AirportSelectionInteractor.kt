/*
 * Callback a list uses to hand a chosen airport back to its owner.
 */
package com.sybevio.igoairticket.interactor

import com.sybevio.igoairticket.entity.model.Airport

interface AirportSelectionInteractor {
    fun onAirportSelected(airport: Airport)
}
