/*
 * Gson fills both fields by their plain names, since there are no annotations, and exposes them
 * through getters only.
 */
package com.privizo.hermes.volley;

/**
 * One element of the JSON array SampleWebServiceTask reads: {"a": ..., "b": ...}.
 */
public class SampleModel {

    private String a;

    private String b;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

}
