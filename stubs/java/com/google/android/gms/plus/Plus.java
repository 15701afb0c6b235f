// Stand-in for Google Play Services Plus (not served by any registry): Plus.API, the sign-in scope,
// and the PeopleApi/AccountApi calls the Google+ sign-in makes (the real People and Account are
// interfaces of this package; here they are nested). While a GoogleApiClient is connected, the
// signed-in account is the one the run provides (system properties sns.id, sns.name, sns.email);
// otherwise there is no person and no account name.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final Api API = new Api();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	private Plus() {
	}

	public static final class People {
		private People() {
		}

		public Person getCurrentPerson(GoogleApiClient googleApiClient) {
			if (!googleApiClient.isConnected()) {
				return null;
			}
			final String id = System.getProperty("sns.id");
			final String name = System.getProperty("sns.name");
			return new Person() {
				@Override
				public String getId() {
					return id;
				}

				@Override
				public String getDisplayName() {
					return name;
				}
			};
		}
	}

	public static final class Account {
		private Account() {
		}

		public String getAccountName(GoogleApiClient googleApiClient) {
			return googleApiClient.isConnected() ? System.getProperty("sns.email") : null;
		}

		/**
		 * Does nothing in this stub, whereas Google Play Services clears the default account
		 * there, so the next connection asks the user to choose an account.
		 */
		public void clearDefaultAccount(GoogleApiClient googleApiClient) {
		}
	}
}
