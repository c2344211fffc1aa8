/*
 * Runnable that applies a stored four-entry frame to the owner's image view, passing entries 0 to
 * 3 in order to setFrame when run.
 */
package com.ixlavik.intelligenceportal.utils.utilimage;

/**
 * 
 * <p>
 * Description:设置图片的显示区域
 * 
 */
final class FrameUpdateRunnable implements Runnable {
	final Integer[] frame;

	final DragImageView.DragImageOwner owner;

	FrameUpdateRunnable(final DragImageView.DragImageOwner owner, final Integer[] frame) {
		this.owner = owner;
		this.frame = frame;
	}

	public void run() {
		this.owner.dragImageView.setFrame(this.frame[0], this.frame[1],
				this.frame[2], this.frame[3]);
	}
}
