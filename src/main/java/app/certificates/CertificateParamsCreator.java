package app.certificates;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class CertificateParamsCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int endPos = C0.b_2.u(in);
    String packageName = null;
    boolean enforceGoogle = false;
    boolean allowDebug = false;
    IBinder contextBinder = null;
    boolean ignoreCache = false;
    boolean includeWhitelist = false;

    while (in.dataPosition() < endPos) {
      int param = C0.b_2.n(in);

      switch (C0.b_2.i(param)) {
        case 1:
          packageName = C0.b_2.d(in, param);
          break;
        case 2:
          enforceGoogle = C0.b_2.j(in, param);
          break;
        case 3:
          allowDebug = C0.b_2.j(in, param);
          break;
        case 4:
          contextBinder = C0.b_2.o(in, param);
          break;
        case 5:
          ignoreCache = C0.b_2.j(in, param);
          break;
        case 6:
          includeWhitelist = C0.b_2.j(in, param);
          break;
        default:
          C0.b_2.t(in, param);
      }
    }
    C0.b_2.h(in, endPos);
    return new CertificateParams(packageName, enforceGoogle, allowDebug, contextBinder,
        ignoreCache, includeWhitelist);
  }

  @Override
  public final Object[] newArray(int size) {
    return new CertificateParams[size];
  }
}
