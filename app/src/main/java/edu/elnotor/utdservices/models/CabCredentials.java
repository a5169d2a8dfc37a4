/*
 * Holds an account and an auth string that are set only in the constructor and read back through
 * getters.
 */
package edu.elnotor.utdservices.models;

public class CabCredentials {
    private String account;
    private String auth;

    public CabCredentials(String account, String auth) {
        this.account = account;
        this.auth = auth;
    }

    public String getAccount() {
        return account;
    }

    public String getAuth() {
        return auth;
    }
}
