package com.velbeno.retrofit.model;

/**
 * The data of an answer that only reports success or failure.
 */
public class ActionResponse {
}
