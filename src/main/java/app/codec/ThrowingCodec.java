/*
 * transform never returns normally: it hands its input to Strings.fail, and should that return,
 * throw null raises a NullPointerException.
 */
package app.codec;

import app.common.Strings;

import app.media.support.PlaybackControllerBase;

public final class ThrowingCodec extends PlaybackControllerBase {
    @Override
    public final Object transform(Object obj) {
        Strings.fail(obj);
        throw null;
    }

    public ThrowingCodec(int mode) {
        super(mode);
    }
}
