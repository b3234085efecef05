/*
 * Carries an HTTP status code and response body, both also formatted into the exception message.
 */
package app.agent

class ApiException(
    statusCode: Int,
    errorBody: String
) : Exception("API error $statusCode: $errorBody") {
    private val statusCode: Int = statusCode

    private val errorBody: String = errorBody

    fun getErrorBody(): String = errorBody

    fun getStatusCode(): Int = statusCode
}
