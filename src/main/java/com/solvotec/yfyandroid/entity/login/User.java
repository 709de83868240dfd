/*
 * Holds login credentials and session data for one user and is Serializable.
 */
package com.solvotec.yfyandroid.entity.login;

import java.io.Serializable;

/**
 * current User
 */
public class User implements Serializable {

    public String loginName;

    public String password;

    public String userToken;

    public String tokenCacheKey ;

    public long userGuid;//用户标识码

    public String validateCode;

    // 密码和令牌不写进日志
    @Override
    public String toString() {
        // validateCode is also left out of the string, and userGuid is printed inside quotes
        // although it is a long.
        return "User{" +
                "loginName='" + loginName + '\'' +
                ", password='***'" +
                ", userToken='***'" +
                ", tokenCacheKey='" + tokenCacheKey + '\'' +
                ", userGuid='" + userGuid + '\'' +
                '}';
    }
}
