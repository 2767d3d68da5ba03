package com.lorrivex.sunflower.net.base;

/**
 * The server's answer: code 0 is success, any other code an error.
 */
public class ApiResult {
    public int code;

    public boolean isSuccess() {
        return code == 0;
    }
}
