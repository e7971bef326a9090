/*
 * Renders a water ripple effect over a background texture through a WaterRipples grid. The
 * constructor prepares the texture, then resetCamera sizes a camera and grid for a fixed 800 by
 * 480 area, and the ripples are built from the grid it returns. updateDraw runs each frame: on
 * timed ticks it can slide a perspective camera and pull it back until the grid fits the view,
 * then it binds the texture to unit 0 and draws the ripples. onTouchEvent passes touch-down
 * positions to the ripples and, on a first-pointer release, rebuilds the camera and hands the new
 * grid depth to the ripples. The camera, grid centre and scratch vectors are shared by these
 * methods.
 */
package com.sg.zendavan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

/**
 * 水波渲染
 * 
 */
public class WeterEffect{

	Camera camera;

	float cameraX;
	/**
	 * Step added to cameraX on each animation tick; its sign flips whenever cameraX passes 0 or
	 * the ripple width, so the camera sweeps back and forth.
	 */
	float cameraXShift = 1.4f;

	/**
	 * Grid centre in world space, set by resetCamera; updateDraw aims the camera at it and backs
	 * away from it.
	 */
	Vector3 gridCentre = new Vector3();
	/**
	 * Scratch vectors reused by the corner projection so no vectors are allocated there per frame.
	 */
	Vector3 projectedPoint = new Vector3();
	Vector3 pickPoint = new Vector3();

	/**
	 * Seconds gathered since the last animation tick.
	 */
	float elapsedSeconds = 0;

	Texture backgroundTexture_Aqua;
	TextureRegion textureRegion;
	
	WaterRipples waterRipples;

	/**
	 * Logical screen size used to size the grid; the constructor fixes it at 800 by 480.
	 */
	int height,width;
	
	public WeterEffect(Texture backgroundTexture_Aqua) {
		this.backgroundTexture_Aqua = backgroundTexture_Aqua;
		backgroundTexture_Aqua.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Clamping stops texture samples near an edge from wrapping round to the opposite edge.
		backgroundTexture_Aqua.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
		textureRegion = new TextureRegion(backgroundTexture_Aqua);
		textureRegion.flip(false, true);
		
		this.width = 800;
		this.height = 480;
		// 800 / 26 gives 30 and 480 / 26 gives 18 after the cast, so both sides pass the 200 check
		// and waterRipples is created.
		Vector3 gridDims = resetCamera(width, height);
		if (gridDims != null) {
			// The Vector3 carries the cell counts in x and y, cast back to short, and the grid
			// depth in z.
			waterRipples = new WaterRipples(gridDims.z, 0, 0, (short)gridDims.x, (short)gridDims.y, backgroundTexture_Aqua);
		}
	}

	/**
	 * Replaces the camera with an orthographic one measured in grid cells and returns (cells wide,
	 * cells high, grid depth); if either side is under 200 pixels it returns null and leaves
	 * camera null.
	 */
	private Vector3 resetCamera(int width, int height) {
		Vector3 gridDims = null;
		this.camera = null;
		if (width >= 200 && height >= 200) {
			// One grid cell per 26 pixels in each dimension
			short gWidth = (short)(width / 26.0f);
			short gHeight = (short)(height / 26.0f);
			this.camera = new com.badlogic.gdx.graphics.OrthographicCamera(gWidth, gHeight);
			((com.badlogic.gdx.graphics.OrthographicCamera)this.camera).zoom = 1.0f;

			// Putting the camera at the grid's middle makes the view span 0 to gWidth and 0 to
			// gHeight, e.g. 0..30 by 0..18.
			cameraX = gWidth / 2.0f;
			float cameraY = gHeight / 2.0f;
			float cameraZ = 0;
			this.camera.position.set(cameraX, cameraY, cameraZ);
			// The grid lies in front of the camera along -z, at near plus a fifth of the
			// near-to-far span, which keeps it within the depth range.
			float gridZ = this.camera.position.z - (this.camera.near + (this.camera.far - this.camera.near)/5);
			this.gridCentre.set(gWidth / 2.0f, gHeight / 2.0f, gridZ);
			camera.update();
			gridDims = new Vector3(gWidth, gHeight, gridZ);
		}
		return gridDims;
	}

