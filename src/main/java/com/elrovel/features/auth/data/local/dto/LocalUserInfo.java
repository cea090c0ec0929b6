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

public final class LocalUserInfo extends GeneratedMessageLite<LocalUserInfo, LocalUserInfo.Builder> implements LocalUserInfoOrBuilder {
   private static final LocalUserInfo DEFAULT_INSTANCE;
   private static volatile Parser PARSER;
   public static final int USER_ID_FIELD_NUMBER = 2;
   public static final int WEB_URL_API_FIELD_NUMBER = 1;
   private String userId_;
   private String webUrlApi_;


   static {
      LocalUserInfo instance = new LocalUserInfo();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(LocalUserInfo.class, instance);
   }

   private LocalUserInfo() {
      this.webUrlApi_ = "";
      this.userId_ = "";
   }

   public static void clearWebUrlApiOf(LocalUserInfo info) {
      info.clearWebUrlApi();
   }

   public static void clearUserIdOf(LocalUserInfo info) {
      info.clearUserId();
   }

   public static LocalUserInfo defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static void setWebUrlApiOf(LocalUserInfo info, String value) {
      info.setWebUrlApi(value);
   }

   public static void setWebUrlApiBytesOf(LocalUserInfo info, ByteString bytes) {
      info.setWebUrlApiBytes(bytes);
   }

   public static void setUserIdOf(LocalUserInfo info, String value) {
      info.setUserId(value);
   }

   public static void setUserIdBytesOf(LocalUserInfo info, ByteString bytes) {
      info.setUserIdBytes(bytes);
   }

   private void clearUserId() {
      String value = getDefaultInstance().getUserId();
      this.userId_ = value;
   }

   private void clearWebUrlApi() {
      String value = getDefaultInstance().getWebUrlApi();
      this.webUrlApi_ = value;
   }

   public static LocalUserInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static LocalUserInfo.Builder newBuilder() {
      return (LocalUserInfo.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static LocalUserInfo.Builder newBuilder(LocalUserInfo info) {
      return (LocalUserInfo.Builder)DEFAULT_INSTANCE.createBuilder(info);
   }

   public static LocalUserInfo parseDelimitedFrom(InputStream stream) throws InvalidProtocolBufferException {
      LocalUserInfo info = GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
      return info;
   }

   public static LocalUserInfo parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      LocalUserInfo info = GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
      return info;
   }

   public static LocalUserInfo parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      LocalUserInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
      return info;
   }

   public static LocalUserInfo parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      LocalUserInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
      return info;
   }

   public static LocalUserInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
      LocalUserInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      return info;
   }

   public static LocalUserInfo parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      LocalUserInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
      return info;
   }

   public static LocalUserInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
      LocalUserInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      return info;
   }

   public static LocalUserInfo parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      LocalUserInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
      return info;
   }

   public static LocalUserInfo parseFrom(InputStream stream) throws InvalidProtocolBufferException {
      LocalUserInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
      return info;
   }

   public static LocalUserInfo parseFrom(InputStream stream, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      LocalUserInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
      return info;
   }

   public static LocalUserInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
      LocalUserInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      return info;
   }

   public static LocalUserInfo parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      LocalUserInfo info = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
      return info;
   }

   public static Parser parser() {
      Parser parser = DEFAULT_INSTANCE.getParserForType();
      return parser;
   }

   private void setUserId(String value) {
      value.getClass();
      this.userId_ = value;
   }

   private void setUserIdBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      String value = bytes.toStringUtf8();
      this.userId_ = value;
   }

   private void setWebUrlApi(String value) {
      value.getClass();
      this.webUrlApi_ = value;
   }

   private void setWebUrlApiBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      String value = bytes.toStringUtf8();
      this.webUrlApi_ = value;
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
            Object[] fields = new Object[]{"webUrlApi_", "userId_"};
            result = GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0208\u0002\u0208", fields);
            break;
         case 3:
            LocalUserInfo message = new LocalUserInfo();
            result = message;
            break;
         case 4:
            LocalUserInfo.Builder builder = new LocalUserInfo.Builder(0);
            result = builder;
            break;
         case 5:
            LocalUserInfo defaultMessage = DEFAULT_INSTANCE;
            result = defaultMessage;
            break;
         case 6:
            Parser parser = PARSER;
            if(parser == null) {
               synchronized(LocalUserInfo.class) {
                  parser = PARSER;
                  if(parser == null) {
                     parser = new GeneratedMessageLite.DefaultInstanceBasedParser<LocalUserInfo>(DEFAULT_INSTANCE);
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
   public String getUserId() {
      return this.userId_;
   }

   @Override
   public ByteString getUserIdBytes() {
      return ByteString.copyFromUtf8(this.userId_);
   }

   @Override
   public String getWebUrlApi() {
      return this.webUrlApi_;
   }

   @Override
   public ByteString getWebUrlApiBytes() {
      return ByteString.copyFromUtf8(this.webUrlApi_);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<LocalUserInfo, LocalUserInfo.Builder> implements LocalUserInfoOrBuilder {
      public Builder(int i) {
         this();
      }

      private Builder() {
         super(LocalUserInfo.defaultInstance());
      }

      public LocalUserInfo.Builder clearUserId() {
         this.copyOnWrite();
         LocalUserInfo.clearUserIdOf((LocalUserInfo)this.instance);
         return this;
      }

      public LocalUserInfo.Builder clearWebUrlApi() {
         this.copyOnWrite();
         LocalUserInfo.clearWebUrlApiOf((LocalUserInfo)this.instance);
         return this;
      }

      @Override
      public String getUserId() {
         String value = ((LocalUserInfo)this.instance).getUserId();
         return value;
      }

      @Override
      public ByteString getUserIdBytes() {
         ByteString bytes = ((LocalUserInfo)this.instance).getUserIdBytes();
         return bytes;
      }

      @Override
      public String getWebUrlApi() {
         String value = ((LocalUserInfo)this.instance).getWebUrlApi();
         return value;
      }

      @Override
      public ByteString getWebUrlApiBytes() {
         ByteString bytes = ((LocalUserInfo)this.instance).getWebUrlApiBytes();
         return bytes;
      }

      public LocalUserInfo.Builder setUserId(String value) {
         this.copyOnWrite();
         LocalUserInfo.setUserIdOf((LocalUserInfo)this.instance, value);
         return this;
      }

      public LocalUserInfo.Builder setUserIdBytes(ByteString bytes) {
         this.copyOnWrite();
         LocalUserInfo.setUserIdBytesOf((LocalUserInfo)this.instance, bytes);
         return this;
      }

      public LocalUserInfo.Builder setWebUrlApi(String value) {
         this.copyOnWrite();
         LocalUserInfo.setWebUrlApiOf((LocalUserInfo)this.instance, value);
         return this;
      }

      public LocalUserInfo.Builder setWebUrlApiBytes(ByteString bytes) {
         this.copyOnWrite();
         LocalUserInfo.setWebUrlApiBytesOf((LocalUserInfo)this.instance, bytes);
         return this;
      }
   }
}
