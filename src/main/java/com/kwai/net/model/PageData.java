/*
 * Describes one page of results: its items and whether another page follows.
 */
package com.kwai.net.model;

import java.util.List;

public interface PageData<MODEL> {
    boolean hasMore();

    List<MODEL> getItems();
}
