/*
 * Drives the comments sheet end to end under Robolectric. Each test gets a fresh standIn and
 * SheetHost, opens a CommentsDialogFragment for video "v1" and waits for its adapter to fill. It
 * then acts on the sheet, on the CommentInputFragment the sheet opens, or on the adapter alone.
 * backendComments reads the same video's root comments straight from the api service, so the
 * checks can compare what the sheet shows with what the backend holds.
 */
package com.velbeno.channelx.video.detail.comments;

import static com.velbeno.channelx.api.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.velbeno.channelx.account.LoginDialogFragment;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.StandIn;
import com.velbeno.channelx.entity.Comment;
import com.velbeno.channelx.video.detail.SheetHost;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentsDialogFragmentTest {
    private StandIn standIn;
    private SheetHost host;

    @Before
    public void setUp() throws Exception {
        // setUp makes a new standIn for every test and tearDown stops it, so every test begins
        // from the same backend comments.
        standIn = SheetHost.standIn();
        host = SheetHost.start();
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    private CommentsDialogFragment open() throws Throwable {
        CommentsDialogFragment sheet = new CommentsDialogFragment();
        sheet.args.put("photo", SheetHost.video(1, "v1"));
        host.show(sheet);
        // Polls for up to 5000 ms until the first comments reach the adapter; callers then read
        // items by index without waiting again.
        StandIn.idleUntil(() -> sheet.commentAdapter.getItemCount() > 0, 5000);
        return sheet;
    }

    private CommentInputFragment openEditor(CommentsDialogFragment sheet) throws Exception {
        sheet.sendCommentView.performClick();
        return (CommentInputFragment) host.shown(CommentsDialogFragment.class.getName());
    }

    private List<Comment> backendComments() throws Throwable {
        // Asks the api for up to 100 root comments of "v1", blocks on the answer with await and
        // returns the items of the first result.
        return await(ApiClients.getApiService().getRootComments("v1", 100, null)).get(0).getItems();
    }

    @Test
    public void aLoggedInUserReadsTheCommentsAndSendsOneThatComesOnTop() throws Throwable {
        SheetHost.login(standIn, "13800000003");
        CommentsDialogFragment sheet = open();
        assertEquals(2, sheet.commentAdapter.getItemCount());
        assertEquals("So fluffy", sheet.commentAdapter.getItem(0).content);
        // The title is built from the comment count, here 2.
        assertEquals("2 条评论", sheet.dialogTitle.getText().toString());

        CommentInputFragment editor = openEditor(sheet);
        editor.mEditor.setText("Nice one");
        editor.mSendBtn.performClick();
        // Sending is asynchronous; the wait ends once the new comment takes the count from 2 to 3.
        StandIn.idleUntil(() -> sheet.commentAdapter.getItemCount() == 3, 5000);

        // The new comment is inserted at position 0, ahead of the two loaded ones, and carries the
        // logged-in user's name.
        assertEquals("Nice one", sheet.commentAdapter.getItem(0).content);
        assertEquals("Carol", sheet.commentAdapter.getItem(0).userName);
        assertEquals("Nice one", backendComments().get(0).content);
    }

    @Test
    public void aRowReusedForACommentWithoutAvatarShowsNone() {
        CommentAdapter adapter = new CommentAdapter();
        Comment withAvatar = new Comment();
        withAvatar.avatarUrl = "res:///1";
        // add returns the adapter, so the two comments chain; the second has no avatarUrl.
        adapter.add(withAvatar).add(new Comment());
        CommentItemViewHolder row = (CommentItemViewHolder) adapter.onCreateViewHolder(new FrameLayout(host), 0);
        // Binding position 0 and then position 1 into one holder mimics row recycling: the avatar
        // set for the first comment must be cleared when the second binds.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertNull(row.avatarView.getUri());
    }

    @Test
    public void sendingLoggedOutOpensTheLoginDialog() throws Throwable {
        CommentsDialogFragment sheet = open();
        // Without SheetHost.login the user is logged out, so the send view opens the dialog tagged
        // "login-dialog" instead of the editor.
        sheet.sendCommentView.performClick();
        assertTrue(host.shown("login-dialog") instanceof LoginDialogFragment);
    }

    @Test
    public void anEmptyOrBlankCommentIsNotSent() throws Throwable {
        SheetHost.login(standIn, "13800000003");
        CommentInputFragment editor = openEditor(open());
        // The send button starts disabled while the editor is empty.
        assertFalse(editor.mSendBtn.isEnabled());
        editor.mEditor.setText("   ");
        editor.mSendBtn.performClick();
        // A condition that never holds just runs the loop for 300 ms, giving any send time to
        // reach the backend before the count is checked.
        StandIn.idleUntil(() -> false, 300);
        assertEquals(2, backendComments().size());
    }
}
