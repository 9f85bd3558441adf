/*
 * Checks PagedDataLoader with a scripted loader: a first load or a refresh replaces the items,
 * later loads either append whole pages or skip items already held, and a load after the last page
 * changes nothing. Each assertion directly follows its call, so the test relies on the page from
 * Observable.just being applied before load or refresh returns.
 */
package com.kwai.net.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.kwai.net.model.PageData;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PagedDataLoaderTest {

    static final class Page implements PageData<Integer> {
        final List<Integer> items;
        final boolean more;

        Page(boolean more, Integer... items) {
            this.items = Arrays.asList(items);
            this.more = more;
        }

        @Override
        public boolean hasMore() {
            return more;
        }

        @Override
        public List<Integer> getItems() {
            return items;
        }
    }

    /** Serves its pages in turn, from the first again on a refresh. */
    static final class Loader extends PagedDataLoader<Page, Integer> {
        final List<Page> pages;
        final boolean appendMode;

        Loader(boolean appendMode, Page... pages) {
            this.appendMode = appendMode;
            this.pages = Arrays.asList(pages);
        }

        @Override
        protected boolean isAppendMode() {
            return appendMode;
        }

        @Override
        protected Observable<Page> loadPage() {
            // Index 0 for a refresh or the first load, otherwise the page after the last response;
            // Page does not override equals, so indexOf finds that same instance.
            return Observable.just(pages.get(isRefresh() || lastResponse == null ? 0 : pages.indexOf(lastResponse) + 1));
        }
    }

    @Test
    public void firstPageReplacesLaterPagesAppendOrSkipWhatIsThere() {
        Page first = new Page(true, 1, 2, 3);
        Page second = new Page(false, 3, 4);
        Loader deduplicating = new Loader(false, first, second);
        deduplicating.load();
        deduplicating.load();
        // The second page's 3 is already held, so outside append mode only 4 is added.
        assertEquals(Arrays.asList(1, 2, 3, 4), deduplicating.getItems());
        assertFalse(deduplicating.hasMore());
        deduplicating.load();
        assertEquals(Arrays.asList(1, 2, 3, 4), deduplicating.getItems());
        deduplicating.refresh();
        assertEquals(Arrays.asList(1, 2, 3), deduplicating.getItems());

        Loader appending = new Loader(true, first, second);
        appending.load();
        appending.load();
        // In append mode the second page is added whole, keeping the duplicate 3.
        assertEquals(Arrays.asList(1, 2, 3, 3, 4), appending.getItems());
    }
}
