package app.keys;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.linecorp.linesdk.internal.nwclient.core.a_2;
import com.linecorp.linesdk.internal.nwclient.core.b_2;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json格式響應分析器
 */
public abstract class JsonResponseParser<T> implements b_2<T> {
  @NonNull public final a_2 jsonReader;

  public JsonResponseParser() {
    this(new a_2());
  }

  /**
   * Lets tests supply their own reader instead of a new a_2.
   */
  @VisibleForTesting
  public JsonResponseParser(@NonNull a_2 jsonReader) {
    this.jsonReader = jsonReader;
  }

  @Override
  @NonNull
  public T a(@NonNull InputStream responseStream) throws IOException {
    try {
      // A JSONException from this call is rethrown as IOException with it as the cause, so callers
      // handle a single failure type.
      return parse(jsonReader.a(responseStream));
    } catch (JSONException e) {
      throw new IOException(e);
    }
  }

  /**
   * Subclasses turn the parsed object into T and must not return null.
   */
  @NonNull
  public abstract T parse(@NonNull JSONObject jsonObject) throws JSONException;
}
