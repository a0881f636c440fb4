/*
 * When Moshi asks for an adapter for the unannotated Content type, this factory returns a
 * ContentAdapter that wraps the next adapter in the chain for plain Content. Reading peeks at a
 * copy of the object to find its type string. It then reads the real stream with the subclass
 * adapter, or with the plain adapter when the type is missing or unknown. Writing picks the
 * adapter by the value's runtime class.
 */
package com.sollalix.wuaizhuishu.network.adapter;

import com.sollalix.wuaizhuishu.entity.Album;
import com.sollalix.wuaizhuishu.entity.Content;
import com.sollalix.wuaizhuishu.entity.Product;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * Reads a Content as the subclass its "type" names ("art" = Product, "album" = Album) and writes
 * it by its runtime class.
 */
public class ContentAdapterFactory implements JsonAdapter.Factory {
    public static final String TYPE_PRODUCT = "art";
    public static final String TYPE_ALBUM = "album";

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        // Returning null for any other type, or for an annotated Content, lets Moshi keep looking;
        // nextAdapter skips this factory, so the plain adapter never comes back here.
        if (type != Content.class || !annotations.isEmpty()) {
            return null;
        }
        return new ContentAdapter(moshi, moshi.<Content>nextAdapter(this, Content.class, annotations));
    }

    static Class<? extends Content> classOf(String type) {
        if (TYPE_PRODUCT.equals(type)) {
            return Product.class;
        }
        if (TYPE_ALBUM.equals(type)) {
            return Album.class;
        }
        return null;
    }

    static final class ContentAdapter extends JsonAdapter<Content> {
        private final Moshi moshi;
        private final JsonAdapter<Content> plain;

        ContentAdapter(Moshi moshi, JsonAdapter<Content> plain) {
            this.moshi = moshi;
            this.plain = plain;
        }

        @Override
        public Content fromJson(JsonReader reader) throws IOException {
            // Nulls and other non-object tokens go straight to the plain adapter, which decides
            // how to handle them.
            if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) {
                return plain.fromJson(reader);
            }
            // peekJson reads ahead without consuming the real stream, so whichever adapter is
            // chosen still starts at the object's opening brace.
            Class<? extends Content> subclass = classOf(peekType(reader.peekJson()));
            return subclass != null ? moshi.adapter(subclass).fromJson(reader) : plain.fromJson(reader);
        }

        private static String peekType(JsonReader peek) throws IOException {
            try {
                peek.beginObject();
                while (peek.hasNext()) {
                    // Only a string type counts, and the first one found wins; a type holding a
                    // number or null is skipped like any other member.
                    if ("type".equals(peek.nextName()) && peek.peek() == JsonReader.Token.STRING) {
                        return peek.nextString();
                    }
                    peek.skipValue();
                }
                return null;
            } finally {
                // The lookahead reader is closed in every case, including when a malformed member
                // throws partway through.
                peek.close();
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void toJson(JsonWriter writer, Content value) throws IOException {
            // null and plain Content instances use the plain adapter; a subclass uses the adapter
            // for its exact class, so its own fields are written.
            if (value == null || value.getClass() == Content.class) {
                plain.toJson(writer, value);
            } else {
                ((JsonAdapter<Content>) moshi.adapter(value.getClass())).toJson(writer, value);
            }
        }
    }
}
