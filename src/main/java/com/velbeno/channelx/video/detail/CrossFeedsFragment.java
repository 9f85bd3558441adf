/*
 * Shows a horizontally paged list of channel pages, each page holding its own vertical paged list
 * whose content comes from a FeedsGroupPresenter. The list starts with a single loading
 * placeholder. Binding that placeholder, or coming to rest on the last page, calls loadChannels,
 * whose Rx chain hands results to consumer objects built with this fragment, and appendChannels
 * puts new channels in front of a fresh placeholder. The adapter's items, the presenter cache and
 * channelLoad are the state these paths share. Views and listeners are built once and kept in
 * rootView, while EventBus registration follows each onCreateView and onDestroyView pair.
 */
package com.velbeno.channelx.video.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.R;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.account.LoginDialogFragment;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.ChannelListResponse;
import com.velbeno.channelx.rx.RxFunctions;
import com.velbeno.channelx.user.UserCenterActivity;
import com.velbeno.channelx.widget.ScaleablePageRecyclerView;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;
import com.velbeno.lifecycle.LifeCycleDispatcher;
import com.velbeno.utility.ScreenUtils;

import io.reactivex.disposables.Disposable;

import sg.velbeno.adapter.BaseRecyclerAdapter;
import sg.velbeno.util.Logger;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短视频动态列表
 */
public class CrossFeedsFragment extends Fragment {
    static final String TAG = CrossFeedsFragment.class.getSimpleName();

    @BindView(R.id.tipsRecyclerViewContainer)
    TipsRecyclerViewContainer tipsRecyclerViewContainer;
    @BindView(R.id.recyclerView)
    ScaleablePageRecyclerView horizontalRecyclerView;
    @BindView(R.id.gestureTipsView)
    View gestureTipsView;

    /**
     * Kept when the view is recreated: onCreateView inflates, binds and wires the list only while
     * this is null, so a later onCreateView returns the same view, adapter and items.
     */
    private View rootView;
    ChannelAdapter adapter;
    long lastBundleId;
    /**
     * The channel load under way; disposed once it ends, and at destroy.
     */
    private Disposable channelLoad;

    /**
     * Created with the fragment, on the looper of the thread that constructs it; appendChannels
     * posts its 10 ms retries here.
     */
    private Handler handler = new Handler();

    /**
     * Adapter for the horizontal list. Each page hosts its own vertical paging list, driven by a
     * FeedsGroupPresenter cached per bundle in presenterByBundle.
     */
    class ChannelAdapter extends BaseRecyclerAdapter<ChannelDataBundle, ChannelPageHolder> {

        /**
         * Keyed by bundle equals and hashCode, so a bundle that is bound again gets the presenter
         * it had before. Entries are put but not removed in this class.
         */
        HashMap<ChannelDataBundle, FeedsGroupPresenter> presenterByBundle = new HashMap<>();

        ChannelAdapter() {
            // Stable ids let the horizontal list match holders to items across
            // notifyDataSetChanged, which onInsertChannel and onCreateView both call.
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // The bundle's int hashCode widened to long, so equal bundles share one id.
            return getItem(position).hashCode();
        }

