package com.velbeno.paging;

import java.util.List;

/**
 * A page list is a contract that helps load model list of pages, which provides methods for getting models
 * and testing if all models are consumed.
 *
 * @param <PAGE>  the type of page
 * @param <MODEL> the type of models
 */
public interface PageList<PAGE, MODEL>
{
    /**
     * Models loaded so far across all pages.
     */
    List<MODEL> getItems();

    boolean isLoading();

    /**
     * True while more pages can still be loaded.
     */
    boolean hasMore();

    /**
     * Loads the next page, unless one is loading or none is left.
     */
    void load();

    /**
     * Reloads from the first page; listeners get refresh set to true.
     */
    void refresh();

    void reset();

    /**
     * Listener of page list wants to be notified when the data has been changed.
     */
    void addListener(PageListener listener);

    void removeListener(PageListener listener);
}
