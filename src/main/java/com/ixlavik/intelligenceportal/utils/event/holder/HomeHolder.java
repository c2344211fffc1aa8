package com.ixlavik.intelligenceportal.utils.event.holder;

import com.ixlavik.intelligenceportal.model.family.HomeListEntity;

/**
 * 家庭数据(请求4)的状态和变化事件
 */
public final class HomeHolder {

	public static final class HomeChangedEvent {
	}

	public static final class HomeState {
		private HomeListEntity home;

		public HomeListEntity getHome() {
			return home;
		}

		public void setHome(HomeListEntity home) {
			this.home = home;
		}
	}
}
