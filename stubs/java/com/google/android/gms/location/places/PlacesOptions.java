package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

/** Stand-in for play-services-places' PlacesOptions: no options are needed. */
public final class PlacesOptions implements Api.ApiOptions.Optional {
}
