/*
 * Plain holder for one contact, with a getter and setter for each field and no defaults, checks or
 * conversion. Every getter returns null until its setter has been called, and flags and phone
 * numbers are kept exactly as the text the caller stored.
 */
package com.zenvalor.mealf2019.entities;

/**
 * One contact of the local address book (tbl_contacts); every value is kept as text.
 */
public class ContactEntity {

    /**
     * Kept apart from email; each is set on its own.
     */
    private String businessEmail;
    private String city;
    private String company;
    private String contactType;
    private String country;
    private String designation;
    private String email;
    /**
     * Text id, so compare it with equals rather than as a number.
     */
    private String id;
    private String industry;
    /**
     * Text flag stored as given; no value is checked or converted here.
     */
    private String isDeleted;
    /**
     * Text flag like isDeleted, with no default until setIsSynced runs.
     */
    private String isSynced;
    /**
     * Numbers stay text, so leading zeros and symbols such as + are preserved.
     */
    private String landNumber;
    private String mobNumber;
    private String name;
    private String profilePic;
    private String state;

    public String getBusinessEmail() {
        return businessEmail;
    }

    public void setBusinessEmail(String businessEmail) {
        this.businessEmail = businessEmail;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(String isSynced) {
        this.isSynced = isSynced;
    }

    public String getLandNumber() {
        return landNumber;
    }

    public void setLandNumber(String landNumber) {
        this.landNumber = landNumber;
    }

    public String getMobNumber() {
        return mobNumber;
    }

    public void setMobNumber(String mobNumber) {
        this.mobNumber = mobNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
