/*
 * Holds five String properties of one product, set through setters with no validation. Every field
 * is null until set, price included, and price stays text rather than a number.
 */
package com.zenvalor.mealf2019.entities;

import java.io.Serializable;

/**
 * One product of an exhibitor; serializable because ExpoEntity holds one.
 */
public class ProductEntity implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String features;
    private String name;
    private String id;
    private String photoUrl;
    private String price;

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
