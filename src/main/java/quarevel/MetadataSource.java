/*
 * Declares access to a metadata store that holds a given file's entries.
 */
package quarevel;

public interface MetadataSource {

    public abstract MetadataStore storeFor(String s);
}