        @Override
        public ChannelPageHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            Logger.log("ChannelAdapter", "feedsGroupViewHolder create:" + viewType);
            View feedsGroupPageView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.vertical_viewpager, viewGroup, false);
            return new ChannelPageHolder(feedsGroupPageView);
        }

        @Override
        public void onBindViewHolder(ChannelPageHolder feedsGroupViewHolder, int i) {
            super.onBindViewHolder(feedsGroupViewHolder, i);
            Logger.log("ChannelAdapter", "Channel onBindViewHolder:" + i);
            ChannelDataBundle bundle = getItem(i);
            // A null layoutManager marks a holder being bound for the first time, so this setup
            // runs once per holder and recycled holders keep it. Each page is sized to the full
            // screen width and height.
            if (feedsGroupViewHolder.layoutManager == null) {
                LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth((Activity) feedsGroupViewHolder.itemView.getContext()), ScreenUtils.getScreenHeight((Activity) feedsGroupViewHolder.itemView.getContext()));
                feedsGroupViewHolder.itemView.setLayoutParams(rootParams);
                // Change animations are turned off just below, so an item update redraws in place
                // instead of cross-fading.
                feedsGroupViewHolder.pageRecyclerView.setItemAnimator(new DefaultItemAnimator());
                feedsGroupViewHolder.layoutManager = new ChannelPageHolder.PageLayoutManager(feedsGroupViewHolder.itemView.getContext());
                feedsGroupViewHolder.pageRecyclerView.setLayoutManager(feedsGroupViewHolder.layoutManager);
                ((SimpleItemAnimator) feedsGroupViewHolder.pageRecyclerView.getItemAnimator())
                        .setSupportsChangeAnimations(false);
                // The holder itself listens for page changes and for child attach and detach on
                // its inner list; because this sits in the first-bind block, a recycled holder is
                // not given a second listener here.
                feedsGroupViewHolder.pageRecyclerView.addOnPageChangeListener(feedsGroupViewHolder);
                feedsGroupViewHolder.pageRecyclerView.setHasFixedSize(true);
                feedsGroupViewHolder.pageRecyclerView.setLongClickable(true);
                feedsGroupViewHolder.pageRecyclerView.setFocusable(false);
                feedsGroupViewHolder.pageRecyclerView.addOnChildAttachStateChangeListener(feedsGroupViewHolder);
            }
            // Reuses the cached presenter when there is one, else makes one with a new
            // VideoListFetcher and the fragment's lifeCycleDispatcher. Holder and presenter are
            // then linked both ways before showChannel.
            FeedsGroupPresenter presenter = presenterByBundle.get(bundle);
            if (presenter == null) {
                presenter = new FeedsGroupPresenter(new VideoListFetcher(), CrossFeedsFragment.this.lifeCycleDispatcher, feedsGroupViewHolder.itemView.getContext());
            }
            presenterByBundle.put(bundle, presenter);
            feedsGroupViewHolder.presenter = presenter;
            presenter.view = feedsGroupViewHolder;
            feedsGroupViewHolder.presenter.showChannel(bundle);
            // An anonymous bundle is handled as the loading placeholder, the same test
            // appendChannels uses to remove it, so showing it asks for more channels; loadChannels
            // ignores the call while a load is under way.
            if (ChannelDataHelper.isAnonymousChannel(bundle)) {
                loadChannels();
            } else {
                // Only position 0, and only when it is the current page, is selected and shown at
                // bind time; binding position 2 while it is current does neither here.
                if (horizontalRecyclerView.getCurrentPosition() == i && i == 0) {
                    presenter.select();
                    presenter.onShow();
                }
            }
        }

        /**
         * Runs when a holder is recycled. Its presenter is paused and released but stays in
         * presenterByBundle, so a later bind of the same bundle gets this instance back.
         */
        @Override
        public void onViewHolderUnbound(ChannelPageHolder feedsGroupViewHolder) {
            super.onViewHolderUnbound(feedsGroupViewHolder);
            Logger.log("ChannelAdapter", "Channel onUnbindViewHolder:" + feedsGroupViewHolder.getLayoutPosition());

            // The null check skips a holder whose presenter was already cleared, and clearing the
            // reference keeps the same presenter from being paused twice by this holder.
            if (feedsGroupViewHolder.presenter != null) {
                feedsGroupViewHolder.presenter.unselect();
                feedsGroupViewHolder.presenter.onHide();
                feedsGroupViewHolder.presenter = null;
            }
        }

    }


    /**
     * Field initializers run at construction, so this exists before any bind passes it to a
     * presenter; onCreateView registers the fragment with it.
     */
    private LifeCycleDispatcher lifeCycleDispatcher = new LifeCycleDispatcher();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every onCreateView, including when the saved rootView is returned.
        lifeCycleDispatcher.register(this);
        Logger.log(TAG, "onCreateView " + this);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_feeds_cross, container, false);
            ButterKnife.bind(this, rootView);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            linearLayoutManager.setAutoMeasureEnabled(false);
            int oneHorizontalPageWidth = ScreenUtils.getScreenWidth((Activity) horizontalRecyclerView.getContext());
            // horizontalRecyclerView内对的宽度，需要横向4分之一的距离用于滚动
            horizontalRecyclerView.getLayoutParams().width = oneHorizontalPageWidth * 2;
            // With screen width W = 1080 the list is 2160 wide, padded 540 on each side and moved
            // 540 left, so its 1080-wide content area lines up with the screen while half a screen
            // stays on either side for scrolling.
            horizontalRecyclerView.setPadding(oneHorizontalPageWidth / 2, 0, oneHorizontalPageWidth / 2, 0);
            horizontalRecyclerView.setTranslationX(0 - oneHorizontalPageWidth / 2);
            horizontalRecyclerView.setLayoutManager(linearLayoutManager);
            // No item animator, so inserts and removals on the horizontal list show at once.
            horizontalRecyclerView.setItemAnimator(null);
            horizontalRecyclerView.setHasFixedSize(true);
            horizontalRecyclerView.setMinScale(1f);

            horizontalRecyclerView.addOnScrollListener(new RecyclerViewScrollHelper.ScrollListener(horizontalRecyclerView));
            adapter = new ChannelAdapter();
            horizontalRecyclerView.setAdapter(adapter);

            horizontalRecyclerView.addOnPageChangeListener(new CrossFeedsPageListener(this));

            horizontalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // With N items this fires only on the last position, N - 1, which after
                        // appendChannels holds the placeholder; for N = 5 only position 4 passes 4
                        // > 3.
                        if (horizontalRecyclerView.getCurrentPosition() > adapter.getItemCount() - 2) {
                            loadChannels();
                        }
                    }
                }
            });
            // A lone placeholder makes getItemCount() equal 1, which loadChannels reads as a first
            // load; binding it starts that load.
            adapter.add(ChannelDataHelper.createLoadingBundle());
            adapter.notifyDataSetChanged();
        }

        // Registered here and unregistered in onDestroyView, so each recreated view registers
        // once; EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsertChannel(ChannelDataEvent event) {
        // indexOf returns -1 when primary is not in the list, so secondary then goes to position 0
        // and the list scrolls there; otherwise it lands right after primary, e.g. primary at 3
        // puts secondary at 4.
        int index = adapter.items.indexOf(event.primary);
        adapter.add(index + 1, event.secondary);
        adapter.notifyDataSetChanged();
        horizontalRecyclerView.smoothScrollToPosition(index + 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayComplete(EmptyVideoDetail videoInfo) {
    }

    /**
     * Picks one of three chains. A first load when logged in refreshes the token, loads the user's
     * channels (handed to ChannelListConsumer), then loads more. A first load as guest does the
     * same with guest channels. Any later call only loads more. The final emission goes to
     * ChannelListSwipeTipsConsumer, and an error shows the retry tips. A call made while a load
     * is under way (the placeholder's bind and the idle scroll both ask) starts none.
     */
    final void loadChannels() {
        // A load counts as under way while its disposable is not disposed; RxJava marks the
        // subscriber disposed after completion or error, so the next call can start a new load.
        if (channelLoad != null && !channelLoad.isDisposed()) {
            return;
        }
        AccountManager accountManager = AccountManager.getInstance();
        long userId = accountManager.getUserId();
        io.reactivex.Observable<ChannelListResponse> channelListObservable;
        // An item count of 1 or less means only the placeholder is shown, so this is a first load.
        // A failure in the token refresh or the user channel list ends the whole chain in the
        // error handler.
        if (adapter.getItemCount() <= 1 && accountManager.hasLogin()) {
            channelListObservable
                    = accountManager.refreshToken()
                    .concatMap(RxFunctions.switchTo(ApiClients.getApiService().getUserLikeChannelList(true, "", userId)))
                    .map(new ItemsExtractor<>())
                    .doOnNext(new ChannelListConsumer(this))
                    .concatMap(RxFunctions.switchTo(ApiClients.getApiService().getChannels(userId)))
                    .map(new ItemsExtractor<>());
        } else {
            if (adapter.getItemCount() <= 1) {
                // onErrorReturnItem turns a failed highlight list, or an exception thrown by the
                // retry consumer, into an empty response, so the guest chain still goes on to
                // getChannels.
                channelListObservable
                        = ApiClients.getApiService()
                        .getHighlightChannelList(userId)
                        .map(new ItemsExtractor<>())
                        .doOnNext(new ChannelListRetryConsumer(this))
                        .onErrorReturnItem(new ChannelListResponse())
                        .concatMap(RxFunctions.switchTo(ApiClients.getApiService().getChannels(userId)))
                        .map(new ItemsExtractor<>());
            } else {
                //刷新更多
                channelListObservable
                        = ApiClients.getApiService().getChannels(userId).map(new ItemsExtractor<>());
            }
        }
        // The subscription is kept so the guard above and onDestroy can reach it; both consumers
        // are built with this fragment and hold it while the load runs.
        channelLoad = channelListObservable
                .subscribe(
                        new ChannelListSwipeTipsConsumer(this),
                        new ErrorConsumer() {
                            @Override
                            public void handleError(Throwable throwable) {
                                super.handleError(throwable);
                                // After the default handling, the tips container shows the
                                // network-unavailable text with a RetryClickListener bound to this
                                // fragment.
                                CrossFeedsFragment.this.tipsRecyclerViewContainer.showError(
                                        CrossFeedsFragment.this.getString(R.string.network_unavailable),
                                        new RetryClickListener(CrossFeedsFragment.this));
                            }
                        }
                );
    }

    void appendChannels(final List<ChannelDataBundle> channels) {
        // RecyclerView forbids adapter changes during a layout pass, so the call is re-posted
        // every 10 ms with the same list until layout is done.
        if (horizontalRecyclerView.isComputingLayout()) {
            // not ready yet, try again shortly
            handler.postDelayed(() -> {
                        appendChannels(channels);
                    }
                    , 10);
            return;
        }
        // An empty list returns here, leaving the current placeholder in place.
        if (channels.isEmpty()) {
            return;
        }

        // Example: items A, B, placeholder give lastIndex 2. The placeholder is removed, four
        // channels and a new placeholder are added, giving seven items; position 2, now the first
        // new channel, is reported changed and positions 3 to 6 inserted.
        int lastIndex = adapter.getItemCount() - 1;
        ChannelDataBundle lastBundle = adapter.getItem(lastIndex);
        // 删除加载中
        if (lastBundle != null) {
            if (ChannelDataHelper.isAnonymousChannel(lastBundle)) {
                adapter.remove(lastBundle);
            }
        }
        adapter.addAll(channels);
        adapter.add(ChannelDataHelper.createLoadingBundle());
        adapter.notifyItemChanged(lastIndex);
        adapter.notifyItemRangeInserted(lastIndex + 1, channels.size());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.log(TAG, "onViewCreated " + this);
    }


    @OnClick(R.id.gestureTipsView)
    void hideTipsView() {
        gestureTipsView.setVisibility(View.GONE);
    }

    @OnClick(R.id.userCenterView)
    void openUserCenter() {
        // When logged in this opens the user center; otherwise a login dialog is shown under the
        // tag login-dialog.
        if (AccountManager.getInstance().hasLogin()) {
            startActivity(new Intent(getActivity(), UserCenterActivity.class));
        } else {
            new LoginDialogFragment().show(getFragmentManager(), "login-dialog");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.log(TAG, "onPause " + this);

        // reset the user visible hint and keep it in the saved state
        setUserVisibleHint(false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.log(TAG, "onActivityCreated " + this);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        lastBundleId = -1;
        // Disposing ends an unfinished load, so its consumers, which hold this fragment, get no
        // more results after destroy.
        if (channelLoad != null) {
            channelLoad.dispose();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Logger.log(TAG, "onSaveInstanceState");
    }

}
