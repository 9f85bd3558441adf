/*
 * Parses a whole response body as one scalar. Each nested converter is a stateless singleton
 * created in its static block. Its convert method reads the entire body with
 * ResponseBody.string(), which also closes it, and hands the text to the boxed type's valueOf.
 * Numeric parse failures surface as unchecked NumberFormatException rather than IOException.
 */
package retrofit2.scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ScalarResponseBodyConverters
{
    static final class ShortResponseBodyConverter implements Converter<ResponseBody, Object>
    {
        static final ShortResponseBodyConverter INSTANCE;

        @Override
        public final Object convert(final ResponseBody responseBody) throws IOException {
            // The range is -32768 to 32767, so "40000" throws; an empty body or surrounding
            // whitespace also throws, because Short.valueOf does not trim.
            return Short.valueOf(responseBody.string());
        }

        static {
            INSTANCE = new ShortResponseBodyConverter();
        }
    }

    static final class LongResponseBodyConverter implements Converter<ResponseBody, Object>
    {
        static final LongResponseBodyConverter INSTANCE;

        @Override
        public final Object convert(final ResponseBody responseBody) throws IOException {
            // Accepts only an optional sign and decimal digits; "9223372036854775808", one past
            // Long.MAX_VALUE, throws.
            return Long.valueOf(responseBody.string());
        }

        static {
            INSTANCE = new LongResponseBodyConverter();
        }
    }

    static final class IntegerResponseBodyConverter implements Converter<ResponseBody, Object>
    {
        static final IntegerResponseBodyConverter INSTANCE;

        @Override
        public final Object convert(final ResponseBody responseBody) throws IOException {
            // Leading zeros are fine ("007" gives 7), but "1.0" or "1e3" throws.
            return Integer.valueOf(responseBody.string());
        }

        static {
            INSTANCE = new IntegerResponseBodyConverter();
        }
    }

    static final class FloatResponseBodyConverter implements Converter<ResponseBody, Object>
    {
        static final FloatResponseBodyConverter INSTANCE;

        @Override
        public final Object convert(final ResponseBody responseBody) throws IOException {
            // Unlike the integer parsers, Float.valueOf trims surrounding whitespace and accepts
            // forms like "1e3" or "NaN"; values beyond float range become Infinity rather than
            // throwing.
            return Float.valueOf(responseBody.string());
        }

        static {
            INSTANCE = new FloatResponseBodyConverter();
        }
    }

    static final class DoubleResponseBodyConverter implements Converter<ResponseBody, Object>
    {
        static final DoubleResponseBodyConverter INSTANCE;

        @Override
        public final Object convert(final ResponseBody responseBody) throws IOException {
            // Uses the same parsing rules as the Float converter, at double precision.
            return Double.valueOf(responseBody.string());
        }

        static {
            INSTANCE = new DoubleResponseBodyConverter();
        }
    }

    static final class CharacterResponseBodyConverter implements Converter<ResponseBody, Object>
    {
        static final CharacterResponseBodyConverter INSTANCE;

        @Override
        public final Object convert(final ResponseBody responseBody) throws IOException {
            final String body = responseBody.string();
            // Length counts UTF-16 units. "ab" fails with "...but was 2" and an empty body with 0.
            // A character outside the Basic Multilingual Plane is stored as a surrogate pair, so
            // it is rejected as well.
            if (body.length() != 1) {
                final StringBuilder append = new StringBuilder("Expected body of length 1 for Character conversion but was ");
                append.append(body.length());
                throw new IOException(append.toString());
            }
            return body.charAt(0);
        }

        static {
            INSTANCE = new CharacterResponseBodyConverter();
        }
    }

    static final class ByteResponseBodyConverter implements Converter<ResponseBody, Object>
    {
        static final ByteResponseBodyConverter INSTANCE;

        @Override
        public final Object convert(final ResponseBody responseBody) throws IOException {
            // The range is -128 to 127, so "200" throws.
            return Byte.valueOf(responseBody.string());
        }

        static {
            INSTANCE = new ByteResponseBodyConverter();
        }
    }

    static final class BooleanResponseBodyConverter implements Converter<ResponseBody, Object>
    {
        static final BooleanResponseBodyConverter INSTANCE;

        @Override
        public final Object convert(final ResponseBody responseBody) throws IOException {
            // Never fails on content: only "true", in any letter case, yields true, while "1",
            // "yes" or an empty body all give false.
            return Boolean.valueOf(responseBody.string());
        }

        static {
            INSTANCE = new BooleanResponseBodyConverter();
        }
    }

    static final class StringResponseBodyConverter implements Converter<ResponseBody, Object>
    {
        static final StringResponseBodyConverter INSTANCE;

        @Override
        public final Object convert(final ResponseBody responseBody) throws IOException {
            // Returns the body text unchanged, with no trimming.
            return responseBody.string();
        }

        static {
            INSTANCE = new StringResponseBodyConverter();
        }
    }
}
