package quarevel;

public final class CallingCodeLookup implements MetadataProvider {

    public CallingCodeLookup(QuareVelCache reader, MetadataSource source) {
        this.reader = reader;
        this.source = source;
    }

    public CallingCodeLookup(QuareVelCache reader, phonenumbers.MetadataFileOpener opener, metadataparser.MetadataParser parser) {
        // Indexed by calling code only; a later entry with the same code replaces an earlier one.
        this(reader, new LazyMetadataSource(opener, parser, MetadataIndex.forCallingCode()));
    }

    private final QuareVelCache reader;
    private final MetadataSource source;
}
