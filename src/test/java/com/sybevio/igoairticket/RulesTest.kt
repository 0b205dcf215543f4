/*
 * Checks helpers without any screen. ApiErrorHandler.checkResponse turns HTTP error responses into
 * texts, and IgoAirTicketUtils formats durations and converts UTC timestamps to local clock times.
 */
package com.sybevio.igoairticket

import com.sybevio.igoairticket.utils.ApiErrorHandler
import com.sybevio.igoairticket.utils.IgoAirTicketUtils
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response
import java.util.TimeZone

class RulesTest : AppTest() {

    @Test
    fun `HTTP error codes map to their texts, others to the general one`() {
        // Every response has the same "{}" body, so only the code differs. Codes 400 and 401 fall
        // back to the general text.
        val texts = listOf(404, 403, 500, 408, 400, 401).map {
            ApiErrorHandler.checkResponse(Response.error<Any>(it, ResponseBody.create(MediaType.parse("application/json"), "{}")))
        }
        val general = "Something went wrong, please try again!"
        assertEquals(listOf("Not found", "Forbidden", "Internal server error", "Request timeout", general, general), texts)
    }

    @Test
    fun `durations read as hours and minutes, UTC times as local clock times`() {
        IgoAirTicketUtils.run {
            // getTimeInHours takes minutes, for example 135 becomes "2h 15m", with minutes not
            // zero-padded.
            assertEquals(listOf("2h 15m", "0h 45m", "12h 0m"), listOf(135, 45, 720).map { getTimeInHours(it) })
            // convertSecondToHours takes seconds and drops leftovers, for example 3659 becomes
            // 3600 plus 59 and gives "1h 0m".
            assertEquals(listOf("1h 30m", "1h 0m"), listOf(5400, 3659).map { convertSecondToHours(it) })
        }
        val zone = TimeZone.getDefault()
        // The default zone is switched to Asia/Seoul and restored in finally, so later tests keep
        // their zone.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"))
            // In Seoul, 01:30Z reads 10:30 and 20:15Z reads 05:15 the next day. A day-first string
            // and null both give "".
            assertEquals(listOf("10:30", "05:15", "", ""), listOf("2026-12-20T01:30:00Z", "2026-12-20T20:15:00Z", "20/12/2026 01:30", null)
                    .map { IgoAirTicketUtils.getLocalTimeFromUTC(it) })
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
