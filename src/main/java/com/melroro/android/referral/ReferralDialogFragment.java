/*
 * Shows a full-screen dialog where the user searches for waiters, picks one from a list and
 * confirms them as the referrer. Typing is debounced through a shared static Handler, which asks
 * the presenter for waiters 900 ms after the last change. setWaiters then reloads
 * ReferrersAdapter, whose single selectedPosition decides through checkSelected whether Next is
 * enabled. Confirming in an alert hands the waiter's user id and the waiter to the presenter.
 * onSetReferringId then thanks the user, notifies the host and dismisses after a second. On
 * dismiss, the host activity receives the presenter's current waiter.
 */
package com.melroro.android.referral;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseDialogFragment;
import com.melroro.android.di.ReferralModule;
import com.melroro.android.di.components.DaggerReferralComponent;
import com.melroro.android.main.FavoriteCallback;
import com.melroro.android.ui.widgets.SearchWidget;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.OffersBean;
import com.trello.rxlifecycle.FragmentEvent;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * Dialog where the user searches for and picks the waiter who referred them.
 */
public class ReferralDialogFragment extends BaseDialogFragment implements ReferralContract.View {

    /**
     * show() uses this as the fragment tag.
     */
    public final static String TAG = "referral_dialog_fragment_tag";
    /**
     * Milliseconds. If "ab" is followed by "c" within 900 ms, the first message is removed, so
     * only one fetch runs, for "abc".
     */
    private final static int HANDLER_SEARCH_DELAY = 900;
    public final static int HANDLER_SEARCH_WHAT = 101;
    // Debounced search: fetches waiters for the current text once typing pauses.
    static final Handler searchHandler = new Handler(message -> {
        // The message holds only a weak reference, so a pending search does not keep a closed
        // dialog alive. If the fragment is gone, the message is dropped.
        WeakReference<ReferralDialogFragment> weakReference = (WeakReference<ReferralDialogFragment>) message.obj;
        ReferralDialogFragment dialogFragment = weakReference.get();
        if (dialogFragment != null) {
            // The text is read when the delay ends, not when the change happened, so the fetch
            // always uses the latest input.
            String text = dialogFragment.searchWidget.getText();
            dialogFragment.presenter.fetchWaiters(text);
        }
        // Returning false lets the Handler also run its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    });
    @BindView(R.id.referral_dialog_sw)
    SearchWidget searchWidget;
    @BindView(R.id.layout_progress)
    View progressLayout;
    @BindView(R.id.referral_dialog_next_btn)
    Button nextButton;
    @BindView(R.id.referral_dialog_toolbar)
    Toolbar toolbar;
    @BindView(R.id.referral_dialog_rv)
    RecyclerView recyclerView;
    /**
     * Set by inject() from the Dagger component; onCreate, onStart, onStop and onDismiss all use
     * it.
     */
    @Inject
    ReferralContract.Presenter presenter;
    /**
     * Both callbacks are set in onAttach only when the activity implements them; otherwise they
     * stay null and are skipped.
     */
    OnDismissListener onDismissListener;
    FavoriteCallback favoriteCallback;
    private Unbinder unbinder;
    private ReferrersAdapter adapter;
    /**
     * Set by onSetReferringId; while it is true, checkSelected keeps Next disabled whatever the
     * selection.
     */
    private boolean referralConfirmed;

    public ReferralDialogFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FavoriteCallback) {
            this.favoriteCallback = (FavoriteCallback) activity;
        }
        if(activity instanceof OnDismissListener) {
            this.onDismissListener = (OnDismissListener) activity;
        }
    }

    @Override
    public int getTheme() {
        return R.style.AppTheme;
    }

    /**
     * Builds a new component for each call, giving this fragment to ReferralModule, and fills the
     * presenter field.
     */
    @Override
    public void inject() {
        DaggerReferralComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .referralModule(new ReferralModule(this))
                .build()
                .inject(this);
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        return lifecycle();
    }

