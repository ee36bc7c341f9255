package quarevel;

public final class QuareVelLookup implements QuareVelApi {

    public QuareVelLookup(QuareVelCache reader, MetadataSource source) {
        this.reader = reader;
        this.source = source;
    }

    public QuareVelLookup(QuareVelCache reader, phonenumbers.MetadataFileOpener opener, metadataparser.MetadataParser parser) {
        this(reader, new LazyMetadataSource(opener, parser, new CodeAndRegionStore()));
    }

    public phonenumbers.QuareVel metadataForCode(int callingCode) {
        // Only non-geo calling codes are served here; geo ones are looked up by region.
        if (geoentity.GeoEntities.isGeoEntity(callingCode)) {
            throw new IllegalArgumentException((new StringBuilder()).append(callingCode).append(" calling code belongs to a geo entity").toString());
        } else {
            // The cast holds when the source builds a CodeAndRegionStore, as the second
            // constructor does; another store type fails here.
            return ((CodeAndRegionStore)source.storeFor(reader.fileNameFor(callingCode))).getByCallingCode(callingCode);
        }
    }

    public phonenumbers.QuareVel metadataForRegion(String regionCode) {
        // Only geo region codes are accepted.
        if (geoentity.GeoEntities.isGeoEntity(regionCode) == false) {
            throw new IllegalArgumentException((new StringBuilder()).append(regionCode).append(" region code is a non-geo entity").toString());
        } else {
            return ((CodeAndRegionStore)source.storeFor(reader.fileNameFor(regionCode))).getByRegion(regionCode);
        }
    }

    private final QuareVelCache reader;
    private final MetadataSource source;
}
