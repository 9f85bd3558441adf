/*
 * Wires a RecyclerView, a footer view and a paged loader through RecyclerFooterController, then
 * scrolls the list to check when the next page is requested. The Loader keeps each request open as
 * a PublishSubject until the test answers it, so the test controls when a load is in flight. A
 * PageListener copies the loader's items into the adapter whenever a page finishes.
 */
package com.velbeno.tips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.net.model.PageData;
import com.kwai.net.page.PagedDataLoader;
import com.velbeno.paging.PageListener;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.velbeno.adapter.BaseRecyclerAdapter;

@RunWith(RobolectricTestRunner.class)
public class RecyclerFooterControllerTest {

    static final class Page implements PageData<Integer> {
        final List<Integer> items = new ArrayList<>();
        final boolean more;

        /**
         * Holds the numbers from from up to but not including to, so Page(0, 30, true) has 30
         * items.
         */
        Page(int from, int to, boolean more) {
            for (int i = from; i < to; i++) {
                items.add(i);
            }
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

    /** Each request waits until the test answers it. */
    static final class Loader extends PagedDataLoader<Page, Integer> {
        final List<PublishSubject<Page>> requests = new ArrayList<>();

        @Override
        protected Observable<Page> loadPage() {
            PublishSubject<Page> request = PublishSubject.create();
            requests.add(request);
            return request;
        }

        void answer(Page page) {
            // Answers only the newest request.
            requests.get(requests.size() - 1).onNext(page);
        }
    }

    static final class Adapter extends BaseRecyclerAdapter<Integer, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            // Each row is 100 pixels tall.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }
    }

    @Test
    public void theNextPageLoadsAtTheEndOnlyWhileMoreExistAndNoneIsLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        final RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final Adapter adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        View footer = new View(activity);
        // The list is 1000 pixels tall, so ten 100-pixel rows fit on screen.
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));
        root.addView(footer);
        activity.setContentView(root);

        final Loader loader = new Loader();
        loader.addListener(new PageListener() {
            @Override
            public void onStart(boolean refresh) {
            }

            @Override
            public void onFailure(boolean refresh, Throwable throwable) {
            }

            @Override
            public void onFinish(boolean refresh) {
                // Replaces the adapter's items with everything loaded so far, so after the second
                // page the adapter holds all 35.
                adapter.setItems(loader.getItems());
                adapter.notifyDataSetChanged();
            }
        });
        new RecyclerFooterController(recyclerView, footer, loader).attach();
        loader.load();
        // First page: 30 rows, 3000 pixels of content, with more to come.
        loader.answer(new Page(0, 30, true));
        shadowOf(Looper.getMainLooper()).idle();

        // Scrolling 500 shows rows 5 to 14, well short of row 29, so no new request is made.
        recyclerView.scrollBy(0, 500);
        assertEquals(1, loader.requests.size());
        // A large scroll stops at the last row, which asks for the second page and shows the
        // footer.
        recyclerView.scrollBy(0, 10000);
        assertEquals(2, loader.requests.size());
        assertEquals(View.VISIBLE, footer.getVisibility());

        // Reaching the end again while the second request is unanswered does not start a third.
        recyclerView.scrollBy(0, -300);
        recyclerView.scrollBy(0, 10000);
        assertEquals(2, loader.requests.size());

        // The last page adds items 30 to 34 and reports no more.
        loader.answer(new Page(30, 35, false));
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.scrollBy(0, 10000);
        assertEquals(35, adapter.getItemCount());
        assertEquals(2, loader.requests.size());
        // With no more pages, reaching the end of the list makes no request and the footer is
        // hidden.
        assertEquals(View.INVISIBLE, footer.getVisibility());
    }
}
