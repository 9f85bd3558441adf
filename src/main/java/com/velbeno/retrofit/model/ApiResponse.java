package com.velbeno.retrofit.model;

/**
 * The envelope of every answer: resultCode 1 is success, any other code carries a message.
 */
public class ApiResponse<T> {
    public int resultCode;
    public String message;
    public T data;
}
