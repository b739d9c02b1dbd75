/*
 * Rebuilds CertificateParams from a Parcel by reading SafeParcel field headers up to the object's
 * end position and assigning each value by its field id. Fields that never appear keep their
 * defaults of null or false, and unknown ids are skipped without failing.
 */
package app.certificates;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CertificateParamsCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    // Reads the object header and returns the position where the object ends, which bounds the
    // loop.
    int endPos = SafeParcelReader.validateObjectHeader(in);
    String packageName = null;
    boolean enforceGoogle = false;
    boolean allowDebug = false;
    IBinder contextBinder = null;
    boolean ignoreCache = false;
    boolean includeWhitelist = false;

    while (in.dataPosition() < endPos) {
      int param = SafeParcelReader.readHeader(in);

      switch (SafeParcelReader.getFieldId(param)) {
        case 1:
          packageName = SafeParcelReader.createString(in, param);
          break;
        case 2:
          enforceGoogle = SafeParcelReader.readBoolean(in, param);
          break;
        case 3:
          allowDebug = SafeParcelReader.readBoolean(in, param);
          break;
        case 4:
          contextBinder = SafeParcelReader.readIBinder(in, param);
          break;
        case 5:
          ignoreCache = SafeParcelReader.readBoolean(in, param);
          break;
        case 6:
          includeWhitelist = SafeParcelReader.readBoolean(in, param);
          break;
        default:
          SafeParcelReader.skipUnknownField(in, param);
      }
    }
    // Checks that reading stopped exactly at the object's end.
    SafeParcelReader.ensureAtEnd(in, endPos);
    return new CertificateParams(packageName, enforceGoogle, allowDebug, contextBinder,
        ignoreCache, includeWhitelist);
  }

  @Override
  public final Object[] newArray(int size) {
    // Supplies a typed array when Parcelable arrays are read.
    return new CertificateParams[size];
  }
}
