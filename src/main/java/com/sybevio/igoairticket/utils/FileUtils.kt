package com.sybevio.igoairticket.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream

object FileUtils {

    /**
     * A file:// Uri gives its own file; any other Uri is copied into a temp file in the cache
     * folder, keeping the extension of its name (or of its MIME type) when known.
     */
    fun from(context: Context, uri: Uri): File {
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return File(uri.path!!)
        }
        val extension = getExtension(context, uri)
        val file = File.createTempFile("file_", if (extension != null) ".$extension" else null, context.cacheDir)
        context.contentResolver.openInputStream(uri)!!.use { input ->
            FileOutputStream(file).use { output -> input.copyTo(output) }
        }
        return file
    }

    private fun getExtension(context: Context, uri: Uri): String? {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val name: String? = cursor.getString(0)
                if (name != null && name.contains('.')) return name.substringAfterLast('.')
            }
        }
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
    }
}
