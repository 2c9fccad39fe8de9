/*
 * Shows one restaurant's detail screen: a header with title, cover image, info, rating and
 * address, a table request button, and a list of the restaurant's waiters followed by their posts.
 * The restaurant comes as a parcelable extra on the host activity's intent and is handed to the
 * injected presenter. The view methods setRestaurant, setWaiters, showProgress and
 * notifyMessagesChanged fill the bound layout. MessageCardAdapter renders a mixed SearchItem list
 * in one RecyclerView as SuperSLiM sections: a two-column grid of waiters, then a linear section
 * of posts whose authors are resolved through presenter.getWaiter. A successful table request or
 * the toolbar's up arrow finishes the host activity.
 */
package com.melroro.android.restaurantdetails;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.RestaurantDetailModule;
import com.melroro.android.di.components.DaggerRestaurantDetailComponent;
import com.melroro.android.features.PlacesDetailsContract;
import com.melroro.android.features.PlacesDetailsImpl;
import com.melroro.android.gallery.GalleryActivity;
import com.melroro.android.postdetail.PostDetailFragment;
import com.melroro.android.profilewaiter.ProfileWaiterActivity;
import com.melroro.android.table.TableRequestActivity;
import com.melroro.android.ui.widgets.AvailabilityView;
import com.melroro.android.ui.widgets.ProperRatingBar;
import com.melroro.android.ui.widgets.RestaurantDetailDecoration;
import com.melroro.android.util.CustomLinkMovementMethod;
import com.melroro.android.util.RestaurantUtil;
import com.melroro.android.util.customtabs.CustomTabActivityHelper;
import com.melroro.library.models.Message;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.Waiter;
import com.melroro.library.util.AddressFormatter;
import com.melroro.library.util.AvailabilityUtil;
import com.melroro.library.util.TimeUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import rx.Observable;

import timber.log.Timber;

