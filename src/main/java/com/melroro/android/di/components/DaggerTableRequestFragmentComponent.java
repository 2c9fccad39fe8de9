/*
 * Assembles the table request screen's graph and injects it into TableRequestFragment, and exposes
 * its view, presenter and data through getters. Build requires a TableRequestFragmentModule and an
 * ApplicationModule; initialize then creates the providers in dependency order. The data source
 * Integer, app context, HTTP client and base URL come from ApplicationModule and feed the data
 * provider, and the view and data providers feed the presenter provider. The fragment's injector
 * takes both the presenter provider and the data source provider, so one injection sets the
 * presenter and the Integer from the same component.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.TableRequestFragmentModule;
import com.melroro.android.di.TableRequestFragmentModule_ProvideDataFactory;
import com.melroro.android.di.TableRequestFragmentModule_ProvideTableRequestFragmentPresenterFactory;
import com.melroro.android.di.TableRequestFragmentModule_ProvideTableRequestFragmentViewFactory;
import com.melroro.android.table.TableRequestContract;
import com.melroro.android.table.TableRequestFragment;
import com.melroro.android.table.TableRequestFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public final class DaggerTableRequestFragmentComponent implements TableRequestFragmentComponent {
  private Provider<TableRequestContract.View> provideTableRequestFragmentViewProvider;

  private Provider<Integer> provideDataSourceProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<TableRequestContract.Data> provideDataProvider;

  /**
   * The field is typed as the contract's base presenter, and getTableRequestFragmentPresenter
   * returns that type.
   */
  private Provider<TableRequestContract.TableRequestFragmentBasePresenter>
      provideTableRequestFragmentPresenterProvider;

  private MembersInjector<TableRequestFragment> tableRequestFragmentMembersInjector;

  /**
   * Reached only through Builder.build after both modules are checked; the assert applies only
   * with Java assertions enabled.
   */
  private DaggerTableRequestFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters, because each create call captures the current field values, and a provider
   * built before its inputs would be passed null.
   */
  private void initialize(final Builder builder) {

    this.provideTableRequestFragmentViewProvider =
        TableRequestFragmentModule_ProvideTableRequestFragmentViewFactory.create(
            builder.tableRequestFragmentModule);

    // Returns ApplicationModule.provideDataSource on each get(); this one provider is passed both
    // to the data provider and to the fragment's injector.
    this.provideDataSourceProvider =
        new Factory<Integer>() {
          // The module reference is copied when the factory is created, so setting a different
          // module on the builder afterwards has no effect on this component.
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Integer get() {
            Integer provided = applicationModule.provideDataSource();
            // A null from the module throws NullPointerException here at request time; build
            // itself never calls these module methods.
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.provideAppContextProvider =
        new Factory<Context>() {
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public Context get() {
            Context provided = applicationModule.provideAppContext();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.provideOkHttpClientProvider =
        new Factory<OkHttpClient>() {
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public OkHttpClient get() {
            OkHttpClient provided = applicationModule.provideOkHttpClient();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.provideBaseUrlProvider =
        new Factory<String>() {
          private final ApplicationModule applicationModule = builder.applicationModule;

          @Override
          public String get() {
            String provided = applicationModule.provideBaseUrl();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The data provider receives the table module and the four ApplicationModule-backed providers
    // in the order the create method lists them.
    this.provideDataProvider =
        TableRequestFragmentModule_ProvideDataFactory.create(
            builder.tableRequestFragmentModule,
            provideDataSourceProvider,
            provideAppContextProvider,
            provideOkHttpClientProvider,
            provideBaseUrlProvider);

    this.provideTableRequestFragmentPresenterProvider =
        TableRequestFragmentModule_ProvideTableRequestFragmentPresenterFactory.create(
            builder.tableRequestFragmentModule,
            provideTableRequestFragmentViewProvider,
            provideDataProvider);

    // An injector that does nothing comes first, then the presenter provider and the data source
    // provider, which are the only two things this injector hands to the fragment.
    this.tableRequestFragmentMembersInjector =
        TableRequestFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideTableRequestFragmentPresenterProvider,
            provideDataSourceProvider);
  }

  @Override
  public void inject(TableRequestFragment tableRequestFragment) {
    tableRequestFragmentMembersInjector.injectMembers(tableRequestFragment);
  }

  @Override
  public TableRequestContract.View getTableRequestFragmentView() {
    return provideTableRequestFragmentViewProvider.get();
  }

  @Override
  public TableRequestContract.TableRequestFragmentBasePresenter getTableRequestFragmentPresenter() {
    return provideTableRequestFragmentPresenterProvider.get();
  }

  @Override
  public TableRequestContract.Data getData() {
    return provideDataProvider.get();
  }

  public static final class Builder {
    private TableRequestFragmentModule tableRequestFragmentModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * The table module is checked before the application module, so with both unset the message
     * names tableRequestFragmentModule.
     */
    public TableRequestFragmentComponent build() {
      if (tableRequestFragmentModule == null) {
        throw new IllegalStateException("tableRequestFragmentModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerTableRequestFragmentComponent(this);
    }

    /**
     * Null fails at once with NullPointerException; otherwise the module replaces any earlier one
     * and the builder is returned for chaining.
     */
    public Builder tableRequestFragmentModule(
        TableRequestFragmentModule tableRequestFragmentModule) {
      if (tableRequestFragmentModule == null) {
        throw new NullPointerException("tableRequestFragmentModule");
      }
      this.tableRequestFragmentModule = tableRequestFragmentModule;
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
