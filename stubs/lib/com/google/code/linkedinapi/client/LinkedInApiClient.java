// Stand-in for LinkedIn-j's LinkedInApiClient: answers for the member the access token stands for.
package com.google.code.linkedinapi.client;

import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.schema.Person;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LinkedInApiClient {

    /** Network updates each member posted, by member id. */
    private static final Map<String, List<String>> UPDATES = new HashMap<>();

    private final String memberId;

    LinkedInApiClient(LinkedInAccessToken accessToken) {
        // The stand-in's member is the one the access token was granted for.
        this.memberId = accessToken.getToken().substring(0, 10);
    }

    /** The member's profile with the requested fields; the stand-in knows id, name, e-mail and profile URL. */
    public Person getProfileForCurrentUser(Set<ProfileField> fields) {
        Person p = new Person();
        if (fields.contains(ProfileField.ID)) {
            p.setId(memberId);
        }
        if (fields.contains(ProfileField.FIRST_NAME)) {
            p.setFirstName("Member");
        }
        if (fields.contains(ProfileField.LAST_NAME)) {
            p.setLastName(memberId.toUpperCase());
        }
        if (fields.contains(ProfileField.EMAIL_ADDRESS)) {
            p.setEmailAddress(memberId + "@linkedin.example");
        }
        if (fields.contains(ProfileField.PUBLIC_PROFILE_URL)) {
            p.setPublicProfileUrl("https://www.linkedin.example/in/" + memberId);
        }
        return p;
    }

    public void postNetworkUpdate(String updateText) {
        synchronized (UPDATES) {
            List<String> list = UPDATES.get(memberId);
            if (list == null) {
                list = new ArrayList<>();
                UPDATES.put(memberId, list);
            }
            list.add(updateText);
        }
    }
}
