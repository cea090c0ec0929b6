/*
 * Receives stream events from an AudioTrack and nudges the player when an event comes from the
 * owner's current track. The owner is read from the ObjectRef on each event, so the callback
 * follows whichever output the ref holds at that moment. Both callbacks act the same way: with a
 * listener set and the output playing, the renderer's wakeup listener, if present, gets message 2
 * sent to the player handler.
 */
package audio;

import android.media.AudioTrack;

import datastore.ListenerAdapter;

import model.ObjectRef;

import player.WakeupListener;

public final class AudioTrackStreamCallback extends AudioTrack.StreamEventCallback {
    public final ObjectRef owner;

    public AudioTrackStreamCallback(ObjectRef owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onDataRequest(AudioTrack track, int sizeInFrames) {
        // Events from any other track are ignored; if the output has no track, equals returns
        // false and the event is dropped.
        if (!track.equals(((AudioTrackOutput) this.owner.value).audioTrack)) {
            return;
        }
        AudioTrackOutput output = (AudioTrackOutput) this.owner.value;
        ListenerAdapter listener = output.listener;
        if (listener != null && output.playing) {
            WakeupListener wakeupListener = ((AudioRenderer) listener.target).wakeupListener;
            if (wakeupListener != null) {
                wakeupListener.player.handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onTearDown(AudioTrack track) {
        if (!track.equals(((AudioTrackOutput) this.owner.value).audioTrack)) {
            return;
        }
        AudioTrackOutput output = (AudioTrackOutput) this.owner.value;
        ListenerAdapter listener = output.listener;
        if (listener != null && output.playing) {
            WakeupListener wakeupListener = ((AudioRenderer) listener.target).wakeupListener;
            if (wakeupListener != null) {
                wakeupListener.player.handler.sendEmptyMessage(2);
            }
        }
    }
}
