// Stand-in for LinkedIn-j's LinkedInAccessToken.
package com.google.code.linkedinapi.client.oauth;

public class LinkedInAccessToken {

    private final String token;
    private final String tokenSecret;

    LinkedInAccessToken(String token, String tokenSecret) {
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }
}
