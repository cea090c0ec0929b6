/*
 * Declares a final class with no members beyond the implicit default constructor.
 */
package com.elrovel.features.more.settings.licenses.view;

public final class LicensesPlaceholder {
}
