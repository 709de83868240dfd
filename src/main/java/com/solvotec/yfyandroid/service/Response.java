/*
 * Generic reply holder whose defaults describe a failed request: errorCode is 1 and both message
 * fields hold a failure text. state defaults to "200" and statusCode to 0. data has type T and
 * stays null until it is filled.
 */
package com.solvotec.yfyandroid.service;

public class Response<T> {


    public int errorCode = 1;
    public String errorMsg = "请求失败";
    public String message = "请求失败";
    public T data;
    public String state = "200";

    public String response;
    public String method;

    public int statusCode;

    /**
     * Prints every field except message.
     */
    @Override
    public String toString() {
        return "Response{" +
                "data=" + data +
                ", state='" + state + '\'' +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", response='" + response + '\'' +
                ", method='" + method + '\'' +
                ", statusCode=" + statusCode +
                '}';
    }

}
