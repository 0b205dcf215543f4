/*
 * Callback reporting which flight row was tapped, with its view and position.
 */
package com.sybevio.igoairticket.interactor

import android.view.View

interface FlightSelectionInteractor {
    fun onFlightSelected(view: View, position: Int)
}
