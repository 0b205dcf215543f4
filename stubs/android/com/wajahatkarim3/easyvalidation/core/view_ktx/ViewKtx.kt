// Stand-in for EasyValidation's nonEmpty check: on a TextView (so on an EditText too), blank text
// calls the callback with an error message and gives false; any other text gives true.
package com.wajahatkarim3.easyvalidation.core.view_ktx

import android.widget.TextView

fun TextView.nonEmpty(callback: ((String) -> Unit)? = null): Boolean {
    if (text.toString().isBlank()) {
        callback?.invoke("Can't be empty!")
        return false
    }
    return true
}
