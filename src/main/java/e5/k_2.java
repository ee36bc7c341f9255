package e5;

import b5.n_2;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * This transforms values to their runtime type, when you specify the type of the field
 * at compile time.
 */
final class k_2
        extends n_2 {

    private final b5.d_2 a;
    private final n_2 b;
    private final Type c;

    k_2(b5.d_2 registry, n_2 delegate, Type declaredType) {
        this.a = registry;
        this.b = delegate;
        this.c = declaredType;
    }

    /**
     * Only non-null values declared as Object, a type variable or a Class switch to their runtime
     * class; parameterized and other Type forms stay as declared.
     */
    private Type e(Type type, Object value) {
        return (value != null
                && (type == Object.class
                || type instanceof TypeVariable
                || type instanceof Class)
        ) ? value.getClass() : type;
    }

    @Override
    public Object b(i5.a_2 reader)
            throws IOException {
        // Reading has no value to inspect, so it always uses the delegate.
        return b.b(reader);
    }

    @Override
    public void d(i5.c_2 writer, Object value)
            throws IOException {
        n_2 chosen = b;
        Type runtimeType = this.e(c, value);
        // Same type means the delegate is used with no lookup.
        if (runtimeType != c) {
            n_2 runtimeTypeAdapter = a.f(h5.a_2
                    .b(runtimeType));
            // keep the declared adapter when only the runtime one is an h_2.b_2
            if (runtimeTypeAdapter instanceof h_2.b_2
                    && !(b instanceof h_2.b_2)) {
                chosen = b;
            } else {
                chosen = runtimeTypeAdapter;
            }
        }
        chosen.d(writer, value);
    }
}
