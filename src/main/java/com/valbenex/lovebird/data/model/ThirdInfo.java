/*
 * Profile from a third-party login: avatar, nickname, an int type, and the unionid and openid
 * strings.
 */
package com.valbenex.lovebird.data.model;

import java.io.Serializable;

/**
 * third-party user information
 */
public class ThirdInfo implements Serializable {

    private static final long serialVersionUID = 632304360548557011L;
    public String              tpHead;
    public String              nickName;
    public int                 type;
    public String              unionid;
    public String              openid;

}
