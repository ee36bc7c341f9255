package quarevel;

public interface RegionApi {

    /**
     * Looks up the entry for one region code.
     */
    public abstract phonenumbers.QuareVel metadataForRegion(String s);
}
