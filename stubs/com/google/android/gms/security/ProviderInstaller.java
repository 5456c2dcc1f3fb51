// Stand-in for Google Play services: installs nothing.
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class ProviderInstaller {

  /**
   * Empty in this stub, unlike Play services, which updates the security provider.
   */
  public static void installIfNeeded(final Context context) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
  }
}
