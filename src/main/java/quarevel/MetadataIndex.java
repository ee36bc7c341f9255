/*
 * Keeps metadata in a concurrent map keyed by a chosen field: forCallingCode keys by country code
 * as Integer, forRegion by ID as String. Entries arrive through add and are read through lookup.
 */
package quarevel;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneMetadata;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

// Generic store which is indexed by the specified key
final class MetadataIndex implements MetadataStore {

    private MetadataIndex(KeyExtractor keyExtractor) {
        this.entries = new ConcurrentHashMap();
        this.keyExtractor = keyExtractor;
    }

    static MetadataIndex forCallingCode() {
        return new MetadataIndex(new KeyExtractor() {
            public Integer extractKey(PhoneMetadata metadata) {
                return metadata.getCountryCode();
            }

        }
);
    }

    static MetadataIndex forRegion() {
        return new MetadataIndex(new KeyExtractor() {
            public String extractKey(PhoneMetadata metadata) {
                return metadata.getId();
            }

        }
);
    }

    public void add(PhoneMetadata metadata) {
        // A later entry with the same key replaces the earlier one.
        entries.put(keyExtractor.extractKey(metadata), metadata);
    }

    KeyExtractor getKeyExtractor() {
        return keyExtractor;
    }

    PhoneMetadata lookup(Object key) {
        // Guards the map read, since ConcurrentHashMap rejects null keys; a key of the wrong type,
        // such as the string "44" in a calling-code index, just finds nothing.
        if (key == null) {
            return null;
        }
        else {
            return (PhoneMetadata)entries.get(key);
        }
    }

    private final ConcurrentMap entries;
    private final KeyExtractor keyExtractor;

    interface KeyExtractor {

        Object extractKey(PhoneMetadata metadata);
    }

}
