// Stand-in for the Facebook Android SDK 3.x WebDialog (not served by any registry): the requests
// (invite) dialog. There is no friend list to choose from here, so the dialog only shows the
// request message; closing it (dismiss, cancel or back) reports a cancelled request through the
// OnCompleteListener, once.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {
	private final OnCompleteListener mListener;
	private boolean mCompleted;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(Context context, String message, OnCompleteListener listener) {
		super(context);
		mListener = listener;
		TextView text = new TextView(context);
		text.setText(message);
		setContentView(text);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!mCompleted && mListener != null) {
					mCompleted = true;
					mListener.onComplete(null, new FacebookOperationCanceledException("User canceled request"));
				}
			}
		});
	}

	public static class RequestsDialogBuilder {
		private final Context mContext;
		private final Bundle mParameters;
		private OnCompleteListener mListener;

		/**
		 * The session is ignored here; the SDK builder throws if the session is not open, then
		 * takes the app id and access token from it.
		 */
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			mContext = context;
			mParameters = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			mListener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(mContext, mParameters == null ? null : mParameters.getString("message"), mListener);
		}
	}
}
