package com.drarilio.pokernpoker;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * The GL surface: renders through the GameEngine and hands touches to its scene.
 */
public class GamePanel extends GLSurfaceView {
	GameEngine game;

	public GamePanel(Context context, GameEngine game) {
		super(context);
		this.game = game;
		// The textures are uploaded once, so the context has to survive a pause.
		setPreserveEGLContextOnPause(true);
		setRenderer(game);
	}

	// Touches arrive on the UI thread, where the scene's handlers show toasts and start activities.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return game.scene.onTouchEvent(event);
	}
}
