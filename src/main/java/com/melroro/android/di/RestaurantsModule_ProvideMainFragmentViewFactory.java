/*
 * Supplies the RestaurantsContract.View stored in a RestaurantsModule by calling
 * provideMainFragmentView on each get(). It returns that same stored reference every time and
 * throws a NullPointerException if the module was built with a null view.
 */
package com.melroro.android.di;

import com.melroro.android.main.RestaurantsContract;

import dagger.internal.Factory;

public final class RestaurantsModule_ProvideMainFragmentViewFactory implements Factory<RestaurantsContract.View> {
  private final RestaurantsModule module;

  public RestaurantsModule_ProvideMainFragmentViewFactory(RestaurantsModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public RestaurantsContract.View get() {  
    // No providers are involved; the result depends only on the module's view field.
    RestaurantsContract.View provided = module.provideMainFragmentView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestaurantsContract.View> create(RestaurantsModule module) {  
    return new RestaurantsModule_ProvideMainFragmentViewFactory(module);
  }
}
