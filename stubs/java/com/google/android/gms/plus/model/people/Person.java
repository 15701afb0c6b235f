// Stand-in for Google Play Services Plus Person (not served by any registry): only the id and
// display name the Google+ sign-in reads.
package com.google.android.gms.plus.model.people;

public interface Person {
	String getId();

	String getDisplayName();
}
