/*
 * Registers a callback for a media item together with a change event.
 */
package network;

import model.MediaItem;

public interface NetworkCallbackRegistrar {

    void registerCallback(final MediaItem mediaItem, final ChangeEvent changeEvent);
}
