/*
 * Test helpers that create orders through the app's upload and order services, then edit the order
 * JSON the mock server keeps under dataDir. setStatus works on files that order() has written, so
 * it must come after it for the same id.
 */
package com.sybevio.igoairticket

import com.akexorcist.localizationactivity.core.LanguageSetting
import com.sybevio.igoairticket.entity.model.Attachment
import com.sybevio.igoairticket.entity.model.Passenger
import com.sybevio.igoairticket.entity.request.OrderTicketRequest
import com.sybevio.igoairticket.generator.ServiceGenerator
import com.sybevio.igoairticket.service.OrderService
import com.sybevio.igoairticket.service.UploadImageService
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Before
import java.io.File
import java.util.Locale

/** Orders placed for the signed-in user through the app's services, then moved on as staff do. */
abstract class OrdersBase : AppTest() {

    /**
     * Resets the language to English before each test. Single tests, such as the Khmer one in
     * OrderDetailTest, change it afterwards.
     */
    @Before
    fun english() = LanguageSetting.setLanguage(app, Locale.ENGLISH)

    /** Places an order (PNH → ICN) and answers its id; a passport uploads that photo for each passenger. */
    protected fun order(price: Double = 120.2, round: Boolean = false, travellers: Int = 1, passport: ByteArray? = null): Int {
        // With a passport, the bytes are first uploaded as a "files" part named p.jpg. The
        // filename the server returns is attached to every passenger. With null, photo stays null
        // and each passenger's attactments is null.
        val photo = passport?.let {
            val part = MultipartBody.Part.createFormData("files", "p.jpg", RequestBody.create(MediaType.parse("image/jpeg"), it))
            ServiceGenerator.createService(UploadImageService::class.java).upload(part).blockingGet().body()!!.fileList!![0].filename
        }
        val request = OrderTicketRequest().apply {
            fbid = "1001"; origin = "PNH"; destination = "ICN"; type = if (round) "roundtrip" else "oneway"
            cabinClass = if (round) "b" else "e"; dateDapart = "10/01/2030"; dateReturn = "20/01/2030"
            airline = "KE"; currency = "USD"; this.price = price; adults = travellers
            // Builds one identical passenger for each number from 1 to travellers, typed
            // "Children" and "Male". With 0 travellers the list is empty.
            passengerList = ArrayList((1..travellers).map {
                Passenger().apply {
                    givenName = "Dara"; surName = "Sok"; type = "Children"; gender = "Male"; nationality = "Cambodian"
                    dob = "01/02/2015"; passsportNo = "N123"; passsportExpiry = "01/02/2031"
                    attactments = photo?.let { arrayListOf(Attachment().apply { filename = it }) }
                }
            })
        }
        ServiceGenerator.createService(OrderService::class.java).addOrderTicket(request).blockingGet()
        // The id is the count of entries in the orders folder after the post. For this to hold,
        // that folder must contain exactly one entry per order, so ids count from 1.
        return File(dataDir, "orders").list()!!.size
    }

    protected fun setStatus(id: Int, statusId: Int, desc: String) {
        val f = File(dataDir, "orders/$id/order.json")
        // Replaces every "status": {...} object that has no nested braces with the given id and
        // desc. The match needs exactly one space after the colon, and desc is inserted without
        // escaping.
        f.writeText(f.readText().replace(Regex("\"status\": \\{[^}]*}"), "\"status\": {\"id\": $statusId, \"desc\": \"$desc\"}"))
    }
}
