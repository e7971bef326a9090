package com.badlogic.gdx.assets;

/**
 * Holds an optional callback that the loader can invoke once loading of the asset has completed.
 */
public class AssetLoaderParameters__<T> {
	    public interface LoadedCallback
	    {
	        void finishedLoading ();
	    }
	    /**
	     * May be left null; only code that reads this field decides whether a null callback is
	     * skipped.
	     */
	    public LoadedCallback loadedCallback;
}
