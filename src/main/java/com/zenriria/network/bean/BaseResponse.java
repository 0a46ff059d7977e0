/*
 * The type argument decides which class Gson builds for data.
 */
package com.zenriria.network.bean;

/**
 * 服务器返回的外层结构，Gson按字段名解析，data为业务数据。
 */
public class BaseResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
