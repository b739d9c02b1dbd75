/*
 * Robolectric tests of the certificate types. They check parcel round trips of CertificateParams
 * and CertificateResult, the mapping of status and level codes to values, and equality of a known
 * certificate with certificates built from raw DER bytes. The copy helper writes a value into a
 * parcel and reads it back through the type's CREATOR.
 */
package app.certificates;

import static org.junit.Assert.*;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CertificatesTest {

    /**
     * The data position is reset to 0 after writing, because reading would otherwise start where
     * writing stopped and find nothing.
     */
    private static <T extends Parcelable> T copy(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void parcelsKeepEveryField() throws Exception {
        // The application is wrapped with ObjectWrapper and cast to IBinder, the form the
        // constructor is given here.
        IBinder context = (IBinder) ObjectWrapper.wrap(RuntimeEnvironment.getApplication());
        CertificateParams params = new CertificateParams("com.x", true, false, context, true, false);
        CertificateParams paramsCopy = copy(params, CertificateParams.CREATOR);
        // Every non-static field is compared by reflection, so a field left out of writeToParcel
        // or the Parcel constructor fails the test with its name as the message.
        for (Field field : CertificateParams.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                assertEquals(field.getName(), field.get(params), field.get(paramsCopy));
            }
        }
        // Status code 2 and level code 1 must come back as values 3 and 2, one above each code.
        CertificateResult result = copy(new CertificateResult(true, "com.y", 2, 1), CertificateResult.CREATOR);
        assertTrue(result.isGoogleSigned());
        assertEquals("com.y", result.getPackageName());
        assertEquals(3, result.getStatus());
        assertEquals(2, result.getLevel());
    }

    @Test
    public void statusAndLevelCodesNormalise() {
        // Codes 3 and 2 are the highest valid ones and give 4 and 3. Codes equal to the count (4,
        // 3) or negative fall back to 1.
        CertificateResult last = new CertificateResult(false, "p", 3, 2);
        assertEquals(4, last.getStatus());
        assertEquals(3, last.getLevel());
        CertificateResult unknown = new CertificateResult(false, "p", 4, 3);
        assertEquals(1, unknown.getStatus());
        assertEquals(1, unknown.getLevel());
        CertificateResult negative = new CertificateResult(false, "p", -1, -1);
        assertEquals(1, negative.getStatus());
        assertEquals(1, negative.getLevel());
    }

    @Test
    public void certificatesEqualByHashAndBytes() {
        GoogleCertificate primary = KnownCertificates.primaryCertificate;
        byte[] der = primary.getCertificateBytes();
        assertEquals(primary, primary);
        // A separate ByteArrayCertificate over a copy of the same DER must compare equal.
        assertEquals(primary, new ByteArrayCertificate(der.clone()));
        assertNotEquals(primary, KnownCertificates.secondaryCertificate);
        byte[] tail = der.clone();
        // Changing only the last byte must break equality, and so must changing only the byte at
        // index 24 below.
        tail[tail.length - 1]++;
        assertNotEquals(primary, new ByteArrayCertificate(tail));
        byte[] head = Arrays.copyOf(der, der.length);
        head[24]++;
        assertNotEquals(primary, new ByteArrayCertificate(head));
    }
}
