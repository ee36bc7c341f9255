/*
 * Builds TotpUri from otpauth strings and checks the fields it reads. These are the issuer and
 * account from the label or the query, the secret, the digits, the algorithm as a Mac name, the
 * period, and the query left once the secret is taken out. Invalid input must throw
 * IllegalStateException.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading an otpauth:// QR code into an OATH account. */
@RunWith(RobolectricTestRunner.class)
public class TotpUriTest {

    @Test
    public void labelAndParametersGiveTheAccount() {
        TotpUri uri = new TotpUri("otpauth://totp/Acme:bob@acme.example?secret=JBFHX9CSUMMI2IFV&digits=8&algorithm=sha256&period=60");
        assertEquals("Acme", uri.issuer);
        assertEquals("bob@acme.example", uri.account);
        assertEquals("JBFHX9CSUMMI2IFV", uri.secret);
        assertEquals(8, uri.digits);
        // The lower-case algorithm parameter becomes the JCA Mac name that OtpGenerator takes.
        assertEquals("HmacSHA256", uri.algorithm);
        assertEquals(60, uri.period);
        // Every parameter but the secret is kept, in its original order.
        assertEquals("digits=8&algorithm=sha256&period=60", uri.remainingQuery);
    }

    @Test
    public void issuerComesFromTheMailDomainOrTheQuery() {
        TotpUri plain = new TotpUri("otpauth://totp/bob@mail.example?secret=ABC");
        assertEquals("mail.example", plain.issuer);
        // Without digits or period in the query, the defaults are 6 and 30.
        assertEquals(6, plain.digits);
        assertEquals(30, plain.period);
        // A query issuer that differs from the label's keeps the label issuer in the account.
        TotpUri other = new TotpUri("otpauth://totp/Acme:bob?issuer=Other&secret=ABC");
        assertEquals("Other", other.issuer);
        assertEquals("Acme:bob", other.account);
    }

    @Test
    public void invalidCodesAreRefused() {
        // Refused in turn: an hotp type, a missing secret, 9 digits and a zero period.
        assertThrows(IllegalStateException.class, () -> new TotpUri("otpauth://hotp/bob?secret=ABC"));
        assertThrows(IllegalStateException.class, () -> new TotpUri("otpauth://totp/bob?digits=6"));
        assertThrows(IllegalStateException.class, () -> new TotpUri("otpauth://totp/bob?secret=ABC&digits=9"));
        assertThrows(IllegalStateException.class, () -> new TotpUri("otpauth://totp/bob?secret=ABC&period=0"));
    }
}
