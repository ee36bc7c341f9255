package quarevel;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneMetadata;

public interface RegionApi {

    /**
     * Looks up the entry for one region code.
     */
    public abstract PhoneMetadata metadataForRegion(String s);
}