public class RestaurantDetailFragment extends BaseFragment implements
    PlacesDetailsContract.View, RestaurantDetailContract.View {

  public static final String TAG_FRAGMENT =
      "restaurant_detail_fragment_tag";

  /**
   * This is the intent extra key under which the host activity must carry the Restaurant
   * parcelable that onViewCreated reads.
   */
  public static final String EXTRA_RESTAURANT = "extra_restaurant";

  @BindView(R.id.restaurant_detail_container)
  View container;

  @BindView(R.id.layout_progress)
  View progressLayout;

  @BindView(R.id.fragment_restaurant_detail_yelp_btn)
  ImageButton yelpButton;

  @BindView(R.id.fragment_restaurant_detail_desc_tv)
  TextView descTextView;

  @BindView(R.id.fragment_restaurant_detail_info_tv)
  TextView infoTextView;

  @BindView(R.id.fragment_restaurant_iv)
  ImageView coverImageView;

  @Inject
  RestaurantDetailContract.Presenter presenter;

  @BindView(R.id.fragment_restaurant_detail_toolbar)
  Toolbar toolbar;

  @BindView(R.id.fragment_restaurant_detail_rv)
  RecyclerView recyclerView;

  @BindView(R.id.fragment_restaurant_detail_rb)
  ProperRatingBar ratingBar;

  @BindView(R.id.fragment_restaurant_detail_request_btn)
  Button requestButton;

  @BindView(R.id.fragment_table_request_empty_state)
  View waiterEmptyState;

  /**
   * Request code for the table request screen. onActivityResult closes this screen only for this
   * code together with RESULT_OK.
   */
  public static final int REQUEST_CODE_TABLE = 101;

  private Unbinder unbinder;

  @Override
  public void inject() {
    // Builds the component around this fragment, which fills presenter, and then creates
    // placesFeature with this fragment as its view. The yelpInfo button click does nothing while
    // placesFeature is null.
    DaggerRestaurantDetailComponent.builder()
        .applicationModule(MelroRoApplication.appModule)
        .restaurantDetailModule(new RestaurantDetailModule(this))
        .build()
        .inject(this);

    placesFeature = new PlacesDetailsImpl(this);
  }

  @Override
  public String getFragmentTag() {
    return TAG_FRAGMENT;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_restaurant_detail, container, false);
    // Binds every @BindView field to the inflated layout, and keeps the unbinder so onDestroyView
    // can clear those fields.
    unbinder = ButterKnife.bind(this, v);

    // Lets this fragment take part in the options menu, so that onOptionsItemSelected receives the
    // home item.
    setHasOptionsMenu(true);

    return v;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Reads the restaurant from the activity's intent, not from fragment arguments, so the host
    // must put it under EXTRA_RESTAURANT. If the extra is missing, null is passed to the
    // presenter.
    Restaurant restaurant = getActivity().getIntent().getParcelableExtra(EXTRA_RESTAURANT);
    presenter.setRestaurant(restaurant);
  }

  @Override
  public void onDestroyView() {
    // unbinder is null if onCreateView never ran. unbind sets every bound view field to null, and
    // showProgress returns early once that has happened.
    if (unbinder != null) {
      unbinder.unbind();
    }
    super.onDestroyView();
  }

  /**
   * Set in inject, and used by the yelpInfo button's click listener.
   */
  PlacesDetailsImpl placesFeature;
  /**
   * Stays false until showProgress first hides the progress layout. While it is false,
   * showProgress also toggles the container and fades it in.
   */
  boolean initialized = false;
  /**
   * Holds the last decoration added by setWaiters, so that the next call can remove it before
   * adding a new one.
   */
  private RestaurantDetailDecoration decoration;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Runs after onViewCreated has already passed the restaurant to the presenter.
    presenter.setIntentRestaurant();
  }

  @Override
  public void setRestaurant(final Restaurant restaurant) {
    // setSupportActionBar requires the host to be an AppCompatActivity; any other host makes the
    // cast throw.
    toolbar.setTitle(restaurant.name);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

    // Width and fit query values are appended to the cover URL before Glide loads it with a
    // cross-fade.
    Glide
        .with(getContext())
        .load(restaurant.imageUrl + "&w=200&fit=clip")
        .crossFade()
        .into(coverImageView);

    infoTextView.setText(RestaurantUtil.getDetails(restaurant));


    // The yelpInfo rating is used only when yelpInfo exists and its rating is above zero. A
    // yelpInfo rating of 0.0, or no yelpInfo at all, falls back to restaurant.rating.
    ratingBar.setRating(restaurant.yelpInfo != null && restaurant.yelpInfo.rating > 0.0
        ? restaurant.yelpInfo.rating
        : restaurant.rating);

    // The raw address is first turned into a key-value map, and RestaurantUtil then formats that
    // map into the description line.
    ArrayMap<String, String> addressMap = AddressFormatter.mapAddress(restaurant.address);
    descTextView.setText(RestaurantUtil.getAddress(addressMap));

    requestButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The restaurant is put under the key "restaurant", not EXTRA_RESTAURANT. The result comes
        // back to onActivityResult with REQUEST_CODE_TABLE.
        Intent requestIntent = new Intent(getActivity(), TableRequestActivity.class);
        requestIntent.putExtra("restaurant", restaurant);
        startActivityForResult(requestIntent, REQUEST_CODE_TABLE);
      }
    });

    // The button is hidden when there is no yelpInfo or it has no url. INVISIBLE keeps the
    // button's space in the layout.
    if (restaurant.yelpInfo == null || restaurant.yelpInfo.url == null) {
      yelpButton.setVisibility(View.INVISIBLE);
    }


    yelpButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Checks yelpInfo and placesFeature again, because the listener is attached even when the
        // button was hidden above.
        if (restaurant.yelpInfo != null
            && placesFeature != null) {

          placesFeature.getPlacesDetails(restaurant);
        }
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A successful table request closes the whole host activity, not just this fragment.
    if (requestCode == REQUEST_CODE_TABLE && resultCode == Activity.RESULT_OK) {
      getActivity().finish();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    switch (id) {
      // The toolbar's up arrow finishes the activity. super is still called, and its result is
      // returned, for every item.
      case android.R.id.home:
        getActivity().finish();
        break;

      default:
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void openRestaurantPlacesWebsite(String url) {
    // Opens the URL in a Custom Tab through the helper, using the host activity as context.
    CustomTabActivityHelper.openCustomTab(getActivity(), url);
  }

  @Override
  public void showProgress(boolean show) {

    // progressLayout is null once onDestroyView has unbound the views, so calls that arrive after
    // that are ignored.
    if (progressLayout == null) {
      return;
    }

    int visibility = show ? View.VISIBLE : View.INVISIBLE;
    // Hiding fades the layout to alpha 0 over 300 ms, and only then sets it INVISIBLE and restores
    // alpha 1, so a later show appears fully opaque at once. Showing is immediate.
    if (!show) {
      final int vis = visibility;
      final View layout = progressLayout;
      progressLayout.animate()
          .setDuration(300)
          .alpha(0)
          .withEndAction(new Runnable() {
            @Override
            public void run() {
              layout.setVisibility(vis);
              layout.setAlpha(1f);
            }
          })
          .start();
    } else {
      progressLayout.setVisibility(visibility);
    }

    // Trace of the first load: showProgress(true) gives progress VISIBLE and container INVISIBLE.
    // showProgress(false) then fades progress out, fades container in with an overshoot over 300
    // ms and sets initialized. After that, calls no longer touch container.
    if (!initialized) {

      visibility = show ? View.INVISIBLE : View.VISIBLE;

      if (!show) {
        container.setAlpha(0);
        container.setVisibility(visibility);
        container.animate()
            .setInterpolator(new OvershootInterpolator())
            .setDuration(300)
            .alpha(1)
            .start();
        // Content has been shown once; later refreshes only toggle the progress layout.
        initialized = true;
      } else {
        container.setVisibility(visibility);
      }
    }
  }

  @Override
  public Snackbar showSnackbar(String msg) {
    // The snackbar is anchored to progressLayout, from which Snackbar finds a parent view to
    // attach to.
    Snackbar snackbar = Snackbar.make(progressLayout, msg, Snackbar.LENGTH_SHORT);
    snackbar.show();
    return snackbar;
  }

  @Override
  public void setWaiters(List<SearchItem> itemList) {
    // A null or empty list swaps the waiter list for the empty state and skips building the
    // adapter.
    if (itemList == null || itemList.isEmpty()) {

      recyclerView.setVisibility(View.GONE);
      waiterEmptyState.setVisibility(View.VISIBLE);
      return;
    }

    // Each call builds a new adapter and a new SuperSLiM LayoutManager. The adapter needs that
    // LayoutManager, because it sets GridSLM and LinearSLM layout params on every row it binds.
    MessageCardAdapter adapter = new MessageCardAdapter(presenter.getRestaurant(), itemList);

    LayoutManager layoutManager = new LayoutManager(getContext());

    recyclerView.setLayoutManager(layoutManager);

    // Removing the previous decoration first keeps repeated calls from stacking decorations. The
    // new decoration is built with the restaurant's melroRoCount.
    if (decoration != null) {
      recyclerView.removeItemDecoration(decoration);
    }
    decoration = new RestaurantDetailDecoration(getContext(), presenter.getRestaurant().melroRoCount, 60, 60);
    recyclerView.addItemDecoration(decoration);
    recyclerView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  @Override
  public Observable<FragmentEvent> getLifecycle() {
    return lifecycle();
  }

  @Override
  public void notifyMessagesChanged() {
    // Redraws every row of whatever adapter is set. A call made before setWaiters has set an
    // adapter does nothing.
    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Items are Waiters (view type 0, grid) or Messages (view type 1, linear posts). The section
   * layout params assume the first melroRoCount items are the waiters.
   */
  public class MessageCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Restaurant restaurant;
    List<SearchItem> itemList;
    /**
     * Side in pixels of each square grid avatar: half the display width minus one horizontal
     * margin. With a 1080 px display and a 48 px margin it is 540 − 48 = 492.
     */
    private final int avatarSize;
    /**
     * One shared filter that darkens waiter avatars with black at alpha 77 of 255, about 30
     * percent.
     */
    private final ColorFilterTransformation waiterColorTransformation;

    public MessageCardAdapter(Restaurant restaurant, List<SearchItem> itemList) {
      this.restaurant = restaurant;
      this.itemList = itemList;

      Point point = new Point();
      // Reads the display size through the activity, so getActivity() must be non-null when the
      // adapter is built.
      Display display = getActivity().getWindowManager().getDefaultDisplay();
      display.getSize(point);

      avatarSize = point.x / 2 - getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
      Timber.d("Avatar Size: %d", avatarSize);

      waiterColorTransformation = new ColorFilterTransformation(getContext(), Color.argb(77, 0, 0, 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder;
      View v;
      // Type 1 (Message) rows inflate the post layout; every other type gets a waiter grid cell.
      if (viewType == 1) {
        v = LayoutInflater.from(getContext()).inflate(R.layout.item_waiter_post, parent, false);
        PostHolder postHolder = new PostHolder(v);
        holder = postHolder;
      } else {
        v = LayoutInflater.from(getContext()).inflate(R.layout.item_waiter_grid, parent, false);
        WaiterHolder waiterHolder = new WaiterHolder(v);

        holder = waiterHolder;

        // Each new grid cell's avatar is sized here once, since every cell uses the same
        // avatarSize. The cast requires the image's parent in item_waiter_grid to be a
        // LinearLayout.
        waiterHolder.waiterImageView.setCornerRadius(avatarSize);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) waiterHolder.waiterImageView.getLayoutParams();
        layoutParams.height = avatarSize;
        layoutParams.width = avatarSize;
        waiterHolder.waiterImageView.setLayoutParams(layoutParams);
      }

      return holder;
    }

    @Override
    public int getItemViewType(int position) {

      SearchItem searchItem = itemList.get(position);
      // Anything that is not a Message counts as a waiter, and onBindViewHolder then casts it to
      // Waiter.
      return searchItem instanceof Message ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof PostHolder) {
        PostHolder postHolder = (PostHolder) holder;
        Message message = (Message) itemList.get(position);

        // The author is looked up by userId through the presenter rather than read from the
        // message.
        Waiter waiter = presenter.getWaiter(message.userId);
        // The post header is bound only when the presenter knows the message's author, and is
        // hidden otherwise.
        int headerVisibility = waiter != null ? View.VISIBLE : View.GONE;
        postHolder.avarImageView.setVisibility(headerVisibility);
        postHolder.wNameTextView.setVisibility(headerVisibility);
        postHolder.wAvailView.setVisibility(headerVisibility);
        if (waiter != null) {
          bindWaiter(postHolder, waiter);
        } else {
          // Cancels any pending load and clears the image that a recycled row may still show for
          // an earlier author.
          Glide.clear(postHolder.avarImageView);
        }

        if (message != null) {
          postHolder.msgTextView.setVisibility(View.VISIBLE);
          postHolder.postImageView.setVisibility(View.VISIBLE);
          postHolder.tsTextView.setVisibility(View.VISIBLE);

          bindMessage(postHolder, waiter, message);
        } else {
          postHolder.msgTextView.setVisibility(View.GONE);
          postHolder.postImageView.setVisibility(View.GONE);
          postHolder.tsTextView.setVisibility(View.GONE);
        }

        // Posts form one linear section, whose first position is melroRoCount.
        GridSLM.LayoutParams params = GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());
        // For example, with melroRoCount 4, positions 0 to 3 are grid cells, and a post at
        // position 7 still reports first position 4.
        params.setSlm(LinearSLM.ID);
        params.setFirstPosition(restaurant.melroRoCount);
        postHolder.itemView.setLayoutParams(params);
      } else if (holder instanceof WaiterHolder) {
        WaiterHolder waiterHolder = (WaiterHolder) holder;
        final Waiter waiter = (Waiter) itemList.get(position);

        waiterHolder.nameTextView.setText(waiter.firstName);

        Glide
            .with(getContext())
            .load(waiter.profileImageUrl + "&w=200&fit=clip")
            .asBitmap()
            .transform(waiterColorTransformation)
            .into(waiterHolder.waiterImageView);

        // All waiters share one two-column grid section that starts at position 0.
        GridSLM.LayoutParams params = GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());
        params.setSlm(GridSLM.ID);
        params.setFirstPosition(0);
        params.setNumColumns(2);

        waiterHolder.itemView.setLayoutParams(params);
        waiterHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent(getContext(), ProfileWaiterActivity.class);
            // The waiter extra is looked up again through the presenter at click time, rather than
            // taken from the list item.
            intent.putExtra("extra_waiter", presenter.getWaiter(waiter.userId));
            startActivity(intent);
          }
        });
      }
    }

    @Override
    public int getItemCount() {
      return itemList.size();
    }

    private void bindWaiter(PostHolder holder, Waiter waiter) {
      Glide
          .with(getContext())
          .load(waiter.profileImageUrl + "&w=200&fit=clip")
          .asBitmap()
          .into(holder.avarImageView);

      // The text is rendered as HTML so that the "by " prefix shows in gray before the first and
      // last names.
      holder.wNameTextView.setText(Html.fromHtml(String.format(Locale.getDefault(), "<font color='#969698'>by </font> %s", waiter.firstName + " " + waiter.lastName)));

      // Availability is checked in Unix seconds, so the milliseconds are divided by 1000.
      final long currentTimeUnix = System.currentTimeMillis() / 1000;

      holder.wAvailView.setAvailable(AvailabilityUtil.isAvailable(currentTimeUnix, waiter.availability),
          AvailabilityUtil.getTodayAvailability(waiter.availability));
    }

    private void bindMessage(PostHolder holder, final Waiter waiter, final Message message) {
      // created is in seconds. Multiplying by 1000L makes the product a long, so large values do
      // not wrap: 3,000,000 × 1000 = 3,000,000,000, which is beyond the int limit of
      // 2,147,483,647.
      holder.tsTextView.setText(TimeUtil.getDifference(message.created * 1000L));
      holder.msgTextView.setText(message.message);

      // Rows are recycled, so visibility is set in both branches. A photo loads at width 600, and
      // tapping it opens the gallery on that URL.
      if (message.photoUrl == null) {
        holder.postImageView.setVisibility(View.GONE);
      } else {
        holder.postImageView.setVisibility(View.VISIBLE);

        Glide
            .with(getContext())
            .load(message.photoUrl + "&w=600&fit=clip")
            .asBitmap()
            .into(holder.postImageView);

        holder.postImageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent(getContext(), GalleryActivity.class);
            intent.putExtra("extra_image", message.photoUrl);
            startActivity(intent);
          }
        });
      }

      // Tapping the text opens the post detail only when the author was found; otherwise the tap
      // does nothing.
      holder.msgTextView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (waiter != null) {
            Intent intent = PostDetailFragment.newIntent(getContext(), waiter, message, restaurant);
            startActivity(intent);
          }
        }
      });
    }

    public class PostHolder extends RecyclerView.ViewHolder {

      /**
       * Holds the same view as the inherited itemView field, which this field hides.
       */
      View itemView;
      @BindView(R.id.item_waiter_avatar)
      RoundedImageView avarImageView;

      @BindView(R.id.item_waiter_name)
      TextView wNameTextView;

      @BindView(R.id.item_waiter_av)
      AvailabilityView wAvailView;

      @BindView(R.id.item_waiter_post_ts_tv)
      TextView tsTextView;

      @BindView(R.id.item_waiter_post_msg_tv)
      TextView msgTextView;

      @BindView(R.id.item_waiter_post_image_iv)
      ImageView postImageView;

      @BindView(R.id.item_waiter_post_rest_layout)
      View restLayout;

      @BindView(R.id.item_waiter_post_rest_divider)
      View restDivider;

      @BindView(R.id.item_waiter_post_rest_name_tv)
      TextView rNameTextView;

      @BindView(R.id.item_restaurant_rating)
      ProperRatingBar rRatingBar;

      @BindView(R.id.item_restaurant_info)
      TextView rInfoTextView;

      @BindView(R.id.item_restaurant_cuisines)
      TextView rCuisinesTextView;

      public PostHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.itemView = itemView;

        // Lets links inside the message text respond to taps through CustomLinkMovementMethod.
        msgTextView.setMovementMethod(CustomLinkMovementMethod.getInstance(getActivity()));

        // The restaurant block and its divider are hidden once, when the holder is made; nothing
        // in onBindViewHolder shows them again.
        restLayout.setVisibility(View.GONE);
        restDivider.setVisibility(View.GONE);
      }
    }

    public class WaiterHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.item_waiter_grid_image)
      RoundedImageView waiterImageView;

      @BindView(R.id.item_waiter_grid_name)
      TextView nameTextView;

      View itemView;

      /**
       * This holder needs no setup of its own; the image is sized in onCreateViewHolder.
       */
      public WaiterHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
      }
    }
  }
}
