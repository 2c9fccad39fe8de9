/*
 * Injects PostDetailFragment and exposes the View, Presenter and Data of PostDetailContract for
 * the post detail screen.
 */
package com.melroro.android.di.components;

import com.melroro.android.postdetail.PostDetailContract;
import com.melroro.android.postdetail.PostDetailFragment;

public interface PostDetailComponent {
  void inject(PostDetailFragment fragment);

  PostDetailContract.View getView();

  PostDetailContract.Presenter getPresenter();

  PostDetailContract.Data getData();

}
