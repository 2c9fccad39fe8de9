/*
 * Shows a paged list of referrals grouped under day headers. Dagger injects the presenter.
 * onViewCreated sets up the list and asks for the first page, and the infinite adapter asks for
 * more whenever the bottom is reached. The presenter answers through addReferrals and
 * setEndReached, which refresh the adapter, clear the fetching flag and toggle the empty view.
 * HistoryDecorator reads the same adapter items to reserve space for, and draw, a date header
 * wherever an item's day differs from the one before it.
 */
package com.melroro.android.earnings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.ReferralHistoryModule;
import com.melroro.android.di.components.DaggerReferralHistoryComponent;
import com.melroro.android.ui.widgets.InfiniteRecyclerView;
import com.melroro.library.models.Referral;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

public class ReferralHistoryFragment extends BaseFragment implements
        ReferralContract.View {
    public static final String TAG = "referral_history_fragment";

    /**
     * Null until inject() has run; onViewCreated calls fetchReferrals on it, so injection must
     * happen first.
     */
    @Inject
    ReferralContract.Presenter presenter;
    @BindView(R.id.referral_history_infiniterv) InfiniteRecyclerView infiniteRecyclerView;
    @BindView(R.id.referral_history_empty_view) View emptyView;

    /**
     * Kept from onCreateView so onDestroyView can clear the bound views; it is null-checked there
     * in case no view was created.
     */
    private Unbinder unbinder;

    private HistoryInfiniteAdapter infiniteAdapter;
    HistoryAdapter adapter;

    @Override
    public void inject() {
        // The referral module receives this fragment, and the application-wide module comes from a
        // static field on the application class.
        DaggerReferralHistoryComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .referralHistoryModule(new ReferralHistoryModule(this))
                .build()
                .inject(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_referral_history, container, false);
        // Fills infiniteRecyclerView and emptyView; both stay null until this runs.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        // The reply arrives in addReferrals, which uses adapter, so initRecyclerView must run
        // before this first fetch.
        presenter.fetchReferrals();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * The decorator reads items through the adapter field. That field is set at the end of this
     * method, before any item can be laid out.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        infiniteRecyclerView.setLayoutManager(layoutManager);
        infiniteAdapter = new HistoryInfiniteAdapter();
        infiniteRecyclerView.setInfiniteAdapter(infiniteAdapter);
        infiniteRecyclerView.addItemDecoration(new HistoryDecorator(getContext()));

        adapter = new HistoryAdapter();
        infiniteRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setEndReached(boolean reached) {
        infiniteRecyclerView.setEndReached(reached);
    }

    @Override
    public void addReferrals(List<Referral> referrals) {
        adapter.setReferralList(referrals);
        infiniteRecyclerView.setFetching(false);
        if (adapter != null && adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (emptyView.getVisibility() != View.GONE) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        return lifecycle();
    }

    /**
     * Binds each referral to an item_money_history row, showing first and last name joined by a
     * space and the amount as currency.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Referral> referralList;
        /**
         * getCurrencyInstance uses the default locale as it stands when the adapter is built,
         * which sets the symbol and decimals.
         */
        private NumberFormat numberFormat = NumberFormat.getCurrencyInstance();

        HistoryAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_money_history, parent, false);
            return new HistoryHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Referral referral = referralList.get(position);

            if (holder instanceof HistoryHolder) {
                HistoryHolder historyHolder = (HistoryHolder) holder;
                historyHolder.nameTextView.setText(referral.firstName + " " + referral.lastName);
                historyHolder.amountTextView.setText(numberFormat.format(referral.amount));
            }
        }

        @Override
        public int getItemCount() {
            // Counts zero before the first page arrives, so the list starts empty.
            return referralList != null ? referralList.size() : 0;
        }

        public Referral getItem(int position) {
            return referralList.get(position);
        }

        /**
         * Only the first list reference is kept; later calls just refresh. This works because the
         * presenter passes the same list instance each time after appending the new page, so the
         * stored reference already holds every page. A different list passed later would not be
         * shown.
         */
        void setReferralList(List<Referral> referralList) {
            if (this.referralList == null) {
                this.referralList = referralList;
            }
            notifyDataSetChanged();
        }

        public class HistoryHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.money_history_name_tv) TextView nameTextView;
            @BindView(R.id.money_history_amount_tv) TextView amountTextView;

            public HistoryHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }
    }

    /**
     * Scroll-to-bottom hook: it requests the next page and marks the list as fetching until
     * addReferrals clears the flag.
     */
    private class HistoryInfiniteAdapter extends InfiniteRecyclerView.InfiniteAdapter {

        HistoryInfiniteAdapter() {

        }

        @Override
        public void onBottomReached() {
            ReferralHistoryFragment.this.presenter.fetchReferrals();
            ReferralHistoryFragment.this.infiniteRecyclerView.setFetching(true);
        }
    }

    /**
     * Draws a date header above the first item of each day and a gray line above the other items
     * of that day. getItemOffsets and onDraw apply the same day test, so the space reserved
     * matches what is drawn.
     */
    public class HistoryDecorator extends RecyclerView.ItemDecoration {
        Paint dividerPaint;
        /**
         * One Calendar is reused for every item. Each pass sets it to the previous item's time
         * first and to the current item's time last, so it ends holding the date that the header
         * text uses.
         */
        private Calendar calendar;
        private SimpleDateFormat format;
        private View mLayout;
        private int marginTop = 0;

        public HistoryDecorator(Context context) {
            init(context);
        }

        private void init(Context context) {
            calendar = Calendar.getInstance();
            format = new SimpleDateFormat("EEEE - MMMM dd", Locale.getDefault());
            // The header is inflated without a parent and measured once with no limits, so
            // getMeasuredHeight gives its natural height for both the offsets and the drawing.
            mLayout = LayoutInflater.from(context).inflate(R.layout.item_header, null, false);
            mLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            dividerPaint = new Paint();
            dividerPaint.setColor(Color.GRAY);
            dividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            dividerPaint.setAntiAlias(true);

            // Extra space added above each header, on top of its measured height.
            marginTop = context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            final int childCount = parent.getChildCount();
            final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            // Gives the header the list's width before drawing; its height stays the measured one.
            mLayout.layout(parent.getLeft(), 0, parent.getRight(), mLayout.getMeasuredHeight());
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final int adapterPos = layoutManager.getPosition(child);

                Referral prevReferral = null;
                // The first item has no predecessor, so prevDay stays 0. DAY_OF_YEAR runs from 1
                // to 366, so position 0 always gets a header.
                if (adapterPos > 0) {
                    prevReferral = adapter.getItem(adapterPos - 1);
                }

                int prevDay = 0;
                if (prevReferral != null) {
                    // created is in seconds; multiplying by 1000L gives milliseconds as a long, so
                    // 1,500 seconds becomes 1,500,000 ms.
                    calendar.setTimeInMillis(prevReferral.created * 1000L);
                    prevDay = calendar.get(Calendar.DAY_OF_YEAR);
                }

                Referral referral = adapter.getItem(adapterPos);
                calendar.setTimeInMillis(referral.created * 1000L);
                int tipDay = calendar.get(Calendar.DAY_OF_YEAR);

                if (tipDay != prevDay) {
                    ((TextView) ((ViewGroup) mLayout).getChildAt(0)).setText(format.format(calendar.getTime()));
                    c.save();
                    int height = mLayout.getMeasuredHeight();
                    // Moving the canvas to the child's top minus the header height draws the
                    // header into the gap that getItemOffsets reserved above the child.
                    int top = child.getTop() - height;
                    c.translate(0, top);
                    mLayout.draw(c);
                    c.restore();
                } else {
                    // The line sits in the 2-pixel gap that getItemOffsets reserves above same-day
                    // items.
                    int top = child.getTop() - 2;
                    c.drawLine(0, top, child.getWidth(), top, dividerPaint);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int adapterPos = parent.getChildAdapterPosition(view);
            Referral prevReferral = null;
            if (adapterPos > 0) {
                prevReferral = adapter.getItem(adapterPos - 1);
            }

            int prevDay = 0;
            if (prevReferral != null) {
                calendar.setTimeInMillis(prevReferral.created * 1000L);
                prevDay = calendar.get(Calendar.DAY_OF_YEAR);
            }

            Referral referral = adapter.getItem(adapterPos);
            calendar.setTimeInMillis(referral.created * 1000L);
            int tipDay = calendar.get(Calendar.DAY_OF_YEAR);

            if (tipDay != prevDay) {
                // Reserves room for the header plus the margin. For example, a 48-pixel header
                // with a 16-pixel margin leaves 64 pixels above the first item of a day.
                outRect.top = mLayout.getMeasuredHeight() + marginTop;
            } else {
                outRect.top = 2;
            }
        }
    }
}
