/*
 * Declares the sink into which loaded phone metadata entries are added.
 */
package quarevel;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneMetadata;

interface MetadataStore {

    public abstract void add(PhoneMetadata quarevel);
}
