/*
 * Non-instantiable holder class for the user info proto file.
 */
package com.elrovel.features.auth.data.local.dto;

import com.google.protobuf.ExtensionRegistryLite;

public final class LocalUserInfoOuterClass {
    private LocalUserInfoOuterClass() {
    }

    /**
     * Empty body, because the file defines no extensions to add to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
