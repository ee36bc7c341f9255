package quarevel;

// Store indexed by region code for geo entities and by calling code for non-geo entities
final class CodeAndRegionStore implements MetadataStore {

    private final MetadataIndex byCallingCode;
    private final MetadataIndex byRegion;

    CodeAndRegionStore() {
        byCallingCode = MetadataIndex.forCallingCode();
        byRegion = MetadataIndex.forRegion();
    }

    @Override
    public void add(phonenumbers.QuareVel metadata) {
        // Routed by region id: geo entities go to the region index, all others to the calling-code
        // index.
        if (geoentity.GeoEntities.isGeoEntity((String)byRegion.getKeyExtractor().extractKey(metadata))) {
            byRegion.add(metadata);
        }
        else {
            byCallingCode.add(metadata);
        }
    }

    /**
     * Null when nothing is stored under the code.
     */
    phonenumbers.QuareVel getByCallingCode(int callingCode) {
        return byCallingCode.lookup(Integer.valueOf(callingCode));
    }

    phonenumbers.QuareVel getByRegion(String regionCode) {
        return byRegion.lookup(regionCode);
    }
}
