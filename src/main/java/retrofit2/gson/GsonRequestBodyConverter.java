/*
 * Serializes a value to JSON through its Gson TypeAdapter into an in-memory Okio buffer, then
 * wraps the bytes as a request body labeled application/json with UTF-8.
 */
package retrofit2.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;


import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody>
{
    private static final MediaType mediaType;
    private static final Charset utf8;
    private final TypeAdapter<T> adapter;
    private final Gson gson;

    @Override
    public final RequestBody convert(final T value) throws IOException {
        final okio.Buffer buffer = new okio.Buffer();
        final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(buffer.outputStream(), GsonRequestBodyConverter.utf8);
        final JsonWriter jsonWriter = this.gson.newJsonWriter(outputStreamWriter);
        this.adapter.write(jsonWriter, value);
        // Closing flushes the JsonWriter and the OutputStreamWriter beneath it; without this,
        // characters still held in the writers would never reach the buffer and the body could
        // come out empty or cut short.
        jsonWriter.close();
        return RequestBody.create(GsonRequestBodyConverter.mediaType, buffer.readByteString());
    }

    GsonRequestBodyConverter(final Gson gson, final TypeAdapter<T> adapter) {
        super();
        this.gson = gson;
        this.adapter = adapter;
    }

    static {
        mediaType = MediaType.parse("application/json; charset=UTF-8");
        utf8 = Charset.forName("UTF-8");
    }
}
