package com.minevel.common.json.deserialization;

/**
 * key and append return a builder so calls can be chained.
 */
public interface JsonBuilder
{
    JsonBuilder key(String key);

    void put(String key, Object value);

    JsonBuilder append(String text);
}
