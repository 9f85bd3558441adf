/*
 * Pages a remote list. load subscribes to the subclass's loadPage stream. On each answer,
 * mergeItems folds the page into the shared items list, lastResponse keeps the page, and
 * hasMorePages (together with isPageFinished for PageData pages) decides whether another load may
 * run. refresh and reset dispose the pending request before loading again. reset also empties the
 * items and forgets lastResponse, so the next load counts as a first page. Listeners hear onStart,
 * then onFinish or onFailure, each with the same refresh flag.
 */
package com.velbeno.retrofit;

import com.kwai.net.model.PageData;
import com.velbeno.paging.PageListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads pages one request at a time and merges them into one item list, telling its listeners.
 */
public abstract class PageList<PAGE, MODEL> implements com.velbeno.paging.PageList<PAGE, MODEL> {
    protected PAGE lastResponse;
    private final List<MODEL> items = new ArrayList<>();
    private final List<PageListener> listeners = new ArrayList<>();
    private boolean hasMore = true;
    private boolean refreshing;
    private boolean firstPage = true;
    private Disposable request;
    private boolean loading;

    /**
     * The request of the next page; lastResponse and isRefresh() tell which page.
     */
    protected abstract Observable<PAGE> loadPage();

    protected abstract boolean hasMorePages(PAGE page);

    protected abstract void mergeItems(PAGE page, List<MODEL> items);

    /**
     * A finished page ends paging whatever hasMorePages says.
     */
    protected boolean isPageFinished(PageData page) {
        return false;
    }

    protected boolean isFirstPage() {
        return firstPage;
    }

    protected boolean isRefresh() {
        return refreshing;
    }

    /**
     * Loads the next page, unless one is loading or none is left.
     */
    public void load() {
        if (isLoading() || !hasMore) {
            return;
        }
        // firstPage is true on a refresh or before any page has arrived, and it is set before
        // loadPage is called, so loadPage can read it through isFirstPage.
        firstPage = refreshing || lastResponse == null;
        // Listeners hear "refresh" for the first page, whether a refresh or the first load.
        final boolean refresh = firstPage;
        loading = true;
        // Iterates over a copy so that a listener may add or remove listeners from inside its
        // callback.
        for (PageListener listener : new ArrayList<>(listeners)) {
            listener.onStart(refresh);
        }
        Disposable disposable = loadPage().subscribe(page -> {
            loading = false;
            request = null;
            refreshing = false;
            mergeItems(page, items);
            lastResponse = page;
            hasMore = hasMorePages(page) && !(page instanceof PageData && isPageFinished((PageData) page));
            for (PageListener listener : new ArrayList<>(listeners)) {
                listener.onFinish(refresh);
            }
        }, throwable -> {
            // A failure leaves refreshing, hasMore and lastResponse as they were, so a later load
            // asks for the same page again.
            loading = false;
            request = null;
            for (PageListener listener : new ArrayList<>(listeners)) {
                listener.onFailure(refresh, throwable);
            }
        });
        // If loadPage answers synchronously, the callbacks have already cleared loading, so the
        // finished disposable is not kept as the pending request.
        if (loading) {
            request = disposable;
        }
    }

    @Override
    public void refresh() {
        if (request != null) {
            request.dispose();
            request = null;
        }
        loading = false;
        // refresh keeps items and lastResponse; refreshing makes the next page a first page, and
        // loading is cleared so load is not skipped after the dispose.
        refreshing = true;
        hasMore = true;
        load();
    }

    @Override
    public void reset() {
        if (request != null) {
            request.dispose();
            request = null;
        }
        loading = false;
        items.clear();
        lastResponse = null;
        refreshing = false;
        hasMore = true;
        load();
    }

    @Override
    public List<MODEL> getItems() {
        return items;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void addListener(PageListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PageListener listener) {
        listeners.remove(listener);
    }
}
