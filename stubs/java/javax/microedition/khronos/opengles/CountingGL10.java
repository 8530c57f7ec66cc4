/*
 * Stand-in for the device's OpenGL ES 1.0 (no GPU here): a GL10 that draws nothing. It hands out
 * texture names and counts the quads drawn, two triangles (six indices) each.
 */
package javax.microedition.khronos.opengles;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class CountingGL10 implements InvocationHandler {
	public int quads = 0;
	private int textures = 0;
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, this);

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glDrawElements")) {
			quads += (Integer) args[1] / 6;
		} else if (method.getName().equals("glGenTextures")) {
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				names[(Integer) args[2] + i] = ++textures;
			}
		}
		return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
	}
}
