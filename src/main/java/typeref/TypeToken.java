package typeref;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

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
    this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
    rawType = $Gson$Types.getRawType(this.type);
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
    return (o instanceof TypeToken) && $Gson$Types.equals(type, ((TypeToken) o).type);
  }

  @Override
  public final int hashCode() {
    return hash;
  }

  @Override
  public final String toString() {
    return $Gson$Types.typeToString(type);
  }
}
