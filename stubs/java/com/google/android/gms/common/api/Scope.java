// Stand-in for Google Play Services Scope (not served by any registry): an OAuth scope name for
// GoogleApiClient.Builder.addScope.
package com.google.android.gms.common.api;

public final class Scope {
	private final String mScopeUri;

	public Scope(String scopeUri) {
		mScopeUri = scopeUri;
	}

	@Override
	public String toString() {
		return mScopeUri;
	}
}
