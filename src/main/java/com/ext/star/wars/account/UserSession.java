package com.ext.star.wars.account;

/**
 * Stand-in: no sign-in is in these files, so there is never a signed-in user and the id is null.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return null;
    }
}
