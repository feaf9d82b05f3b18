// Stand-in for LinkedIn-j's Person: the fields the member shares; the others stay null.
package com.google.code.linkedinapi.schema;

public class Person {

    private String id;
    private String firstName;
    private String lastName;
    /**
     * headline, pictureUrl, mainAddress, dateOfBirth and phoneNumbers have no setter in this stub,
     * so they always stay null, unlike LinkedIn-j, which fills requested fields.
     */
    private String headline;
    private String pictureUrl;
    private String publicProfileUrl;
    private String emailAddress;
    private String mainAddress;
    private DateOfBirth dateOfBirth;
    private String phoneNumbers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getHeadline() {
        return headline;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPublicProfileUrl() {
        return publicProfileUrl;
    }

    public void setPublicProfileUrl(String publicProfileUrl) {
        this.publicProfileUrl = publicProfileUrl;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getMainAddress() {
        return mainAddress;
    }

    public DateOfBirth getDateOfBirth() {
        return dateOfBirth;
    }

    public String getPhoneNumbers() {
        return phoneNumbers;
    }
}
