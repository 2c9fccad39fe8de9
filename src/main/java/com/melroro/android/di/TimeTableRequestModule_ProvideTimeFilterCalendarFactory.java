/*
 * Supplies a java.util.Calendar from TimeTableRequestModule.provideTimeFilterCalendar() on each
 * get(). This factory makes no copy, so callers get exactly what the module returns.
 */
package com.melroro.android.di;

import java.util.Calendar;

import dagger.internal.Factory;

/**
 * Supplies the Calendar kept by TimeTableRequestModule.
 */
public final class TimeTableRequestModule_ProvideTimeFilterCalendarFactory
    implements Factory<Calendar> {
  private final TimeTableRequestModule module;

  public TimeTableRequestModule_ProvideTimeFilterCalendarFactory(TimeTableRequestModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Calendar get() {
    // Calendar is mutable, so if the module returns one shared object, a change made by one caller
    // is seen by every later caller.
    Calendar provided = module.provideTimeFilterCalendar();
    // A null Calendar throws NullPointerException rather than being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Calendar> create(TimeTableRequestModule module) {
    return new TimeTableRequestModule_ProvideTimeFilterCalendarFactory(module);
  }
}
