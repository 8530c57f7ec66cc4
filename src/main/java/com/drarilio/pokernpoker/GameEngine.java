/*
 * Passes GLSurfaceView's three callbacks on to drawing. Surface creation sets a black clear colour
 * and turns on texturing and alpha blending. Each size change resets both matrices and stores the
 * pixel size in SoundManager. Each frame clears the screen and then lets the GameScene draw.
 */
package com.drarilio.pokernpoker;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Sets up a -1..1 projection on both axes and draws the scene each frame.
 */
public class GameEngine implements GLSurfaceView.Renderer {
	GameScene scene;
	int phase = 0;

	public GameEngine(GameScene scene) {
		this.scene = scene;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0, 0, 0, 1);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// Standard alpha blending, so transparent sprite pixels keep whatever was drawn before
		// them.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(-1, 1, -1, 1, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		SoundManager.screenWidth = width;
		SoundManager.screenHeight = height;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		scene.drawScene(gl);
	}
}
