package com.valbenex.ids;

/**
 * EventBus message carrying one code: 100 login expired, 101 logged in, 103 logged out,
 * 104 refresh user info, 105 article changed, 106 draft list changed, 107 article published.
 */
public class MessageEvent {

    public final int type;

    public MessageEvent(int type) {
        this.type = type;
    }
}
