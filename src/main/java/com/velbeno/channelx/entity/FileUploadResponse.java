/*
 * Response type with no fields, so it keeps nothing of the reply.
 */
package com.velbeno.channelx.entity;

public class FileUploadResponse {
}
