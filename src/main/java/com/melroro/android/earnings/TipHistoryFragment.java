/*
 * Shows a paged list of tips, grouped by day, with a placeholder when there are none. Once the
 * view exists, the fragment sets up the recycler view and asks the injected presenter for the
 * first page. The presenter answers through addTips and setEndReached. Reaching the bottom starts
 * the next fetch and sets the fetching flag, which addTips clears when the page lands. The adapter
 * holds the presenter's growing tip list, and the decorator reads tips from the adapter to place
 * day headers and dividers.
 */
package com.melroro.android.earnings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.melroro.android.di.TipHistoryModule;
import com.melroro.android.di.components.DaggerTipHistoryComponent;
import com.melroro.android.ui.widgets.InfiniteRecyclerView;
import com.melroro.library.models.Tip;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

public class TipHistoryFragment extends BaseFragment implements TipContract.View {
    public static final String TAG = "tip_history_fragment";

    private Unbinder unbinder;

    @Inject
    TipContract.Presenter presenter;

    @BindView(R.id.tip_history_infiniterv)
    InfiniteRecyclerView infiniteRecyclerView;

    @BindView(R.id.tip_history_empty_view)
    View emptyView;

    HistoryAdapter adapter;
    private HistoryInfiniteAdapter infiniteAdapter;

    @Override
    public void inject() {
        DaggerTipHistoryComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .tipHistoryModule(new TipHistoryModule(this))
                .build()
                .inject(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, then fills the @BindView fields; the
        // Unbinder is kept for onDestroyView.
        View v = inflater.inflate(R.layout.fragment_tip_history, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The recycler view and adapter must exist before fetchTips, because the presenter's
        // callback addTips writes to both.
        initRecyclerView();
        presenter.fetchTips();
    }

    @Override
    public void onDestroyView() {
        // This is null when onCreateView never bound this fragment; unbinding sets the bound view
        // fields to null.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        infiniteRecyclerView.setLayoutManager(layoutManager);
        infiniteAdapter = new HistoryInfiniteAdapter();
        infiniteRecyclerView.setInfiniteAdapter(infiniteAdapter);
        // The decorator reads tips through the adapter field only at layout and draw time, so it
        // can be added before that field is assigned below.
        infiniteRecyclerView.addItemDecoration(new HistoryDecorator(getContext()));
        adapter = new HistoryAdapter();
        infiniteRecyclerView.setAdapter(adapter);
    }


    @Override
    public void setEndReached(boolean reached) {
        infiniteRecyclerView.setEndReached(reached);
    }

    @Override
    public void addTips(List<Tip> tips) {
        // The first call stores the list. Later calls pass the same presenter list, already held,
        // so they only refresh. This also clears the fetching flag set in onBottomReached,
        // including after a failed page.
        adapter.setTipHistoryList(tips);
        infiniteRecyclerView.setFetching(false);

        // The placeholder shows only when no tips are held at all, for example when the first page
        // is empty.
        if (adapter != null && adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        // The presenter binds its fetch stream to this lifecycle stream.
        return lifecycle();
    }

    public class  HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Tip> tipHistoryList;
        private NumberFormat numberFormat = NumberFormat.getCurrencyInstance();

        HistoryAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_money_history, parent, false);
            return new HistoryHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Tip tip = tipHistoryList.get(position);
            if (holder instanceof HistoryHolder) {
                HistoryHolder historyHolder = (HistoryHolder) holder;
                historyHolder.nameTextView.setText(tip.firstName +" "+tip.lastName);
                historyHolder.amountTextView.setText(numberFormat.format(tip.amount));
            }
        }

        @Override
        public int getItemCount() {
            // Reports 0 until a list is set, so no row is bound, and tipHistoryList is not read,
            // before then.
            return tipHistoryList != null? tipHistoryList.size(): 0;
        }

        public Tip getItem(int position) {
            return tipHistoryList.get(position);
        }

        public class HistoryHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.money_history_name_tv)
            TextView nameTextView;
            @BindView(R.id.money_history_amount_tv)
            TextView amountTextView;

