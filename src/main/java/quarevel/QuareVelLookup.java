/*
 * Serves both lookups from one lazily filled store: region codes go to geo entries, calling codes
 * to non-geo entries, and each call first asks the source to load the file the name provider picks
 * for its key.
 */
package quarevel;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneMetadata;
import com.google.i18n.phonenumbers.MetadataLoader;
import com.google.i18n.phonenumbers.metadata.init.MetadataParser;
import com.google.i18n.phonenumbers.metadata.source.PhoneMetadataFileNameProvider;
import com.google.i18n.phonenumbers.internal.GeoEntityUtility;

public final class QuareVelLookup implements QuareVelApi {

    public QuareVelLookup(PhoneMetadataFileNameProvider reader, MetadataSource source) {
        this.reader = reader;
        this.source = source;
    }

    public QuareVelLookup(PhoneMetadataFileNameProvider reader, MetadataLoader opener, MetadataParser parser) {
        this(reader, new LazyMetadataSource(opener, parser, new CodeAndRegionStore()));
    }

    public PhoneMetadata metadataForCode(int callingCode) {
        // Geo entries are stored only under their region, so a geo calling code is rejected rather
        // than looked up.
        if (GeoEntityUtility.isGeoEntity(callingCode)) {
            throw new IllegalArgumentException((new StringBuilder()).append(callingCode).append(" calling code belongs to a geo entity").toString());
        } else {
            // The cast holds for a source filled into a CodeAndRegionStore, as the second
            // constructor builds; a missing entry gives null.
            return ((CodeAndRegionStore)source.storeFor(reader.getFor(callingCode))).getByCallingCode(callingCode);
        }
    }

    public PhoneMetadata metadataForRegion(String regionCode) {
        if (GeoEntityUtility.isGeoEntity(regionCode) == false) {
            throw new IllegalArgumentException((new StringBuilder()).append(regionCode).append(" region code is a non-geo entity").toString());
        } else {
            return ((CodeAndRegionStore)source.storeFor(reader.getFor(regionCode))).getByRegion(regionCode);
        }
    }

    private final PhoneMetadataFileNameProvider reader;
    private final MetadataSource source;
}
