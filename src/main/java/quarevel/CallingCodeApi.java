/*
 * Declares lookup of phone metadata by a numeric country calling code.
 */
package quarevel;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneMetadata;

public interface CallingCodeApi {

    public abstract PhoneMetadata metadataForCode(int i);
}
