/*
 * Holds an error code and message for ad callbacks; neither has a getter, so callers only see them
 * through toString, as AdError{code=..., msg='...'}.
 */
package com.zenriria.listener;

/**
 * description  :广告错误定义
 */
public class AdError2 {

    private int code;
    private String msg;

    public AdError2(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }



    @Override
    public String toString() {
        return "AdError{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
