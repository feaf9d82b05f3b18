// Stand-in for LinkedIn-j's LinkedInOAuthService; LinkedIn's sign-in service is not rebuilt: it grants at once.
package com.google.code.linkedinapi.client.oauth;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class LinkedInOAuthService {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Verifier issued for each request token not yet exchanged. */
    private static final Map<String, String> PENDING = new HashMap<>();

    private final String consumerKey;
    private final String consumerSecret;

    LinkedInOAuthService(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    /**
     * The stand-in sign-in service authorizes at once: the authorization URL is the callback with
     * the request token and its verifier, as the service would redirect after the member agreed.
     */
    public LinkedInRequestToken getOAuthRequestToken(String callbackUrl) {
        String token = hex(16);
        String verifier = String.valueOf(10000 + RANDOM.nextInt(90000));
        synchronized (PENDING) {
            PENDING.put(token, verifier);
        }
        String url = callbackUrl + (callbackUrl.contains("?") ? "&" : "?")
                + "oauth_token=" + token + "&oauth_verifier=" + verifier;
        return new LinkedInRequestToken(token, hex(16), url);
    }

    /** Exchanges a request token and its verifier, once, for an access token. */
    public LinkedInAccessToken getOAuthAccessToken(LinkedInRequestToken requestToken, String verifier) {
        String issued;
        synchronized (PENDING) {
            issued = requestToken == null ? null : PENDING.get(requestToken.getToken());
            if (issued != null && issued.equals(verifier)) {
                PENDING.remove(requestToken.getToken());
            }
        }
        if (issued == null || !issued.equals(verifier)) {
            throw new LinkedInOAuthServiceException("oauth_problem=token_rejected");
        }
        return new LinkedInAccessToken(sha1(consumerKey + "&" + consumerSecret + "&" + requestToken.getToken() + "&" + verifier), hex(16));
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return toHex(b);
    }

    private static String sha1(String s) {
        try {
            return toHex(MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new LinkedInOAuthServiceException(e.toString());
        }
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
