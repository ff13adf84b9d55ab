/*
 * Stand-in for the hykb anti-addiction SDK (no registry serves it): the signed-in user.
 */
package com.m3839.union.fcm;

public class UnionFcmUser {

    private final String userId;
    private final String nick;
    private final String accessToken;

    public UnionFcmUser(String userId, String nick, String accessToken) {
        this.userId = userId;
        this.nick = nick;
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
