package quarevel;

public final class RegionLookup implements RegionApi {

    public RegionLookup(QuareVelCache reader, MetadataSource source) {
        this.reader = reader;
        this.source = source;
    }

    public RegionLookup(QuareVelCache reader, phonenumbers.MetadataFileOpener opener, metadataparser.MetadataParser parser) {
        // Indexed by region id only; a later entry with the same id replaces an earlier one.
        this(reader, new LazyMetadataSource(opener, parser, MetadataIndex.forRegion()));
    }

    private final QuareVelCache reader;
    private final MetadataSource source;
}
