/*
 * Wraps repository account-info flows into flows of AccountInfoResult through helper functions:
 * one path reads account info, the other syncs it, and each returned flow comes straight from the
 * helper.
 */
package com.elrovel.features.more.settings.domain;

import com.elrovel.features.more.settings.data.AccountRepository;

import kotlinx.coroutines.flow.Flow;

public final class AccountInteractor implements IAccountInteractor {
    public final AccountRepository repository;

    public AccountInteractor(AccountRepository accountRepository) {
        this.repository = accountRepository;
    }

    /**
     * The localOnly flag is passed to the repository unchanged; the interactor adds no branching
     * of its own.
     */
    public final Flow<IAccountInteractor.AccountInfoResult> getAccountInfo(boolean localOnly) {
        return AccountInfoResultsKt.accountInfoResults(this.repository.getAccountInfo(localOnly));
    }

    public final Flow<IAccountInteractor.AccountInfoResult> syncAccountInfo() {
        return AccountInfoResultsKt.syncAccountInfoResults(this.repository.syncAccountInfo());
    }
}
