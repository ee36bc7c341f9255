package typeref;

import d5.b_2;

import java.lang.reflect.Type;

/** Holds a {@link Type} together with its raw class and a cached hash code. */
public class TypeToken {

  final Type type;
  final Class rawType;
  final int hash;

  /** Constructs a type token for the given type. */
  TypeToken(Type type) {
    // The type is normalized before use, so equals and hashCode compare the normalized form; two
    // spellings of one type give equal tokens.
    this.type = b_2.b((Type) d5.a_2.b(type));
    rawType = b_2.k(this.type);
    // Hash is computed once here; the type is final, so the cached value stays valid.
    hash = this.type.hashCode();
  }

  /** Constructs type token for the given {@link Class} instance. */
  public static TypeToken of(Class type) {
    return new TypeToken(type);
  }

  /** Constructs type token for the given {@link java.lang.reflect.Type} instance. */
  public static TypeToken of(Type type) {
    return new TypeToken(type);
  }

  /** Returns the raw class of the wrapped type. */
  public final Class getRawType() {
    return rawType;
  }

  /** Returns the wrapped type. */
  public final Type getType() {
    return type;
  }

  @Override
  public final boolean equals(Object o) {
    // Only another TypeToken can be equal, and only when its wrapped type matches by the helper's
    // comparison.
    return (o instanceof TypeToken) && b_2.f(type, ((TypeToken) o).type);
  }

  @Override
  public final int hashCode() {
    return hash;
  }

  @Override
  public final String toString() {
    return b_2.u(type);
  }
}
