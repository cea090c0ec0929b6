/*
 * Final class that declares no members.
 */
package com.elrovel.features.share.view;

public final class ShareViewConstants {
}
