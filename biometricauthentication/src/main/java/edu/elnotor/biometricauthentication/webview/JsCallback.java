/*
 * Receives a script's string result through run(String); run() takes none.
 */
package edu.elnotor.biometricauthentication.webview;

public interface JsCallback extends Runnable {

    void run();

    void run(String jsInfo);
}
