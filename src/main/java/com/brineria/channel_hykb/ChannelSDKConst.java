/*
 * Holds the channel name and version strings that the channel class reports through its getters,
 * plus a boolean test flag.
 */
package com.brineria.channel_hykb;

public class ChannelSDKConst {

    public static final String ChannelName = "hykb";
    public static final String ChannelVersion = "0.1";
    public static final boolean ForceTest = false;
}
