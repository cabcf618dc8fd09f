/*
 * Displays the bundled privacy policy HTML asset in a zoomable WebView with no title bar, using
 * the same layout as the other policy screen. Pressing back closes the screen with a slide
 * animation.
 */
package mobi.evvodex.dialerthemes.exit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.evvodex.dialerthemes.R;

public class PrivacyPolicy_activity extends Activity {
	private static final String POLICY_URL = "file:///android_asset/Privacy_Policy/privacy_policy.html";

	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or Android throws when the window feature is requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.policy_exit_web_activity);

		webView = (WebView) findViewById(R.id.webView);
		// Keeps navigation from tapped links inside this WebView rather than launching an outside
		// browser.
		webView.setWebViewClient(new WebViewClient());

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		// Pinch zoom plus built-in controls let the user enlarge text on the zoomed-out page.
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		refreshWebView(webView);
	}

	/**
	 * Loads the fixed asset page; the view parameter is unused, so any view may be passed.
	 */
	public void refreshWebView(View view) {
		webView.loadUrl(POLICY_URL);
	}

	@Override
	public void onBackPressed() {
		BackScreen();
	}

	void BackScreen() {
		finish();
		// Must follow finish so the slide transition replaces the default one for closing.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

}
