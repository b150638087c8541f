/*
 * Checks the submit forms of FabuActivity and ReplyActivity against the server, which records
 * posts and replies and, as these tests show, refuses user 99. submit stores the user id, builds
 * the activity, fills both fields and clicks the submit layout. The tests then read the toast,
 * whether the activity is finishing, and what the server recorded.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Posting supply and demand (FabuActivity) and messages (ReplyActivity). */
@RunWith(RobolectricTestRunner.class)
public class PostTest extends WithServer {

	/** Opens the form as user 7 (or another), fills it in and submits it. */
	private static <T extends Activity> T submit(Class<T> form, long userId, String title, String content) {
		// Both forms get typeId "2", and the stored post carries it back.
		Intent intent = new Intent().putExtra("typeId", "2");
		ActivityController<T> controller = Robolectric.buildActivity(form, intent);
		// controller.get() returns the activity before setup runs its lifecycle, and it already
		// serves as the Context for the preferences.
		new sharedPreferenceData().saveUserId(controller.get(), userId);
		T activity = controller.setup().get();
		((EditText) activity.findViewById(R.id.editText1)).setText(title);
		((EditText) activity.findViewById(R.id.editText2)).setText(content);
		// The assertions follow the click with no waiting, so the submission and its toast finish
		// within the click.
		activity.findViewById(R.id.RelativeLayout1).performClick();
		return activity;
	}

	@Test
	public void storedPostSaysSuccessAndCloses() {
		FabuActivity fabu = submit(FabuActivity.class, 7, "求购沙发", "三人位");
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(fabu.isFinishing());
		assertEquals(1, server.posts.size());
		assertEquals("2", server.posts.get(0).get("typeId"));
		assertEquals("求购沙发", server.posts.get(0).get("title"));
		assertEquals("7", server.posts.get(0).get("humanId"));
	}

	@Test
	public void emptyFieldSendsNothing() {
		// Content of spaces only counts as empty, so no request reaches the server.
		FabuActivity fabu = submit(FabuActivity.class, 7, "求购沙发", "  ");
		assertEquals("主题和内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(fabu.isFinishing());
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void refusedPostSaysFailed() {
		// The server refuses user 99: the failure toast shows and the form stays open.
		FabuActivity fabu = submit(FabuActivity.class, 99, "求购沙发", "三人位");
		assertEquals("发布失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(fabu.isFinishing());
	}

	@Test
	public void noServerSaysUnreachable() {
		// With the server stopped the connection fails; @After calls stop again.
		server.stop();
		submit(FabuActivity.class, 7, "求购沙发", "三人位");
		assertEquals("无法连接至服务器!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageBoardSendsTheMessage() {
		// A message goes to replies, not posts. Resending it as user 99 adds nothing.
		ReplyActivity reply = submit(ReplyActivity.class, 7, "咨询", "有货吗");
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(reply.isFinishing());
		assertEquals("有货吗", server.replies.get(0).get("content"));
		assertTrue(server.posts.isEmpty());

		submit(ReplyActivity.class, 99, "咨询", "有货吗");
		assertEquals("发布失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.replies.size());
	}
}
