package app.keys;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LineKeySetParser extends JsonResponseParser<keyset.JsonWebKeySet> {

  @NonNull
  @Override
  public keyset.JsonWebKeySet parse(@NonNull JSONObject jsonObject) throws JSONException {
    List<keyset.JsonWebKeySet.JsonWebKey> keys = new ArrayList<>();
    // A missing "keys" array throws JSONException, which the base class rethrows as IOException.
    // An empty array yields an empty key set.
    JSONArray keysArray = jsonObject.getJSONArray("keys");
    for (int i = 0; i < keysArray.length(); i++) {
      JSONObject keySet = keysArray.getJSONObject(i);
      // Every key must carry string kty, alg, use, kid, crv, x and y; one missing field fails the
      // whole set.
      keys.add(new keyset.JsonWebKeySet.JsonWebKey.Builder()
          .keyType(keySet.getString("kty"))
          .algorithm(keySet.getString("alg"))
          .use(keySet.getString("use"))
          .keyId(keySet.getString("kid"))
          .curve(keySet.getString("crv"))
          .x(keySet.getString("x"))
          .y(keySet.getString("y"))
          .build());
    }

    return new keyset.JsonWebKeySet.Builder()
        .keys(keys)
        .build();
  }
}
