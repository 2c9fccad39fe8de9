/*
 * Onboarding page that is only a frame around another screen. onCreateView inflates a layout and
 * binds its container view. On first creation, onViewCreated puts a WaiterCardsReorderFragment
 * into that container through the child fragment manager. onDestroyView releases the binding
 * before the view goes away.
 */
package com.melroro.android.onboarding.waiter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.ordercards.WaiterCardsReorderFragment;

/**
 * The business cards onboarding step. It shows the card order screen in its container.
 */
public class WaiterCardsOrderFragment extends BaseFragment {

    @BindView(R.id.fragment_waiter_cards_order_container)
    View container;

    /**
     * Held so onDestroyView can release the binding made in onCreateView.
     */
    private Unbinder unbinder;

    public static WaiterCardsOrderFragment newInstance() {
        return new WaiterCardsOrderFragment();
    }

    /**
     * Left empty because this page holds no presenter of its own.
     */
    @Override
    public void inject() {
    }

    @Override
    public String getFragmentTag() {
        return "tag_cards_order_fragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.fragment_waiter_cards_order, container, false);
        // The returned Unbinder clears the bound container field when the view is destroyed while
        // the fragment lives on.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager restores the card order screen itself.
        if (savedInstanceState == null) {
            // replace rather than add, so anything already in the container is swapped out.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_waiter_cards_order_container, WaiterCardsReorderFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
