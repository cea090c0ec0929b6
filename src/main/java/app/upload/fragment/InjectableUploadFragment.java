/*
 * Hilt base for a fragment that supplies its own component. getContext and the layout inflater
 * hand out a context wrapped by FragmentComponentManager, and the component manager is built
 * lazily under a lock. The first onAttach call builds the wrapper and looks up the component once.
 * Both onAttach overloads share the injected flag, so whichever runs first does that work, and
 * getContext may build the wrapper earlier if a base context already exists.
 */
package app.upload.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.elrovel.features.upload.file.view.UploadFileFragment;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import ui.base.LoggingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

public abstract class InjectableUploadFragment extends LoggingFragment implements GeneratedComponentManager<Object> {

    /**
     * Monitor that guards lazy creation of componentManager; because it is final, every thread
     * locks the same object.
     */
    public final Object componentLock;

    /**
     * Volatile so the unlocked read in generatedComponent sees a fully built manager without
     * taking the lock.
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * Set from the framework's context-fix flag when the wrapper is built. While it is false,
     * getContext returns null once the fragment has no base context.
     */
    public boolean contextInjected;

    /**
     * Wrapped context, created by initComponentContext and reused after that; it stays null until
     * it is first built.
     */
    public Context componentContext;

    /**
     * Shared by both onAttach overloads so the component lookup runs only on the first attach.
     */
    public boolean injected;

    public InjectableUploadFragment() {
        super();
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Rewraps the inflater so views inflated by this fragment see the component-aware context
        // rather than the plain host context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer check skips locking once the manager exists, and the
        // inner check stops two threads from each building a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Uses Hilt's fragment factory and passes the superclass factory as the fallback it wraps.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initComponentContext() {
        // Builds the wrapper only once, so later calls keep the first wrapper even if the base
        // context has changed since.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Records whether the framework has turned off the getContext fix; that flag decides
            // whether getContext may still return the wrapper after the base context is gone.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Once the base context is null, this returns null unless the fix is turned off, so a
        // detached fragment does not hand out the old wrapper.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public final void onAttach(final Activity activity) {
        // Marks the attach contract as met (the base onAttach(Activity) only sets that flag).
        super.onAttach(activity);
        final Context componentContext = this.componentContext;
        // If the fragment is attached again to a different activity, this check fails, because the
        // kept wrapper still resolves to the earlier activity.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        // One-time injection guard
        if (!injected) {
            injected = true;
            // These casts expect the concrete fragment to be an UploadFileFragment and the
            // component to implement UploadFragmentListener; if either does not hold, a
            // ClassCastException is thrown here.
            UploadFragmentListener component = (UploadFragmentListener) generatedComponent();
            UploadFileFragment fragment = (UploadFileFragment) this;
            component.getClass();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unlike the Activity overload, this path builds the wrapper without first checking that
        // the context belongs to the same activity.
        initComponentContext();
        // One-time injection guard
        if (!injected) {
            injected = true;
            UploadFragmentListener component = (UploadFragmentListener) generatedComponent();
            UploadFileFragment fragment = (UploadFileFragment) this;
            component.getClass();
        }
    }
}
