/*
 * Read-only view shared by the protobuf-lite user info message and its builder: a user id and a
 * web API URL, each as a String and as raw ByteString.
 */
package com.elrovel.features.auth.data.local.dto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface LocalUserInfoOrBuilder
        extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    String getUserId();

    /**
     * Same value as getUserId, as the encoded bytes that protobuf keeps for string fields.
     */
    ByteString getUserIdBytes();

    String getWebUrlApi();

    ByteString getWebUrlApiBytes();

    @Override
    boolean isInitialized();
}
