/*
 * Keeps one background player and a set of effect players in static fields, so any screen can
 * start or stop sounds through static calls without holding an instance. Each play method creates
 * its player lazily from the given raw resource and starts it only when it is not already playing.
 * stopAll stops and releases every player and clears its field, so the next play call builds a new
 * one. playLoop runs stopAll first, so starting a loop also silences every effect. The
 * soundEnabled flag is read only when a sound is started.
 */
package com.drarilio.pokernpoker;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Random;

public class SoundManager {

	public static float screenWidth;
	public static float screenHeight;
	public static int screen;
	public static String packageId = "com.onedoy.games24.helicoptercontrol3d";
	public static Random random = new Random();

	/**
	 * Set only by playLoop; stopLoop halts it but keeps the instance, while stopAll releases it
	 * and sets it to null.
	 */
	private static MediaPlayer loopPlayer = null;

	/**
	 * Read at the start of each play call; a sound already playing keeps playing when this turns
	 * false, until a stop method is called.
	 */
	public static boolean soundEnabled = true;
	/**
	 * Each effect field is one slot: the resource passed on the first call after a reset is the
	 * one it keeps playing, since later calls reuse the existing player and ignore their sound
	 * argument until stopAll clears the slot.
	 */
	private static MediaPlayer effectPlayer1 = null;
	private static MediaPlayer effectPlayer2 = null;
	private static MediaPlayer effectPlayer3 = null;
	private static MediaPlayer effectPlayer4 = null;
	private static MediaPlayer effectPlayer5 = null;
	private static MediaPlayer effectPlayer6 = null;
	private static MediaPlayer effectPlayer7 = null;
	private static MediaPlayer effectPlayer8 = null;
	private static MediaPlayer effectPlayer9 = null;
	private static MediaPlayer effectPlayer10 = null;
	private static MediaPlayer effectPlayer11 = null;
	private static MediaPlayer effectPlayer12 = null;
	private static MediaPlayer effectPlayer13 = null;
	private static MediaPlayer effectPlayer14 = null;
	private static MediaPlayer effectPlayer15 = null;

	public static void stopLoop() {
		try {
			if (loopPlayer != null) {
				Log.d("=================",
						"=====================loopStop========================================");
				// After stop the player must be prepared again before start works, and the field
				// stays non-null, so playLoop relies on stopAll to release it and create a fresh
				// one.
				loopPlayer.pause();
				loopPlayer.stop();
			}
		} catch (Exception ex) {
		}
	}

	public static void stopAll(Context ct) {
		try {

			Log.d("---------------------------------------------", "sound stop");
			// A released MediaPlayer cannot be used again, so each field is nulled right after
			// release to let the next play call create a new one. If any stop throws, the catch
			// ends the method and the players after it are left as they were.
			if (loopPlayer != null) {
				loopPlayer.stop();
				loopPlayer.release();
				loopPlayer = null;
			}

			if (effectPlayer1 != null) {
				effectPlayer1.stop();
				effectPlayer1.release();
				effectPlayer1 = null;
			}
			if (effectPlayer2 != null) {
				effectPlayer2.stop();
				effectPlayer2.release();
				effectPlayer2 = null;
			}
			if (effectPlayer3 != null) {
				effectPlayer3.stop();
				effectPlayer3.release();
				effectPlayer3 = null;
			}
			if (effectPlayer4 != null) {
				effectPlayer4.stop();
				effectPlayer4.release();
				effectPlayer4 = null;
			}
			if (effectPlayer5 != null) {
				effectPlayer5.stop();
				effectPlayer5.release();
				effectPlayer5 = null;
			}
			if (effectPlayer6 != null) {
				effectPlayer6.stop();
				effectPlayer6.release();
				effectPlayer6 = null;
			}
			if (effectPlayer7 != null) {
				effectPlayer7.stop();
				effectPlayer7.release();
				effectPlayer7 = null;
			}
			if (effectPlayer8 != null) {
				effectPlayer8.stop();
				effectPlayer8.release();
				effectPlayer8 = null;
			}
			if (effectPlayer9 != null) {
				effectPlayer9.stop();
				effectPlayer9.release();
				effectPlayer9 = null;
			}
			if (effectPlayer10 != null) {
				effectPlayer10.stop();
				effectPlayer10.release();
				effectPlayer10 = null;
			}
			if (effectPlayer11 != null) {
				effectPlayer11.stop();
				effectPlayer11.release();
				effectPlayer11 = null;
			}

			if (effectPlayer12 != null) {
				effectPlayer12.stop();
				effectPlayer12.release();
				effectPlayer12 = null;
			}

			if (effectPlayer13 != null) {
				effectPlayer13.stop();
				effectPlayer13.release();
				effectPlayer13 = null;
			}

			if (effectPlayer14 != null) {
				effectPlayer14.stop();
				effectPlayer14.release();
				effectPlayer14 = null;
			}

			if (effectPlayer15 != null) {
				effectPlayer15.stop();
				effectPlayer15.release();
				effectPlayer15 = null;
			}

		} catch (Exception ex) {
		}
	}

