/*
 * Resolves phone metadata by region code through a name provider that picks the file and a source
 * that loads it on first use into a region-keyed index.
 */
package quarevel;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneMetadata;
import com.google.i18n.phonenumbers.internal.GeoEntityUtility;
import com.google.i18n.phonenumbers.MetadataLoader;
import com.google.i18n.phonenumbers.metadata.init.MetadataParser;
import com.google.i18n.phonenumbers.metadata.source.PhoneMetadataFileNameProvider;

public final class RegionLookup implements RegionApi {

    public RegionLookup(PhoneMetadataFileNameProvider reader, MetadataSource source) {
        this.reader = reader;
        this.source = source;
    }

    public RegionLookup(PhoneMetadataFileNameProvider reader, MetadataLoader opener, MetadataParser parser) {
        // The index keys by getId, so a region code finds the entry whose ID equals it.
        this(reader, new LazyMetadataSource(opener, parser, MetadataIndex.forRegion()));
    }

    public PhoneMetadata metadataForRegion(String regionCode) {
        // Only geo region codes are accepted, as in QuareVelLookup.
        if (GeoEntityUtility.isGeoEntity(regionCode) == false) {
            throw new IllegalArgumentException((new StringBuilder()).append(regionCode).append(" region code is a non-geo entity").toString());
        } else {
            // The cast holds for a source storing into a MetadataIndex, as the second
            // constructor's does; a region absent from the loaded file yields null.
            return ((MetadataIndex)source.storeFor(reader.getFor(regionCode))).lookup(regionCode);
        }
    }

    private final PhoneMetadataFileNameProvider reader;
    private final MetadataSource source;
}
