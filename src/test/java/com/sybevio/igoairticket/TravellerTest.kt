/*
 * Tests the traveller bottom sheet that R.id.view_passenger opens on MainActivity. The sheet is
 * found by its fragment tag, and its counters are read as strings in adult, child, infant order.
 * Apply copies the counts to the main screen and Cancel drops them; both dismiss the sheet and
 * remove the fragment. Counter buttons keep adults from 1 to 9, children from 0 to 9, and infants
 * at or below adults.
 */
package com.sybevio.igoairticket

import android.app.Dialog
import android.view.View
import com.sybevio.igoairticket.view.activity.MainActivity
import com.sybevio.igoairticket.view.fragment.BottomSheetTravellerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

class TravellerTest : MainScreenTest() {

    /**
     * Idles the looper so the fragment transaction has committed before the tag lookup. dialog!!
     * fails the test if no dialog is shown.
     */
    private fun sheet(main: MainActivity): Dialog {
        click(main, R.id.view_passenger)
        ShadowLooper.idleMainLooper()
        return (main.supportFragmentManager.findFragmentByTag("ShowBottomSheetDialog") as BottomSheetTravellerFragment).dialog!!
    }

    private fun Dialog.tap(id: Int, times: Int = 1) = repeat(times) { findViewById<View>(id).performClick() }

    private fun Dialog.counts() = listOf(R.id.text_adult_qty, R.id.text_child_qty, R.id.text_infant_qty).map { text(window!!.decorView, it) }

    /**
     * Gives six flags as remove/add pairs for adult, child and infant. At 1, 0, 0 the result is
     * true, true, false, true, false, true.
     */
    private fun Dialog.enabled() = listOf(R.id.button_remove_adult, R.id.button_add_adult, R.id.button_remove_child,
            R.id.button_add_child, R.id.button_remove_infant, R.id.button_add_infant).map { findViewById<View>(it).isEnabled }

    /**
     * Gives one second of looper time for the dismissal and the fragment removal to finish.
     */
    private fun closes(main: MainActivity, sheet: Dialog) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(sheet.isShowing)
        assertNull(main.supportFragmentManager.findFragmentByTag("ShowBottomSheetDialog"))
    }

    private fun shown(main: MainActivity) = listOf(R.id.text_qty_adult, R.id.text_qty_children, R.id.text_qty_infant).map { text(main, it) }

    @Test
    fun `sheet opens with the counts, Apply sets them, Cancel leaves them, both close it`() {
        val main = main()
        var sheet = sheet(main)
        assertEquals(listOf("1", "0", "0"), sheet.counts())
        sheet.tap(R.id.button_add_adult)
        sheet.tap(R.id.button_add_child)
        sheet.tap(R.id.button_add_infant)
        sheet.tap(R.id.text_view_apply)
        assertEquals(listOf("2", "1", "1"), shown(main))
        closes(main, sheet)

        sheet = sheet(main)
        assertEquals(listOf("2", "1", "1"), sheet.counts())
        sheet.tap(R.id.button_add_adult)
        sheet.tap(R.id.text_view_cancel)
        assertEquals(listOf("2", "1", "1"), shown(main))
        closes(main, sheet)
    }

    @Test
    fun `counters keep 1-9 adults, 0-9 children and infants not above adults`() {
        val main = main()
        val sheet = sheet(main)
        assertEquals(listOf(true, true, false, true, false, true), sheet.enabled())
        // At one adult, remove adult stays enabled, but tapping it shows the
        // error_traveller_qty_less alert instead of lowering the count.
        sheet.tap(R.id.button_remove_adult)
        assertEquals(main.getString(R.string.error_traveller_qty_less), alertMessage())
        ShadowDialog.getLatestDialog().dismiss()
        sheet.tap(R.id.button_add_infant)
        assertEquals(listOf("1", "0", "1"), sheet.counts())
        assertEquals(listOf(true, true, false, true, true, false), sheet.enabled())
        // With one adult and one infant, remove adult neither alerts nor changes anything, and add
        // infant is off because infants may not exceed adults.
        sheet.tap(R.id.button_remove_adult)
        assertNull(alertMessage())
        assertEquals(listOf("1", "0", "1"), sheet.counts())

        // Adults go 1+8=9, infants 1+2=3 and children 0+9=9. Add adult and add child turn off at
        // 9, while add infant stays on since 3 is below 9.
        sheet.tap(R.id.button_add_adult, 8)
        sheet.tap(R.id.button_add_infant, 2)
        sheet.tap(R.id.button_add_child, 9)
        assertEquals(listOf("9", "9", "3"), sheet.counts())
        assertEquals(listOf(true, false, true, false, true, true), sheet.enabled())
        // Removing 7 of 9 adults leaves 2 and pulls infants from 3 down to 2, which turns add
        // infant off.
        sheet.tap(R.id.button_remove_adult, 7)
        assertEquals(listOf("2", "9", "2"), sheet.counts())
        assertFalse(sheet.enabled()[5])
        // Clearing children and infants gives 2, 0, 0, and the flags return to the opening
        // pattern.
        sheet.tap(R.id.button_remove_child, 9)
        sheet.tap(R.id.button_remove_infant, 2)
        assertEquals(listOf("2", "0", "0"), sheet.counts())
        assertEquals(listOf(true, true, false, true, false, true), sheet.enabled())
        sheet.tap(R.id.button_remove_adult)
        assertEquals(listOf("1", "0", "0"), sheet.counts())
    }
}
