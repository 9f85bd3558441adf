/*
 * Parses a response body into T with a Gson TypeAdapter, rejects bodies that have data left over,
 * and closes the body on every path.
 */
package retrofit2.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T>
{
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    @Override
    public final T convert(final ResponseBody body) throws IOException {
        final Gson gson = this.gson;
        // the reader cached on the body, created on first use
        Reader reader = body.charStream();
        final JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            final T result = this.adapter.read(jsonReader);
            // Trailing content, as in the body {"a":1} [2], is not silently ignored: the read
            // fails instead of returning the first value.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        }
        finally {
            // Runs whether parsing succeeded or threw, so the body's resources are released either
            // way.
            body.close();
        }
    }

    GsonResponseBodyConverter(final Gson gson, final TypeAdapter<T> adapter) {
        super();
        this.gson = gson;
        this.adapter = adapter;
    }
}
