// Stand-in for LinkedIn-j's ProfileField: the profile fields a caller can ask for.
package com.google.code.linkedinapi.client.enumeration;

public enum ProfileField {
    ID, FIRST_NAME, LAST_NAME, HEADLINE, INDUSTRY, PICTURE_URL, PUBLIC_PROFILE_URL, DATE_OF_BIRTH,
    LOCATION_NAME, MAIN_ADDRESS, LOCATION_COUNTRY, EMAIL_ADDRESS, PHONE_NUMBERS
}
