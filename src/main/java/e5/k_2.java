/*
 * Gson adapter wrapper that reads through the declared-type adapter. On write, it may switch to
 * the adapter for the value's runtime class, so subclass fields are not lost.
 */
package e5;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * This transforms values to their runtime type, when you specify the type of the field
 * at compile time.
 */
final class k_2
        extends TypeAdapter<Object> {

    private final Gson a;
    private final TypeAdapter b;
    private final Type c;

    k_2(Gson registry, TypeAdapter delegate, Type declaredType) {
        this.a = registry;
        this.b = delegate;
        this.c = declaredType;
    }

    /**
     * Uses the runtime class only when the value is non-null and the declared type is Object, a
     * type variable or a plain Class; parameterized and other types are kept. For example, a
     * declared Animal holding a Dog returns Dog.class.
     */
    private Type e(Type type, Object value) {
        return (value != null
                && (type == Object.class
                || type instanceof TypeVariable
                || type instanceof Class)
        ) ? value.getClass() : type;
    }

    @Override
    public Object read(JsonReader reader)
            throws IOException {
        return b.read(reader);
    }

    @Override
    public void write(JsonWriter writer, Object value)
            throws IOException {
        TypeAdapter chosen = b;
        Type runtimeType = this.e(c, value);
        // If the declared adapter is also reflective, or the runtime one is not reflective, the
        // runtime adapter wins.
        if (runtimeType != c) {
            TypeAdapter runtimeTypeAdapter = a.getAdapter(TypeToken
                    .get(runtimeType));
            // keep the declared adapter when only the runtime one is a reflective adapter
            if (runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter
                    && !(b instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                chosen = b;
            } else {
                chosen = runtimeTypeAdapter;
            }
        }
        chosen.write(writer, value);
    }
}
