package app.certificates;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable result of a certificate check.
 */
public final class CertificateResult extends C0.a_2 {
  public static final Parcelable.Creator<CertificateResult> CREATOR =
      new CertificateResultCreator();
  
  private final String packageName;
  private final boolean googleSigned;
  private final int statusCode;
  private final int levelCode;

  CertificateResult(boolean googleSigned, String packageName, int statusCode, int level) {
    this.googleSigned = googleSigned;
    this.packageName = packageName;
    this.statusCode = CertificateStatus.normalize(statusCode) - 1;
    this.levelCode = CertificateLevel.normalize(level) - 1;
  }
  
  public final String getPackageName() {
    return packageName;
  }
  
  public final boolean isGoogleSigned() {
    return googleSigned;
  }
  
  public final int getLevel() {
    return CertificateLevel.normalize(levelCode);
  }
  
  public final int getStatus() {
    return CertificateStatus.normalize(statusCode);
  }

  @Override
  public final void writeToParcel(Parcel out, int arg1) {
    int start = C0.c_2.a(out);
    C0.c_2.c(out, 1, googleSigned);
    C0.c_2.n(out, 2, packageName, false);
    C0.c_2.i(out, 3, statusCode);
    C0.c_2.i(out, 4, levelCode);
    C0.c_2.b(out, start);
  }
}
