/*
 * Abstract Dialog base that applies the R.style.FullScreenDialog theme and calls the subclass's
 * no-argument onCreate() from its constructor. The setContentView overloads set the content, the
 * window size and outside-touch cancelling in one call, and protected helpers set window
 * animations and gravity.
 */
package ralbevel.myhome.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import ralbevel.myhome.R;

public abstract class BaseDialog extends Dialog {

	/**
	 * onCreate() runs during construction, before the subclass's field initializers and
	 * constructor body, so it must not rely on subclass fields set there.
	 */
	public BaseDialog(Context context) {
		super(context, R.style.FullScreenDialog);
		onCreate();
	}

	/**
	 * Three-argument forms pass cancel = true, so the dialog closes on an outside touch unless a
	 * four-argument form is used.
	 */
	public void setContentView(int layoutResID, int LayoutWidth, int LayoutHeight) {
		setContentView(layoutResID, LayoutWidth, LayoutHeight, true);
	}

	public void setContentView(int layoutResID, int LayoutWidth, int LayoutHeight, boolean cancel) {
		setCanceledOnTouchOutside(cancel);
		setContentView(layoutResID);
		getWindow().setLayout(LayoutWidth, LayoutHeight);
	}

	public void setContentView(View layoutView, int LayoutWidth, int LayoutHeight) {
		setContentView(layoutView, LayoutWidth, LayoutHeight, true);
	}

	public void setContentView(View layoutView, int LayoutWidth, int LayoutHeight, boolean cancel) {
		setCanceledOnTouchOutside(cancel);
		setContentView(layoutView);
		getWindow().setLayout(LayoutWidth, LayoutHeight);
	}

	protected void setAnimations(int anumStyleResID) {
		getWindow().setWindowAnimations(anumStyleResID);
	}

	protected void setGravity(int gravity) {
		getWindow().setGravity(gravity);
	}

	protected abstract void onCreate();
}