    /**
     * The fragment transaction from show() is committed later, so the returned dialog has no views
     * yet when this returns.
     */
    public static ReferralDialogFragment show(FragmentManager fm) {
        ReferralDialogFragment dialogFragment = new ReferralDialogFragment();
        dialogFragment.show(fm, TAG);
        return dialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the disconnect in onStop, so the Google API client is connected only while
        // the dialog is started.
        presenter.connectGoogleApi();
    }

    @Override
    public void onStop() {
        // Disconnects before super.onStop, while the fragment is still in its started state.
        presenter.disconnectGoogleApi();
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the Google API before onStart connects it; the presenter must already be
        // injected at this point.
        presenter.initGoogleApi(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_referral_dialog, container, false);
        // The unbinder is kept so onDestroyView can null every bound view.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(onDismissListener != null) {
            // Reports whatever waiter the presenter holds; setWaiter is called only from the
            // confirmation alert.
            onDismissListener.onDismiss(presenter.getWaiter());
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setNavigationOnClickListener(v -> dismiss());
        searchWidget.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removing the pending message first restarts the 900 ms wait on every edit, so
                // only the last edit in a burst fetches.
                searchHandler.removeMessages(HANDLER_SEARCH_WHAT);
                Message message = new Message();
                message.obj = new WeakReference<>(ReferralDialogFragment.this);
                message.what = HANDLER_SEARCH_WHAT;
                searchHandler.sendMessageDelayed(message, HANDLER_SEARCH_DELAY);

                String text = searchWidget.getText();
                // The clear button shows only while there is text.
                searchWidget.showClear(text != null && !text.isEmpty());
            }
        });

        initRecyclerView();

        nextButton.setOnClickListener(view1 -> {
            // Does nothing unless a row is selected; the position indexes waiterList directly.
            Integer position = adapter.selectedPosition;
            if(position != null) {
                OffersBean bean = adapter.waiterList.get(position);
                new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
                        .setMessage(String.format(
                                getString(R.string.msg_referral_confirmation),
                                bean.waiter.firstName
                        ))
                        .setPositiveButton(R.string.btn_yes, (di, i) -> {
                            // Next is disabled at once. A later selection change can enable it
                            // again through checkSelected until referralConfirmed is set.
                            view1.setEnabled(false);
                            // The referrer id is set before the waiter, so onDismiss can report
                            // the waiter once confirmation has run.
                            presenter.setReferrerId(bean.waiter.userId);
                            presenter.setWaiter(bean.waiter);
                        })
                        .setNegativeButton(R.string.btn_cancel, (di, i) -> di.dismiss())
                        .show();

                // The keyboard is hidden as soon as the alert opens, whatever the user answers.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
            }
        });
        // No row is selected yet, so Next starts disabled.
        checkSelected();
    }

    void checkSelected() {
        // setWaiters may arrive after the views are unbound.
        if (nextButton == null) {
            return;
        }
        // Enabled only while a row is selected and no referral has succeeded. Called after every
        // selection change.
        nextButton.setEnabled(!referralConfirmed && adapter != null && adapter.selectedPosition != null);
    }

    private void initRecyclerView() {
        adapter = new ReferrersAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending search first; otherwise the handler could still reach this fragment
        // after unbind has nulled searchWidget.
        searchHandler.removeMessages(HANDLER_SEARCH_WHAT);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void showRefreshing(boolean isRefreshing) {
        // Only touches the view while it is bound and the fragment is added, and skips setting a
        // visibility it already has.
        int visibility = isRefreshing ? View.VISIBLE : View.GONE;
        if (progressLayout != null && isAdded()) {
            if (progressLayout.getVisibility() != visibility) {
                progressLayout.setVisibility(visibility);
            }
        }
    }

    @Override
    public void setWaiters(List<OffersBean> data) {
        // Replaces the whole list reference, clears the selection and redraws every row.
        adapter.setWaiterList(data);
        // The old index may be past the end of the new list, or point at a different waiter, so
        // the selection is dropped.
        adapter.selectedPosition = null;
        adapter.notifyDataSetChanged();
        checkSelected();
    }

    @Override
    public void onSetReferringId() {
        // Next stays disabled from now on; after a failed referral it can be enabled again.
        referralConfirmed = true;
        showSnackbar("Thank You!");

        if(favoriteCallback != null) {
            favoriteCallback.onFavorited();
        }

        // The snackbar is anchored to the list, so dismiss waits 1000 ms to let it appear first.
        recyclerView.postDelayed(() -> dismiss(),1000);
    }

    @Override
    public void showSnackbar(String message) {
        // Needs recyclerView to be bound, since the snackbar is anchored to it.
        Snackbar.make(recyclerView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Holds at most one selection: selectedPosition is either null or an index into waiterList.
     */
    public class ReferrersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<OffersBean> waiterList;
        Integer selectedPosition;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_waiter_referral, parent, false);
            WaiterHolder holder = new WaiterHolder(v);
            // The ToggleButton has already flipped its own state when this runs. For example, with
            // row 2 selected, tapping row 5 sets selectedPosition to 5 and redraws row 2, whose
            // toggle onBindViewHolder then unchecks.
            holder.toggleButton.setOnClickListener(view -> {
                ToggleButton button = (ToggleButton) view;
                boolean isChecked = button.isChecked();
                if (isChecked) {
                    Integer pos = selectedPosition;
                    int adapterPos = holder.getAdapterPosition();
                    // NO_POSITION means the holder is not in the current layout, so no row is
                    // selected.
                    selectedPosition = adapterPos != RecyclerView.NO_POSITION ? adapterPos : null;
                    if (pos != null) {
                        notifyItemChanged(pos);
                    }
                } else {
                    selectedPosition = null;
                }

                checkSelected();
            });
            // A tap anywhere on the row flips the toggle by hand, then applies the same rule using
            // the state from before the flip.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToggleButton button = holder.toggleButton;
                    boolean isChecked = button.isChecked();
                    // setChecked does not fire the toggle's click listener, so the selection logic
                    // runs only once per tap.
                    holder.toggleButton.setChecked(!isChecked);
                    if(!isChecked) {
                        Integer pos = selectedPosition;
                        int adapterPos = holder.getAdapterPosition();
                        selectedPosition = adapterPos != RecyclerView.NO_POSITION ? adapterPos : null;
                        if(pos != null) {
                            notifyItemChanged(pos);
                        }
                    } else {
                        selectedPosition = null;
                    }

                    checkSelected();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            OffersBean bean = waiterList.get(position);
            Restaurant restaurant = bean.restaurant;
            // Fills the row only when the bean has a restaurant, since the info line shows the
            // restaurant name.
            if (restaurant != null && vh instanceof WaiterHolder) {
                final WaiterHolder holder = ((WaiterHolder) vh);
                Glide.with(getContext())
                        .load(bean.waiter.profileImageUrl)
                        .into(holder.roundedImageView);
                holder.nameTextView.setText(bean.waiter.firstName + " " + bean.waiter.lastName);
                holder.infoTextView.setText(restaurant.name);
                // selectedPosition is an Integer; comparing it with the int position unboxes it,
                // so the null check must come first.
                holder.toggleButton.setChecked(selectedPosition != null && selectedPosition == position);
            }
        }

        @Override
        public int getItemCount() {
            // Before the first setWaiters the list is null, which counts as zero rows.
            return waiterList != null ? waiterList.size() : 0;
        }

        public void setWaiterList(List<OffersBean> waiterList) {
            // Keeps the caller's list itself; callers must notify the adapter afterwards, as
            // setWaiters does.
            this.waiterList = waiterList;
        }

        public class WaiterHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_waiter_referral_riv)
            RoundedImageView roundedImageView;
            @BindView(R.id.item_waiter_referral_name_tv)
            TextView nameTextView;
            @BindView(R.id.item_waiter_referral_info_tv)
            TextView infoTextView;
            @BindView(R.id.item_waiter_referral_tb)
            ToggleButton toggleButton;
            /**
             * The whole row view, used for the row-wide click.
             */
            View rootView;

            public WaiterHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                // Fills the four @BindView fields through the generated binding for this holder.
                ButterKnife.bind(this, itemView);
            }
        }

    }

    /**
     * Implemented by the host activity to receive the waiter held at dismissal.
     */
    public interface OnDismissListener {
        void onDismiss(Waiter waiter);
    }
}
