/*
 * Shows the session user's followers in a swipe-to-refresh list. onViewCreated either shows
 * followers passed in the launching intent or asks the injected presenter to fetch them for the
 * session user's id. The presenter then calls back into showProgress and setFollowers.
 * setFollowers puts the count in the toolbar title and installs a new FollowersAdapter, whose rows
 * show each follower's name, table request count and avatar. Views are bound in onCreateView and
 * released in onDestroyView.
 */
package com.melroro.android.myfollowers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.MyFollowersModule;
import com.melroro.android.di.components.DaggerMyFollowersComponent;
import com.melroro.library.models.User;
import com.melroro.library.session.SessionManager;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

public class MyFollowersFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MyFollowersContract.View {
	public static final String TAG_FRAGMENT = "my_followers_tag";
	/**
	 * When the launching activity's intent holds a parcelable User list under this key,
	 * onViewCreated shows it and makes no fetch.
	 */
	public static final String EXTRA_FOLLOWERS =  "extra_followers";

	@BindView(R.id.fragment_my_followers_toolbar)
	Toolbar toolbar;
	@BindView(R.id.layout_progress)
	View progressLayout;
	@BindView(R.id.fragment_my_followers_container)
	View container;
	@BindView(R.id.fragment_my_followers_rv)
	RecyclerView recyclerView;
	@BindView(R.id.fragment_my_followers_swrl)
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Filled by inject and must be set before onViewCreated, which calls it.
	 */
	@Inject MyFollowersContract.Presenter presenter;

	/**
	 * Kept so onDestroyView can clear the view fields bound in onCreateView.
	 */
	private Unbinder unbinder;
	@Override
	public Context getContext() {
		// Returns the host activity, so the presenter-facing View and the adapter's Glide call get
		// an Activity context.
		return getActivity();
	}

	@Override
	public Observable<FragmentEvent> getLifecycle() {
		return lifecycle();
	}

	@Override
	public void inject() {
		// Passes this fragment to MyFollowersModule together with the application module, then
		// injects the presenter field.
		DaggerMyFollowersComponent.builder()
				.applicationModule(MelroRoApplication.appModule)
				.myFollowersModule(new MyFollowersModule(this))
				.build()
				.inject(this);
	}


	@Override
	public String getFragmentTag() {
		return TAG_FRAGMENT;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v =  inflater.inflate(R.layout.fragment_my_followers,container, false);
		unbinder = ButterKnife.bind(this,v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The navigation button finishes the whole host activity rather than popping the fragment.
		toolbar.setNavigationOnClickListener(v->{
			getActivity().finish();
		});
		Intent intent = getActivity().getIntent();
		// Followers from the intent are shown as given, without the presenter's sorting. Otherwise
		// a fetch is made for the session user's id.
		if (intent.hasExtra(EXTRA_FOLLOWERS)) {
			ArrayList<User> followers = intent.getParcelableArrayListExtra(EXTRA_FOLLOWERS);
			setFollowers(followers);
		} else {
			presenter.fetchWaiterFollowers(SessionManager.getSessionUser().userId);
		}

		LinearLayoutManager llmanager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(llmanager);
		// Pulling down calls onRefresh, which fetches from the server even when the list first
		// came from the intent.
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.accent);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));

	}

	@Override
	public void onDestroyView() {
		// unbinder stays null if onCreateView never ran. After unbind the bound view fields are
		// null, so nothing may touch them.
		if (unbinder != null) {
			unbinder.unbind();
		}
		super.onDestroyView();
	}

	@Override
	public void setFollowers(List<User> followerList) {
		// The title format's argument is the list size, so a list of 12 followers puts 12 into the
		// title. Each call builds a new adapter instead of updating the old one.
		toolbar.setTitle(String.format(getContext().getString(R.string.title_toolbar_my_followers), followerList.size()));
		FollowersAdapter adapter = new FollowersAdapter(followerList);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		// The presenter calls showProgress(true) first, which keeps the swipe spinner running
		// until the result or an error arrives.
		presenter.fetchWaiterFollowers(SessionManager.getSessionUser().userId);
	}

	@Override
	public void showProgress(boolean show) {
		// The swipe spinner and the full-screen progress layout move together, and the container
		// is hidden whenever progress shows.
		swipeRefreshLayout.setRefreshing(show);
		int progressVisibility = show ? View.VISIBLE : View.GONE;
		if(!show){
			// Hiding fades the progress layout out over 300 ms, then makes it GONE and restores
			// alpha to 1 so a later show starts opaque.
			progressLayout.animate()
					.setDuration(300)
			        .alpha(0.f)
					.withEndAction(()->{
						progressLayout.setVisibility(progressVisibility);
						progressLayout.setAlpha(1.f);
					})
					.start();
		} else {
			progressLayout.setVisibility(progressVisibility);
		}
		int containerVisibility = show ? View.GONE : View.VISIBLE;
		if(!show){
			// Showing the container starts it transparent and fades it in over 300 ms with an
			// overshoot curve. Showing progress hides the container at once.
			container.setAlpha(0.f);
			container.setVisibility(containerVisibility);
			container.animate()
					.setInterpolator(new OvershootInterpolator())
					.setDuration(300)
					.alpha(1.f)
					.start();
		} else {
			container.setVisibility(containerVisibility);
		}
	}

	/**
	 * An inner class, so it can use the fragment's getContext for Glide. It keeps the caller's
	 * list, not a copy made here.
	 */
	public class FollowersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
		List<User> userList;

		public FollowersAdapter(List<User> followerList) {
			this.userList = followerList;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follower, parent, false);
			return new FollowerHolder(v);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof FollowerHolder){
				FollowerHolder followerHolder = (FollowerHolder) holder;
				User user = userList.get(position);
				followerHolder.nameTextView.setText(user.firstName + " " + user.lastName);

				// stat stays 0 when the follower has no stats map or no entry under the session
				// user's id.
				int stat = 0;
				if (user.tableRequestStats != null) {
					Integer count = user.tableRequestStats.get(SessionManager.getSessionUser().userId);
					stat = count != null ? count.intValue() : 0;
				}
				// Only counts above one take the plural: 1 gives "1 Table Request" and 3 gives "3
				// Table Requests".
				followerHolder.statTextView.setText(String.format(Locale.getDefault(), stat > 1 ? "%d Table Requests" : "%d Table Request", stat));

				// The suffix is joined with '&', so profileImageUrl must already carry a query
				// string for it to form extra parameters.
				Glide.with(getContext())
						.load(user.profileImageUrl + "&w=200&fit=clip")
						.asBitmap()
						.into(followerHolder.roundedImageView);
			}
		}

		@Override
		public int getItemCount() {
			return userList.size();
		}

		public class FollowerHolder extends RecyclerView.ViewHolder{
			@BindView(R.id.item_follower_name_tv) TextView nameTextView;
			@BindView(R.id.item_follower_stat_tv) TextView statTextView;
			@BindView(R.id.item_follower_riv) RoundedImageView roundedImageView;

			public FollowerHolder(View itemView) {
				super(itemView);
				// Fills the three view fields through the matching holder ViewBinding class.
				ButterKnife.bind(this, itemView);
			}
		}
	}
}
