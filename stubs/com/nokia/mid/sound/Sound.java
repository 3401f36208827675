// Stand-in for the phone's Nokia UI API (com.nokia.mid.sound), which no registry serves. The
// phone's tone player is a device: this one keeps the tune and whether it is playing, and makes
// no sound.
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;

    private final byte[] data;
    private boolean playing;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loop) {
        playing = true;
    }

    public void stop() {
        playing = false;
    }
}
