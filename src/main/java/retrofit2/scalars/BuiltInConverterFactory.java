/*
 * Lets Retrofit carry String and the eight primitive types, boxed or not, as plain text. The
 * request side answers those 17 Class objects with one shared converter, and the response side
 * picks the matching parser from ScalarResponseBodyConverters. Any other type gets null, which
 * makes Retrofit try the next factory. For these types to reach this factory, it has to be
 * registered ahead of one that answers every type, such as GsonConverterFactory.
 */
package retrofit2.scalars;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.scalars.ScalarResponseBodyConverters.BooleanResponseBodyConverter;
import retrofit2.scalars.ScalarResponseBodyConverters.ByteResponseBodyConverter;
import retrofit2.scalars.ScalarResponseBodyConverters.CharacterResponseBodyConverter;
import retrofit2.scalars.ScalarResponseBodyConverters.DoubleResponseBodyConverter;
import retrofit2.scalars.ScalarResponseBodyConverters.FloatResponseBodyConverter;
import retrofit2.scalars.ScalarResponseBodyConverters.IntegerResponseBodyConverter;
import retrofit2.scalars.ScalarResponseBodyConverters.LongResponseBodyConverter;
import retrofit2.scalars.ScalarResponseBodyConverters.ShortResponseBodyConverter;
import retrofit2.scalars.ScalarResponseBodyConverters.StringResponseBodyConverter;

public final class BuiltInConverterFactory extends Converter.Factory
{
    @Override
    public final Converter<?, RequestBody> requestBodyConverter(final Type type, final Annotation[] parameterAnnotations, final Annotation[] methodAnnotations, final Retrofit retrofit) {
        // Types are matched by identity against Class objects, so a parameterized type such as
        // List<String>, an array, or a supertype like Object or CharSequence falls through to
        // null.
        if (type != String.class && type != Boolean.TYPE && type != Boolean.class && type != Byte.TYPE && type != Byte.class && type != Character.TYPE && type != Character.class && type != Double.TYPE && type != Double.class && type != Float.TYPE && type != Float.class && type != Integer.TYPE && type != Integer.class && type != Long.TYPE && type != Long.class && type != Short.TYPE && type != Short.class) {
            return null;
        }
        // One stateless instance serves every accepted type, since it only calls String.valueOf.
        return ScalarRequestBodyConverter.INSTANCE;
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(final Type type, final Annotation[] array, final Retrofit retrofit) {
        // Each branch below accepts the boxed class and the primitive TYPE alike, and returns that
        // type's shared parser.
        if (type == String.class) {
            return StringResponseBodyConverter.INSTANCE;
        }
        if (type == Boolean.class || type == Boolean.TYPE) {
            return BooleanResponseBodyConverter.INSTANCE;
        }
        if (type == Byte.class || type == Byte.TYPE) {
            return ByteResponseBodyConverter.INSTANCE;
        }
        if (type == Character.class || type == Character.TYPE) {
            return CharacterResponseBodyConverter.INSTANCE;
        }
        if (type == Double.class || type == Double.TYPE) {
            return DoubleResponseBodyConverter.INSTANCE;
        }
        if (type == Float.class || type == Float.TYPE) {
            return FloatResponseBodyConverter.INSTANCE;
        }
        if (type == Integer.class || type == Integer.TYPE) {
            return IntegerResponseBodyConverter.INSTANCE;
        }
        if (type == Long.class || type == Long.TYPE) {
            return LongResponseBodyConverter.INSTANCE;
        }
        if (type == Short.class || type == Short.TYPE) {
            return ShortResponseBodyConverter.INSTANCE;
        }
        return null;
    }
}
