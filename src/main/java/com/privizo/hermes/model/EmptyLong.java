/*
 * Immutable wrapper for one long, set only by its constructor.
 */
package com.privizo.hermes.model;

public class EmptyLong {
    private long value;

    public EmptyLong(long value){
        this.value = value;
    }
    public long getValue(){
        return value;
    }

}
