/*
 * Models content as one of two variants: a LinkSegment that pairs display text with a URL, or the
 * shared EmptySegment. LinkSegment compares and hashes by both fields. EmptySegment keeps identity
 * equality and is reached only through its INSTANCE.
 */
package app.onboarding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContentSegment {

    /**
     * Both fields are checked non-null at construction, so equals and hashCode never meet a null.
     */
    public static final class LinkSegment extends ContentSegment {
        private final String text;
        private final String url;

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof LinkSegment)) {
                return false;
            }
            LinkSegment linkSegment = (LinkSegment) other;
            if (!Intrinsics.areEqual(this.text, linkSegment.text)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.url, linkSegment.url)) {
                return false;
            }
            return true;
        }

        public final String getText() {
            return this.text;
        }

        public final String getUrl() {
            return this.url;
        }

        @Override
        public int hashCode() {
            // Example: text "a" and url "b" give 97 * 31 + 98 = 3105.
            return this.text.hashCode() * 31 + this.url.hashCode();
        }

        @Override
        public String toString() {
            return "Linkable(text=" + this.text + ", url=" + this.url + ")";
        }

        public LinkSegment(String text, String url) {
            super(null);
            Intrinsics.checkNotNullParameter(text, "text");
            Intrinsics.checkNotNullParameter(url, "url");
            this.text = text;
            this.url = url;
        }
    }

    public static final class EmptySegment extends ContentSegment {
        public static final EmptySegment INSTANCE = new EmptySegment();

        /**
         * The constructor is private, so INSTANCE is the sole EmptySegment and reference
         * comparison is enough.
         */
        private EmptySegment() {
            super(null);
        }
    }

    private ContentSegment() {
    }

    /**
     * Subclasses pass null here to reach the private no-argument constructor.
     */
    public ContentSegment(DefaultConstructorMarker marker) {
        this();
    }
}
