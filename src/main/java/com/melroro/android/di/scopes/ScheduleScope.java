package com.melroro.android.di.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * A scoping annotation for objects that live as long as the availability (schedule) screen.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ScheduleScope { }
