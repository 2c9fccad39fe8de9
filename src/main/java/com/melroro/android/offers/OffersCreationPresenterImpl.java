/*
 * Drives the offer-creation form: it holds the values the View enters, checks them, builds an
 * Offer and sends it through the Data layer, while reporting progress and errors back to the View.
 * On send, progress is shown first. If an image path is set, Glide resolves it to a file, the file
 * is uploaded, the returned URL is stored, and only then is the offer posted; with no path the
 * offer is posted at once. Every @State field goes through Icepick in the save and restore
 * callbacks, and choosing an offer type resets the type-specific amounts and title.
 */
package com.melroro.android.offers;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melroro.library.models.Offer;
import com.melroro.library.models.Restaurant;
import com.melroro.library.util.RestaurantUtil;

import icepick.Icepick;
import icepick.State;

import java.io.File;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class OffersCreationPresenterImpl implements OffersCreationContract.Presenter {

    /**
     * Local path of the chosen image; when it is non-null, sending uploads the image before the
     * offer.
     */
    @State
    String imagePath;
    /**
     * Set only after a successful image upload, and copied into the Offer by formOffer.
     */
    @State
    String imageUrl;
    /**
     * Zero means no expiration has been chosen, and checkTypeForm then rejects the form.
     */
    @State
    long expTimestampUnix;

    //Param according to offer type
    @State
    OfferType offerType = OfferType.FREE_FORM;
    @State
    int buyAmount = 1, getAmount = 2;
    @State
    double discountAmount, percentAmount;
    @State
    String titleFreeForm = "";

    @State
    String message;

    OffersCreationContract.View view;
    OffersCreationContract.Data data;

    public OffersCreationPresenterImpl(OffersCreationContract.View view, OffersCreationContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Icepick returns early on a null Bundle, so a first launch keeps the field defaults.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onMessageChanged(String msg) {
        message = msg;
    }

    @Override
    public void onImageSet(String path) {
        imagePath = path;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    // request body holding the image file, or null when no image is set
    private RequestBody formImageBody() {
        return (imagePath == null || imagePath.isEmpty()) ? null :
                RequestBody.create(MediaType.parse("image/*"), new File(imagePath));
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void onSendClicked() {
        view.showProgress(true);
        // Only a null path skips the image upload, and the offer is then sent with whatever
        // imageUrl currently holds, which may be a value restored from saved state.
        if (imagePath != null) {
            uploadImage();
        } else uploadOffer();
    }

    /**
     * Work runs on the IO scheduler and results arrive on the main thread. Progress is hidden and
     * onOfferCreated fires only for a non-null result. onErrorReturn turns any failure into a null
     * item, so the bare subscribe() receives no error. An HTTP failure shows, for example, "404:
     * Not Found", while other errors are only logged.
     */
    void uploadOffer() {
        Offer offer = formOffer();
        data.createOffer(offer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(newOffer -> {
                    if(newOffer != null) {
                        view.showProgress(false);
                        view.onOfferCreated();
                    }
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    if(throwable instanceof HttpException) {
                        HttpException e = (HttpException) throwable;
                        view.showSnackbar(e.code() + ": " + e.message());
                    }
                    return null;
                })
                .subscribe();
    }

    private void uploadImage() {
        Glide.with(view.getContext())
                .load(imagePath)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        view.showProgress(false);
                        Timber.e(e, "Image load failed");
                        view.showSnackbar("Image could not be loaded");
                    }

                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), resource);
                        data.uploadImage(requestBody)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .doOnNext(url -> {
                                    if(url == null) view.showProgress(false);
                                    else {
                                        // imageUrl must be set before uploadOffer, because
                                        // formOffer reads it. A null URL only hides progress and
                                        // shows no message.
                                        imageUrl = url;
                                        uploadOffer();
                                    }
                                })
                                .onErrorReturn(throwable -> {
                                    view.showProgress(false);
                                    Timber.e(throwable, throwable.getMessage());
                                    if(throwable instanceof HttpException) {
                                        HttpException e = (HttpException) throwable;
                                        view.showSnackbar(e.code() + ": " + e.message());
                                    }
                                    return null;
                                })
                                .subscribe();
                    }
                });
    }

    /**
     * The title comes from the current type and amounts, and the establishment is the first
     * restaurant in RestaurantUtil's list. If the list is uninitialized, null or empty,
     * establishmentId is left unset.
     */
    private Offer formOffer() {
        Offer offer = new Offer();
        offer.title = getOfferTitle();
        offer.desc = message;
        offer.expUnix = expTimestampUnix;
        offer.imageUrl = imageUrl;
        if(RestaurantUtil.isInitialized()) {
            List<Restaurant> restaurants = RestaurantUtil.getInstance();
            if (restaurants != null && !restaurants.isEmpty()) {
                offer.establishmentId = restaurants.get(0).id;
            }
        }
        return offer;
    }

    @Override
    public void setBuyAmount(int buyAmount) {
        this.buyAmount = buyAmount;
    }

    @Override
    public int getBuyAmount() {
        return buyAmount;
    }

    @Override
    public void setGetAmount(int getAmount) {
        this.getAmount = getAmount;
    }

    @Override
    public int getGetAmount() {
        return getAmount;
    }

    @Override
    public void setAmountDiscount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    @Override
    public double getDiscountAmount() {
        return discountAmount;
    }

    @Override
    public void setPercentDiscount(double percentAmount) {
        this.percentAmount = percentAmount;
    }

    @Override
    public double getPercentAmount() {
        return percentAmount;
    }

    @Override
    public void setFreeFormTitle(String titleFreeForm) {
        this.titleFreeForm = titleFreeForm;
    }

    @Override
    public String getTitleFreeForm() {
        return titleFreeForm;
    }

    /**
     * The reset runs even when the same type is chosen again, discarding any amounts already
     * entered.
     */
    @Override
    public void setOfferType(OfferType type) {
        offerType = type;
        resetParams();
    }

    @Override
    public OfferType getOfferType() {
        return offerType;
    }

    private void resetParams() {
        buyAmount = 1;
        getAmount = 2;
        discountAmount = 0d;
        percentAmount = 0d;
        titleFreeForm = null;
    }

    /**
     * An expiration is always required. After that, each type needs only its own parameters to be
     * non-zero or non-empty. For example, BUY_GET with buy 3 and get 0 fails, while FREE passes
     * with nothing else set. Any type not listed fails.
     */
    @Override
    public boolean checkTypeForm() {
        if(expTimestampUnix == 0L) return false;
        else switch (offerType) {
            case FREE:
                return true;
            case BUY_GET:
                return !(buyAmount == 0 || getAmount == 0);
            case AMOUNT_OFF:
                return discountAmount != 0d;
            case PERCENT_OFF:
                return percentAmount != 0d;
            case FREE_FORM:
                return !(titleFreeForm == null || titleFreeForm.isEmpty());
            default:
                return false;
        }
    }

    /**
     * Each title is built from the current fields. BUY_GET with 1 and 2 gives "Buy 1 Get 2!", and
     * AMOUNT_OFF 5.0 gives "$5.00 Off!". PERCENT_OFF 12.5 gives "13% Off!" because %.0f rounds
     * half up. The default locale can change the decimal separator, for example "$5,00 Off!".
     */
    @Override
    public String getOfferTitle() {
        switch (offerType) {
            case FREE:
                return "Free!";
            case BUY_GET:
                return String.format(Locale.getDefault(), "Buy %d Get %d!", buyAmount, getAmount);
            case AMOUNT_OFF:
                return String.format(Locale.getDefault(), "$%.2f Off!", discountAmount);
            case PERCENT_OFF:
                return String.format(Locale.getDefault(), "%.0f%% Off!", percentAmount);
            case FREE_FORM:
                return titleFreeForm;
            default:
                return "";
        }
    }

    @Override
    public void setExpirationTimestamp(long expiration) {
        // Stored as given, with no range check; only 0 is treated as unset.
        expTimestampUnix = expiration;
    }

    @Override
    public void setMessage(String message) {
        // Writes the same field as onMessageChanged, so whichever is called last sets the
        // description that is sent.
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
