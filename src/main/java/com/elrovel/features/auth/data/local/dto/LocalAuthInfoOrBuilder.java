/*
 * Read view shared by LocalAuthInfo and its builder, so either one can be read for the access
 * token and token type as String or UTF-8 bytes.
 */
package com.elrovel.features.auth.data.local.dto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface LocalAuthInfoOrBuilder extends MessageLiteOrBuilder {
   String getAccessToken();

   ByteString getAccessTokenBytes();

   @Override
   MessageLite getDefaultInstanceForType();

   String getTokenType();

   ByteString getTokenTypeBytes();

   boolean isInitialized();
}
