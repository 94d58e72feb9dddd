/*
 * Stand-in for the Cocos2d-x engine's GL view; the engine itself is not part of this project.
 * No renderer runs here, so the view keeps its render mode itself:
 * paused it is RENDERMODE_WHEN_DIRTY (rendering stopped), resumed RENDERMODE_CONTINUOUSLY.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView mInstance;
	private int mRenderMode = RENDERMODE_WHEN_DIRTY;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		mInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return mInstance;
	}

	@Override
	public int getRenderMode() {
		return mRenderMode;
	}

	@Override
	public void onResume() {
		mRenderMode = RENDERMODE_CONTINUOUSLY;
	}

	@Override
	public void onPause() {
		mRenderMode = RENDERMODE_WHEN_DIRTY;
	}
}
