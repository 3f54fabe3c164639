/*
 * Login reply carrying the hint message from HintInfo plus a UserInfo with the user's uid and
 * token.
 */
package com.valbenex.lovebird.data.model;

/**
 * login response information
 */
public class LoginResponse extends HintInfo {
    private static final long serialVersionUID = -5973941857488156140L;
    public UserInfo userInfo;
}
