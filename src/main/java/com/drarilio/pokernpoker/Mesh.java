/*
 * Keeps a mesh's vertices, triangle indices and texture coordinates in native-order direct
 * buffers, the form GL10's pointer calls read. Subclasses fill them through the three setters, and
 * setVertices also records the extent that getWidth and getHeight report. Every draw variant ends
 * in render. render creates the texture once on the GL thread, places the mesh with a translate
 * and a scale inside a pushed matrix, and draws indexed triangles in a colour whose alpha fades
 * them.
 */
package com.drarilio.pokernpoker;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Triangles with an optional texture. The bitmap is uploaded as a texture on the first draw, so
 * it can be loaded before the GL surface exists.
 */
public class Mesh {
	private FloatBuffer vertexBuffer = null;
	private ShortBuffer indexBuffer = null;
	private FloatBuffer texBuffer = null;
	private int numOfIndices = 0;
	private float width = 0;
	private float height = 0;
	private Bitmap bitmap = null;
	/**
	 * Stays -1 until render uploads the bitmap; a mesh with no bitmap keeps -1 and draws without
	 * texture coordinates.
	 */
	private int textureId = -1;

	protected void setVertices(float[] vertices) {
		vertexBuffer = floatBuffer(vertices);
		// The whole extent on each axis, so a QuadMesh(w, h) is 2w wide and 2h high.
		float minX = vertices[0], maxX = vertices[0], minY = vertices[1], maxY = vertices[1];
		// Vertices are x, y, z triples, so only every third value is an x.
		for (int i = 0; i < vertices.length; i += 3) {
			minX = Math.min(minX, vertices[i]);
			maxX = Math.max(maxX, vertices[i]);
			minY = Math.min(minY, vertices[i + 1]);
			maxY = Math.max(maxY, vertices[i + 1]);
		}
		width = maxX - minX;
		height = maxY - minY;
	}

	protected void setIndices(short[] indices) {
		ByteBuffer bb = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder());
		indexBuffer = bb.asShortBuffer();
		// put leaves the position at the end; rewinding lets GL read from the first index.
		indexBuffer.put(indices).position(0);
		numOfIndices = indices.length;
	}

	protected void setTexCoords(float[] texCoords) {
		texBuffer = floatBuffer(texCoords);
	}

	private static FloatBuffer floatBuffer(float[] values) {
		// Four bytes per float; GL reads this native memory directly.
		ByteBuffer bb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder());
		FloatBuffer buffer = bb.asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	public void loadBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void draw(GL10 gl, float x, float y) {
		render(gl, x, y, 1, 1, 1, 0);
	}

	// Scales about the centre.
	public void drawScaled(GL10 gl, float x, float y, float scaleX, float scaleY) {
		render(gl, x, y, scaleX, scaleY, 1, 0);
	}

	public void drawWithAlpha(GL10 gl, float x, float y, float scale, float alpha) {
		render(gl, x, y, scale, scale, alpha, 0);
	}

	// x is the left edge, so the mesh grows rightwards as scaleX grows.
	public void drawStretched(GL10 gl, float x, float y, float scaleX, float scaleY) {
		// render shifts by half the width before scaling, so for vertices centred on 0 the left
		// edge lands on x. With width 0.4 and scaleX 0.5, the mesh covers x to x + 0.2.
		render(gl, x, y, scaleX, scaleY, 1, width / 2);
	}

	// What the renderer draws each frame.
	public void drawScene(GL10 gl) {
		draw(gl, 0, 0);
	}

	private void render(GL10 gl, float x, float y, float scaleX, float scaleY, float alpha,
			float shiftX) {
		if (bitmap != null && textureId == -1) {
			int[] textures = new int[1];
			gl.glGenTextures(1, textures, 0);
			textureId = textures[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		}
		gl.glPushMatrix();
		// These apply to the vertices in reverse order: first the shift, then the scale, then the
		// move to (x, y).
		gl.glTranslatef(x, y, 0);
		gl.glScalef(scaleX, scaleY, 1);
		gl.glTranslatef(shiftX, 0, 0);
		// White with the given alpha; with the engine's blending this fades the mesh, and an alpha
		// of 1 draws it opaque.
		gl.glColor4f(1, 1, 1, alpha);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		if (textureId != -1) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);
		}
		gl.glDrawElements(GL10.GL_TRIANGLES, numOfIndices, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		// Both arrays are switched off after each draw, so a later untextured mesh does not read
		// this mesh's texture coordinates.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glPopMatrix();
	}
}
