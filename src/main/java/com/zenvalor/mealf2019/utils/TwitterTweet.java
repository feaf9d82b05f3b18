/*
 * Holds one tweet as parsed by TwitterAPI, with read-only fields set once in the constructor.
 */
package com.zenvalor.mealf2019.utils;

/**
 * One tweet of a user timeline.
 */
public class TwitterTweet {

    /**
     * This is the tweet id as a decimal string.
     */
    private String id;
    private String text;
    /**
     * This is the raw "created_at" text, stored as received and not parsed.
     */
    private String createdAt;
    private TwitterUser twitterUser;

    public TwitterTweet(String id, String text, String createdAt, TwitterUser twitterUser) {
        this.id = id;
        this.text = text;
        this.createdAt = createdAt;
        this.twitterUser = twitterUser;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public TwitterUser getTwitterUser() {
        return twitterUser;
    }
}
