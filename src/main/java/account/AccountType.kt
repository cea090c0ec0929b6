package account

/**
 * The account-type flags the server sends for a user.
 */
data class AccountType(val value: Int)
