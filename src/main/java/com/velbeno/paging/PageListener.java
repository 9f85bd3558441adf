package com.velbeno.paging;

/**
 * Callbacks for one page load; refresh tells a full reload from a next-page load.
 */
public interface PageListener
{
    /**
     * The load has started (TipsBinder shows its loading tip here).
     */
    void onSuccess(boolean refresh);

    void onFailure(boolean refresh, Throwable throwable);

    void onFinish(boolean refresh);
}
