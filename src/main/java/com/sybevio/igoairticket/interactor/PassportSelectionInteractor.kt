/*
 * Callback reporting the position of the passport item the user picked.
 */
package com.sybevio.igoairticket.interactor

interface PassportSelectionInteractor {
    fun onItemSelected(position: Int)
}
