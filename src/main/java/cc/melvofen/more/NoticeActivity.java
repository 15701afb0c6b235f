/*
 * Shows notices as a web page inside the app. A WebView with JavaScript enabled loads the fixed
 * production notice address, and the action bar's home item closes the screen.
 */
package cc.melvofen.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.melvofen.MelvofenAplication;
import cc.melvofen.R;
import cc.melvofen.util.Analytics;

@SuppressLint("SetJavaScriptEnabled")
public class NoticeActivity extends Activity {
	private final static String NOTI_URL = "https://admin.notice-prod.example/notice";
	private final static String NOTI_URL_TEST = "https://admin.notice-test.example/notice";
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_view);
		MelvofenAplication.setActionbarStyle(this.getActionBar(), R.string.menu_noti);
		Analytics.sendView(this, "NOTICE_VIEW");

		mWebView = (WebView) findViewById(R.id.web_view);
		WebSettings settings = mWebView.getSettings();
		// JavaScript is turned on for the page; the lint warning for this is suppressed by the
		// class annotation.
		settings.setJavaScriptEnabled(true);
		mWebView.loadUrl( NOTI_URL);
		
		 // With a plain WebViewClient set, links on the page open inside this WebView instead of
		 // in an external browser. The client is attached after loadUrl has been called.
		 mWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
