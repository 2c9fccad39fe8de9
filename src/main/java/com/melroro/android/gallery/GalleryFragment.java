/*
 * Shows one image, whose URL comes from the host activity's intent extra, in a zoomable view under
 * a toolbar. onCreateView binds the views through ButterKnife. onViewCreated checks the extra,
 * starts a Glide bitmap load behind a progress bar, and wires the tap and back handlers.
 * onDestroyView releases the bindings.
 */
package com.melroro.android.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melroro.android.R;
import com.melroro.android.base.BaseFragment;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryFragment extends BaseFragment {

    @BindView(R.id.fragment_gallery_iv)
    ImageView imageView;

    @BindView(R.id.fragment_gallery_toolbar)
    Toolbar toolbar;

    @BindView(R.id.fragment_gallery_pb)
    ProgressBar progressBar;

    PhotoViewAttacher attacher;

    public static final String TAG_FRAGMENT = "gallery_fragment_tag";
    public static final String EXTRA_IMAGE = "extra_image";

    private Unbinder unbinder;

    @Override
    public void inject() {

    }

    /**
     * Identify the fragment with a tag
     */
    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gallery, container, false);
        // Keep the Unbinder so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        // Without the extra there is nothing to load, so a toast shows the error and the host
        // activity is closed before any view setup runs.
        if (!intent.hasExtra(EXTRA_IMAGE)) {
            Toast.makeText(getContext(), R.string.msg_gallery_extra_error, Toast.LENGTH_LONG).show();
            getActivity().finish();
            return;
        }
        String imgURL = intent.getStringExtra(EXTRA_IMAGE);

        // Created before the load starts so that onResourceReady can call update on it once the
        // bitmap arrives.
        attacher = new PhotoViewAttacher(imageView, true);
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(getContext())
                .load(imgURL)
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide carry on with its default failure handling
                        // for the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        imageView.setImageBitmap(resource);
                        attacher.update();
                        // Returning true tells Glide the bitmap has already been set here, so it
                        // does not set it on the target itself; update refreshes the attacher for
                        // the new image.
                        return true;
                    }
                }).into(imageView);

        attacher.setOnViewTapListener((view1, x, y) -> {
            float translation = 0f;
            // A tap toggles the toolbar over 300 ms: at translation 0 it slides up by its own
            // height (for example from 0 to -56 for a 56 px bar); at any other translation it
            // slides back to 0.
            if (toolbar.getTranslationY() == 0f) {
                translation = -toolbar.getHeight();
            }
            toolbar.animate().translationY(translation).setDuration(300).start();
        });
        toolbar.setNavigationOnClickListener(v -> {
            // The navigation icon closes the activity, running any shared-element return
            // transition.
            getActivity().supportFinishAfterTransition();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check skips unbinding if onCreateView never ran and unbinder was never set.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
