package com.sybevio.igoairticket.entity.response

// The "data" of GET customer has the same shape as Data (its "customer"), so the two are one class.
typealias CustomerData = Data
