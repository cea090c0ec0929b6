package com.elrovel.features.more.settings.domain;

import com.elrovel.common.data.util.NetworkBoundResourceKt$networkBoundResource$4;
import com.elrovel.features.more.settings.data.AccountRepository;
import com.elrovel.features.more.settings.data.AccountRepository$getAccountInfo$$inlined$networkBoundResource$1;
import com.elrovel.features.more.settings.data.local.AccountLocalSource;

import flowmap.MappedFlow;

import app.flow.operators.ContextualFlowWrapper;
import app.flow.operators.IndexedFlow;

import kotlinx.coroutines.flow.Flow;
import flows.FlowBuilder;
import flows.TransformingFlow;

import kotlinx.coroutines.flow.FlowKt;

public final class AccountInteractor implements IAccountInteractor {
    public final AccountRepository repository;

    public AccountInteractor(AccountRepository accountRepository) {
        this.repository = accountRepository;
    }

    /**
     * When localOnly is true, only cached account info is read. When it is false, the remote sync
     * is also involved, so callers may receive more than one value.
     */
    public final ContextualFlowWrapper getAccountInfo(boolean localOnly) {
        Flow networkBoundResource;
        AccountRepository accountRepository = this.repository;
        AccountLocalSource localSource = accountRepository.localSource;
        if (localOnly) {
            networkBoundResource = new IndexedFlow(localSource.getAccountInfo(), 14);
        } else {
            // local data first, then the remote fetch mapped into the same stream
            MappedFlow localFlow = new MappedFlow(localSource.getAccountInfo(), 10);
            FlowBuilder remoteFlow = accountRepository.remoteSource.syncAccountInfo();
            // The repository passes itself into the network-bound transform, which then works on
            // the remote sync flow.
            TransformingFlow fetchFlow = new TransformingFlow(5, new AccountRepository$getAccountInfo$$inlined$networkBoundResource$1(null, accountRepository), remoteFlow);
            MappedFlow fetchedFlow = new MappedFlow(fetchFlow, 11);
            // Only the remote branch uses the repository's authErrorFlow; the local-only branch
            // never touches it.
            networkBoundResource = FlowKt.merge(localFlow, new TransformingFlow(5, new NetworkBoundResourceKt$networkBoundResource$4(accountRepository.authErrorFlow, null), fetchedFlow));
        }
        // Both branches then go through the same mapping and wrapping, so callers get the same
        // stream shape whatever localOnly is.
        IndexedFlow accountFlow = new IndexedFlow(networkBoundResource, 17);
        TransformingFlow mappedFlow = new TransformingFlow(5, new AccountInteractor$getAccountInfo$2(2, null), accountFlow);
        return new ContextualFlowWrapper(mappedFlow, new AccountInteractor$getAccountInfo$3(3, null), 6);
    }

    public final ContextualFlowWrapper syncAccountInfo() {
        // Uses the repository's own sync method, unlike the remote branch above, which calls
        // remoteSource directly.
        IndexedFlow syncFlow = new IndexedFlow(this.repository.syncAccountInfo(), 18);
        TransformingFlow mappedFlow = new TransformingFlow(5, new AccountInteractor$syncAccountInfo$2(2, null), syncFlow);
        return new ContextualFlowWrapper(mappedFlow, new AccountInteractor$syncAccountInfo$3(3, null), 6);
    }
}
