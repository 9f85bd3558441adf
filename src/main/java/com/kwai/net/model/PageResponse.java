/*
 * Marks a page response type; it adds nothing and extends PageData as a raw type.
 */
package com.kwai.net.model;

public interface PageResponse extends PageData {
}
