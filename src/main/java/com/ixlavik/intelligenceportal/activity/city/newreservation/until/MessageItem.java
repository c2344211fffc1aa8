package com.ixlavik.intelligenceportal.activity.city.newreservation.until;

import com.ixlavik.intelligenceportal.model.newreservation.ReservationMemberEntity;

/**
 * 就诊者列表的一行: 就诊者, 显示它的SlideView, 是否选中, 滑动图标的方向
 */
public class MessageItem {
	private ReservationMemberEntity memberEntity;
	private SlideView slideView;
	private boolean select;
	private boolean left;

	public ReservationMemberEntity getMemberEntity() {
		return memberEntity;
	}

	public void setMemberEntity(ReservationMemberEntity memberEntity) {
		this.memberEntity = memberEntity;
	}

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isLeft() {
		return left;
	}

	public void setLeft(boolean left) {
		this.left = left;
	}
}
