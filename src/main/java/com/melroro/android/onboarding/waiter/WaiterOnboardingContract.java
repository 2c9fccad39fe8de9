/*
 * Declares the three roles of waiter onboarding as nested types. Data does the network and storage
 * work, and every call except persistLogin returns an Observable. View exposes UI callbacks and a
 * lifecycle bound to ActivityEvent. Presenter takes form edits through on...Changed methods and
 * returns them through matching getters. The presenter hands out its data layer through getData().
 */
package com.melroro.android.onboarding.waiter;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.cards.BusinessCardsApi;
import com.melroro.library.api.contacts.ContactsApi;
import com.melroro.library.api.establishments.EstablishmentPair;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Contact;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;

public class WaiterOnboardingContract {

  public abstract static class Data extends BaseData {

    /**
     * Passes the context, HTTP client and base URL up to BaseData, which the subclass's API calls
     * build on.
     */
    public Data(Context context, OkHttpClient client, String baseUrl) {
      super(context, client, baseUrl);
    }

    public abstract Observable<UsersApi.FacebookLogin.Response> registerFacebook(UsersApi.FacebookLogin.Request request);

    public abstract Observable<String> registerUser(UsersApi.UserRegistration.Request request);

    public abstract Observable<UsersApi.EmailLogin.Response> silentLogin(UsersApi.EmailLogin.Request request);

    public abstract Observable<String> uploadProfileImage(RequestBody requestBody);

    public abstract Observable<Restaurant> pairRestaurant(EstablishmentPair.Request request);

    public abstract Observable<String> requestPhoneValidation(UsersApi.PhoneVerification.Request request);

    /**
     * Takes the same request type as requestPhoneValidation, so the two calls differ only in the
     * request the caller fills in.
     */
    public abstract Observable<String> validatePhone(UsersApi.PhoneVerification.Request request);

    /**
     * The only synchronous member: it returns nothing and runs on the calling thread.
     */
    public abstract void persistLogin(SessionUser sessionUser);

    /**
     * Returns the same response type as silentLogin, not an update-specific one.
     */
    public abstract Observable<UsersApi.EmailLogin.Response> updateUser(long id, UsersApi.Update.Request update);

    public abstract Observable<String> orderCards(BusinessCardsApi.Cards.Order.Request request);

    public abstract Observable<List<Contact>> fetchContacts();

    public abstract Observable<String> uploadContacts(ContactsApi.ContactsBody body);

    public abstract Observable<String> changeUsername(UsersApi.Username.Request request);
  }

  /**
   * Generic over ActivityEvent, so work the view subscribes to can be tied to the activity
   * lifecycle.
   */
  public interface View extends ViewLayer<ActivityEvent> {

    void showProgress(boolean show);

    void showSnackBar(String message);

    void addOnboardingEvents();

    void setRestaurant(Restaurant restaurant);

    void onSmsRequested();

    void showRestaurantPairing();

    void onPhoneVerified();

    void promptSchedule();

    void onShowPhoneFragment();

    void onShowTutorial();

    void onboardingCompleted();

    /**
     * Pairs with getPosition and Presenter.onFormReady(int), which share a step index.
     */
    void inflateFragment(int fragmentId);

    int getPosition();

    void onShowInviteAllBonus();
  }

  /**
   * Alongside the event methods, keeps the values gathered so far: names, email, password, phone
   * parts, restaurant and profile image.
   */
  public interface Presenter extends BasePresenter {

    Data getData();

    void onFormReady(int position);

    void onEmailChanged(String email);

    void onPasswordChanged(String password);

    void onFirstNameChanged(String firstName);

    void onLastNameChanged(String lastName);

    void onCountryCodeChanged(String countryCode);

    void showSchedulePhonePerms();

    void requestPhoneCode();

    void onPhoneNumberChanged(String phoneNumber);

    void onVerificationCodeChanged(String toString);

    void setOnboardingCompleted();

    void onTutorialFinished();

    void onRestaurantSet(Restaurant restaurant);

    void onInviteAllFinished();

    void fetchRestaurant();

    String getUserName();

    void onUserNameChanged(String userName);

    void onProfileImageSet(String profileImage);

    void finishOnboarding(SessionUser user);

    /**
     * The flag is kept by the presenter through the setter below and read back here.
     */
    boolean isFacebookAutoFill();

    void setIsFacebookAutoFill(boolean isFacebookAutoFill);

    String getFirstName();

    String getLastName();

    String getEmail();

    String getPassword();

    String getCountryCode();

    String getPhoneNumber();

    Restaurant getRestaurant();

    String getProfileImage();
  }
}
