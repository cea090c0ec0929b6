/*
 * Holder for the auth proto file; it cannot be instantiated, and it registers no extensions.
 */
package com.elrovel.features.auth.data.local.dto;

import com.google.protobuf.ExtensionRegistryLite;

public final class LocalAuthInfoOuterClass {
   private LocalAuthInfoOuterClass() {}

   public static void registerAllExtensions(ExtensionRegistryLite registry) {}
}
