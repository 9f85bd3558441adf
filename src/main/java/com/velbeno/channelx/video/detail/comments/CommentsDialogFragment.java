/*
 * Bottom sheet that lists the comments of one video and lets a signed-in user add one. The video
 * comes from the "photo" argument, and loadComments requests a page. CommentsResponseConsumer then
 * stores the returned cursor and replaces the adapter's items, while an error on the first load
 * shows a retry tip whose RetryClickListener calls loadComments again. The send view opens
 * CommentInputFragment, or a login dialog when no one is signed in, and CommentSentConsumer
 * prepends a posted comment. Those helper classes reach commentAdapter, cursor and
 * dialogDataContainer directly through package access.
 */
package com.velbeno.channelx.video.detail.comments;

import android.os.Bundle;
import android.support.v4.app.FloatWithKeyboardFragment;
import android.support.v4.app.FragmentArgs;
import android.support.v4.app.BaseBottomSheetFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.account.LoginDialogFragment;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.rx.RxFunctions;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;

/**
 * DialogFragment to show video comments.
 */
public class CommentsDialogFragment extends BaseBottomSheetFragment {

    @BindView(R.id.dialogTitle)
    FastTextView dialogTitle;
    @BindView(R.id.dialogDataContainer)
    TipsRecyclerViewContainer dialogDataContainer;
    @BindView(R.id.sendCommentView)
    View sendCommentView;
    @BindView(R.id.sendCommentTipsView)
    FastTextView sendCommentTipsView;

    protected View rootView;
    /**
     * Created with the fragment, before any view exists, so it outlives view recreation and the
     * consumers can reach it whenever the fragment is added.
     */
    CommentAdapter commentAdapter = new CommentAdapter();
    VideoInfo photo;
    /**
     * Null until a response arrives, and loadComments treats null as a first load. A failed first
     * load leaves it null, so a retry shows the loading state again.
     */
    String cursor;
    public FragmentArgs<CommentsDialogFragment> args = FragmentArgs.of(this);

    @Override
    public final FragmentArgs<CommentsDialogFragment> getArgs() {
        return args;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.Theme_BottomSheetDialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_video_comments, container, false);
        ButterKnife.bind(this, rootView);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the normal order, so an
        // item inserted at index 0 shows on top.
        dialogDataContainer.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        dialogDataContainer.getRecyclerView().setAdapter(commentAdapter);
        dialogDataContainer.getRecyclerView().setFocusable(false);
        return rootView;
    }

    /**
     * Reads "photo" through args. With no photo, the dialog is dismissed and nothing loads, so
     * photo is non-null whenever loadComments runs from here.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photo = args.get("photo", null);
        if (photo == null) {
            dismissAllowingStateLoss();
        } else {
            dialogTitle.setText(getString(R.string.title_comments_count, String.valueOf(photo.getCommentCount())));
            loadComments();
        }
    }

    @OnClick(R.id.sendCommentView)
    void openInputCommentDialog() {
        if (!AccountManager.getInstance().hasLogin()) {
            // The login dialog goes to the activity's fragment manager, not to this fragment's.
            new LoginDialogFragment().show(getActivity().getSupportFragmentManager(), "login-dialog");
        } else {
            // No hint or text is set, so the editor opens empty with send disabled.
            FloatWithKeyboardFragment.Arguments arguments = new CommentInputFragment.Arguments()
                    .setCancelWhileKeyboardHidden(true);
            CommentInputFragment inputFragmentDialog = new CommentInputFragment();
            inputFragmentDialog.setArguments(arguments.build());
            // Set as a plain field before show; the listener captures inputFragmentDialog so it
            // can dismiss it.
            inputFragmentDialog.submitListener = new CommentInputFragment.OnCommentSubmitListener() {
                @Override
                public final void onSubmit(String text) {
                    // Login is checked again at submit time, not only when the editor was opened.
                    if (!AccountManager.getInstance().hasLogin()) {
                        new LoginDialogFragment().show(getActivity().getSupportFragmentManager(), "login-dialog");
                    } else {
                        // Empty text sends no request, but inputFragmentDialog.dismiss() still runs
                        // either way.
                        if (!TextUtils.isEmpty(text)) {
                            // The post result goes through RxFunctions.switchTo with the
                            // current user info, and CommentSentConsumer receives what that
                            // yields.
                            ApiClients.getApiService().addChannelPhotoComment(photo.getId(), text)
                                    .concatMap(RxFunctions.switchTo(AccountManager.getInstance().getUserInfo()))
                                    .subscribe(new CommentSentConsumer(CommentsDialogFragment.this, text), new ErrorConsumer());
                        }
                        inputFragmentDialog.dismiss();
                    }
                }
            };
            // Shown with this fragment's manager and tagged with this class's name.
            inputFragmentDialog.show(getFragmentManager(), this.getClass().getName());
        }
    }


    /**
     * Requests up to 100 comments starting at cursor. Only a first load (cursor null) calls
     * dialogDataContainer.showLoading() and shows the retry tip on error. Later failures reach only the base
     * handler.
     */
    final void loadComments() {
        if (cursor == null) {
            dialogDataContainer.showLoading();
        }
        // photo must be non-null here, and the page size is fixed at 100.
        ApiClients.getApiService().getRootComments(photo.getId(), 100, cursor)
                .subscribe(new CommentsResponseConsumer(this), new ErrorConsumer() {
                    @Override
                    public final void accept(Throwable throwable) {
                        // Routes the error through handleError so the isAdded check below applies
                        // to it.
                        handleError(throwable);
                    }

                    @Override
                    public final void handleError(Throwable throwable) {
                        // When isAdded() returns false, the error is dropped.
                        if (isAdded()) {
                            super.handleError(throwable);
                            if (cursor == null) {
                                // The retry listener reloads with cursor still null, so the
                                // loading state shows again.
                                dialogDataContainer.showError(getString(R.string.network_unavailable), new RetryClickListener(CommentsDialogFragment.this));
                            }
                        }
                    }
                });
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
