// Stand-in for LinkedIn-j's LinkedInOAuthServiceException: the sign-in service refused.
package com.google.code.linkedinapi.client.oauth;

public class LinkedInOAuthServiceException extends RuntimeException {

    public LinkedInOAuthServiceException(String message) {
        super(message);
    }
}
