/*
 * The page's own hasMore decides whether loading continues. Each page's items are merged into the
 * accumulated list, which is cleared first when the page is the first one.
 */
package com.kwai.net.page;

import com.kwai.net.model.PageData;
import com.velbeno.retrofit.PageList;

import java.util.List;

public abstract class PagedDataLoader<PAGE extends PageData<MODEL>, MODEL> extends PageList {
    /**
     * Subclasses return false to add only items not already in the list, as judged by equals.
     */
    protected boolean isAppendMode() {
        return true;
    }

    @Override
    protected boolean hasMorePages(Object page) {
        return pageHasMore((PAGE) page);
    }

    public boolean pageHasMore(PAGE page) {
        return page.hasMore();
    }

    @Override
    protected final void mergeItems(Object page, List list) {
        PageData pageData = (PageData) page;
        if (isFirstPage()) {
            list.clear();
        }
        // A page with null items leaves the list as it is, though a first page has already cleared
        // it.
        List items = pageData.getItems();
        if (items != null) {
            if (isAppendMode()) {
                list.addAll(items);
                return;
            }
            // Otherwise only items not yet in the list are added.
            for (Object next : items) {
                // contains scans the whole list, so merging n new items against m held ones takes
                // up to n times m comparisons.
                if (!list.contains(next)) {
                    list.add(next);
                }
            }
        }
    }
}
