package edu.elnotor.utdservices.http;

/**
 * Interface that gets the result of the load data method
 *
 */
public interface DataResponseHandler {

    /**
     * If data is loaded successfully
     */
    void dataSuccess();

    /**
     * If data fails to load
     */
    void dataError();

}
