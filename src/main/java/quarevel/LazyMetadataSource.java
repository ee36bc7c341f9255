/*
 * Reads metadata files on demand and adds their entries to one shared store; storeFor returns that
 * same store for every key, once the key's file has been added.
 */
package quarevel;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneMetadata;
import com.google.i18n.phonenumbers.MetadataLoader;
import com.google.i18n.phonenumbers.metadata.init.MetadataParser;

import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Loads metadata lazily
final class LazyMetadataSource implements MetadataSource {

    private final MetadataLoader opener;
    private final MetadataParser parser;
    private final MetadataStore store;
    private final Map loadedFiles;

    LazyMetadataSource(MetadataLoader opener, MetadataParser parser, MetadataStore store) {
        this.opener = opener;
        this.parser = parser;
        this.store = store;
        loadedFiles = new ConcurrentHashMap();
    }

    public MetadataStore storeFor(String key) {
        // Unlocked fast path; loadFile rechecks under the lock, so concurrent first calls for one
        // key read the file only once.
        if (loadedFiles.containsKey(key) == false) {
            loadFile(key);
        }
        return store;
    }

    private synchronized void loadFile(String key) {
        if (loadedFiles.containsKey(key)) {
            return;
        }

        Collection metadata = readMetadata(key);
        for (Iterator i = metadata.iterator(); i.hasNext(); ) {
            store.add((PhoneMetadata)i.next());
        }

        // Marked only after every entry is added, so a failed read leaves the key unmarked and the
        // next call retries it.
        loadedFiles.put(key, key);
    }

    private Collection readMetadata(String key) {
        try {
            InputStream in = opener.loadMetadata(key);
            return parser.parse(in);
        }
        catch (IllegalArgumentException e) {
            throw new IllegalStateException("Failed to read file " + key, e);
        }
        catch (IllegalStateException e) {
            throw new IllegalStateException("Failed to read file " + key, e);
        }
    }
}
