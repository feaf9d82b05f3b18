/*
 * Carries one scanned visitor's details as plain properties, set and read through getter and
 * setter pairs that check nothing. Every field is a String except dbcount, so numbers, dates and
 * ids arrive as text that callers must parse. The class is not Serializable, so it cannot be
 * passed as a Serializable extra the way the other entities are.
 */
package com.zenvalor.mealf2019.entities;

/**
 * One visitor scanned by an exhibitor (a row of tbl_register), as read for syncing.
 */
public class RegisterData {

    /**
     * _id is text like the rest; comparing two rows' ids needs equals, and ordering them
     * numerically needs parsing first.
     */
    private String _id;
    /**
     * audio_note and audio_note_extension are independent fields: setting one leaves the other as
     * it was, so replacing a note means setting both.
     */
    private String audio_note;
    private String audio_note_extension;
    /**
     * badgeId is separate from _id; nothing here ties one to the other.
     */
    private String badgeId;
    /**
     * business_email_id and email_id are two distinct fields, and neither setter fills the other.
     */
    private String business_email_id;
    /**
     * city_id, country_id and industry_id are kept as text even when they hold numbers, so they
     * must be parsed before numeric use.
     */
    private String city_id;
    private String comment;
    private String company_name;
    private String country_id;
    /**
     * date_of_birth and leadDateTime are plain strings; this class enforces no date format, so
     * parsing them depends on what the writer stored.
     */
    private String date_of_birth;
    private String designation;
    private String email_id;
    private String exhibitor_tab_user_id;
    /**
     * existing_user is a String rather than a boolean, so a flag stored in it must be compared as
     * text.
     */
    private String existing_user;
    private String expo_id;
    private String gender;
    private String industry_id;
    private String interested_products;
    private String landline_ext;
    private String landline_number;
    /**
     * lead_type, next_action_type, primary_interest and sales_cycle hold their choices as free
     * text; no set of allowed values is kept here.
     */
    private String lead_type;
    private String leadDateTime;
    /**
     * leadsAddedAfter is separate from leadDateTime and is not derived from it.
     */
    private String leadsAddedAfter;
    private String marital_status;
    private String mobile_number;
    private String name;
    private String next_action_type;
    /**
     * photo_Extension and photo_Url are set independently, so a caller changing the photo must
     * update both.
     */
    private String photo_Extension;
    private String photo_Url;
    private String primary_interest;
    private String sales_cycle;
    /**
     * user_file_extensions is one String beside three separate file fields, user_files_1 to
     * user_files_3; this class does not split it or check that it matches them.
     */
    private String user_file_extensions;
    private String user_files_1;
    private String user_files_2;
    private String user_files_3;
    private String user_type;
    private String work_experience;
    /**
     * dbcount is the only primitive field, so it reads 0 until setDbcount is called, whereas every
     * String field reads null.
     */
    private int dbcount;
    /**
     * failureCount is held as text, so counting attempts means parsing it, and it is null until
     * set.
     */
    private String failureCount;

    public String get_id() {
        return _id;
    }

    /**
     * Like every setter here, this stores the reference given, with no trim or null check, so
     * empty and null values are kept as they come.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAudio_note() {
        return audio_note;
    }

    public void setAudio_note(String audio_note) {
        this.audio_note = audio_note;
    }

    public String getAudio_note_extension() {
        return audio_note_extension;
    }

    public void setAudio_note_extension(String audio_note_extension) {
        this.audio_note_extension = audio_note_extension;
    }

    public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public String getBusiness_email_id() {
        return business_email_id;
    }

    public void setBusiness_email_id(String business_email_id) {
        this.business_email_id = business_email_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getExhibitor_tab_user_id() {
        return exhibitor_tab_user_id;
    }

    public void setExhibitor_tab_user_id(String exhibitor_tab_user_id) {
        this.exhibitor_tab_user_id = exhibitor_tab_user_id;
    }

    public String getExisting_user() {
        return existing_user;
    }

    public void setExisting_user(String existing_user) {
        this.existing_user = existing_user;
    }

    public String getExpo_id() {
        return expo_id;
    }

    public void setExpo_id(String expo_id) {
        this.expo_id = expo_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(String industry_id) {
        this.industry_id = industry_id;
    }

    public String getInterested_products() {
        return interested_products;
    }

    public void setInterested_products(String interested_products) {
        this.interested_products = interested_products;
    }

    public String getLandline_ext() {
        return landline_ext;
    }

    public void setLandline_ext(String landline_ext) {
        this.landline_ext = landline_ext;
    }

    public String getLandline_number() {
        return landline_number;
    }

    public void setLandline_number(String landline_number) {
        this.landline_number = landline_number;
    }

    public String getLead_type() {
        return lead_type;
    }

    public void setLead_type(String lead_type) {
        this.lead_type = lead_type;
    }

    public String getLeadDateTime() {
        return leadDateTime;
    }

    public void setLeadDateTime(String leadDateTime) {
        this.leadDateTime = leadDateTime;
    }

    public String getLeadsAddedAfter() {
        return leadsAddedAfter;
    }

    public void setLeadsAddedAfter(String leadsAddedAfter) {
        this.leadsAddedAfter = leadsAddedAfter;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNext_action_type() {
        return next_action_type;
    }

    public void setNext_action_type(String next_action_type) {
        this.next_action_type = next_action_type;
    }

    public String getPhoto_Extension() {
        return photo_Extension;
    }

    public void setPhoto_Extension(String photo_Extension) {
        this.photo_Extension = photo_Extension;
    }

    public String getPhoto_Url() {
        return photo_Url;
    }

    public void setPhoto_Url(String photo_Url) {
        this.photo_Url = photo_Url;
    }

    public String getPrimary_interest() {
        return primary_interest;
    }

    public void setPrimary_interest(String primary_interest) {
        this.primary_interest = primary_interest;
    }

    public String getSales_cycle() {
        return sales_cycle;
    }

    public void setSales_cycle(String sales_cycle) {
        this.sales_cycle = sales_cycle;
    }

    public String getUser_file_extensions() {
        return user_file_extensions;
    }

    public void setUser_file_extensions(String user_file_extensions) {
        this.user_file_extensions = user_file_extensions;
    }

    public String getUser_files_1() {
        return user_files_1;
    }

    public void setUser_files_1(String user_files_1) {
        this.user_files_1 = user_files_1;
    }

    public String getUser_files_2() {
        return user_files_2;
    }

    public void setUser_files_2(String user_files_2) {
        this.user_files_2 = user_files_2;
    }

    public String getUser_files_3() {
        return user_files_3;
    }

    public void setUser_files_3(String user_files_3) {
        this.user_files_3 = user_files_3;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getWork_experience() {
        return work_experience;
    }

    public void setWork_experience(String work_experience) {
        this.work_experience = work_experience;
    }

    /**
     * Overwrites the whole value; any running total must be kept by the caller.
     */
    public void setDbcount(int dbcount) {
        this.dbcount = dbcount;
    }

    /**
     * Takes a String, so a count computed as an int must be converted before it is stored.
     */
    public void setFailureCount(String failureCount) {
        this.failureCount = failureCount;
    }
}
