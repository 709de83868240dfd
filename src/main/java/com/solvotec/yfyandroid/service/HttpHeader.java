/*
 * Holds four strings: deviceId, deviceName, app_type and token.
 */
package com.solvotec.yfyandroid.service;

public class HttpHeader {
    public String deviceId;
    public String deviceName;
    public String app_type;
    public String token;
}
