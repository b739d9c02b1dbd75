/*
 * Carries the arguments of a certificate check across a Parcel as six numbered SafeParcel fields,
 * which CertificateParamsCreator reads back by the same ids. The Context travels as an IBinder:
 * the constructor unwraps it through IObjectWrapper, and writeToParcel wraps it again with
 * ObjectWrapper.
 */
package app.certificates;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Parcelable parameters of a certificate check.
 */
public final class CertificateParams extends AbstractSafeParcelable {

  /**
   * Android looks up this static CREATOR to rebuild instances from a Parcel.
   */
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
    this.context = (Context) ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(contextBinder));
    this.ignoreCache = ignoreCache;
    this.includeWhitelist = includeWhitelist;
  }

  @Override
  public final void writeToParcel(Parcel out, int dest) {
    // The returned start position lets finishObjectHeader fill in the object's length once every
    // field is written.
    int start = SafeParcelWriter.beginObjectHeader(out);
    // These field ids must match the cases in CertificateParamsCreator; the order of the write
    // calls can change, but an id cannot.
    SafeParcelWriter.writeString(out, 1, packageName, false);
    SafeParcelWriter.writeBoolean(out, 2, enforceGoogle);
    SafeParcelWriter.writeBoolean(out, 3, allowDebug);
    SafeParcelWriter.writeIBinder(out, 4, (IBinder) ObjectWrapper.wrap(context), false);
    SafeParcelWriter.writeBoolean(out, 5, ignoreCache);
    SafeParcelWriter.writeBoolean(out, 6, includeWhitelist);
    SafeParcelWriter.finishObjectHeader(out, start);
  }
}
