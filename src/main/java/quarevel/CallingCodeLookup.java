/*
 * Resolves phone metadata by calling code: the file name provider maps the code to a file name,
 * the source loads that file into its store on first use, and the code is then looked up in that
 * store.
 */
package quarevel;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneMetadata;
import com.google.i18n.phonenumbers.MetadataLoader;
import com.google.i18n.phonenumbers.metadata.init.MetadataParser;
import com.google.i18n.phonenumbers.metadata.source.PhoneMetadataFileNameProvider;

public final class CallingCodeLookup implements CallingCodeApi {

    public CallingCodeLookup(PhoneMetadataFileNameProvider reader, MetadataSource source) {
        this.reader = reader;
        this.source = source;
    }

    /**
     * Builds a lazily filled index keyed by getCountryCode, so each calling code finds the entry
     * whose country code equals it.
     */
    public CallingCodeLookup(PhoneMetadataFileNameProvider reader, MetadataLoader opener, MetadataParser parser) {
        this(reader, new LazyMetadataSource(opener, parser, MetadataIndex.forCallingCode()));
    }

    public PhoneMetadata metadataForCode(int callingCode) {
        // The cast holds when the source stores into a MetadataIndex, as the second constructor's
        // does; another store type fails here.
        return ((MetadataIndex)source.storeFor(reader.getFor(callingCode))).lookup(Integer.valueOf(callingCode));
    }

    private final PhoneMetadataFileNameProvider reader;
    private final MetadataSource source;
}
