/*
 * Shows a dark alert dialog fragment with an optional title, an optional message and up to two
 * side-by-side buttons. Builder gathers the texts, buttons and click listeners. show() then
 * creates the dialog, wires each button that has a listener so a click hands that dialog back,
 * passes the values in through build(), and adds the fragment under TAG with a commit that
 * tolerates state loss. When the framework later creates the view, onCreateView and setViews turn
 * the stored fields into a vertical layout. The buttons and listeners live only in fields, so a
 * dialog recreated from saved state dismisses itself in onCreate.
 */
package com.melroro.android.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.android.base.BaseDialogFragment;

/**
 * @TODO: Currently only handles two button.
 */
public class MelroRoAlertDialog extends BaseDialogFragment {

    /**
     * Fragment tag under which show() adds every dialog, so all instances share the same tag.
     */
    private static final String TAG = "tag_melroro_alertdialog";
    @Override
    public void inject() { }

    @Override
    public int getTheme() {
        // Style resource returned as the dialog's theme, which DialogFragment applies when it
        // creates the Dialog.
        return R.style.AppTheme_AlertDialog;
    }

    /**
     * Background shared by the root layout and the message view, so the message blends into the
     * body while the title stands out in white.
     */
    private final int bgColor = 0xFF161618;

    /**
     * A public no-argument constructor is what FragmentManager uses to recreate fragments. The
     * content comes from build() rather than from arguments, so none of it survives recreation.
     */
    public MelroRoAlertDialog(){
    }

    /**
     * The buttons and their listeners can't be saved, so a dialog the framework recreates closes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole hierarchy is built in code rather than from a layout resource. The root is
        // vertical, so title, message and button row stack from top to bottom.
        LinearLayout v = new LinearLayout(getContext());
        v.setBackgroundColor(bgColor);
        v.setOrientation(LinearLayout.VERTICAL);
        setViews(v);
        return v;
    }

    private String title, message;
    private Button positiveBtn, negativeBtn;

    /**
     * Package-private setter that Builder.show() calls before committing the transaction, so the
     * fields are filled before onCreateView reads them. Any argument may be null, and setViews
     * then skips that part.
     */
    void build(String title, String message, Button positiveBtn, Button negativeBtn){
        this.title = title;
        this.message = message;
        this.positiveBtn = positiveBtn;
        this.negativeBtn = negativeBtn;
    }

    private void setViews(LinearLayout v){
        Context context = getContext();
        if(v != null){

            // One padding value, read from a dimension resource, is used on all four sides of both
            // text views.
            int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            // Title: black bold 22sp text on white, centred horizontally across the full width.
            if(title != null){
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleTextView = new TextView(context, null, R.style.AppTheme_TextView_Header);
                titleTextView.setText(title);
                titleTextView.setTextColor(Color.BLACK);
                titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
                titleTextView.setBackgroundColor(Color.WHITE);
                titleTextView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                titleTextView.setLayoutParams(lp);
                v.addView(titleTextView);
            }

            // Message: light sans-serif 19sp white text on the dialog background, with a 1.1
            // line-spacing multiplier (10% extra), centred both ways.
            if(message != null){
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView messageTextView = new TextView(context, null, R.style.AppTheme_TextView_Header);
                messageTextView.setText(message);
                messageTextView.setTextColor(Color.WHITE);
                messageTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                messageTextView.setBackgroundColor(bgColor);
                messageTextView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
                messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                messageTextView.setLineSpacing(0, 1.1f);
                messageTextView.setLayoutParams(lp);
                messageTextView.setGravity(Gravity.CENTER);
                v.addView(messageTextView);
            }


            // The button row is always added, even when both buttons are null.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout buttonLayout = new LinearLayout(getContext());
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonLayout.setLayoutParams(lp);
            v.addView(buttonLayout);

            // The negative button goes in first, so it sits on the left and the positive one on
            // the right. Each gets width 0 and weight 1, so two buttons split the row evenly and a
            // single one fills it.
            if(negativeBtn != null){
                LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                blp.weight = 1;
                negativeBtn.setLayoutParams(blp);
                buttonLayout.addView(negativeBtn);
            }

            if(positiveBtn != null){
                LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                blp.weight = 1;
                positiveBtn.setLayoutParams(blp);
                buttonLayout.addView(positiveBtn);
            }
        }
    }

