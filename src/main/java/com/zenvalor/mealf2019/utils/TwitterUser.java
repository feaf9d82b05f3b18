/*
 * Holds a tweet author's display name, screen name and profile image URL. All three are set only
 * by the constructor and read through getters, since the class has no setters.
 */
package com.zenvalor.mealf2019.utils;

/**
 * The author of a TwitterTweet, as the user timeline returns it.
 */
public class TwitterUser {

    private String name;
    private String screenName;
    private String profileImageUrl;

    public TwitterUser(String name, String screenName, String profileImageUrl) {
        this.name = name;
        this.screenName = screenName;
        this.profileImageUrl = profileImageUrl;
    }

    public String getName() {
        return name;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }
}
