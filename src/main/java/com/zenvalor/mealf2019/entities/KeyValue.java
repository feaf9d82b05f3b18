package com.zenvalor.mealf2019.entities;

/**
 * One spinner entry: the key it was built with, the label shown, and a numeric id set apart.
 */
public class KeyValue {

    private String key;
    private String value;
    private int id;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
