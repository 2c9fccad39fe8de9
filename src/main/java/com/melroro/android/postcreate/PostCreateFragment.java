/*
 * Lets the user write a post with an optional photo and send it. The view forwards each text
 * change, chosen image path and send tap to a presenter built in inject. The presenter answers
 * through showProgress, showSnackbar and onPostCreated. An image is picked through MediaSelector,
 * and onActivityResult turns its gallery or camera result into a file path.
 */
package com.melroro.android.postcreate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.ApplicationModule;
import com.melroro.library.util.MediaSelector;
import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;

/**
 * View of PostCreateContract, placed in activity_post_waiter: a message, an optional photo and a
 * send button. The activity closes once the post is created.
 */
public class PostCreateFragment extends BaseFragment implements PostCreateContract.View {

    public static final String TAG_FRAGMENT = "post_create_fragment_tag";

    /**
     * Assigned only in inject, and every listener and onActivityResult call through it, so it must
     * be set before the view takes input.
     */
    PostCreateContract.Presenter presenter;

    EditText messageEditText;
    ImageView imageView;
    View sendButton;
    View progressLayout;

    /**
     * No Dagger module exists for this screen, so presenter and data are built here from the same
     * application bindings the other features' modules receive.
     */
    @Override
    public void inject() {
        // PostCreateDataImpl takes the app context, HTTP client and base URL straight from the
        // static appModule, so MelroRoApplication.appModule must be set before this runs.
        ApplicationModule appModule = MelroRoApplication.appModule;
        presenter = new PostCreatePresenterImpl(this, new PostCreateDataImpl(
                appModule.provideAppContext(), appModule.provideOkHttpClient(), appModule.provideBaseUrl()));
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        return lifecycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_post_create, container, false);
        // The casts throw ClassCastException if these ids name views of other types.
        messageEditText = (EditText) v.findViewById(R.id.post_create_message_et);
        imageView = (ImageView) v.findViewById(R.id.post_create_image_iv);
        sendButton = v.findViewById(R.id.post_create_send_btn);
        progressLayout = v.findViewById(R.id.layout_progress);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Send stays disabled until there is a message.
        sendButton.setEnabled(false);
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.onMessageChanged(s.toString());
                // Whitespace-only text counts as empty: "  " trims to length 0 and disables send,
                // while " a " trims to "a" and enables it. The presenter still receives the
                // untrimmed text.
                sendButton.setEnabled(s.toString().trim().length() != 0);
            }
        });
        // Tapping the image opens the media chooser, whose gallery or camera result comes back
        // through onActivityResult.
        imageView.setOnClickListener(v -> MediaSelector.showMediaDialog(this, R.style.AppTheme_AlertDialog));
        sendButton.setOnClickListener(v -> presenter.onSendClicked());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the current image and the presenter's state as they are.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only the gallery and camera request codes set path; any other code leaves it null, and
        // nothing below runs.
        String path = null;
        if (requestCode == MediaSelector.GALLERY_INTENT_CODE) {
            path = MediaSelector.onGalleryResult(getContext(), data);
        } else if (requestCode == MediaSelector.CAMERA_INTENT_CODE) {
            path = MediaSelector.onCameraResult(getContext(), data);
        }
        if (path != null) {
            presenter.onImageSet(path);
            // The chosen file is loaded into the same view that is tapped to pick, so that view
            // doubles as the preview.
            Glide.with(this).load(path).into(imageView);
        }
    }

    @Override
    public void showProgress(boolean enable) {
        progressLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Send is off while progress shows and turned back on when it hides.
        sendButton.setEnabled(!enable);
    }

    @Override
    public void showSnackbar(String msg) {
        // The snackbar is anchored on the message field, from which Snackbar finds a parent to
        // show in.
        Snackbar.make(messageEditText, msg, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onPostCreated() {
        Activity activity = getActivity();
        // The post may finish after the user has already left the screen.
        if (activity != null) {
            // The caller receives RESULT_OK before the activity closes.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
