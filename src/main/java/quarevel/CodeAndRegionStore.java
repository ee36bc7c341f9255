/*
 * Holds two indexes over one stream of metadata: geo entries keyed by region ID and non-geo
 * entries keyed by calling code, so each added entry lands in exactly one of them.
 */
package quarevel;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneMetadata;
import com.google.i18n.phonenumbers.internal.GeoEntityUtility;

// Store indexed by region code for geo entities and by calling code for non-geo entities
final class CodeAndRegionStore implements MetadataStore {

    private final MetadataIndex byCallingCode;
    private final MetadataIndex byRegion;

    CodeAndRegionStore() {
        byCallingCode = MetadataIndex.forCallingCode();
        byRegion = MetadataIndex.forRegion();
    }

    @Override
    public void add(PhoneMetadata metadata) {
        // The entry's region ID decides which index it goes to; an entry with a repeated key
        // replaces the earlier one there.
        if (GeoEntityUtility.isGeoEntity((String)byRegion.getKeyExtractor().extractKey(metadata))) {
            byRegion.add(metadata);
        }
        else {
            byCallingCode.add(metadata);
        }
    }

    PhoneMetadata getByCallingCode(int callingCode) {
        return byCallingCode.lookup(Integer.valueOf(callingCode));
    }

    PhoneMetadata getByRegion(String regionCode) {
        return byRegion.lookup(regionCode);
    }
}
