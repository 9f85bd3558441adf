package com.velbeno.paging;

/**
 * Callbacks for one page load; refresh tells a full reload from a next-page load.
 */
public interface PageListener
{
    /**
     * A load has started; refresh is true for the first page.
     */
    void onStart(boolean refresh);

    void onFailure(boolean refresh, Throwable throwable);

    void onFinish(boolean refresh);
}
