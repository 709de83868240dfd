package com.solvotec.yfyandroid.service;

public interface IDispatchResponseListener {
    /**
     * @param methodName 接口的名称。
     * @param responsePacket 数据包
     */
    public void onSuccess(String methodName, Response responsePacket);


    /**
     * @param methodName 接口的名称。
     * @param responsePacket 数据包
     */
    public void onError(String methodName, Response responsePacket);

}
