package com.dorvilix.traffic.app;

/**
 * 公共常量。
 */
public class FusionCode {

	/**
	 * 站点列表中站点的类型位：当前站 0x1000，车辆驶来 0x10，车辆驶离 0x100。
	 */
	public static class StationType {
		public static final int CURRENT = 0x1000;
		public static final int IN = 0x10;
		public static final int OUT = 0x100;

		public static boolean IS_CURRENT(int type) {
			return (type & CURRENT) != 0;
		}

		public static boolean IS_IN(int type) {
			return (type & IN) != 0;
		}

		public static boolean IS_OUT(int type) {
			return (type & OUT) != 0;
		}
	}
}
