/*
 * Holds a checked package's name, a Google-signed flag and two codes. The codes are kept in an
 * offset form, which is what gets parcelled and what the getters pass back through normalize.
 * CertificateResultCreator reads the four fields back by the same ids.
 */
package app.certificates;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable result of a certificate check.
 */
public final class CertificateResult extends AbstractSafeParcelable {
  public static final Parcelable.Creator<CertificateResult> CREATOR =
      new CertificateResultCreator();
  
  private final String packageName;
  private final boolean googleSigned;
  private final int statusCode;
  private final int levelCode;

  CertificateResult(boolean googleSigned, String packageName, int statusCode, int level) {
    this.googleSigned = googleSigned;
    this.packageName = packageName;
    // The status is passed through CertificateStatus.normalize and lowered by one before it is
    // stored; the level below is treated the same way.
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
  
  /**
   * Passes the stored, already offset code to normalize again.
   */
  public final int getStatus() {
    return CertificateStatus.normalize(statusCode);
  }

  @Override
  public final void writeToParcel(Parcel out, int arg1) {
    // Writes the stored offset codes, not the values the constructor received.
    int start = SafeParcelWriter.beginObjectHeader(out);
    SafeParcelWriter.writeBoolean(out, 1, googleSigned);
    SafeParcelWriter.writeString(out, 2, packageName, false);
    SafeParcelWriter.writeInt(out, 3, statusCode);
    SafeParcelWriter.writeInt(out, 4, levelCode);
    SafeParcelWriter.finishObjectHeader(out, start);
  }
}
