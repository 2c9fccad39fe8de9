/*
 * Shows a full-screen dialog that lays out flair icons in a CircleLayout and returns the ones the
 * user picked. Flair names arrive as a string list in the arguments; each name is resolved to a
 * drawable and to string resources, wrapped in a FlairItem and given to the circle through
 * FlairCircleAdapter. Selecting an item slides up a banner with its name and description, and a
 * shared static Handler hides it after a delay. Both the done button and the close button collapse
 * the circle, pass the adapter's selection to the listener and dismiss.
 */
package com.melroro.android.ui.pickers;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.base.BaseDialogFragment;
import com.melroro.android.ui.widgets.CircleLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FlairPickerDialog extends BaseDialogFragment {

    public static final String TAG_FRAGMENT = "tag_flair_dialog_fragment";
    /**
     * Message code for the pending banner hide; removing it lets each new selection restart the
     * timer.
     */
    private static final int HANDLER_MESSAGE_WHAT = 23;

    public static final String EXTRA_FLAIRS = "extra_flairs";
    public static final String EXTRA_MULTI = "extra_multi";
    public static final String EXTRA_BTN_TEXT = "extra_btn_text";

    /**
     * Static, so it outlives any single dialog; each message holds only a weak reference, and
     * isAdded skips a dialog that has already been detached by the time the delay ends.
     */
    private static final Handler handler = new Handler(msg -> {
        WeakReference<FlairPickerDialog> weakRef = (WeakReference<FlairPickerDialog>) msg.obj;
        FlairPickerDialog dialog = weakRef.get();
        if(dialog != null && dialog.isAdded()) {
            dialog.hideDescriptionBanner();
        }
        return false;
    });

    public static final FastOutSlowInInterpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    @BindView(R.id.dialog_flair_close)
    ImageView closeButton;
    @BindView(R.id.dialog_flair_fab)
    Button fab;
    @BindView(R.id.dialog_flair_circle_layout)
    CircleLayout circleLayout;
    @BindView(R.id.dialog_flair_desc_banner)
    View descBanner;
    @BindView(R.id.dialog_flair_desc_tv)
    TextView descTextView;
    @BindView(R.id.dialog_flair_desc_iv)
    ImageView descImageView;
    @BindView(R.id.dialog_flair_desc_name_tv)
    TextView descNameTextView;
    private Unbinder unbinder;

    FlairDialogListener dialogListener;
    /**
     * Filled by initializeFlairs and handed to the adapter, so it has to be populated before the
     * adapter is built.
     */
    List<FlairItem> flairItems = new ArrayList<>();

    @Override
    public void inject() {
        //no need
    }

    @Override
    public int getTheme() {
        return R.style.DialogFragment_Style;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the window content is set, so this comes
        // before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_flair_layout, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        boolean isMultiSelect = arguments.getBoolean(EXTRA_MULTI, true);
        String btnTitle = arguments.getString(EXTRA_BTN_TEXT, "DONE");

        circleLayout.setMultiSelect(isMultiSelect);
        initializeFlairs();
        FlairCircleAdapter adapter = new FlairCircleAdapter(flairItems);
        circleLayout.setCircleAdapter(adapter);
        // The circle expands half a second later; the null check covers a view that onDestroyView
        // has unbound in the meantime.
        view.postDelayed(() -> {
            if (circleLayout != null) {
                circleLayout.expand();
            }
        }, 500);

        fab.setText(btnTitle);
        fab.setOnClickListener(v -> {
            animateDismiss(adapter, v);
        });
        closeButton.setOnClickListener(v -> {
            animateDismiss(adapter, v);
        });

        circleLayout.setOnSelectedListener((position, selected, selectedView) -> {
            if(selected) {
                FlairItem flairItem = adapter.getItem(position);
                // A flair named abc needs string resources abc and abc_desc for its title and
                // description.
                int nameId= getResources().getIdentifier(flairItem.id, "string", getContext().getPackageName());
                int descId = getResources().getIdentifier(flairItem.id+"_desc", "string", getContext().getPackageName());
                descImageView.setImageResource(flairItem.drawableRes);
                descNameTextView.setText(nameId);
                descTextView.setText(descId);
                // Dropping any pending hide keeps the banner up for a full 2750 ms after this
                // latest selection.
                handler.removeMessages(HANDLER_MESSAGE_WHAT);
                Message message = new Message();
                message.obj = new WeakReference<>(this);
                message.what = HANDLER_MESSAGE_WHAT;
                handler.sendMessageDelayed(message, 2750);
                showDescriptionBanner();
            }
            // The item's own label is hidden while it is selected and shown again when it is
            // deselected.
            View labelView = selectedView.findViewById(R.id.flait_cl_layout_name_tv);
            if(labelView != null) {
                labelView.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    /**
     * Collapses the circle, then 300 ms later reports the adapter's current selection to the
     * listener, if one is set, and dismisses; v only supplies the queue the delayed step is posted
     * to.
     */
    void animateDismiss(FlairCircleAdapter adapter, View v) {
        circleLayout.collapse();
        v.postDelayed(() -> {
            if (dialogListener != null) {
                dialogListener.onDismiss(adapter.getSelected());
            }
            dismiss();
        }, 300);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    void hideDescriptionBanner() {
        if (descBanner != null) {
            // The slide distance is the banner's height plus the button's height, and the same
            // distance is used as the start offset in showDescriptionBanner; once the slide ends
            // the banner is made invisible.
            int height = descBanner.getHeight() + fab.getHeight();
            descBanner.setTranslationY(0);
            descBanner.animate().setInterpolator(INTERPOLATOR).translationY(height).setDuration(300).withEndAction(() -> {
                if (descBanner != null) {
                    descBanner.setVisibility(View.INVISIBLE);
                }
            }).start();
        }
    }

    private void showDescriptionBanner() {
        if(descBanner != null) {
            int height = descBanner.getHeight() + fab.getHeight();
            descBanner.setTranslationY(height);
            descBanner.setVisibility(View.VISIBLE);
            descBanner.animate().setInterpolator(INTERPOLATOR).translationY(0).setDuration(300).start();
        }
    }

    public void initializeFlairs() {
        List<String> flairs = getArguments().getStringArrayList(EXTRA_FLAIRS);
        if(flairs != null) {
            for (String flair : flairs) {
                // Each flair name must also name a drawable; getIdentifier returns 0 when no
                // resource of that name exists.
                int id = getResources().getIdentifier(flair, "drawable", getContext().getPackageName());
                flairItems.add(new FlairItem(flair, id));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog window exists by this point, so it is sized here to fill the screen, with the
        // black_80 colour as its background.
        Window window = getDialog().getWindow();
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_80)));
    }

    public void setDialogListener(FlairDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Called from animateDismiss with the adapter's selection, after the collapse delay.
     */
    public interface FlairDialogListener {
        void onDismiss(List<FlairItem> selectedItems);
    }

    public class FlairCircleAdapter extends CircleLayout.CircleAdapter<FlairItem> {

        public FlairCircleAdapter(List<FlairItem> items) {
            super(items);
        }

        @Override
        public View createChildView(LayoutInflater inflater, ViewGroup container, FlairItem item) {
            // Children are read by index, so the root of flair_cl_layout must hold the icon button
            // as child 0 and the label as child 1.
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.flair_cl_layout, container, false);
            ImageButton imageView = (ImageButton) viewGroup.getChildAt(0);
            imageView.setImageResource(item.drawableRes);
            int resId = FlairPickerDialog.this.getResources().getIdentifier(item.id, "string", FlairPickerDialog.this.getContext().getPackageName());
            TextView textView = (TextView) viewGroup.getChildAt(1);
            textView.setText(FlairPickerDialog.this.getString(resId));
            return viewGroup;
        }

    }

    /**
     * id is the resource name shared by the flair's drawable and strings; drawableRes is the
     * drawable id looked up from it.
     */
    public class FlairItem implements CircleLayout.CircleAdapter.CircleItem {
        public String id;
        public int drawableRes;

        public FlairItem(String id, int drawableRes) {
            this.id = id;
            this.drawableRes = drawableRes;
        }
    }
}
