/*
 * Declares a callback that receives a possibly null string result.
 */
package edu.elnotor.utdservices.http

interface AsyncResponse {
    fun returnResponse(result: String?)
}
