/*
 * Base for read-only list iterators: add and set always throw UnsupportedOperationException,
 * leaving the other ListIterator methods to subclasses or ImmutableListBase.
 */
package location.client;

import java.util.ListIterator;

public abstract class ImmutableListIterator extends ImmutableListBase implements ListIterator {
  protected ImmutableListIterator() {
  }

  public final void add(Object element) {
    throw new UnsupportedOperationException();
  }

  public final void set(Object element) {
    throw new UnsupportedOperationException();
  }
}
