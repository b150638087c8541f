package com.zaldefen.jichu.szktv;

/**
 * 推荐: CompActivity's screen on the recommendation page with flag=1.
 */
public class TjActivity extends CompActivity {

	@Override
	protected String getFlag() {
		// Returning "1" is the only thing that sets this tab apart from CompActivity.
		return "1";
	}
}
