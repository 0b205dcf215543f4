/*
 * Callback delivering the chosen counts of adults, children and infants.
 */
package com.sybevio.igoairticket.interactor

interface TravellersQtyInteractor {
    fun setTravellersQtyAmount(adults: Int, children: Int, infants: Int)
}
