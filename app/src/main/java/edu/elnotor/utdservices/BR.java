package edu.elnotor.utdservices;

/**
 * Data binding field IDs for this module.
 */
@SuppressWarnings({"PublicConstructor", "PublicField"})
public class BR {

    // Id 0 is the data binding id meaning every bindable field.
    public static final int _all = 0;
}
