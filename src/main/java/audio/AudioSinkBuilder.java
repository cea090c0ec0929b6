/*
 * Collects settings for building an audio sink. The constructor sets the default capabilities, the
 * default processor chain and offload mode 0, while the boolean flags start false and the listener
 * null.
 */
package audio;

import android.content.Context;

import model.ObjectRef;

public final class AudioSinkBuilder {
    public final Context context;
    public boolean offloadEnabled;

    public final ProcessorChain processors;

    public ObjectRef listener;

    public int offloadMode;
    public final AudioCapabilities capabilities;

    public boolean tunnelingEnabled;

    public AudioSinkBuilder(Context context) {
        this.context = context;
        this.capabilities = AudioCapabilities.DEFAULT;
        this.offloadMode = 0;
        this.processors = ProcessorChain.DEFAULT;
    }
}
