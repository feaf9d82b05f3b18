// Stand-in for LinkedIn-j's LinkedInRequestToken.
package com.google.code.linkedinapi.client.oauth;

public class LinkedInRequestToken {

    private final String token;
    private final String tokenSecret;
    private final String authorizationUrl;

    LinkedInRequestToken(String token, String tokenSecret, String authorizationUrl) {
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.authorizationUrl = authorizationUrl;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }
}
