/*
 * Shows a full-screen dialog with a ring of tip amounts laid out by a CircleLayout, one of which
 * the user can type into. onCreateView inflates the layout and binds the view fields.
 * onViewCreated then fills tipItems, hands them to a TipCircleAdapter, expands the ring after a
 * delay and gives the close and fab buttons one shared listener. That listener collapses the ring,
 * passes adapter.getSelected() to the optional FlairDialogListener and dismisses the dialog.
 * onDestroyView releases the bindings, which sets the view fields back to null.
 */
package com.melroro.android.ui.pickers;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.base.BaseDialogFragment;
import com.melroro.android.ui.widgets.CircleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TipPickerDialog extends BaseDialogFragment {

    public static final String TAG_FRAGMENT = "tag_tip_dialog_fragment";

    /**
     * This and the next two fields are set by ButterKnife.bind in onCreateView and set back to
     * null by unbind, so delayed callbacks cannot assume they are still set.
     */
    @BindView(R.id.dialog_flair_fab)
    Button fab;

    @BindView(R.id.dialog_tip_circle_layout)
    CircleLayout circleLayout;

    @BindView(R.id.dialog_tip_close_ib)
    ImageButton closeButton;

    private Unbinder unbinder;

    /**
     * Filled by initializeFlairs and shared with the adapter, whose text watcher writes typed
     * amounts straight into the editable item.
     */
    List<TipItem> tipItems = new ArrayList<>();

    /**
     * Optional; while null, the buttons still close the dialog but no selection is reported.
     */
    FlairDialogListener dialogListener;

    @Override
    public void inject() {

    }

    public interface FlairDialogListener {
        void onDismiss(List<TipItem> selectedTipItems);
    }

    /**
     * Makes one child view per TipItem: a plain label for a fixed amount and an input field for
     * the editable one.
     */
    public static class TipCircleAdapter extends CircleLayout.CircleAdapter<TipItem> {

        Context context;

        public TipCircleAdapter(Context context, List<TipItem> tipItems) {
            super(tipItems);
            this.context = context;
        }

        @Override
        public View createChildView(LayoutInflater inflater, ViewGroup container, final TipItem tipItem) {

            View childView;

            if (!tipItem.editable) {
                TextView tipTextView = (TextView) inflater.inflate(R.layout.tip_cl_layout, container, false);
                // Zero shows the no-tip text; other amounts are rounded to whole dollars, so 5.0
                // shows "$5" and 2.6 shows "$3".
                if (tipItem.amount == 0) {
                    tipTextView.setText(R.string.no_tip);
                } else {
                    tipTextView.setText(String.format(Locale.getDefault(), "$%.0f", tipItem.amount));
                }

                childView = tipTextView;

            } else {

                final EditText editText = (EditText) inflater.inflate(R.layout.tip_et_cl_layout, container, false);
                // Only a positive amount is shown as money; zero, the editable item's starting
                // value, shows the other placeholder.
                if (tipItem.amount > 0) {
                    editText.setText(String.format(Locale.getDefault(), "$%.0f", tipItem.amount));
                } else {
                    editText.setText(R.string.other);
                }

                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    }
                });

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Keeps only digits and dots, dropping the "$" that the reformatting below
                        // puts back; "$17" becomes "17".
                        String value = editText.getText().toString().trim().replaceAll("[^0-9.]", "");
                        // The watcher is removed while the text is replaced and re-added
                        // afterwards; otherwise setText would call afterTextChanged again and
                        // loop.
                        editText.removeTextChangedListener(this);
                        if (!value.isEmpty()) {
                            try {
                                tipItem.amount = Double.valueOf(value);
                            } catch (NumberFormatException e) {
                                // text such as "." holds no number
                                tipItem.amount = 0;
                            }
                            // Reformatting to whole dollars means a typed dot never stays: "$1."
                            // parses to 1.0 and is shown again as "$1".
                            editText.setText(String.format(Locale.getDefault(), "$%.0f", tipItem.amount));
                        } else {
                            tipItem.amount = 0;
                            editText.setText(R.string.other);
                        }
                        // Puts the cursor at the end so further typing appends after the replaced
                        // text.
                        editText.setSelection(editText.length());
                        editText.addTextChangedListener(this);
                    }
                });

                childView = editText;
            }

            return childView;
        }
    }

    /**
     * Amount is public and changed in place by the adapter's watcher; editable is fixed at
     * construction and false unless the two-argument constructor sets it.
     */
    public static class TipItem implements CircleLayout.CircleAdapter.CircleItem {

        public double amount;
        private boolean editable = false;

        public TipItem(double amount) {
            this.amount = amount;
        }

        public TipItem(double amount, boolean editable) {
            this.amount = amount;
            this.editable = editable;
        }
    }

    @Override
    public int getTheme() {
        return R.style.DialogFragment_Style;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, so this runs
        // first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(R.layout.dialog_tip_layout, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeFlairs();

        final TipCircleAdapter adapter = new TipCircleAdapter(getContext(), tipItems);
        circleLayout.setCircleAdapter(adapter);

        // The null check covers the view being destroyed and unbound before the 500 ms delay ends.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (circleLayout != null) {
                    circleLayout.expand();
                }
            }
        }, 500);

        // Shared by the close button and the fab: collapse at once, then report the selection and
        // dismiss 300 ms later.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                circleLayout.collapse();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialogListener != null) {
                            dialogListener.onDismiss(adapter.getSelected());
                        }
                        dismiss();
                    }
                }, 300);
            }
        };

        closeButton.setOnClickListener(listener);
        fab.setOnClickListener(listener);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Appends five items in ring order: 5, 10, an editable one starting at zero, zero shown as no
     * tip, and 2.
     */
    public void initializeFlairs() {
        tipItems.add(new TipItem(5));
        tipItems.add(new TipItem(10));
        tipItems.add(new TipItem(0, true));
        tipItems.add(new TipItem(0));
        tipItems.add(new TipItem(2));
    }

    @Override
    public void onStart() {
        super.onStart();

        //setFullscreen
        Window window = getDialog().getWindow();
        // Fills the whole screen, with the black_80 color as the window background behind the
        // ring.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_80)));
    }

    public void setDialogListener(FlairDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