	// Every sound loops except R.raw.call1, which plays once.
	public static void playLoop(Context cx, int sound) {
		try {
			// Since stopAll nulls loopPlayer unless it fails partway, the null check below creates
			// a new player for the requested sound, so switching tracks works.
			stopAll(cx);
			if (soundEnabled) {
				if (loopPlayer == null) {
					// MediaPlayer.create returns null when the resource cannot be prepared;
					// isPlaying then throws and the catch skips playback.
					loopPlayer = MediaPlayer.create(cx, sound);
				}
				if (!loopPlayer.isPlaying()) {
					if (sound != R.raw.call1) {
						loopPlayer.setLooping(true);
					}
					loopPlayer.start();
				}
			}
		} catch (Exception ex) {
		}

	}

	public static void playEffect1(Context cx, int sound) {
		if (!soundEnabled) {
			return;
		}
		try {
			if (effectPlayer1 == null) {
				effectPlayer1 = MediaPlayer.create(cx, sound);
			}
			// A call while the effect is still sounding is dropped rather than restarting it; once
			// playback has completed, start plays it again from the beginning.
			if (!effectPlayer1.isPlaying()) {
				effectPlayer1.start();
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * Same pattern on its own slot, so this effect can overlap with the others.
	 */
	public static void playEffect2(Context cx, int sound) {
		if (!soundEnabled) {
			return;
		}
		try {

			if (effectPlayer2 == null) {
				effectPlayer2 = MediaPlayer.create(cx, sound);
			}
			if (!effectPlayer2.isPlaying() && soundEnabled) {
				effectPlayer2.start();
			}

		} catch (Exception ex) {
		}
	}

	public static void playEffect3(Context cx, int sound) {
		if (!soundEnabled) {
			return;
		}
		try {
			if (soundEnabled) {

				if (effectPlayer3 == null) {
					effectPlayer3 = MediaPlayer.create(cx, sound);
				}
				if (!effectPlayer3.isPlaying()) {
					effectPlayer3.start();
				}
			}
		} catch (Exception ex) {
		}
	}

	public static void playEffect4(Context cx, int sound) {
		if (!soundEnabled) {
			return;
		}
		try {

			if (effectPlayer4 == null) {
				effectPlayer4 = MediaPlayer.create(cx, sound);
			}
			if (!effectPlayer4.isPlaying() && soundEnabled) {
				effectPlayer4.start();
			}

		} catch (Exception ex) {
		}
	}

	public static void playEffect5(Context cx, int sound) {
		if (!soundEnabled) {
			return;
		}
		try {

			if (effectPlayer5 == null) {
				effectPlayer5 = MediaPlayer.create(cx, sound);
			}
			if (!effectPlayer5.isPlaying() && soundEnabled) {
				effectPlayer5.start();
			}

		} catch (Exception ex) {
		}
	}

	public static void playEffect6(Context cx, int sound) {
		if (!soundEnabled) {
			return;
		}
		try {

			if (effectPlayer6 == null) {
				effectPlayer6 = MediaPlayer.create(cx, sound);
			}
			if (!effectPlayer6.isPlaying() && soundEnabled) {
				effectPlayer6.start();
			}

		} catch (Exception ex) {
		}
	}

	public static void playEffect7(Context cx, int sound) {
		if (!soundEnabled) {
			return;
		}
		try {

			if (effectPlayer7 == null) {
				effectPlayer7 = MediaPlayer.create(cx, sound);
			}
			if (!effectPlayer7.isPlaying() && soundEnabled) {
				effectPlayer7.start();
			}

		} catch (Exception ex) {
		}
	}

	public static void playEffect8(Context cx, int sound) {
		if (!soundEnabled) {
			return;
		}
		try {

			if (effectPlayer8 == null) {
				effectPlayer8 = MediaPlayer.create(cx, sound);
			}
			if (!effectPlayer8.isPlaying() && soundEnabled) {
				effectPlayer8.start();
			}

		} catch (Exception ex) {
		}
	}

}
