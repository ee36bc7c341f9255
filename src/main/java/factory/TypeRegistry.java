/*
 * Declares one call that pairs a class with a handler and returns a registry.
 */
package factory;

import p4.d_2;

public interface TypeRegistry {

  TypeRegistry register(Class type, d_2 handler);
}