    /**
     * Click callback that receives the dialog itself. Clicks do not dismiss the dialog on their
     * own, so the listener must call dismiss() if the dialog should close.
     */
    public interface OnDialogClickListener{
        void onClick(MelroRoAlertDialog dialog);
    }

    /**
     * Collects the dialog's content, and nothing is shown until show(). Each setter returns the
     * builder for chaining. A later call to a button setter replaces both the earlier button and
     * its listener.
     */
    public static class Builder {
        private String title, message;
        private OnDialogClickListener posClickListener, negClickListener;
        private Button positiveBtn, negativeBtn;
        /**
         * Used to resolve string resources and to construct the default buttons, so those buttons
         * are created with this context rather than the dialog's.
         */
        private Context context;
        public Builder(Context context){
            this.context = context;
        }

        public Builder setTitle(@StringRes int title){
            // The resource is resolved to a String right away, because the dialog stores only
            // plain strings.
            this.title = this.context.getString(title);
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setMessage(@StringRes int message){
            this.message = this.context.getString(message);
            return this;
        }

        public Builder setMessage(String message){
            this.message = message;
            return this;
        }

        /**
         * Uses the caller's button as is, with no default styling; setViews later replaces its
         * layout params.
         */
        public Builder setPositiveButton(Button button, OnDialogClickListener clickListener){
            this.positiveBtn = button;
            this.posClickListener = clickListener;
            return this;
        }

        /**
         * Creates a button with the default positive look: gold background and 18sp all-caps text.
         * The String overload below builds the same button.
         */
        public Builder setPositiveButton(@StringRes int text, OnDialogClickListener clickListener) {

            // Default Button Format
            Button btn = new Button(this.context);
            btn.setText(text);
            btn.setBackgroundResource(R.drawable.btn_gold_solid);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            btn.setAllCaps(true);

            this.positiveBtn = btn;
            this.posClickListener = clickListener;
            return this;
        }

        public Builder setPositiveButton(String text, OnDialogClickListener clickListener) {
            // Default Button Format
            Button btn = new Button(this.context);
            btn.setText(text);
            btn.setBackgroundResource(R.drawable.btn_gold_solid);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            btn.setAllCaps(true);

            this.positiveBtn = btn;
            this.posClickListener = clickListener;
            return this;
        }

        public Builder setNegativeButton(Button button, OnDialogClickListener clickListener){
            this.negativeBtn = button;
            this.negClickListener = clickListener;
            return this;
        }

        /**
         * Default negative look: white 18sp all-caps text on a light gray background. The String
         * overload below builds the same button.
         */
        public Builder setNegativeButton(@StringRes int text, OnDialogClickListener clickListener) {

            // Default Button Format
            Button btn = new Button(this.context);
            btn.setText(text);
            btn.setTextColor(Color.WHITE);
            btn.setBackgroundResource(R.drawable.btn_gray_solid_light);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            btn.setAllCaps(true);

            this.negativeBtn = btn;
            this.negClickListener = clickListener;
            return this;
        }

        public Builder setNegativeButton(String text, OnDialogClickListener clickListener) {
            // Default Button Format
            Button btn = new Button(this.context);
            btn.setText(text);
            btn.setTextColor(Color.WHITE);
            btn.setBackgroundResource(R.drawable.btn_gray_solid_light);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            btn.setAllCaps(true);

            this.negativeBtn = btn;
            this.negClickListener = clickListener;
            return this;
        }

        public MelroRoAlertDialog show(FragmentManager fm){

            // The dialog is created first so the click wrappers below can capture it and pass it
            // to the listeners.
            final MelroRoAlertDialog alertDialog = new MelroRoAlertDialog();

            // A button without a listener keeps whatever click handler it already had, which for
            // the default buttons is none.
            if (positiveBtn != null && posClickListener != null){
                this.positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        posClickListener.onClick(alertDialog);
                    }
                });
            }
            if (negativeBtn != null && negClickListener != null) {
                this.negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        negClickListener.onClick(alertDialog);
                    }
                });
            }

            // Values are handed over before the commit so onCreateView finds them filled.
            alertDialog.build(title, message, positiveBtn, negativeBtn);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(alertDialog, TAG);
            // commitAllowingStateLoss lets show() run even after the host has saved its state. The
            // transaction runs later, so the dialog's view does not exist yet when the dialog is
            // returned.
            transaction.commitAllowingStateLoss();
            return alertDialog;
        }
    }
}