    public void updateDraw(SpriteBatch spriteBatch) {
    	final float deltaSeconds = Gdx.graphics.getDeltaTime();
        this.elapsedSeconds += deltaSeconds;
        boolean flag = false;
        // A tick fires once more than 0.04 s has built up; the count restarts at zero and drops
        // any remainder.
        if(this.elapsedSeconds > 0.04f) {
            this.elapsedSeconds = 0.0f;
            flag = true;
        }
    	
    	// The camera is repositioned at most every 0.04 seconds, and only for a perspective camera
    	if (flag && waterRipples != null && this.camera instanceof PerspectiveCamera) {
    		boolean animate = true;

    		if (animate) {
    			cameraX += cameraXShift;
    			// Past either end, cameraX is clamped to that end and the step is reversed.
    			if (cameraX > waterRipples.width) {
    				cameraX = waterRipples.width;
    				cameraXShift = -cameraXShift;
    			}
    			else if (cameraX < 0) {
    				cameraX = 0;
    				cameraXShift = -cameraXShift;
    			}
    			// The camera keeps y at 0 and its current z while it slides, then turns back
    			// toward the grid centre.
    			this.camera.position.set(cameraX, 0, this.camera.position.z);
    			this.camera.lookAt(gridCentre.x, gridCentre.y, gridCentre.z);
    		}

    		// Half field of view (in radians) used to fit the grid into the view
    		float near = this.camera.near;
    		float aspectRatio = (float)Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
    		PerspectiveCamera pCamera = (PerspectiveCamera)this.camera;
    		float FOV_Y = pCamera.fieldOfView;
    		// fieldOfView is in degrees; multiplying by 0.017453292 (pi/180) and halving gives the
    		// vertical half-angle in radians.
    		float halfFOV = 0.5f * FOV_Y * 0.017453292f;

    		float fHeight = 2.0f * near * (float)Math.tan(halfFOV);
    		float fWidth = aspectRatio * fHeight;
    		float tanHalfFOV;

    		// On landscape screens use the horizontal half field of view
    		if (aspectRatio >= 1.0) {
    			// Turns the vertical half-angle into the horizontal one, e.g. a 60 degree view at
    			// aspect 1.667: tan 30° is 0.577, times 1.667 is 0.962, atan gives about 43.9°.
    			halfFOV = (float)(Math.atan (aspectRatio * Math.tan(halfFOV)));
    			fHeight = 2.0f * near * (float)Math.tan(halfFOV) / aspectRatio;
    		}

    		final boolean printTavg = false;

    		// Debug computation of the field of view from the near plane of the frustum
    		if (printTavg) {
    			this.camera.update();
    			Vector3 nearLL = this.camera.frustum.planePoints[0];
    			Vector3 nearLR = this.camera.frustum.planePoints[1];
    			Vector3 nearUR = this.camera.frustum.planePoints[2];
    			Vector3 nearUL = this.camera.frustum.planePoints[3];

    			float nLwidth = nearLL.dst(nearLR);
    			float nUheight = nearLR.dst(nearUR);

    			float nwidth = nearLR.x-nearLL.x;
    			float nheight = nearUR.y-nearLR.y;
    			float hyFOV = 114.59156f * (float)Math.atan(0.5f*nwidth/this.camera.near);
    			tanHalfFOV = 0.5f*nheight / this.camera.near;
    			float hhYFOV = 114.59156f * (float)Math.atan(tanHalfFOV);
    			tanHalfFOV = (float)Math.tan(0.008726646f * hyFOV) / aspectRatio;
    			float vvFOV = 114.59156f * (float)Math.atan(tanHalfFOV);
    		}

    		// Half the grid diagonal is the radius of a circle covering the whole grid, e.g. 30 by
    		// 18 cells gives sqrt(1224) ≈ 35, radius ≈ 17.5.
    		float maxDim = (float)Math.sqrt(waterRipples.width * waterRipples.width + waterRipples.height * waterRipples.height);
    		float radius = maxDim / 2.0f;

    		boolean zoomAtEdge = false;
    		if (zoomAtEdge) {
    			// Other sizing: the four grid corners are projected to the screen, pick rays
    			// through the corners of their screen box hit a plane through the grid centre that
    			// faces the camera, and a third of the distance between the hits becomes the
    			// radius.
    			float maxX = Float.MIN_VALUE, maxY = Float.MIN_VALUE, minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
    			// Bottom left
    			projectedPoint.set(waterRipples.posx, waterRipples.posy, waterRipples.zDepthCoord);
    			camera.project(projectedPoint);
    			if (projectedPoint.y > maxY) maxY = projectedPoint.y;
    			if (projectedPoint.y < minY) minY = projectedPoint.y;
    			if (projectedPoint.x > maxX) maxX = projectedPoint.x;
    			if (projectedPoint.x < minX) minX = projectedPoint.x;

    			// Top Left
    			projectedPoint.set(waterRipples.posx, waterRipples.posy + waterRipples.height, waterRipples.zDepthCoord);
    			camera.project(projectedPoint);
    			if (projectedPoint.y > maxY) maxY = projectedPoint.y;
    			if (projectedPoint.y < minY) minY = projectedPoint.y;
    			if (projectedPoint.x > maxX) maxX = projectedPoint.x;
    			if (projectedPoint.x < minX) minX = projectedPoint.x;

    			// Top Right
    			projectedPoint.set(waterRipples.posx + waterRipples.width, waterRipples.posy + waterRipples.height, waterRipples.zDepthCoord);
    			camera.project(projectedPoint);
    			if (projectedPoint.y > maxY) maxY = projectedPoint.y;
    			if (projectedPoint.y < minY) minY = projectedPoint.y;
    			if (projectedPoint.x > maxX) maxX = projectedPoint.x;
    			if (projectedPoint.x < minX) minX = projectedPoint.x;

    			// Bot Right
    			projectedPoint.set(waterRipples.posx + waterRipples.width, waterRipples.posy, waterRipples.zDepthCoord);
    			camera.project(projectedPoint);
    			if (projectedPoint.y > maxY) maxY = projectedPoint.y;
    			if (projectedPoint.y < minY) minY = projectedPoint.y;
    			if (projectedPoint.x > maxX) maxX = projectedPoint.x;
    			if (projectedPoint.x < minX) minX = projectedPoint.x;

    			assert this.gridCentre.z == waterRipples.zDepthCoord;
    			Plane plane = new Plane(camera.direction, new Vector3(this.gridCentre.x, this.gridCentre.y, this.gridCentre.z));

    			this.projectedPoint.set(0,0,0);
    			Ray ray = camera.getPickRay(minX,minY);
    			Intersector.intersectRayPlane(ray, plane, this.projectedPoint);
    			this.pickPoint.set(0,0,0);
    			ray = camera.getPickRay(maxX,maxY);
    			Intersector.intersectRayPlane(ray, plane, this.pickPoint);

    			Gdx.app.log("BBOX", "radius: " + radius);
    			radius = this.projectedPoint.dst(this.pickPoint) / 3.0f;
    			Gdx.app.log("BBOX", "vdst: " + radius + "\n----------");
    		}

    		// Move the camera back along its view direction so the grid fits the field of view
    		float zPushBack = radius / (float)Math.sin(halfFOV);
    		// A copy is taken because nor and scl change the vector in place, and the camera's own
    		// direction must not change.
    		Vector3 camInNormalizedDir = this.camera.direction.cpy().nor();
    		// zPushBack is the distance at which a circle of that radius fills a cone of
    		// half-angle halfFOV, e.g. radius 17.5 at 30° gives 35; scl scales the copy in place.
    		Vector3 camDeltaToGrid = camInNormalizedDir.scl(zPushBack);
    		// Stepping back from the grid centre against the view direction keeps the camera aimed
    		// at the centre.
    		Vector3 newCamPos = this.gridCentre.cpy().sub(camDeltaToGrid);
    		camera.position.set(newCamPos);
    		// The matrices are rebuilt here so the render call below uses the new position.
    		camera.update();

    	}

    	// GL calls
    	GL20 glCom = Gdx.gl20;

    	if (waterRipples != null) {
    		// Bind background texture and render the ripples
    		glCom.glActiveTexture(GL20.GL_TEXTURE0);
    		glCom.glEnable(GL20.GL_TEXTURE_2D);
    		// The texture is bound to unit 0, the unit made active just above.
    		backgroundTexture_Aqua.bind(0);
    		boolean flip = false;
    		// The ripples are drawn with whatever camera resetCamera last built, so the same view
    		// is used for touch picking.
    		this.waterRipples.render(camera,flip);
    	}	
    }

	/**
	 * Action codes 0, 1 and 2 are the same values as Window's ACTION_DOWN, ACTION_MOVE and
	 * ACTION_UP; 1 and any other value do nothing.
	 */
	public void onTouchEvent(int x, int y,int touchEventAction) {
		switch(touchEventAction) {
        case 0:
            if (waterRipples != null) {
                // The camera is passed along so screen coordinates can be mapped onto the grid.
                waterRipples.touchScreen(camera, x, y);
            }
            break;
        case 1:
        default:
            break;
        case 2:
            // Only the first pointer's release rebuilds the camera; width and height are fixed, so
            // just the new depth is passed to the ripples.
            if (GCanvas.pointer == 0) {
            	Vector3 gridDims = resetCamera(width, height);
            	if (gridDims != null) {
            		waterRipples.updateZ(gridDims.z);
            	}
            }
            break;
		}
	}
}
