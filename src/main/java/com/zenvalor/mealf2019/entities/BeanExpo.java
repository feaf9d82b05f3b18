/*
 * Holds the details of one expo as plain strings, with a getter and setter per field and no checks
 * or conversion. Values come back exactly as they were set, and any field never set reads as null.
 */
package com.zenvalor.mealf2019.entities;

import java.util.ArrayList;

public class BeanExpo {
    /**
     * id, expo_id and end_users_expo_id are three separate values; setting one never changes the
     * others.
     */
    private String id;
    private String expo_id;
    private String user_id;
    private String organiser_id;
    private String qr_code;
    private String expo_name;
    private String website_url;
    private String phone_number;
    private String address;
    /**
     * Dates are kept as the raw strings given. The bean does not parse them or check start_date
     * against end_date.
     */
    private String start_date;
    private String end_date;
    private String timing;
    private String expo_logo;
    private String expo_description;

    /**
     * Stored as free text; nothing here limits it to a fixed set of values.
     */
    private String event_type;
    private String last_modified_date;

    /**
     * Held as a single String; the bean does not split it into items.
     */
    private String slider_array;
    private String industry_name;
    /**
     * The amount is text, with currency held separately. Nothing here converts it to a number, so
     * callers must parse it and handle text that is not numeric.
     */
    private String visitor_payment_amount;
    /**
     * A String, not a boolean: whatever text is set comes back unchanged, so callers decide which
     * values count as favourite.
     */
    private String is_favourite;
    private String currency;


    private String end_users_expo_id;



    /**
     * Package-private with no accessor, so only code in this package can read or fill it. It
     * starts null, not as an empty list.
     */
    ArrayList<Sponsor> sponsor;

    /**
     * Getters return the stored reference; a field never set returns null.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters accept null and overwrite the field without any validation.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getExpo_id() {
        return expo_id;
    }

    public void setExpo_id(String expo_id) {
        this.expo_id = expo_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOrganiser_id() {
        return organiser_id;
    }

    public void setOrganiser_id(String organiser_id) {
        this.organiser_id = organiser_id;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getExpo_name() {
        return expo_name;
    }

    public void setExpo_name(String expo_name) {
        this.expo_name = expo_name;
    }

    public String getWebsite_url() {
        return website_url;
    }

    public void setWebsite_url(String website_url) {
        this.website_url = website_url;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getExpo_description() {
        return expo_description;
    }

    public void setExpo_description(String expo_description) {
        this.expo_description = expo_description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public String getExpo_logo() {
        return expo_logo;
    }

    public void setExpo_logo(String expo_logo) {
        this.expo_logo = expo_logo;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getVisitor_payment_amount() {
        return visitor_payment_amount;
    }

    public void setVisitor_payment_amount(String visitor_payment_amount) {
        this.visitor_payment_amount = visitor_payment_amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }


    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }


    public String getIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(String is_favourite) {
        this.is_favourite = is_favourite;
    }

    public String getLast_modified_date() {
        return last_modified_date;
    }

    public void setLast_modified_date(String last_modified_date) {
        this.last_modified_date = last_modified_date;
    }

    public String getSlider_array() {
        return slider_array;
    }

    public void setSlider_array(String slider_array) {
        this.slider_array = slider_array;
    }

    public String getEnd_users_expo_id() {
        return end_users_expo_id;
    }

    public void setEnd_users_expo_id(String end_users_expo_id) {
        this.end_users_expo_id = end_users_expo_id;
    }
}
