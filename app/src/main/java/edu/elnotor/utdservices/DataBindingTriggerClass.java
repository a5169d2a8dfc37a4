package edu.elnotor.utdservices;

/** This class is used to trigger Data Binding code generation. */
public class DataBindingTriggerClass { }
