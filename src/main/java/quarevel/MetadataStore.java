package quarevel;

interface MetadataStore {

    /**
     * Takes one parsed entry; each implementation decides how it is keyed.
     */
    public abstract void add(phonenumbers.QuareVel quarevel);
}
