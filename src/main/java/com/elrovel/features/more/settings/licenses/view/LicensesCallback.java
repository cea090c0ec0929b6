/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.elrovel.features.more.settings.licenses.view;

public interface LicensesCallback {
}
