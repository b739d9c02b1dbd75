/*
 * Rebuilds a CertificateResult from a Parcel by reading fields by id up to the object's end.
 * Unknown ids are skipped, and absent fields stay false, null or zero.
 */
package app.certificates;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CertificateResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {

    int endPos = SafeParcelReader.validateObjectHeader(in);
    boolean googleSigned = false;
    String packageName = null;
    int statusCode = 0;
    int levelCode = 0;

    while (in.dataPosition() < endPos) {
      int param = SafeParcelReader.readHeader(in);

      switch (SafeParcelReader.getFieldId(param)) {
        case 1:
          googleSigned = SafeParcelReader.readBoolean(in, param);
          break;
        case 2:
          packageName = SafeParcelReader.createString(in, param);
          break;
        case 3:
          statusCode = SafeParcelReader.readInt(in, param);
          break;
        case 4:
          levelCode = SafeParcelReader.readInt(in, param);
          break;
        default:
          SafeParcelReader.skipUnknownField(in, param);
      }
    }
    // Verifies that reading ended exactly at the object's end.
    SafeParcelReader.ensureAtEnd(in, endPos);
    // The parcelled codes pass through the constructor, so normalize and the minus-one offset are
    // applied to them again.
    return new CertificateResult(googleSigned, packageName, statusCode, levelCode);
  }

  @Override
  public final Object[] newArray(int size) {
    return new CertificateResult[size];
  }
}
