/*
 * Builds a textured rectangle in the z = 0 plane, centred on the origin and spanning -w to w by -h
 * to h, from two triangles.
 */
package com.drarilio.pokernpoker;

public class QuadMesh extends Mesh {
	
	public QuadMesh() {
		this(1,1);
	}
	public QuadMesh(float w, float h) {
		float[] vertices = {
				-w,-h, 0.0f, // bottom left
				 w,-h, 0.0f, // bottom right
				-w, h, 0.0f, // top left
				 w, h, 0.0f, // top right
		};
		short[] indices = {0,1,2,1,3,2};
		this.setIndices(indices);
		this.setVertices(vertices);
		this.setTexCoords(new float[]{0,1,1,1,0,0,1,0});
	}
}
