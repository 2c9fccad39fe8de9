/*
 * Gives callers one object for the stored login state and for the server-side configuration,
 * payment and user requests of a session. The constructor injects a SessionContract.Data, and
 * every public method then forwards to one method of it and returns that result unchanged, so
 * which implementation runs is decided entirely by the Dagger session component. A few forwards
 * change name: getUser calls getSession, updateUser calls checkSession and fetchCheckInCopy calls
 * fetchWaiterCheckInCopy.
 */
package com.melroro.android.session;

import android.support.v4.util.ArrayMap;

import com.melroro.android.MelroRoApplication;
import com.melroro.android.di.SessionModule;
import com.melroro.android.di.components.DaggerSessionComponent;
import com.melroro.library.api.configuration.ConfigurationApi;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.api.settings.SettingsApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * Wrapper for session. Delegates all lookups and requests to the injected session data layer.
 */
public class Session {
	/**
	 * Package-private so that Session_MembersInjector, in the same package, can assign it from the
	 * component's provider; every method below dereferences it.
	 */
	@Inject SessionContract.Data data;

	/**
	 * Each Session builds its own Dagger component, so MelroRoApplication.appModule must be set
	 * before any Session is constructed. The data field stays null until inject returns.
	 */
	public Session() {
		DaggerSessionComponent.builder().applicationModule(MelroRoApplication.appModule).sessionModule(new SessionModule()).build().inject(this);
	}

	/**
	 * Synchronous, unlike the fetch methods; with SessionDataImpl it is true only when the local
	 * login table holds exactly one row.
	 */
	public boolean isLoggedIn() {
		return data.isLoggedIn();
	}

	public SessionUser getUser() {
		return data.getSession();
	}

	/**
	 * Returns the checkSession stream as is; nothing here stores the response, so the subscriber
	 * handles whatever it emits.
	 */
	public Observable<UsersApi.EmailLogin.Response> updateUser() {
		return data.checkSession();
	}

	public Observable<String> pingServer() {
		return data.pingServer();
	}

	public Observable<List<String>> fetchCuisines() {
		return data.fetchCuisines();
	}

	public Observable<ArrayMap<String, String>> fetchCuisineImages() {
		return data.fetchCuisineImages();
	}

	public Observable<PaymentsApi.GuestIncentiveInfo> fetchGuestIncentiveInfo() {
		return data.fetchGuestIncentiveInfo();
	}

	public Observable<String> fetchReferralIncentiveInfo() {
		return data.fetchReferralIncentiveInfo();
	}

	public Observable<String> fetchWaiterReferralBonusInfo() {
		return data.fetchWaiterReferralBonusInfo();
	}

	public Observable<String> fetchWaiterInviteAllBonus() {
		return data.fetchWaiterInviteAllBonus();
	}

	public Observable<SettingsApi.Settings> fetchSettings() {
		return data.fetchSettings();
	}

	public Observable<ConfigurationApi.WaiterCheckInCopy> fetchCheckInCopy() {
		return data.fetchWaiterCheckInCopy();
	}

	public Observable<List<String>> fetchFlairs() {
		return data.fetchFlairs();
	}

	public Observable<String> fetchPickUpDescription() {
		return data.fetchPickupDescription();
	}

	public Observable<ArrayList<String>> fetchFakeAvatars() {
		return data.fetchFakeAvatars();
	}
}
