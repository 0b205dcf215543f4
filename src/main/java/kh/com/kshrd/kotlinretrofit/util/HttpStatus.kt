package kh.com.kshrd.kotlinretrofit.util

/**
 * The HTTP error codes the app names, with the message shown for each.
 */
enum class HttpStatus(val code: Int, val description: String) {
    NOT_FOUND(404, "Not found"),
    FORBIDDEN(403, "Forbidden"),
    INTERNAL_SERVER_ERROR(500, "Internal server error"),
    TIMEOUT_OCCURRED(408, "Request timeout"),
    Unknown(-1, "Something went wrong, please try again!")
}
