/*
 * Static entry points that forward to ang.a(). The two-argument a delegates to the three-argument
 * one with null params, which unwraps initParams through a.a() only when it is non-null.
 * a(Context) returns ang.a().a(context).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.b;
import com.google.android.gms.internal.ang;
import com.google.android.gms.internal.anj;

public class h {

  public static void a(Context context, String admobAppUnitKey) {
    h.a(context, admobAppUnitKey, null);
  }

  @Deprecated
  public static void a(Context context, String admobAppUnitKey, a initParams) {
    ang.a().a(context, admobAppUnitKey, (initParams == null) ? null : initParams.a());
  }

  public static b a(Context context) {
    return ang.a().a(context);
  }

  public static final class a {
    private anj a;

    final anj a() {
      return this.a;
    }
  }

}
