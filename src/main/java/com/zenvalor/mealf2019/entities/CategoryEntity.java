package com.zenvalor.mealf2019.entities;

/**
 * One product category row of the category list.
 */
public class CategoryEntity {

    private String id;
    private String logo;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }
}
