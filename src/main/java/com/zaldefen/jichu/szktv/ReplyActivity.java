package com.zaldefen.jichu.szktv;

import com.zaldefen.jichu.szktv.util.ReadParse;

/**
 * 留言板: FabuActivity's form, sending a message to the company instead of a post.
 */
public class ReplyActivity extends FabuActivity {

	@Override
	protected String send(String server_url, String user_id, String humanId, String title, String content) throws Exception {
		// Only the endpoint differs from FabuActivity. The form's fields are passed on unchanged.
		return ReadParse.readParseReply(server_url + "ws/addReply", user_id, humanId, title, content);
	}
}
