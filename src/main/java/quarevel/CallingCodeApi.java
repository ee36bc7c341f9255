package quarevel;

public interface CallingCodeApi {

    /**
     * Looks up the entry for one calling code.
     */
    public abstract phonenumbers.QuareVel metadataForCode(int i);
}
