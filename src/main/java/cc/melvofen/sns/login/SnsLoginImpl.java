/*
 * Declares what SnsMgr calls on each provider singleton: session callback handling, session
 * connect and login, requests, profile loading and logout.
 */
package cc.melvofen.sns.login;

import android.app.Activity;
import android.content.Context;

public interface SnsLoginImpl {
	public void setSessionCallback(SnsMgr.SnsSessionCallback callback);
	public void connectSession(Activity activity);
	public void login(Activity activity);
	public void removeCallback();
	public void sendRequest(Activity activity, SnsMgr.SendRequestCallback callback);
	void loadProfile(Context context, SnsMgr.LoadProfileCallback callback);
	void logout();
}
