package app.certificates;

import android.os.Parcel;
import android.os.Parcelable;

public final class CertificateResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {

    int endPos = C0.b_2.u(in);
    boolean googleSigned = false;
    String packageName = null;
    int statusCode = 0;
    int levelCode = 0;

    while (in.dataPosition() < endPos) {
      int param = C0.b_2.n(in);

      switch (C0.b_2.i(param)) {
        case 1:
          googleSigned = C0.b_2.j(in, param);
          break;
        case 2:
          packageName = C0.b_2.d(in, param);
          break;
        case 3:
          statusCode = C0.b_2.p(in, param);
          break;
        case 4:
          levelCode = C0.b_2.p(in, param);
          break;
        default:
          C0.b_2.t(in, param);
      }
    }
    C0.b_2.h(in, endPos);
    return new CertificateResult(googleSigned, packageName, statusCode, levelCode);
  }

  @Override
  public final Object[] newArray(int size) {
    return new CertificateResult[size];
  }
}
