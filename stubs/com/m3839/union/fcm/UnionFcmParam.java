/*
 * Stand-in for the hykb anti-addiction SDK (no registry serves it): the settings given to initSDK.
 */
package com.m3839.union.fcm;

public class UnionFcmParam {

    private String contact;
    private String gameId;
    private int orientation;

    public static class Builder {

        private final UnionFcmParam param = new UnionFcmParam();

        public Builder setContact(String contact) {
            param.contact = contact;
            return this;
        }

        public Builder setGameId(String gameId) {
            param.gameId = gameId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            param.orientation = orientation;
            return this;
        }

        public UnionFcmParam build() {
            return param;
        }
    }
}
