/*
 * Declares an interface with no members, so implementers need no methods.
 */
package com.elrovel.features.more.settings.licenses.view;

public interface LicenseEventsCallback {
}
