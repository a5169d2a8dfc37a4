/*
 * Read-only holder for one transit type's six string values, which are set once in the constructor
 * and exposed only through getters.
 */
package edu.elnotor.utdservices.models;

public class TransitType 
{
    private String ID;
    private String Name;
    private String Account;
    private String Auth;
    private String GPSType;
    private String Added;
    
    /**
     * Arguments are assigned in the order given, so callers must pass ID, Name, Account, Auth,
     * GPSType and Added in that order. All six are strings, so a swap would not be caught at
     * compile time.
     */
    public TransitType (
                        String ID,
                        String Name,
                        String Account,
                        String Auth,
                        String GPSType,
                        String Added)
    {
        this.ID = ID;
        this.Name = Name;
        this.Account = Account;
        this.Auth = Auth;
        this.GPSType = GPSType;
        this.Added = Added;
    }
    
    // <editor-fold desc="Getters">
    public String getID()
    {
        return ID;
    }

    public String getName()
    {
        return Name;
    }

    public String getAccount()
    {
        return Account;
    }

    public String getAuth()
    {
        return Auth;
    }

    public String getGPSType()
    {
        return GPSType;
    }

    public String getAdded()
    {
        return Added;
    }

    // </editor-fold>
}
