/*
 * Full-screen dialog for choosing price levels, shown as toggle views in a container, and
 * cuisines, shown as a three-column grid of toggle buttons. Once the view exists, it filters the
 * cached cuisine list on an IO thread down to names that stored restaurants contain, then builds
 * the adapter and restores the choices passed in the arguments. Every change, whether a price tap,
 * a cuisine tap, a clear or the first restore, goes through onFiltersChanged. That method passes
 * the current choices to the registered listener with a callback that updates the result text and
 * the clear button. Price state lives in the views' selected flags and cuisine state in the
 * adapter's map, and null means nothing is chosen.
 */
package com.melroro.android.search;

import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.base.BaseDialogFragment;
import com.melroro.android.ui.widgets.SpacesItemDecoration;
import com.melroro.android.util.CuisineCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchFilterDialog extends BaseDialogFragment {

    public static final String TAG_FRAGMENT = "tag_search_filter_dialog";

    /**
     * Keys written by newInstance and read back in setCuisines.
     */
    public static final String EXTRA_PRICES = "extra_prices";
    public static final String EXTRA_CUISINE = "extra_cuisine";

    @BindView(R.id.dialog_filter_toolbar) Toolbar toolbar;
    @BindView(R.id.dialog_filter_clear) TextView clearButton;
    @BindView(R.id.dialog_filter_cuisine_rv) RecyclerView recyclerView;

    @BindView(R.id.dialog_filter_price_header) View priceHeader;
    @BindView(R.id.dialog_filter_price_container) LinearLayout priceContainer;

    @BindView(R.id.dialog_filter_result_tv) TextView resultTv;

    /**
     * Stays null until the background cuisine filtering delivers, which is why the price handlers
     * check for null before asking it for cuisines.
     */
    CuisineAdapter cuisineAdapter;
    /**
     * While this is null, changes are not reported and the result text is never updated.
     */
    OnFiltersChangedListener onFiltersChangedListener;

    private Unbinder unbinder;
    /**
     * Kept so that onDestroyView can stop a late result from reaching views that are already
     * unbound.
     */
    private Subscription cuisineSubscription;

    @Override
    public void inject() {

    }

    /**
     * Each price handler flips its own view and then reports. The reported array is read back by
     * child position in priceContainer, so the slot a button fills depends on its order in the
     * layout.
     */
    @OnClick(R.id.dialog_filter_price_1)
    public void price1Clicked(View v) {
        v.setSelected(!v.isSelected());
        onFiltersChanged(getSelectedPrices(), cuisineAdapter != null ? cuisineAdapter.getSelectedCuisines() : null);
    }

    @OnClick(R.id.dialog_filter_price_2)
    public void price2Clicked(View v) {
        v.setSelected(!v.isSelected());
        onFiltersChanged(getSelectedPrices(), cuisineAdapter != null ? cuisineAdapter.getSelectedCuisines() : null);
    }

    @OnClick(R.id.dialog_filter_price_3)
    public void price3Clicked(View v) {
        v.setSelected(!v.isSelected());
        onFiltersChanged(getSelectedPrices(), cuisineAdapter != null ? cuisineAdapter.getSelectedCuisines() : null);
    }

    /**
     * The listener is told of the clear before the views are reset. The final line hides the clear
     * button whatever a synchronously run completion callback had set.
     */
    public void onFiltersCleared() {
        onFiltersChanged(null, null);
        if (cuisineAdapter != null) cuisineAdapter.setSelected(null);
        setPrices(null);
        clearButton.setVisibility(View.GONE);
    }

    public class CuisineAdapter extends RecyclerView.Adapter<CuisineAdapter.CuisineHolder> {

        List<String> cuisineList;
        /**
         * Keyed by cuisine name, and a deselected cuisine stays as a false entry. A name that is
         * missing from the map counts as not selected, which the containsKey check below relies on
         * to avoid unboxing null.
         */
        Map<String, Boolean> selectedMap = new HashMap<>();

        CuisineAdapter(List<String> cuisineList) {
            this.cuisineList = cuisineList;
        }

        @Override
        public CuisineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_choice_btn, parent, false);
            return new CuisineHolder(v);
        }

        @Override
        public void onBindViewHolder(CuisineHolder holder, int position) {
            String cuisine = cuisineList.get(position);
            boolean selected = selectedMap.containsKey(cuisine) ? selectedMap.get(cuisine) : false;

            holder.button.setText(cuisine);
            holder.button.setSelected(selected);

            // The listener is set again on every bind and captures this position's cuisine, so a
            // recycled holder always acts on the item it currently shows.
            holder.button.setOnClickListener((v) -> {
                // The map is written from the old view state before the view is flipped, so both
                // end up agreeing; an unselected button stores true and then becomes selected.
                selectedMap.put(cuisine, !v.isSelected());
                v.setSelected(!v.isSelected());
                onFiltersChanged(getSelectedPrices(), cuisineAdapter.getSelectedCuisines());
            });
        }

        @Override
        public int getItemCount() {
            return cuisineList.size();
        }

        /**
         * A non-null list adds to the existing selections and leaves other true entries in place,
         * while null clears them all; either way every item is rebound.
         */
        public void setSelected(ArrayList<String> cuisines) {
            if (cuisines != null) {
                for (String cuisine : cuisines) {
                    selectedMap.put(cuisine, true);
                }
            } else {
                selectedMap.clear();
            }

            notifyDataSetChanged();
        }

        /**
         * Returns null rather than an empty list when nothing is selected, and the order follows
         * HashMap iteration, not the grid.
         */
        ArrayList<String> getSelectedCuisines() {
            ArrayList<String> selected = null;

            for (Map.Entry<String, Boolean> entry : selectedMap.entrySet()) {
                if (entry.getValue()) {
                    if (selected == null) {
                        selected = new ArrayList<>();
                    }

                    selected.add(entry.getKey());
                }
            }

            return selected;
        }

        public class CuisineHolder extends RecyclerView.ViewHolder {

            public Button button;

            public CuisineHolder(View itemView) {
                super(itemView);

                button = (Button) itemView;
            }
        }
    }

    /**
     * A null argument leaves its key out of the bundle, and a missing price key later hides the
     * price section. The cuisines argument must be an ArrayList, because it is cast.
     */
    public static SearchFilterDialog newInstance(boolean[] prices, List<String> cuisines) {
        SearchFilterDialog dialog = new SearchFilterDialog();
        Bundle bundle = new Bundle();
        if (prices != null) bundle.putBooleanArray(EXTRA_PRICES, prices);
        if (cuisines != null) bundle.putStringArrayList(EXTRA_CUISINE, (ArrayList<String>) cuisines);

        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_SlideUpDialog) {
            @Override
            public void dismiss() {
                super.dismiss();
            }
        };

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the window to fill the screen on every start, once the dialog has a window.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_filter_layout, container, false);
        // Keeps the unbinder so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(30 , 30);
        recyclerView.addItemDecoration(itemDecoration);

        // If the cache returns null, the callable throws on size(), and onErrorReturn then gives
        // an empty list, so the grid stays empty.
        getFilteredCuisines(CuisineCache.getCuisineList());

        toolbar.setNavigationOnClickListener((v) -> dismiss());
        clearButton.setOnClickListener((v) -> onFiltersCleared());
    }

    @Override
    public void onDestroyView() {
        // Without this, setCuisines could run after the views were unbound.
        if (cuisineSubscription != null) {
            cuisineSubscription.unsubscribe();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    /**
     * Runs on the main thread once filtering finishes and replaces any earlier adapter. Choices
     * are restored only when an arguments bundle exists, which newInstance always sets.
     */
    protected void setCuisines(List<String> cuisines) {
        cuisineAdapter = new CuisineAdapter(cuisines);
        recyclerView.setAdapter(cuisineAdapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean[] pricesBooleanArray = bundle.getBooleanArray(EXTRA_PRICES);
            if (pricesBooleanArray != null) {
                setPrices(pricesBooleanArray);
            } else {
                // The hidden price views are still read by getSelectedPrices, and since they are
                // all unselected it returns null.
                priceHeader.setVisibility(View.GONE);
                priceContainer.setVisibility(View.GONE);
            }

            ArrayList<String> cuisineArrayList = bundle.getStringArrayList(EXTRA_CUISINE);
            if (cuisineArrayList != null) {
                cuisineAdapter.setSelected(cuisineArrayList);
            }
            // The reset button is worked out first; the completion callback that onFiltersChanged
            // triggers may then change its visibility again.
            setResetButton();
            onFiltersChanged(getSelectedPrices(), cuisineAdapter.getSelectedCuisines());
        }
    }

    private void setResetButton() {
        boolean showReset = false;
        boolean[] prices = getSelectedPrices();
        // getSelectedPrices returns null when no price is on, so any non-null array already holds
        // a true value.
        if (prices != null) {
            for (boolean selected : prices) {
                if (selected) showReset = true;
            }
        }

        List<String> cuisines = cuisineAdapter.getSelectedCuisines();
        if (cuisines != null && !cuisines.isEmpty()) {
            showReset = true;
        }

        int resetVisibility = showReset ? View.VISIBLE : View.GONE;
        clearButton.setVisibility(resetVisibility);
    }

    /**
     * Children beyond the array's length are cleared, so [true] with three children selects the
     * first and deselects the other two, and null deselects all.
     */
    public void setPrices(boolean[] prices) {
        int childCount = priceContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = priceContainer.getChildAt(i);
            v.setSelected(prices != null && i < prices.length && prices[i]);
        }
    }

    void onFiltersChanged(boolean[] prices, ArrayList<String> cuisines) {
        if (onFiltersChangedListener != null) {
            onFiltersChangedListener.onFiltersChangedListener(prices, cuisines, (matches, totalCount) -> {
                // A matches value of -1, or one equal to the total, is shown as no filtering; 4 of
                // 20 gives "4 Matching Restaurants" and shows the clear button.
                if (matches == -1 || matches == totalCount) {
                    resultTv.setText("Showing All Restaurants");
                    clearButton.setVisibility(View.GONE);
                } else {
                    resultTv.setText(String.format("%d Matching Restaurants", matches));
                    clearButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * The array is always three slots: only the first three children are read, and missing
     * children stay false. With only the second selected the result is [false, true, false]; with
     * none selected it is null.
     */
    boolean[] getSelectedPrices() {
        boolean[] prices = new boolean[3];

        int childCount = priceContainer.getChildCount();
        for (int i = 0; i < childCount && i < 3; i++) {
            View v = priceContainer.getChildAt(i);
            prices[i] = v.isSelected();
        }

        if (!prices[0] && !prices[1] && !prices[2]) prices = null;

        return prices;
    }

    public void setOnFiltersChangedListener(OnFiltersChangedListener onFiltersChangedListener) {
        this.onFiltersChangedListener = onFiltersChangedListener;
    }

    /**
     * The receiver applies the filters and must report the result through the given completion
     * listener for the result text to update.
     */
    public interface OnFiltersChangedListener {
        void onFiltersChangedListener(boolean[] prices, ArrayList<String> cuisines, OnFilteringCompletedListener onFilteringCompletedListener);
    }

    public interface OnFilteringCompletedListener {
        void onFilteringCompleted(int matches, int totalCount);
    }

    private void getFilteredCuisines(List<String> cuisineList) {
        // keeps only the cuisines that at least one stored restaurant mentions; falls back to the full list on error
        cuisineSubscription = Observable.fromCallable(() -> {
            List<String> filterCuisineList = new ArrayList<>();

            ContentResolver contentResolver = getMelroRoApplication().getContentResolver();
            for (int i = 0; i < cuisineList.size(); i++) {
                String cuisine = cuisineList.get(i);
                // The "%X%" pattern already covers the other three, so this is substring matching:
                // "Thai" matches "Thailand", unlike the word matching in SearchDataImpl.
                Cursor filterCursor = contentResolver.query(Uri.parse("content://com.melroro.android.content_provider/restaurants"),
                        null,
                        "rest_cuisine" + " LIKE ? OR rest_cuisine LIKE ? OR rest_cuisine LIKE ? OR rest_cuisine LIKE ?",
                        new String[]{"%" + cuisine + "%", cuisine + "%", "%" + cuisine, cuisine}, null);

                if (filterCursor != null) {
                    if (filterCursor.moveToFirst()) {
                        filterCuisineList.add(cuisine);
                    }
                    filterCursor.close();
                }
            }

            return filterCuisineList;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn((throwable) -> CuisineCache.getCuisineList() != null ? CuisineCache.getCuisineList() : new ArrayList<>())
                .subscribe(this::setCuisines);
    }
}
