package com.ixlavik.intelligenceportal.utils.event.holder;

import com.ixlavik.intelligenceportal.model.my.main.NewParseMyMain;

/**
 * "我的"数据(请求1024)的状态和变化事件
 */
public final class MyMainHolder {

	public static final class MyMainChangedEvent {
	}

	public static final class MyMainState {
		private NewParseMyMain main;

		public NewParseMyMain getMain() {
			return main;
		}

		public void setMain(NewParseMyMain main) {
			this.main = main;
		}
	}
}
