/*
 * Turns any value into a text/plain UTF-8 request body via String.valueOf, so 42 becomes "42",
 * true becomes "true" and a null value becomes the text "null".
 */
package retrofit2.scalars;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class ScalarRequestBodyConverter<T> implements Converter<T, RequestBody>
{
    static final ScalarRequestBodyConverter<Object> INSTANCE;
    private static final MediaType mediaType;

    @Override
    public final RequestBody convert(final T value) {
        return RequestBody.create(ScalarRequestBodyConverter.mediaType, String.valueOf(value));
    }

    private ScalarRequestBodyConverter() {
        super();
    }

    static {
        INSTANCE = new ScalarRequestBodyConverter<Object>();
        mediaType = MediaType.parse("text/plain; charset=UTF-8");
    }
}
