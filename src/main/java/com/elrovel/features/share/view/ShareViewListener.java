/*
 * Listener interface that declares no methods.
 */
package com.elrovel.features.share.view;

public interface ShareViewListener {
}