            public HistoryHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }

        void setTipHistoryList(List<Tip> tipHistoryList) {
            // Only the first non-null list is stored. A later list is ignored and only triggers a
            // full refresh, which relies on callers passing the same, grown list.
            if(this.tipHistoryList == null) {
                this.tipHistoryList = tipHistoryList;
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Draws a date header above the first tip of each day and a thin divider between tips of the same day.
     */
    public class HistoryDecorator extends RecyclerView.ItemDecoration {

        private int marginTop = 0;
        Paint dividerPaint;
        /**
         * Header view inflated once and drawn onto the canvas for every header; its first child
         * must be the date TextView.
         */
        private View mLayout;
        /**
         * One Calendar is shared by onDraw and getItemOffsets. Each sets it to the previous tip,
         * then to the current one, leaving it on the current tip for formatting.
         */
        private Calendar calendar;
        private SimpleDateFormat format;

        public HistoryDecorator(Context context) {
            init(context);
        }

        private void init(Context context) {
            calendar = Calendar.getInstance();
            format = new SimpleDateFormat("EEEE - MMMM dd", Locale.getDefault());

            mLayout = LayoutInflater.from(context).inflate(R.layout.item_header, null, false);
            // Measured once with unspecified specs, so its measured height is its natural height;
            // that height sizes both the reserved offset and the drawn header.
            mLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            dividerPaint = new Paint();
            dividerPaint.setColor(Color.GRAY);
            dividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            dividerPaint.setAntiAlias(true);

            marginTop = context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            int childPos;
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

            mLayout.layout(parent.getLeft(), 0, parent.getRight(), mLayout.getMeasuredHeight());

            for(int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                childPos = layoutManager.getPosition(child);
                // prevDay stays 0 for position 0, and DAY_OF_YEAR runs from 1 to 366, so the first
                // tip always gets a header.
                int prevDay = 0;
                Tip prevTip = null;

                if (childPos > 0) {
                    prevTip = adapter.getItem(childPos - 1);
                }

                if (prevTip != null) {
                    // created is multiplied by 1000, so it is read as seconds; for example,
                    // 1,700,000,000 becomes 1,700,000,000,000 ms.
                    calendar.setTimeInMillis(prevTip.created * 1000L);
                    prevDay = calendar.get(Calendar.DAY_OF_YEAR);
                }

                Tip tip = adapter.getItem(childPos);
                calendar.setTimeInMillis(tip.created * 1000L);
                int tipDay = calendar.get(Calendar.DAY_OF_YEAR);

                if (tipDay != prevDay) {
                    TextView weekTextView = (TextView) ((ViewGroup) mLayout).getChildAt(0);
                    // calendar still holds the current tip here, so the header shows that tip's
                    // day as weekday - month day.
                    weekTextView.setText(format.format(calendar.getTime()));

                    c.save();
                    int height = mLayout.getMeasuredHeight();
                    // The header's bottom edge meets the child's top, inside the space
                    // getItemOffsets reserved; the marginTop part stays blank above it.
                    int top = child.getTop() - height;
                    c.translate(0, top);
                    mLayout.draw(c);
                    c.restore();
                } else {
                    // The line is drawn in the 2 px gap reserved for same-day rows and spans the
                    // child's width.
                    int top = child.getTop() - 2;
                    c.drawLine(0, top, child.getWidth(), top, dividerPaint);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Repeats onDraw's day test so the reserved space matches what onDraw paints: header
            // height plus marginTop for a new day, 2 px otherwise.
            int childPos = parent.getChildAdapterPosition(view);
            int prevDay = 0;
            Tip prevTip = null;

            if (childPos > 0) {
                prevTip = adapter.getItem(childPos - 1);
            }

            if (prevTip != null) {
                calendar.setTimeInMillis(prevTip.created * 1000L);
                prevDay = calendar.get(Calendar.DAY_OF_YEAR);
            }

            Tip tip = adapter.getItem(childPos);
            calendar.setTimeInMillis(tip.created * 1000L);
            int tipDay = calendar.get(Calendar.DAY_OF_YEAR);

            if (tipDay != prevDay) {
                outRect.top = mLayout.getMeasuredHeight() + marginTop;
            } else {
                outRect.top = 2;
            }
        }
    }

    private class HistoryInfiniteAdapter extends InfiniteRecyclerView.InfiniteAdapter {
        @Override
        public void onBottomReached() {
            // Requests the next page after lastIndex and marks the list as fetching; addTips
            // clears the mark.
            presenter.fetchTips();
            infiniteRecyclerView.setFetching(true);
        }
    }
}
