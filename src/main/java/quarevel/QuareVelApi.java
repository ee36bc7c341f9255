/*
 * Combines lookup by region code and lookup by calling code.
 */
package quarevel;

public interface QuareVelApi extends RegionApi, CallingCodeApi {
}
