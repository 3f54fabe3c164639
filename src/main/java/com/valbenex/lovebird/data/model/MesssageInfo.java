package com.valbenex.lovebird.data.model;

import com.valbenex.lovebird.data.model.common.ActionInfo;

/**
 * Message bean, where:
 * ． <br />Remark：
 * ． <br />{@linkplain MesssageInfo#messageContent} message content
 * ． <br />{@linkplain MesssageInfo#messageUsername} message user name
 * ． <br />{@linkplain MesssageInfo#messageUid} message user id
 * ． <br />{@linkplain MesssageInfo#tid} article id
 * ． <br />{@linkplain MesssageInfo#dateline} message time
 * ． <br />{@linkplain MesssageInfo#head} user head image
 */
public class MesssageInfo extends ActionInfo {

    /**
     * Inherits view_status and linkid from ActionInfo, so those keys also fill in here.
     */
    public String       messageContent;
    public String       messageUsername;
    public String       messageUid;
    public String       tid;
    /**
     * Numeric timestamp; a missing key leaves it 0.
     */
    public long         dateline;
    public String       head;

}
