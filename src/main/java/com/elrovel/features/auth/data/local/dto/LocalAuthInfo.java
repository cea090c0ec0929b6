package com.elrovel.features.auth.data.local.dto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class LocalAuthInfo extends GeneratedMessageLite<LocalAuthInfo, LocalAuthInfo.Builder> implements LocalAuthInfoOrBuilder {
   public static final int ACCESS_TOKEN_FIELD_NUMBER = 1;
   public static final int TOKEN_TYPE_FIELD_NUMBER = 2;
   private static final LocalAuthInfo DEFAULT_INSTANCE;
   private static volatile Parser PARSER;
   private String accessToken_;
   private String tokenType_;


   static {
      LocalAuthInfo instance = new LocalAuthInfo();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(LocalAuthInfo.class, instance);
   }

   private LocalAuthInfo() {
      this.accessToken_ = "";
      this.tokenType_ = "";
   }

   public static void clearAccessTokenOf(LocalAuthInfo info) {
      info.clearAccessToken();
   }

   public static void clearTokenTypeOf(LocalAuthInfo info) {
      info.clearTokenType();
   }

   public static void setAccessTokenOf(LocalAuthInfo info, String value) {
      info.setAccessToken(value);
   }

   public static LocalAuthInfo defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static void setAccessTokenBytesOf(LocalAuthInfo info, ByteString bytes) {
      info.setAccessTokenBytes(bytes);
   }

   public static void setTokenTypeOf(LocalAuthInfo info, String value) {
      info.setTokenType(value);
   }

   public static void setTokenTypeBytesOf(LocalAuthInfo info, ByteString bytes) {
      info.setTokenTypeBytes(bytes);
   }

   private void clearAccessToken() {
      String value = getDefaultInstance().getAccessToken();
      this.accessToken_ = value;
   }

   private void clearTokenType() {
      String value = getDefaultInstance().getTokenType();
      this.tokenType_ = value;
   }

   public static LocalAuthInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static LocalAuthInfo.Builder newBuilder() {
      return (LocalAuthInfo.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static LocalAuthInfo.Builder newBuilder(LocalAuthInfo info) {
      return (LocalAuthInfo.Builder)DEFAULT_INSTANCE.createBuilder(info);
   }

   public static LocalAuthInfo parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
      LocalAuthInfo info = GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
      return info;
   }

   public static LocalAuthInfo parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      LocalAuthInfo info = GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
      return info;
   }

   public static LocalAuthInfo parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      LocalAuthInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
      return info;
   }

   public static LocalAuthInfo parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      LocalAuthInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
      return info;
   }

   public static LocalAuthInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
      LocalAuthInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      return info;
   }

   public static LocalAuthInfo parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      LocalAuthInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
      return info;
   }

   public static LocalAuthInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
      LocalAuthInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      return info;
   }

   public static LocalAuthInfo parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      LocalAuthInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
      return info;
   }

   public static LocalAuthInfo parseFrom(InputStream stream) throws InvalidProtocolBufferException {
      LocalAuthInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
      return info;
   }

   public static LocalAuthInfo parseFrom(InputStream stream, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      LocalAuthInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
      return info;
   }

   public static LocalAuthInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
      LocalAuthInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      return info;
   }

   public static LocalAuthInfo parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      LocalAuthInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
      return info;
   }

   public static Parser parser() {
      Parser parser = DEFAULT_INSTANCE.getParserForType();
      return parser;
   }

   private void setAccessToken(String value) {
      value.getClass();
      this.accessToken_ = value;
   }

   private void setAccessTokenBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      String value = bytes.toStringUtf8();
      this.accessToken_ = value;
   }

   private void setTokenType(String value) {
      value.getClass();
      this.tokenType_ = value;
   }

   private void setTokenTypeBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      String value = bytes.toStringUtf8();
      this.tokenType_ = value;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      Object result;
      // Dispatches on the ordinal of the requested method.
      switch(method.ordinal()) {
         case 0:
            Byte memoized = Byte.valueOf((byte)1);
            result = memoized;
            break;
         case 1:
            result = null;
            break;
         case 2:
            Object[] fields = new Object[]{"accessToken_", "tokenType_"};
            result = GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0208\u0002\u0208", fields);
            break;
         case 3:
            LocalAuthInfo message = new LocalAuthInfo();
            result = message;
            break;
         case 4:
            LocalAuthInfo.Builder builder = new LocalAuthInfo.Builder(0);
            result = builder;
            break;
         case 5:
            LocalAuthInfo defaultMessage = DEFAULT_INSTANCE;
            result = defaultMessage;
            break;
         case 6:
            Parser parser = PARSER;
            if(parser == null) {
               synchronized(LocalAuthInfo.class) {
                  parser = PARSER;
                  if(parser == null) {
                     parser = new GeneratedMessageLite.DefaultInstanceBasedParser<LocalAuthInfo>(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }
            return parser;
         default:
            throw new UnsupportedOperationException();
      }

      return result;
   }

   @Override
   public String getAccessToken() {
      return this.accessToken_;
   }

   @Override
   public ByteString getAccessTokenBytes() {
      return ByteString.copyFromUtf8(this.accessToken_);
   }

   @Override
   public String getTokenType() {
      return this.tokenType_;
   }

   @Override
   public ByteString getTokenTypeBytes() {
      return ByteString.copyFromUtf8(this.tokenType_);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<LocalAuthInfo, LocalAuthInfo.Builder> implements LocalAuthInfoOrBuilder {
      public Builder(int i) {
         this();
      }

      private Builder() {
         super(LocalAuthInfo.defaultInstance());
      }

      public LocalAuthInfo.Builder clearAccessToken() {
         this.copyOnWrite();
         LocalAuthInfo.clearAccessTokenOf((LocalAuthInfo)this.instance);
         return this;
      }

      public LocalAuthInfo.Builder clearTokenType() {
         this.copyOnWrite();
         LocalAuthInfo.clearTokenTypeOf((LocalAuthInfo)this.instance);
         return this;
      }

      @Override
      public String getAccessToken() {
         String value = ((LocalAuthInfo)this.instance).getAccessToken();
         return value;
      }

      @Override
      public ByteString getAccessTokenBytes() {
         ByteString bytes = ((LocalAuthInfo)this.instance).getAccessTokenBytes();
         return bytes;
      }

      @Override
      public String getTokenType() {
         String value = ((LocalAuthInfo)this.instance).getTokenType();
         return value;
      }

      @Override
      public ByteString getTokenTypeBytes() {
         ByteString bytes = ((LocalAuthInfo)this.instance).getTokenTypeBytes();
         return bytes;
      }

      public LocalAuthInfo.Builder setAccessToken(String value) {
         this.copyOnWrite();
         LocalAuthInfo.setAccessTokenOf((LocalAuthInfo)this.instance, value);
         return this;
      }

      public LocalAuthInfo.Builder setAccessTokenBytes(ByteString bytes) {
         this.copyOnWrite();
         LocalAuthInfo.setAccessTokenBytesOf((LocalAuthInfo)this.instance, bytes);
         return this;
      }

      public LocalAuthInfo.Builder setTokenType(String value) {
         this.copyOnWrite();
         LocalAuthInfo.setTokenTypeOf((LocalAuthInfo)this.instance, value);
         return this;
      }

      public LocalAuthInfo.Builder setTokenTypeBytes(ByteString bytes) {
         this.copyOnWrite();
         LocalAuthInfo.setTokenTypeBytesOf((LocalAuthInfo)this.instance, bytes);
         return this;
      }
   }
}
