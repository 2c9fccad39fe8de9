/*
 * Shows one post. It reads the waiter, message and restaurant from the hosting activity's intent,
 * hands them to an injected presenter, and renders them through the View callbacks. Views are
 * bound with ButterKnife in onCreateView and unbound in onDestroyView. A Dagger component built
 * from the application module and a module holding this fragment supplies the presenter. newIntent
 * writes the same three extra keys that onCreateView later reads.
 */
package com.melroro.android.postdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.PostDetailModule;
import com.melroro.android.di.components.DaggerPostDetailComponent;
import com.melroro.android.profilewaiter.ProfileWaiterActivity;
import com.melroro.android.ui.widgets.AvailabilityView;
import com.melroro.android.util.CustomLinkMovementMethod;
import com.melroro.library.models.Message;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;
import com.melroro.library.util.AvailabilityUtil;
import com.melroro.library.util.TimeUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

public class PostDetailFragment extends BaseFragment implements PostDetailContract.View {

    public static final String TAG_FRAGMENT = "post_detail_fragment";

    /**
     * These keys are shared by newIntent, onCreateView and the profile launch, so the writer and
     * the readers must use identical strings.
     */
    public static final String EXTRA_WAITER = "extra_waiter";
    public static final String EXTRA_MESSAGE = "extra_message";
    public static final String EXTRA_RESTAURANT = "extra_restaurant";

    /**
     * Filled by inject(); onCreateView calls it, so injection must have happened by then.
     */
    @Inject
    PostDetailContract.Presenter presenter;

    @BindView(R.id.item_followed_avatar)
    RoundedImageView waiterImageView;
    @BindView(R.id.item_followed_name)
    TextView wNameTextView;
    @BindView(R.id.item_followed_availability)
    AvailabilityView wAvailView;
    @BindView(R.id.item_followed_rest_name)
    TextView rNameTextView;
    @BindView(R.id.item_followed_ts_tv)
    TextView tsTextView;
    @BindView(R.id.item_followed_msg_iv)
    ImageView postImageView;
    @BindView(R.id.item_followed_message_tv)
    TextView msgTextView;
    @BindView(R.id.item_followed_waiter_request_button)
    Button requestButton;
    @BindView(R.id.post_detail_toolbar)
    Toolbar postToolbar;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public void inject() {
        // Builds a fresh component on each call and gives the presenter module this fragment as
        // its view.
        DaggerPostDetailComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .postDetailModule(new PostDetailModule(this))
                .build()
                .inject(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        // Exposes the fragment's lifecycle events so requests can be bound to them and dropped
        // when the fragment goes away.
        return lifecycle();
    }

    public static Intent newIntent(Context context, Waiter waiter, Message message,
                                   Restaurant restaurant) {
        // The three objects are stored as parcelable extras, matching the getParcelable calls in
        // onCreateView.
        Intent i = new Intent(context, PostDetailActivity.class);
        i.putExtra(EXTRA_WAITER, waiter);
        i.putExtra(EXTRA_MESSAGE, message);
        i.putExtra(EXTRA_RESTAURANT, restaurant);
        return i;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_post_detail, container, false);
        // Binding must come before any use of the annotated view fields below.
        unbinder = ButterKnife.bind(this, v);

        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        // All three extras are required; if any is missing, the activity is finished instead of
        // showing a partial post.
        if (bundle.containsKey(EXTRA_MESSAGE) && bundle.containsKey(EXTRA_WAITER)
                                        && bundle.containsKey(EXTRA_RESTAURANT)) {
            Waiter waiter = bundle.getParcelable(EXTRA_WAITER);
            Message message = bundle.getParcelable(EXTRA_MESSAGE);
            Restaurant restaurant = bundle.getParcelable(EXTRA_RESTAURANT);

            // A null waiter still reaches the presenter; only the toolbar title and back
            // navigation are skipped. For example, a first name X gives the title "X's Post".
            if (waiter != null) {
                postToolbar.setTitle(waiter.firstName + "'s Post");
                postToolbar.setNavigationOnClickListener(view -> getActivity().finish());
            }
            presenter.setWaiterMessage(waiter, restaurant, message);
        } else {
            getActivity().finish();
        }

        // The request button is hidden on both paths, including when the activity is finishing.
        requestButton.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void setWaiter(Waiter waiter) {
        // The suffix starts with "&", so it extends a query string already in the stored URL, e.g.
        // "...?id=1" becomes "...?id=1&w=200&fit=clip".
        Glide.with(getContext())
                .load(waiter.profileImageUrl + "&w=200&fit=clip")
                .asBitmap()
                .into(waiterImageView);

        // The "by" prefix is rendered grey through an HTML font tag, followed by the waiter's
        // first name.
        wNameTextView.setText(Html.fromHtml(String.format(Locale.getDefault(),
                "<font color='#969698'>by </font> %s", waiter.firstName)));

        // Availability is checked against the current time in whole seconds, e.g. 12,345 ms
        // becomes 12.
        long timeInSeconds = System.currentTimeMillis() / 1000;

        boolean isAvailable;
        isAvailable = AvailabilityUtil.isAvailable(timeInSeconds, waiter.availability);

        wAvailView.setAvailable(isAvailable, AvailabilityUtil.getTodayAvailability(waiter.availability));

        // Tapping the post image opens the waiter's profile, passing the waiter under the same
        // extra key.
        postImageView.setOnClickListener(view -> {
            Intent i = new Intent(getContext(), ProfileWaiterActivity.class);
            i.putExtra(EXTRA_WAITER, waiter);
            startActivity(i);
        });
    }

    @Override
    public void setMessage(Message message) {
        // The creation time is held in seconds and converted to milliseconds for TimeUtil; the
        // 1000L literal makes the product a long.
        tsTextView.setText(TimeUtil.getDifference(message.created * 1000L));
        msgTextView.setText(message.message);
        // Lets links in the message text respond to taps through the custom movement method.
        msgTextView.setMovementMethod(CustomLinkMovementMethod.getInstance(getActivity()));
        // Posts without a photo hide the image view; otherwise it is shown again and the photo is
        // loaded at width 600.
        if (message.photoUrl == null) {
            postImageView.setVisibility(View.GONE);
        } else {
            postImageView.setVisibility(View.VISIBLE);
            Glide.with(getContext())
                    .load(message.photoUrl + "&w=600&fit=clip")
                    .asBitmap()
                    .into(postImageView);
        }
    }

    @Override
    public void setRestaurant(Restaurant r) {
        rNameTextView.setText(r.name);
    }

    @Override
    public void onDestroyView() {
        // The unbinder is null if onCreateView never ran, so unbinding is skipped in that case.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

}
