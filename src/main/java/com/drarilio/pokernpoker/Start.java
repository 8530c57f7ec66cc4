/*
 * Builds the game on launch: the GameState with its sprites, then the engine and scene, then the
 * GamePanel that becomes the content view. It also makes the two handlers and the interstitial ad.
 * onSplashEnd and tick only post an empty message to one of those handlers. refresh loads an ad,
 * and handleUpdate shows a loaded ad or else asks for a new one.
 */
package com.drarilio.pokernpoker;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: builds the game, its GL surface and the interstitial ad.
 */
public class Start extends Activity {

	GamePanel panel;
	InterstitialAd interstitial;
	RefreshHandler refreshHandler;
	StartUpdateHandler updateHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameState.mainActivity = this;
		GameState.timer = this;

		// Made before the panel, so every bitmap is decoded before the surface exists.
		GameState game = new GameState(this);
		game.engine = new GameEngine(new GameScene(game));
		panel = new GamePanel(this, game.engine);

		refreshHandler = new RefreshHandler(this);
		updateHandler = new StartUpdateHandler(this);
		interstitial = new InterstitialAd(this);
		interstitial.setAdListener(new AdEventListener(this));

		setContentView(panel);
	}

	@Override
	protected void onPause() {
		super.onPause();
		panel.onPause();
		// Sounds stop on pause, and onResume does not restart them.
		SoundManager.stopAll(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		panel.onResume();
	}

	// Called on the GL thread when the splash ends.
	void onSplashEnd() {
		refreshHandler.sendEmptyMessage(0);
	}

	void refresh() {
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	// Called on the GL thread every third hand.
	void tick() {
		updateHandler.sendEmptyMessage(0);
	}

	void handleUpdate() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			refresh();
		}
	}

	void onExtraButton() {
		new AlertDialog.Builder(this)
				.setMessage("Do you want to quit?")
				.setPositiveButton("Yes", new QuitConfirmListener(this))
				.setNegativeButton("No", new NoopClickListener(this))
				.show();
	}
}
