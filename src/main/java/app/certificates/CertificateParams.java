package app.certificates;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable parameters of a certificate check.
 */
public final class CertificateParams extends C0.a_2 {

  public static final Parcelable.Creator<CertificateParams> CREATOR =
      new CertificateParamsCreator();
  private final String packageName;
  private final boolean enforceGoogle;
  private final boolean allowDebug;
  private final Context context;
  private final boolean ignoreCache;
  private final boolean includeWhitelist;

  CertificateParams(String packageName, boolean enforceGoogle, boolean allowDebug, IBinder contextBinder,
      boolean ignoreCache, boolean includeWhitelist) {
    this.packageName = packageName;
    this.enforceGoogle = enforceGoogle;
    this.allowDebug = allowDebug;
    this.context = (Context) I0.b_2.h(I0.a_2.a_3.g(contextBinder));
    this.ignoreCache = ignoreCache;
    this.includeWhitelist = includeWhitelist;
  }

  @Override
  public final void writeToParcel(Parcel out, int dest) {
    int start = C0.c_2.a(out);
    C0.c_2.n(out, 1, packageName, false);
    C0.c_2.c(out, 2, enforceGoogle);
    C0.c_2.c(out, 3, allowDebug);
    C0.c_2.h(out, 4, (IBinder) I0.b_2.M(context), false);
    C0.c_2.c(out, 5, ignoreCache);
    C0.c_2.c(out, 6, includeWhitelist);
    C0.c_2.b(out, start);
  }
}
